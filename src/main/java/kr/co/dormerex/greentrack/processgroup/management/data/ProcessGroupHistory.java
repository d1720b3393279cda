package kr.co.dormerex.greentrack.processgroup.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One history row of a process group: the group's values after an event and the event itself.
 */
public class ProcessGroupHistory extends UdfAccessor implements DataInfo<ProcessGroupHistoryKey> {

	private ProcessGroupHistoryKey key;
	private String processGroupType;
	private String materialType;
	private String detailMaterialType;
	private String superProcessGroupName;
	private long materialQuantity;
	private Timestamp createTime;
	private String createUser;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;

	/**
	 * Return the value associated with the column: key
	 */
	public ProcessGroupHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProcessGroupHistoryKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: process_group_type
	 */
	public String getProcessGroupType() {
		return processGroupType;
	}
	
	/**
	 * Set the value related to the column: PROCESS_GROUP_TYPE
	 * @param processGroupType the PROCESS_GROUP_TYPE value
	 */
	public void setProcessGroupType(String processGroupType) {
		this.processGroupType = processGroupType;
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
	 * Return the value associated with the column: super_process_group_name
	 */
	public String getSuperProcessGroupName() {
		return superProcessGroupName;
	}
	
	/**
	 * Set the value related to the column: SUPER_PROCESS_GROUP_NAME
	 * @param superProcessGroupName the SUPER_PROCESS_GROUP_NAME value
	 */
	public void setSuperProcessGroupName(String superProcessGroupName) {
		this.superProcessGroupName = superProcessGroupName;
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
