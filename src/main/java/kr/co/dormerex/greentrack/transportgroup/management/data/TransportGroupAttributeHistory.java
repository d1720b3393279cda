package kr.co.dormerex.greentrack.transportgroup.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * History of one transport group attribute change: the old and new values and the event that changed it.
 */
public class TransportGroupAttributeHistory extends UdfAccessor implements DataInfo<TransportGroupAttributeHistoryKey> {

	private TransportGroupAttributeHistoryKey key;
	private String oldAttributeValue;
	private String newAttributeValue;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;

	/**
	 * Return the value associated with the column: key
	 */
	public TransportGroupAttributeHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(TransportGroupAttributeHistoryKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: old_attribute_value
	 */
	public String getOldAttributeValue() {
		return oldAttributeValue;
	}
	
	/**
	 * Set the value related to the column: OLD_ATTRIBUTE_VALUE
	 * @param oldAttributeValue the OLD_ATTRIBUTE_VALUE value
	 */
	public void setOldAttributeValue(String oldAttributeValue) {
		this.oldAttributeValue = oldAttributeValue;
	}
	
	/**
	 * Return the value associated with the column: new_attribute_value
	 */
	public String getNewAttributeValue() {
		return newAttributeValue;
	}
	
	/**
	 * Set the value related to the column: NEW_ATTRIBUTE_VALUE
	 * @param newAttributeValue the NEW_ATTRIBUTE_VALUE value
	 */
	public void setNewAttributeValue(String newAttributeValue) {
		this.newAttributeValue = newAttributeValue;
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
