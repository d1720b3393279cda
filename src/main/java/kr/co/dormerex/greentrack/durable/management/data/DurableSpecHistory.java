package kr.co.dormerex.greentrack.durable.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One history row of a durable spec: its values after an event and the event itself.
 */
public class DurableSpecHistory extends UdfAccessor implements DataInfo<DurableSpecHistoryKey> {

	/**
	 * Starts empty: the spec service's addHistory copies the spec's key into it.
	 */
	private DurableSpecHistoryKey key = new DurableSpecHistoryKey();
	private String description;
	private String durableType;
	private double timeUsedLimit;
	private double durationUsedLimit;
	private long defaultCapacity;
	private String checkState;
	private Timestamp checkOutTime;
	private String checkOutUser;
	private String activeState;
	private Timestamp createTime;
	private String createUser;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;

	/**
	 * Return the value associated with the column: key
	 */
	public DurableSpecHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(DurableSpecHistoryKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Set the value related to the column: DESCRIPTION
	 * @param description the DESCRIPTION value
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Return the value associated with the column: durable_type
	 */
	public String getDurableType() {
		return durableType;
	}
	
	/**
	 * Set the value related to the column: DURABLE_TYPE
	 * @param durableType the DURABLE_TYPE value
	 */
	public void setDurableType(String durableType) {
		this.durableType = durableType;
	}
	
	/**
	 * Return the value associated with the column: time_used_limit
	 */
	public double getTimeUsedLimit() {
		return timeUsedLimit;
	}
	
	/**
	 * Set the value related to the column: TIME_USED_LIMIT
	 * @param timeUsedLimit the TIME_USED_LIMIT value
	 */
	public void setTimeUsedLimit(double timeUsedLimit) {
		this.timeUsedLimit = timeUsedLimit;
	}
	
	/**
	 * Return the value associated with the column: duration_used_limit
	 */
	public double getDurationUsedLimit() {
		return durationUsedLimit;
	}
	
	/**
	 * Set the value related to the column: DURATION_USED_LIMIT
	 * @param durationUsedLimit the DURATION_USED_LIMIT value
	 */
	public void setDurationUsedLimit(double durationUsedLimit) {
		this.durationUsedLimit = durationUsedLimit;
	}
	
	/**
	 * Return the value associated with the column: default_capacity
	 */
	public long getDefaultCapacity() {
		return defaultCapacity;
	}
	
	/**
	 * Set the value related to the column: DEFAULT_CAPACITY
	 * @param defaultCapacity the DEFAULT_CAPACITY value
	 */
	public void setDefaultCapacity(long defaultCapacity) {
		this.defaultCapacity = defaultCapacity;
	}
	
	/**
	 * Return the value associated with the column: check_state
	 */
	public String getCheckState() {
		return checkState;
	}
	
	/**
	 * Set the value related to the column: CHECK_STATE
	 * @param checkState the CHECK_STATE value
	 */
	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}
	
	/**
	 * Return the value associated with the column: check_out_time
	 */
	public Timestamp getCheckOutTime() {
		return checkOutTime;
	}
	
	/**
	 * Set the value related to the column: CHECK_OUT_TIME
	 * @param checkOutTime the CHECK_OUT_TIME value
	 */
	public void setCheckOutTime(Timestamp checkOutTime) {
		this.checkOutTime = checkOutTime;
	}
	
	/**
	 * Return the value associated with the column: check_out_user
	 */
	public String getCheckOutUser() {
		return checkOutUser;
	}
	
	/**
	 * Set the value related to the column: CHECK_OUT_USER
	 * @param checkOutUser the CHECK_OUT_USER value
	 */
	public void setCheckOutUser(String checkOutUser) {
		this.checkOutUser = checkOutUser;
	}
	
	/**
	 * Return the value associated with the column: active_state
	 */
	public String getActiveState() {
		return activeState;
	}
	
	/**
	 * Set the value related to the column: ACTIVE_STATE
	 * @param activeState the ACTIVE_STATE value
	 */
	public void setActiveState(String activeState) {
		this.activeState = activeState;
	}
	
	/**
	 * Return the value associated with the column: create_time
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}
	
	/**
	 * Set the value related to the column: CREATE_TIME
	 * @param createTime the CREATE_TIME value
	 */
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	
	/**
	 * Return the value associated with the column: create_user
	 */
	public String getCreateUser() {
		return createUser;
	}
	
	/**
	 * Set the value related to the column: CREATE_USER
	 * @param createUser the CREATE_USER value
	 */
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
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
