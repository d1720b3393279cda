package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for putting a product into a lot and a carrier at once.
 */
public class AssignLotAndCarrierInfo extends UdfAccessor implements TransitionInfo {

	private String lotName;
	private String carrierName;
	private long position;
	/**
	 * "2To1" moves the second sub-product grades and quantities into the first.
	 */
	private String gradeFlag;
	private String productProcessState;

	public String getLotName() {
		return lotName;
	}

	public void setLotName(String lotName) {
		this.lotName = lotName;
	}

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

	public String getGradeFlag() {
		return gradeFlag;
	}

	public void setGradeFlag(String gradeFlag) {
		this.gradeFlag = gradeFlag;
	}

	public String getProductProcessState() {
		return productProcessState;
	}

	public void setProductProcessState(String productProcessState) {
		this.productProcessState = productProcessState;
	}
}
