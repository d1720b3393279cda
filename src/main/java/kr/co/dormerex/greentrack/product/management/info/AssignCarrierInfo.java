package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for putting a product into a carrier; a position of 0 keeps the product's slot.
 */
public class AssignCarrierInfo extends UdfAccessor implements TransitionInfo {

	private String carrierName;
	private long position;

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}
}
