package kr.co.dormerex.greentrack.productrequestplan.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * The plan to release a product request on a machine: planned quantity and times, the quantities
 * released and finished so far, and its state.
 */
public class ProductRequestPlan extends UdfAccessor implements DataInfo<ProductRequestPlanKey> {

	private ProductRequestPlanKey key;
	private Timestamp planFinishedTime;
	private long planQuantity;
	private long releasedQuantity;
	/**
	 * Reaching planQuantity through incrementQuantityBy completes the plan.
	 */
	private long finishedQuantity;
	private String productRequestPlanState;
	private String productRequestPlanHoldState;
	private String lastEventName;
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductRequestPlanKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductRequestPlanKey key) {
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
