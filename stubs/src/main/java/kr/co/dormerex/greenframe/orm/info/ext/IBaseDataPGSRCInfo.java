/*
 * Stand-in for the greenframe framework: a product with its position, grades, sub-quantities, rework flag
 * and consumed materials.
 */
package kr.co.dormerex.greenframe.orm.info.ext;

public interface IBaseDataPGSRCInfo extends IBaseDataCInfo {

	public String getReworkFlag();

	public long getPosition();

	public String getGrade();

	public String getSubGrades1();

	public String getSubGrades2();

	public double getSubQuantity1();

	public double getSubQuantity2();
}
