package kr.co.dormerex.greentrack.alarm.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * History of one alarm event: the alarm's values after the event and the event's name, time, user
 * and comment.
 */
public class AlarmHistory extends UdfAccessor implements DataInfo<AlarmHistoryKey> {

	private AlarmHistoryKey key;
	private String alarmState;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;
	
	/**
	 * Return the value associated with the column: key
	 */
	public AlarmHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(AlarmHistoryKey key) {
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
	 * Return the value associated with the column: event_name
	 */
	public String getEventName() {
		return eventName;
	}
	
	/**
	 * Set the value related to the column: EVENT_NAME
	 * @param eventName the EVENT_NAME value
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	
	/**
	 * Return the value associated with the column: event_time
	 */
	public Timestamp getEventTime() {
		return eventTime;
	}
	
	/**
	 * Set the value related to the column: EVENT_TIME
	 * @param eventTime the EVENT_TIME value
	 */
	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}
	
	/**
	 * Return the value associated with the column: event_user
	 */
	public String getEventUser() {
		return eventUser;
	}
	
	/**
	 * Set the value related to the column: EVENT_USER
	 * @param eventUser the EVENT_USER value
	 */
	public void setEventUser(String eventUser) {
		this.eventUser = eventUser;
	}
	
	/**
	 * Return the value associated with the column: event_comment
	 */
	public String getEventComment() {
		return eventComment;
	}
	
	/**
	 * Set the value related to the column: EVENT_COMMENT
	 * @param eventComment the EVENT_COMMENT value
	 */
	public void setEventComment(String eventComment) {
		this.eventComment = eventComment;
	}
}
