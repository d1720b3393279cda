package kr.co.dormerex.greentrack.port.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One history row of a port spec: its values after an event and the event itself.
 */
public class PortSpecHistory extends UdfAccessor implements DataInfo<PortSpecHistoryKey> {

	/**
	 * Starts empty: the spec service's addHistory copies the spec's key into it.
	 */
	private PortSpecHistoryKey key = new PortSpecHistoryKey();
	private String portType;
	private String description;
	private String factoryName;
	private String areaName;
	private String vendor;
	private String model;
	private String serialNo;
	private String portStateModelName;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;

	/**
	 * Return the value associated with the column: key
	 */
	public PortSpecHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(PortSpecHistoryKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: port_type
	 */
	public String getPortType() {
		return portType;
	}
	
	/**
	 * Set the value related to the column: PORT_TYPE
	 * @param portType the PORT_TYPE value
	 */
	public void setPortType(String portType) {
		this.portType = portType;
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
	 * Return the value associated with the column: vendor
	 */
	public String getVendor() {
		return vendor;
	}
	
	/**
	 * Set the value related to the column: VENDOR
	 * @param vendor the VENDOR value
	 */
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	/**
	 * Return the value associated with the column: model
	 */
	public String getModel() {
		return model;
	}
	
	/**
	 * Set the value related to the column: MODEL
	 * @param model the MODEL value
	 */
	public void setModel(String model) {
		this.model = model;
	}
	
	/**
	 * Return the value associated with the column: serial_no
	 */
	public String getSerialNo() {
		return serialNo;
	}
	
	/**
	 * Set the value related to the column: SERIAL_NO
	 * @param serialNo the SERIAL_NO value
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	
	/**
	 * Return the value associated with the column: port_state_model_name
	 */
	public String getPortStateModelName() {
		return portStateModelName;
	}
	
	/**
	 * Set the value related to the column: PORT_STATE_MODEL_NAME
	 * @param portStateModelName the PORT_STATE_MODEL_NAME value
	 */
	public void setPortStateModelName(String portStateModelName) {
		this.portStateModelName = portStateModelName;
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
