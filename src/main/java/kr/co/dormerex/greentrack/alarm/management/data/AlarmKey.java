package kr.co.dormerex.greentrack.alarm.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one alarm: the alarm id and the time key it was raised at, so one id may be raised again.
 */
public class AlarmKey extends FieldAccessor implements KeyInfo {

	private String alarmId;
	private String alarmTimeKey;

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

}
