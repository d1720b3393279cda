package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for putting a product into a lot.
 */
public class AssignLotInfo extends UdfAccessor implements TransitionInfo {

	private String lotName;

	public String getLotName() {
		return lotName;
	}

	public void setLotName(String lotName) {
		this.lotName = lotName;
	}
}
