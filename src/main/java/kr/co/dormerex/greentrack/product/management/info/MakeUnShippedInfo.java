/*
 * Holds the input of the transition that takes back a shipment: the area to place the product in.
 * Any user-defined values come through UdfAccessor.
 */
package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for taking back a shipment.
 */
public class MakeUnShippedInfo extends UdfAccessor implements TransitionInfo {

	private String areaName;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
