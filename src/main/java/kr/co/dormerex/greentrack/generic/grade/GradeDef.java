package kr.co.dormerex.greentrack.generic.grade;

import java.io.Serializable;

/**
 * One grade of a factory's grade type, with whether it counts in quantities and whether it is
 * the type's initial grade.
 */
public class GradeDef implements Serializable {

	private String factoryName;
	private String gradeType;
	private String grade;
	private boolean quantityFlag;
	private boolean initialFlag;

	public GradeDef(String factoryName, String gradeType, String grade, boolean quantityFlag, boolean initialFlag) {
		this.factoryName = factoryName;
		this.gradeType = gradeType;
		this.grade = grade;
		this.quantityFlag = quantityFlag;
		this.initialFlag = initialFlag;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public String getGradeType() {
		return gradeType;
	}

	public String getGrade() {
		return grade;
	}

	public boolean isQuantityFlag() {
		return quantityFlag;
	}

	public boolean isInitialFlag() {
		return initialFlag;
	}
}
