package kr.co.dormerex.greentrack.port.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One history row of a port: its values after an event and the event itself.
 */
public class PortHistory extends UdfAccessor implements DataInfo<PortHistoryKey> {

	private PortHistoryKey key;
	private String factoryName;
	private String areaName;
	private String portStateName;
	private String resourceState;
	private String e10State;
	private String accessMode;
	private String transferState;
	private String portEventName;
	private String reasonCodeType;
	private String reasonCode;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;
	private String eventFlag;

	/**
	 * Return the value associated with the column: key
	 */
	public PortHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(PortHistoryKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: factory_name
	 */
	public String getFactoryName() {
		return factoryName;
	}
	
	/**
	 * Set the value related to the column: FACTORY_NAME
	 * @param factoryName the FACTORY_NAME value
	 */
	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}
	
	/**
	 * Return the value associated with the column: area_name
	 */
	public String getAreaName() {
		return areaName;
	}
	
	/**
	 * Set the value related to the column: AREA_NAME
	 * @param areaName the AREA_NAME value
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	
	/**
	 * Return the value associated with the column: port_state_name
	 */
	public String getPortStateName() {
		return portStateName;
	}
	
	/**
	 * Set the value related to the column: PORT_STATE_NAME
	 * @param portStateName the PORT_STATE_NAME value
	 */
	public void setPortStateName(String portStateName) {
		this.portStateName = portStateName;
	}
	
	/**
	 * Return the value associated with the column: resource_state
	 */
	public String getResourceState() {
		return resourceState;
	}
	
	/**
	 * Set the value related to the column: RESOURCE_STATE
	 * @param resourceState the RESOURCE_STATE value
	 */
	public void setResourceState(String resourceState) {
		this.resourceState = resourceState;
	}
	
	/**
	 * Return the value associated with the column: e10_state
	 */
	public String getE10State() {
		return e10State;
	}
	
	/**
	 * Set the value related to the column: E10_STATE
	 * @param e10State the E10_STATE value
	 */
	public void setE10State(String e10State) {
		this.e10State = e10State;
	}
	
	/**
	 * Return the value associated with the column: access_mode
	 */
	public String getAccessMode() {
		return accessMode;
	}
	
	/**
	 * Set the value related to the column: ACCESS_MODE
	 * @param accessMode the ACCESS_MODE value
	 */
	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}
	
	/**
	 * Return the value associated with the column: transfer_state
	 */
	public String getTransferState() {
		return transferState;
	}
	
	/**
	 * Set the value related to the column: TRANSFER_STATE
	 * @param transferState the TRANSFER_STATE value
	 */
	public void setTransferState(String transferState) {
		this.transferState = transferState;
	}
	
	/**
	 * Return the value associated with the column: port_event_name
	 */
	public String getPortEventName() {
		return portEventName;
	}
	
	/**
	 * Set the value related to the column: PORT_EVENT_NAME
	 * @param portEventName the PORT_EVENT_NAME value
	 */
	public void setPortEventName(String portEventName) {
		this.portEventName = portEventName;
	}
	
	/**
	 * Return the value associated with the column: reason_code_type
	 */
	public String getReasonCodeType() {
		return reasonCodeType;
	}
	
	/**
	 * Set the value related to the column: REASON_CODE_TYPE
	 * @param reasonCodeType the REASON_CODE_TYPE value
	 */
	public void setReasonCodeType(String reasonCodeType) {
		this.reasonCodeType = reasonCodeType;
	}
	
	/**
	 * Return the value associated with the column: reason_code
	 */
	public String getReasonCode() {
		return reasonCode;
	}
	
	/**
	 * Set the value related to the column: REASON_CODE
	 * @param reasonCode the REASON_CODE value
	 */
	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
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
	
	/**
	 * Return the value associated with the column: event_flag
	 */
	public String getEventFlag() {
		return eventFlag;
	}
	
	/**
	 * Set the value related to the column: EVENT_FLAG
	 * @param eventFlag the EVENT_FLAG value
	 */
	public void setEventFlag(String eventFlag) {
		this.eventFlag = eventFlag;
	}
}
