package kr.co.dormerex.greentrack.alarm.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one alarm history row: the alarm's key plus the time key of the event.
 */
public class AlarmHistoryKey extends FieldAccessor implements KeyInfo {

	private String alarmId;
	private String alarmTimeKey;
	private String timeKey;

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getAlarmTimeKey() {
		return alarmTimeKey;
	}

	public void setAlarmTimeKey(String alarmTimeKey) {
		this.alarmTimeKey = alarmTimeKey;
	}

	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}

}
