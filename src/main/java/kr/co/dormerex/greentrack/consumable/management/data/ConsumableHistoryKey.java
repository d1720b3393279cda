package kr.co.dormerex.greentrack.consumable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a consumable history row: the consumable name and the event's time key.
 */
public class ConsumableHistoryKey extends FieldAccessor implements KeyInfo {

	private String consumableName;
	private String timeKey;

	public ConsumableHistoryKey() {
	}

	public String getConsumableName() {
		return consumableName;
	}

	public void setConsumableName(String consumableName) {
		this.consumableName = consumableName;
	}

	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}
}
