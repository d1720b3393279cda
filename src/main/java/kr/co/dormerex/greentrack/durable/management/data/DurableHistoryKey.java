/*
 * Holds the two string parts, durableName and timeKey, that identify one durable history record,
 * and serves as the key type for DurableHistoryServiceImpl.
 */
package kr.co.dormerex.greentrack.durable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class DurableHistoryKey extends FieldAccessor implements KeyInfo
{
	private String durableName;

	private String timeKey;

	public String getDurableName() {
		return durableName;
	}

	public void setDurableName(String durableName) {
		this.durableName = durableName;
	}

	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}
}
