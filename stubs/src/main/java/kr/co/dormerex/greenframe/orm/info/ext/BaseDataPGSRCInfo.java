/*
 * Stand-in for the greenframe framework: a product name with its position, grades, sub-quantities, rework
 * flag and consumed materials.
 */
package kr.co.dormerex.greenframe.orm.info.ext;

public class BaseDataPGSRCInfo extends BaseDataCInfo implements IBaseDataPGSRCInfo {

	private String reworkFlag;
	private long position;
	private String grade;
	private String subGrades1;
	private String subGrades2;
	private double subQuantity1;
	private double subQuantity2;

	public String getReworkFlag() {
		return reworkFlag;
	}

	public void setReworkFlag(String reworkFlag) {
		this.reworkFlag = reworkFlag;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSubGrades1() {
		return subGrades1;
	}

	public void setSubGrades1(String subGrades1) {
		this.subGrades1 = subGrades1;
	}

	public String getSubGrades2() {
		return subGrades2;
	}

	public void setSubGrades2(String subGrades2) {
		this.subGrades2 = subGrades2;
	}

	public double getSubQuantity1() {
		return subQuantity1;
	}

	public void setSubQuantity1(double subQuantity1) {
		this.subQuantity1 = subQuantity1;
	}

	public double getSubQuantity2() {
		return subQuantity2;
	}

	public void setSubQuantity2(double subQuantity2) {
		this.subQuantity2 = subQuantity2;
	}
}
