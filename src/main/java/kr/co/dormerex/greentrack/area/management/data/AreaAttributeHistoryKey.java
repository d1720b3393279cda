/*
 * Identifies one area attribute history entry by area, attribute and change time. It holds no
 * logic beyond plain getters and setters, and serves as the key type of the area attribute history
 * service and its DAO.
 */
package kr.co.dormerex.greentrack.area.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class AreaAttributeHistoryKey extends FieldAccessor implements KeyInfo {
	
	/**
	 * Area ID
	 */
	private String areaName;
	/**
	 * Attribute ID
	 */
	private String attributeName;
	/**
	 * time at which Attribute was changed
	 */
	private String timeKey;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}

}
