package kr.co.dormerex.greentrack.processgroup.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One process group row: lots, products or other process groups processed together, with the latest event
 * that changed it.
 */
public class ProcessGroup extends UdfAccessor implements DataInfo<ProcessGroupKey> {

	private ProcessGroupKey key;
	private String processGroupType;
	/**
	 * Lot, Product or ProcessGroup, matched ignoring case; it decides which members the
	 * policies pass an event on to.
	 */
	private String materialType;
	private String detailMaterialType;
	/**
	 * Name of the group holding this one; an empty string means none.
	 */
	private String superProcessGroupName;
	private long materialQuantity;
	private Timestamp createTime;
	private String createUser;
	private String lastEventName;
	/**
	 * Time key of the latest event; undo compares the members' keys with it.
	 */
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;

	/**
	 * Return the value associated with the column: key
	 */
	public ProcessGroupKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProcessGroupKey key) {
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
