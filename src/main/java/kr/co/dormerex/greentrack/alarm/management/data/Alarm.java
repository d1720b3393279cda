package kr.co.dormerex.greentrack.alarm.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One raised alarm, identified by its id and the time key it was raised at, with its state and the
 * last event that touched it.
 */
public class Alarm extends UdfAccessor implements DataInfo<AlarmKey> {

	private AlarmKey key;
	/**
	 * One of the ConstantMap's AlarmState values (On, Off).
	 */
	private String alarmState;
	private String lastEventName;
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;
	
	/**
	 * Return the value associated with the column: key
	 */
	public AlarmKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(AlarmKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: alarm_state
	 */
	public String getAlarmState() {
		return alarmState;
	}
	
	/**
	 * Set the value related to the column: ALARM_STATE
	 * @param alarmState the ALARM_STATE value
	 */
	public void setAlarmState(String alarmState) {
		this.alarmState = alarmState;
	}
	
	/**
	 * Return the value associated with the column: last_event_name
	 */
	public String getLastEventName() {
		return lastEventName;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_NAME
	 * @param lastEventName the LAST_EVENT_NAME value
	 */
	public void setLastEventName(String lastEventName) {
		this.lastEventName = lastEventName;
	}
	
	/**
	 * Return the value associated with the column: last_event_time_key
	 */
	public String getLastEventTimeKey() {
		return lastEventTimeKey;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_TIME_KEY
	 * @param lastEventTimeKey the LAST_EVENT_TIME_KEY value
	 */
	public void setLastEventTimeKey(String lastEventTimeKey) {
		this.lastEventTimeKey = lastEventTimeKey;
	}
	
	/**
	 * Return the value associated with the column: last_event_time
	 */
	public Timestamp getLastEventTime() {
		return lastEventTime;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_TIME
	 * @param lastEventTime the LAST_EVENT_TIME value
	 */
	public void setLastEventTime(Timestamp lastEventTime) {
		this.lastEventTime = lastEventTime;
	}
	
	/**
	 * Return the value associated with the column: last_event_user
	 */
	public String getLastEventUser() {
		return lastEventUser;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_USER
	 * @param lastEventUser the LAST_EVENT_USER value
	 */
	public void setLastEventUser(String lastEventUser) {
		this.lastEventUser = lastEventUser;
	}
	
	/**
	 * Return the value associated with the column: last_event_comment
	 */
	public String getLastEventComment() {
		return lastEventComment;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_COMMENT
	 * @param lastEventComment the LAST_EVENT_COMMENT value
	 */
	public void setLastEventComment(String lastEventComment) {
		this.lastEventComment = lastEventComment;
	}
}
