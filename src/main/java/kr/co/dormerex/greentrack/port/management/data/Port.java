package kr.co.dormerex.greentrack.port.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One port of a machine: its factory and area, its states and its last event.
 */
public class Port extends UdfAccessor implements DataInfo<PortKey> {

	/**
	 * Starts empty, so a new port's key names can be set through getKey().
	 */
	private PortKey key = new PortKey();
	private String factoryName;
	private String areaName;
	private String portStateName;
	private String resourceState;
	private String e10State;
	private String accessMode;
	private String transferState;
	private String portEventName;
	private String lastEventName;
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;
	private String lastEventFlag;
	private String reasonCodeType;
	private String reasonCode;

	/**
	 * Return the value associated with the column: key
	 */
	public PortKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(PortKey key) {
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
	
	/**
	 * Return the value associated with the column: last_event_flag
	 */
	public String getLastEventFlag() {
		return lastEventFlag;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_FLAG
	 * @param lastEventFlag the LAST_EVENT_FLAG value
	 */
	public void setLastEventFlag(String lastEventFlag) {
		this.lastEventFlag = lastEventFlag;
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
}
