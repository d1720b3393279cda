package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for shipping a product to a factory and area.
 */
public class MakeShippedInfo extends UdfAccessor implements TransitionInfo {

	private String factoryName;
	private String areaName;
	/**
	 * "Y" moves the product into the target factory at once; otherwise the factory is
	 * recorded as its destination.
	 */
	private String directShipFlag;
	/**
	 * Ships a held product after releasing its hold.
	 */
	private boolean releaseHoldAndShippedForcely;

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDirectShipFlag() {
		return directShipFlag;
	}

	public void setDirectShipFlag(String directShipFlag) {
		this.directShipFlag = directShipFlag;
	}

	public boolean isReleaseHoldAndShippedForcely() {
		return releaseHoldAndShippedForcely;
	}

	public void setReleaseHoldAndShippedForcely(boolean releaseHoldAndShippedForcely) {
		this.releaseHoldAndShippedForcely = releaseHoldAndShippedForcely;
	}
}
