package kr.co.dormerex.greentrack.lot.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a lot attribute history row: lot name, column name and the time key of the change.
 */
public class LotAttributeHistoryKey extends FieldAccessor implements KeyInfo {

	private String lotName;
	private String attributeName;
	private String timeKey;

	public LotAttributeHistoryKey() {
	}

	public String getLotName() {
		return lotName;
	}

	public void setLotName(String lotName) {
		this.lotName = lotName;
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
