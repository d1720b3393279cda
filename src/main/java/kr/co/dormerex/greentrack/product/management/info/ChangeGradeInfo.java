/*
 * Carries the target position, product grade, two sub-product grade strings with two quantities,
 * and a process state for a grade change; every accessor reads or writes one field with no checks
 * or conversions.
 */
package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for changing a product's grade, sub-product grades and position.
 */
public class ChangeGradeInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * Stays 0 when never set, so a reader cannot tell an unset position from an explicit 0.
	 */
	private long position;
	private String productGrade;
	private String subProductGrades1;
	private String subProductGrades2;
	/**
	 * Each quantity is set apart from the grade string with the same number; nothing here keeps
	 * the two consistent, and both default to 0.0.
	 */
	private double subProductQuantity1;
	private double subProductQuantity2;
	/**
	 * Null until set, like every String field here; no allowed values are enforced.
	 */
	private String productProcessState;

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public String getProductGrade() {
		return productGrade;
	}

	public void setProductGrade(String productGrade) {
		this.productGrade = productGrade;
	}

	public String getSubProductGrades1() {
		return subProductGrades1;
	}

	public void setSubProductGrades1(String subProductGrades1) {
		this.subProductGrades1 = subProductGrades1;
	}

	public String getSubProductGrades2() {
		return subProductGrades2;
	}

	public void setSubProductGrades2(String subProductGrades2) {
		this.subProductGrades2 = subProductGrades2;
	}

	public double getSubProductQuantity1() {
		return subProductQuantity1;
	}

	public void setSubProductQuantity1(double subProductQuantity1) {
		this.subProductQuantity1 = subProductQuantity1;
	}

	public double getSubProductQuantity2() {
		return subProductQuantity2;
	}

	public void setSubProductQuantity2(double subProductQuantity2) {
		this.subProductQuantity2 = subProductQuantity2;
	}

	public String getProductProcessState() {
		return productProcessState;
	}

	public void setProductProcessState(String productProcessState) {
		this.productProcessState = productProcessState;
	}
}
