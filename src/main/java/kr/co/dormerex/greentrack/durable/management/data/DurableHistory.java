package kr.co.dormerex.greentrack.durable.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One history row of a durable: its values after an event, the event, and the lot or product that
 * used the durable in it.
 */
public class DurableHistory extends UdfAccessor implements DataInfo<DurableHistoryKey> {

	private DurableHistoryKey key;
	private String durableType;
	private String durableSpecName;
	private String durableSpecVersion;
	private String materialLocationName;
	private String transportGroupName;
	private double timeUsedLimit;
	private double durationUsedLimit;
	private double timeUsed;
	private double durationUsed;
	private long capacity;
	private long lotQuantity;
	private String factoryName;
	private String areaName;
	private String durableState;
	private String durableCleanState;
	private Timestamp createTime;
	private String createUser;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;
	private String consumerLotName;
	private String consumerProductName;
	private String consumerTimeKey;
	private String consumerPOName;
	private String consumerPOVersion;
	/**
	 * Set to "C" when an undo cancels the event this row records.
	 */
	private String cancelFlag;
	/**
	 * Time key of the undo that canceled this row.
	 */
	private String cancelTimeKey;

	/**
	 * Return the value associated with the column: key
	 */
	public DurableHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(DurableHistoryKey key) {
		this.key = key;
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
	 * Return the value associated with the column: durable_spec_name
	 */
	public String getDurableSpecName() {
		return durableSpecName;
	}
	
	/**
	 * Set the value related to the column: DURABLE_SPEC_NAME
	 * @param durableSpecName the DURABLE_SPEC_NAME value
	 */
	public void setDurableSpecName(String durableSpecName) {
		this.durableSpecName = durableSpecName;
	}
	
	/**
	 * Return the value associated with the column: durable_spec_version
	 */
	public String getDurableSpecVersion() {
		return durableSpecVersion;
	}
	
	/**
	 * Set the value related to the column: DURABLE_SPEC_VERSION
	 * @param durableSpecVersion the DURABLE_SPEC_VERSION value
	 */
	public void setDurableSpecVersion(String durableSpecVersion) {
		this.durableSpecVersion = durableSpecVersion;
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
	 * Return the value associated with the column: time_used
	 */
	public double getTimeUsed() {
		return timeUsed;
	}
	
	/**
	 * Set the value related to the column: TIME_USED
	 * @param timeUsed the TIME_USED value
	 */
	public void setTimeUsed(double timeUsed) {
		this.timeUsed = timeUsed;
	}
	
	/**
	 * Return the value associated with the column: duration_used
	 */
	public double getDurationUsed() {
		return durationUsed;
	}
	
	/**
	 * Set the value related to the column: DURATION_USED
	 * @param durationUsed the DURATION_USED value
	 */
	public void setDurationUsed(double durationUsed) {
		this.durationUsed = durationUsed;
	}
	
	/**
	 * Return the value associated with the column: capacity
	 */
	public long getCapacity() {
		return capacity;
	}
	
	/**
	 * Set the value related to the column: CAPACITY
	 * @param capacity the CAPACITY value
	 */
	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}
	
	/**
	 * Return the value associated with the column: lot_quantity
	 */
	public long getLotQuantity() {
		return lotQuantity;
	}
	
	/**
	 * Set the value related to the column: LOT_QUANTITY
	 * @param lotQuantity the LOT_QUANTITY value
	 */
	public void setLotQuantity(long lotQuantity) {
		this.lotQuantity = lotQuantity;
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
	 * Return the value associated with the column: durable_state
	 */
	public String getDurableState() {
		return durableState;
	}
	
	/**
	 * Set the value related to the column: DURABLE_STATE
	 * @param durableState the DURABLE_STATE value
	 */
	public void setDurableState(String durableState) {
		this.durableState = durableState;
	}
	
	/**
	 * Return the value associated with the column: durable_clean_state
	 */
	public String getDurableCleanState() {
		return durableCleanState;
	}
	
	/**
	 * Set the value related to the column: DURABLE_CLEAN_STATE
	 * @param durableCleanState the DURABLE_CLEAN_STATE value
	 */
	public void setDurableCleanState(String durableCleanState) {
		this.durableCleanState = durableCleanState;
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
	 * Return the value associated with the column: consumer_poname
	 */
	public String getConsumerPOName() {
		return consumerPOName;
	}
	
	/**
	 * Set the value related to the column: CONSUMER_PONAME
	 * @param consumerPOName the CONSUMER_PONAME value
	 */
	public void setConsumerPOName(String consumerPOName) {
		this.consumerPOName = consumerPOName;
	}
	
	/**
	 * Return the value associated with the column: consumer_poversion
	 */
	public String getConsumerPOVersion() {
		return consumerPOVersion;
	}
	
	/**
	 * Set the value related to the column: CONSUMER_POVERSION
	 * @param consumerPOVersion the CONSUMER_POVERSION value
	 */
	public void setConsumerPOVersion(String consumerPOVersion) {
		this.consumerPOVersion = consumerPOVersion;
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
}
