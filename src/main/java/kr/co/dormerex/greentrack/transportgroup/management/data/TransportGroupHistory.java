package kr.co.dormerex.greentrack.transportgroup.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One history row of a transport group: the group's values after an event and the event itself.
 */
public class TransportGroupHistory extends UdfAccessor implements DataInfo<TransportGroupHistoryKey> {

	private TransportGroupHistoryKey key;
	private String transportGroupType;
	private String materialType;
	private String detailMaterialType;
	private String superTransportGroupName;
	private long materialQuantity;
	private String materialLocationName;
	private Timestamp createTime;
	private String createUser;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;
	/**
	 * Set when an undo cancels the event this row records.
	 */
	private String cancelFlag;
	/**
	 * Time key of the undo that cancelled this row.
	 */
	private String cancelTimeKey;

	/**
	 * Return the value associated with the column: key
	 */
	public TransportGroupHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(TransportGroupHistoryKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: transport_group_type
	 */
	public String getTransportGroupType() {
		return transportGroupType;
	}
	
	/**
	 * Set the value related to the column: TRANSPORT_GROUP_TYPE
	 * @param transportGroupType the TRANSPORT_GROUP_TYPE value
	 */
	public void setTransportGroupType(String transportGroupType) {
		this.transportGroupType = transportGroupType;
	}
	
	/**
	 * Return the value associated with the column: material_type
	 */
	public String getMaterialType() {
		return materialType;
	}
	
	/**
	 * Set the value related to the column: MATERIAL_TYPE
	 * @param materialType the MATERIAL_TYPE value
	 */
	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}
	
	/**
	 * Return the value associated with the column: detail_material_type
	 */
	public String getDetailMaterialType() {
		return detailMaterialType;
	}
	
	/**
	 * Set the value related to the column: DETAIL_MATERIAL_TYPE
	 * @param detailMaterialType the DETAIL_MATERIAL_TYPE value
	 */
	public void setDetailMaterialType(String detailMaterialType) {
		this.detailMaterialType = detailMaterialType;
	}
	
	/**
	 * Return the value associated with the column: super_transport_group_name
	 */
	public String getSuperTransportGroupName() {
		return superTransportGroupName;
	}
	
	/**
	 * Set the value related to the column: SUPER_TRANSPORT_GROUP_NAME
	 * @param superTransportGroupName the SUPER_TRANSPORT_GROUP_NAME value
	 */
	public void setSuperTransportGroupName(String superTransportGroupName) {
		this.superTransportGroupName = superTransportGroupName;
	}
	
	/**
	 * Return the value associated with the column: material_quantity
	 */
	public long getMaterialQuantity() {
		return materialQuantity;
	}
	
	/**
	 * Set the value related to the column: MATERIAL_QUANTITY
	 * @param materialQuantity the MATERIAL_QUANTITY value
	 */
	public void setMaterialQuantity(long materialQuantity) {
		this.materialQuantity = materialQuantity;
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
