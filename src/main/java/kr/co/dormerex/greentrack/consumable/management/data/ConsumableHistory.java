package kr.co.dormerex.greentrack.consumable.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One history row of a consumable: its values after an event, the event itself, and who
 * consumed from it.
 */
public class ConsumableHistory extends UdfAccessor implements DataInfo<ConsumableHistoryKey> {

	private ConsumableHistoryKey key;
	private double quantity;
	private String consumableState;
	private String transportGroupName;
	private String materialLocationName;
	private String reasonCodeType;
	private String reasonCode;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;
	/**
	 * "C" once an undo has canceled this event.
	 */
	private String cancelFlag;
	/**
	 * Time key of the undo that canceled this event.
	 */
	private String cancelTimeKey;
	/**
	 * Lot that consumed from the consumable, for a decrement.
	 */
	private String consumerLotName;
	private String consumerProductName;
	private String consumerTimeKey;
	private String consumerPOName;
	private String consumerPOVersion;

	/**
	 * Return the value associated with the column: key
	 */
	public ConsumableHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ConsumableHistoryKey key) {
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
	 * Return the value associated with the column: cancel_flag
	 */
	public String getCancelFlag() {
		return cancelFlag;
	}
	
	/**
	 * Set the value related to the column: CANCEL_FLAG
	 * @param cancelFlag the CANCEL_FLAG value
	 */
	public void setCancelFlag(String cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	
	/**
	 * Return the value associated with the column: cancel_time_key
	 */
	public String getCancelTimeKey() {
		return cancelTimeKey;
	}
	
	/**
	 * Set the value related to the column: CANCEL_TIME_KEY
	 * @param cancelTimeKey the CANCEL_TIME_KEY value
	 */
	public void setCancelTimeKey(String cancelTimeKey) {
		this.cancelTimeKey = cancelTimeKey;
	}
	
	/**
	 * Return the value associated with the column: consumer_lot_name
	 */
	public String getConsumerLotName() {
		return consumerLotName;
	}
	
	/**
	 * Set the value related to the column: CONSUMER_LOT_NAME
	 * @param consumerLotName the CONSUMER_LOT_NAME value
	 */
	public void setConsumerLotName(String consumerLotName) {
		this.consumerLotName = consumerLotName;
	}
	
	/**
	 * Return the value associated with the column: consumer_product_name
	 */
	public String getConsumerProductName() {
		return consumerProductName;
	}
	
	/**
	 * Set the value related to the column: CONSUMER_PRODUCT_NAME
	 * @param consumerProductName the CONSUMER_PRODUCT_NAME value
	 */
	public void setConsumerProductName(String consumerProductName) {
		this.consumerProductName = consumerProductName;
	}
	
	/**
	 * Return the value associated with the column: consumer_time_key
	 */
	public String getConsumerTimeKey() {
		return consumerTimeKey;
	}
	
	/**
	 * Set the value related to the column: CONSUMER_TIME_KEY
	 * @param consumerTimeKey the CONSUMER_TIME_KEY value
	 */
	public void setConsumerTimeKey(String consumerTimeKey) {
		this.consumerTimeKey = consumerTimeKey;
	}
	
	/**
	 * Return the value associated with the column: consumer_p_o_name
	 */
	public String getConsumerPOName() {
		return consumerPOName;
	}
	
	/**
	 * Set the value related to the column: CONSUMER_P_O_NAME
	 * @param consumerPOName the CONSUMER_P_O_NAME value
	 */
	public void setConsumerPOName(String consumerPOName) {
		this.consumerPOName = consumerPOName;
	}
	
	/**
	 * Return the value associated with the column: consumer_p_o_version
	 */
	public String getConsumerPOVersion() {
		return consumerPOVersion;
	}
	
	/**
	 * Set the value related to the column: CONSUMER_P_O_VERSION
	 * @param consumerPOVersion the CONSUMER_P_O_VERSION value
	 */
	public void setConsumerPOVersion(String consumerPOVersion) {
		this.consumerPOVersion = consumerPOVersion;
	}
}
