/*
 * Describes one sub-product to make when a product is separated: its name, position, grade, two
 * unit quantities, two sub-product grades and two sub-product quantities, plus any user-defined
 * values through UdfAccessor. It is the element type of the lists in SeparateInfo and
 * ProductNSubProductPGQS. All fields start unset and are filled through setters; nothing is
 * checked here.
 */
package kr.co.dormerex.greentrack.product.management.info.ext;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A sub-product to separate from a product: its name, position, grades, sub-product unit
 * quantities and quantities, and user-defined values.
 */
public class ProductPGQS extends UdfAccessor {

	private String productName;
	/**
	 * A long that defaults to 0 when never set, so an unset position and position 0 look the same.
	 */
	private long position;
	private String productGrade;
	/**
	 * Unit quantities are a second pair of doubles, apart from the sub-product quantities below;
	 * all four default to 0.0.
	 */
	private double subProductUnitQuantity1;
	private double subProductUnitQuantity2;
	/**
	 * Grades are plain strings with no format checked here.
	 */
	private String subProductGrades1;
	private String subProductGrades2;
	private double subProductQuantity1;
	private double subProductQuantity2;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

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

	public double getSubProductUnitQuantity1() {
		return subProductUnitQuantity1;
	}

	public void setSubProductUnitQuantity1(double subProductUnitQuantity1) {
		this.subProductUnitQuantity1 = subProductUnitQuantity1;
	}

	public double getSubProductUnitQuantity2() {
		return subProductUnitQuantity2;
	}

	public void setSubProductUnitQuantity2(double subProductUnitQuantity2) {
		this.subProductUnitQuantity2 = subProductUnitQuantity2;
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
}
