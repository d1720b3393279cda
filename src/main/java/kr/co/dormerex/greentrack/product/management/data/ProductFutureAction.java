package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * An action reserved for a product at one operation of a flow: hold, ship, skip or
 * changeOperation, with the event it is done under.
 */
public class ProductFutureAction extends UdfAccessor implements DataInfo<ProductFutureActionKey> {

	private ProductFutureActionKey key;
	/**
	 * hold, ship, skip or changeOperation.
	 */
	private String actionName;
	/**
	 * "System" actions are done by the product process policies.
	 */
	private String actionType;
	/**
	 * For ship: the factory to ship to.
	 */
	private String attribute1;
	/**
	 * For ship: the area to ship to.
	 */
	private String attribute2;
	/**
	 * For ship: the direct ship flag.
	 */
	private String attribute3;
	private String behaviorName;
	private String eventName;
	private String eventUser;
	private String eventComment;
	private String reasonCodeType;
	private String reasonCode;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductFutureActionKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductFutureActionKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: action_name
	 */
	public String getActionName() {
		return actionName;
	}
	
	/**
	 * Set the value related to the column: ACTION_NAME
	 * @param actionName the ACTION_NAME value
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	
	/**
	 * Return the value associated with the column: action_type
	 */
	public String getActionType() {
		return actionType;
	}
	
	/**
	 * Set the value related to the column: ACTION_TYPE
	 * @param actionType the ACTION_TYPE value
	 */
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
	/**
	 * Return the value associated with the column: attribute1
	 */
	public String getAttribute1() {
		return attribute1;
	}
	
	/**
	 * Set the value related to the column: ATTRIBUTE1
	 * @param attribute1 the ATTRIBUTE1 value
	 */
	public void setAttribute1(String attribute1) {
		this.attribute1 = attribute1;
	}
	
	/**
	 * Return the value associated with the column: attribute2
	 */
	public String getAttribute2() {
		return attribute2;
	}
	
	/**
	 * Set the value related to the column: ATTRIBUTE2
	 * @param attribute2 the ATTRIBUTE2 value
	 */
	public void setAttribute2(String attribute2) {
		this.attribute2 = attribute2;
	}
	
	/**
	 * Return the value associated with the column: attribute3
	 */
	public String getAttribute3() {
		return attribute3;
	}
	
	/**
	 * Set the value related to the column: ATTRIBUTE3
	 * @param attribute3 the ATTRIBUTE3 value
	 */
	public void setAttribute3(String attribute3) {
		this.attribute3 = attribute3;
	}
	
	/**
	 * Return the value associated with the column: behavior_name
	 */
	public String getBehaviorName() {
		return behaviorName;
	}
	
	/**
	 * Set the value related to the column: BEHAVIOR_NAME
	 * @param behaviorName the BEHAVIOR_NAME value
	 */
	public void setBehaviorName(String behaviorName) {
		this.behaviorName = behaviorName;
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
