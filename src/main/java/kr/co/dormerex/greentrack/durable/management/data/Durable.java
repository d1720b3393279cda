package kr.co.dormerex.greentrack.durable.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One durable (carrier, tool): its spec, usage counters, location and states.
 */
public class Durable extends UdfAccessor implements DataInfo<DurableKey> {

	private DurableKey key;
	private String durableType;
	private String durableSpecName;
	private String durableSpecVersion;
	/**
	 * Empty when the durable is at no location.
	 */
	private String materialLocationName;
	/**
	 * Empty when the durable belongs to no transport group.
	 */
	private String transportGroupName;
	private double timeUsedLimit;
	private double durationUsedLimit;
	/**
	 * Reaching timeUsedLimit makes the durable dirty; clean sets it back to 0.
	 */
	private double timeUsed;
	private double durationUsed;
	private long capacity;
	/**
	 * Number of lots using the durable: the first makes it InUse, the last one leaving makes it
	 * Available.
	 */
	private long lotQuantity;
	private String factoryName;
	private String areaName;
	private String durableState;
	private String durableCleanState;
	private Timestamp createTime;
	private String createUser;
	private String lastEventName;
	/**
	 * Time key of the last event; the history row of that event has the same time key.
	 */
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;

	/**
	 * Return the value associated with the column: key
	 */
	public DurableKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(DurableKey key) {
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
