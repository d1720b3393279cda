/*
 * Holds the values that pick out one history row. They are set through plain setters and read back
 * through getters. The first three fields match ProductRequestPlanKey field for field, so a
 * history key for a plan is built by copying those three and adding the event's time key.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a product request plan history row: the plan's key plus the event's time key.
 */
public class ProductRequestPlanHistoryKey extends FieldAccessor implements KeyInfo {

	private String productRequestName;
	private String assignedMachineName;
	private Timestamp planReleasedTime;
	/**
	 * This is the only field not found in ProductRequestPlanKey, so it alone tells apart rows
	 * recorded for the same plan.
	 */
	private String timeKey;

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

	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}
}
