package kr.co.dormerex.greentrack.productrequestplan.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One history row of a product request plan: its values after an event and the event itself.
 */
public class ProductRequestPlanHistory extends UdfAccessor implements DataInfo<ProductRequestPlanHistoryKey> {

	private ProductRequestPlanHistoryKey key;
	private Timestamp planFinishedTime;
	private long planQuantity;
	private long releasedQuantity;
	private long finishedQuantity;
	private String productRequestPlanState;
	private String productRequestPlanHoldState;
	private String eventName;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductRequestPlanHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductRequestPlanHistoryKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: plan_finished_time
	 */
	public Timestamp getPlanFinishedTime() {
		return planFinishedTime;
	}
	
	/**
	 * Set the value related to the column: PLAN_FINISHED_TIME
	 * @param planFinishedTime the PLAN_FINISHED_TIME value
	 */
	public void setPlanFinishedTime(Timestamp planFinishedTime) {
		this.planFinishedTime = planFinishedTime;
	}
	
	/**
	 * Return the value associated with the column: plan_quantity
	 */
	public long getPlanQuantity() {
		return planQuantity;
	}
	
	/**
	 * Set the value related to the column: PLAN_QUANTITY
	 * @param planQuantity the PLAN_QUANTITY value
	 */
	public void setPlanQuantity(long planQuantity) {
		this.planQuantity = planQuantity;
	}
	
	/**
	 * Return the value associated with the column: released_quantity
	 */
	public long getReleasedQuantity() {
		return releasedQuantity;
	}
	
	/**
	 * Set the value related to the column: RELEASED_QUANTITY
	 * @param releasedQuantity the RELEASED_QUANTITY value
	 */
	public void setReleasedQuantity(long releasedQuantity) {
		this.releasedQuantity = releasedQuantity;
	}
	
	/**
	 * Return the value associated with the column: finished_quantity
	 */
	public long getFinishedQuantity() {
		return finishedQuantity;
	}
	
	/**
	 * Set the value related to the column: FINISHED_QUANTITY
	 * @param finishedQuantity the FINISHED_QUANTITY value
	 */
	public void setFinishedQuantity(long finishedQuantity) {
		this.finishedQuantity = finishedQuantity;
	}
	
	/**
	 * Return the value associated with the column: product_request_plan_state
	 */
	public String getProductRequestPlanState() {
		return productRequestPlanState;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_REQUEST_PLAN_STATE
	 * @param productRequestPlanState the PRODUCT_REQUEST_PLAN_STATE value
	 */
	public void setProductRequestPlanState(String productRequestPlanState) {
		this.productRequestPlanState = productRequestPlanState;
	}
	
	/**
	 * Return the value associated with the column: product_request_plan_hold_state
	 */
	public String getProductRequestPlanHoldState() {
		return productRequestPlanHoldState;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_REQUEST_PLAN_HOLD_STATE
	 * @param productRequestPlanHoldState the PRODUCT_REQUEST_PLAN_HOLD_STATE value
	 */
	public void setProductRequestPlanHoldState(String productRequestPlanHoldState) {
		this.productRequestPlanHoldState = productRequestPlanHoldState;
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
