package kr.co.dormerex.greentrack.consumable.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One consumable row: a material used up by quantity, such as a chemical or a target, with
 * its last event. UdfAccessor carries the user-defined columns.
 */
public class Consumable extends UdfAccessor implements DataInfo<ConsumableKey> {

	private ConsumableKey key;
	/**
	 * Quantity left; the consumable becomes NotAvailable when it reaches 0.
	 */
	private double quantity;
	/**
	 * Available or NotAvailable.
	 */
	private String consumableState;
	private String transportGroupName;
	private String materialLocationName;
	private String lastEventName;
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;
	private String reasonCodeType;
	private String reasonCode;

	/**
	 * Return the value associated with the column: key
	 */
	public ConsumableKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ConsumableKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: quantity
	 */
	public double getQuantity() {
		return quantity;
	}
	
	/**
	 * Set the value related to the column: QUANTITY
	 * @param quantity the QUANTITY value
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	
	/**
	 * Return the value associated with the column: consumable_state
	 */
	public String getConsumableState() {
		return consumableState;
	}
	
	/**
	 * Set the value related to the column: CONSUMABLE_STATE
	 * @param consumableState the CONSUMABLE_STATE value
	 */
	public void setConsumableState(String consumableState) {
		this.consumableState = consumableState;
	}
	
	/**
	 * Return the value associated with the column: transport_group_name
	 */
	public String getTransportGroupName() {
		return transportGroupName;
	}
	
	/**
	 * Set the value related to the column: TRANSPORT_GROUP_NAME
	 * @param transportGroupName the TRANSPORT_GROUP_NAME value
	 */
	public void setTransportGroupName(String transportGroupName) {
		this.transportGroupName = transportGroupName;
	}
	
	/**
	 * Return the value associated with the column: material_location_name
	 */
	public String getMaterialLocationName() {
		return materialLocationName;
	}
	
	/**
	 * Set the value related to the column: MATERIAL_LOCATION_NAME
	 * @param materialLocationName the MATERIAL_LOCATION_NAME value
	 */
	public void setMaterialLocationName(String materialLocationName) {
		this.materialLocationName = materialLocationName;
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
