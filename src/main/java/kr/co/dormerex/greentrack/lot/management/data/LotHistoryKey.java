package kr.co.dormerex.greentrack.lot.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a lot history row: the lot name and the time key of the event.
 */
public class LotHistoryKey extends FieldAccessor implements KeyInfo {

	private String lotName;
	private String timeKey;

	public LotHistoryKey() {
	}

	public String getLotName() {
		return lotName;
	}

	public void setLotName(String lotName) {
		this.lotName = lotName;
	}
	
	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}
}
