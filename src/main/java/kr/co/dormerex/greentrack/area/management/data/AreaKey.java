package kr.co.dormerex.greentrack.area.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one area: the area name, unique over all factories.
 */
public class AreaKey extends FieldAccessor implements KeyInfo {

	private String areaName;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
