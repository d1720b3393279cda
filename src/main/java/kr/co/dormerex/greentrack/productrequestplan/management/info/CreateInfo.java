/*
 * Carries the input of a plan creation as plain fields with getters and setters, and it checks
 * nothing itself. The three naming fields match ProductRequestPlanKey, and planFinishedTime and
 * planQuantity match the fields of the same names in ProductRequestPlan.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * What a new product request plan is made of; its key comes from the first three fields.
 */
public class CreateInfo extends UdfAccessor implements TransitionInfo {

	private String productRequestName;
	private String assignedMachineName;
	/**
	 * Nothing here compares this with planFinishedTime, so the two times are accepted in either
	 * order.
	 */
	private Timestamp planReleasedTime;
	private Timestamp planFinishedTime;
	/**
	 * This is a primitive long, so a caller that never sets it leaves it at zero rather than null.
	 */
	private long planQuantity;

	public String getProductRequestName() {
		return productRequestName;
	}

	public void setProductRequestName(String productRequestName) {
		this.productRequestName = productRequestName;
	}

	public String getAssignedMachineName() {
		return assignedMachineName;
	}

	public void setAssignedMachineName(String assignedMachineName) {
		this.assignedMachineName = assignedMachineName;
	}

	public Timestamp getPlanReleasedTime() {
		return planReleasedTime;
	}

	public void setPlanReleasedTime(Timestamp planReleasedTime) {
		this.planReleasedTime = planReleasedTime;
	}

	public Timestamp getPlanFinishedTime() {
		return planFinishedTime;
	}

	public void setPlanFinishedTime(Timestamp planFinishedTime) {
		this.planFinishedTime = planFinishedTime;
	}

	public long getPlanQuantity() {
		return planQuantity;
	}

	public void setPlanQuantity(long planQuantity) {
		this.planQuantity = planQuantity;
	}
}
