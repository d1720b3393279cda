/*
 * Picks out one product request plan by three values. They are given either all at once through
 * the three-argument constructor, or one by one through the setters after the no-argument
 * constructor. Only fields and accessors are declared here.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a product request plan: the product request, the machine it is assigned to and its planned
 * release time.
 */
public class ProductRequestPlanKey extends FieldAccessor implements KeyInfo {

	private String productRequestName;
	private String assignedMachineName;
	private Timestamp planReleasedTime;

	/**
	 * Leaves every field null, for callers that fill the key through the setters.
	 */
	public ProductRequestPlanKey() {
	}

	/**
	 * Takes the values in field order and stores each reference as given, with no null check.
	 */
	public ProductRequestPlanKey(String productRequestName, String assignedMachineName, Timestamp planReleasedTime) {
		this.productRequestName = productRequestName;
		this.assignedMachineName = assignedMachineName;
		this.planReleasedTime = planReleasedTime;
	}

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
}
