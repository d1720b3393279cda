/*
 * Describes one product to recreate: productName names the existing product, and every field with
 * the new prefix describes the product that replaces it, namely its name, position, grade,
 * sub-product grades and quantities, and its own user-defined values. The values UdfAccessor
 * carries are kept apart from the newUdfs map. The class holds data only and checks nothing.
 */
package kr.co.dormerex.greentrack.product.management.info.ext;

import java.util.HashMap;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A product to recreate: its name, and the new product's name, position, grades, sub-product
 * quantities and user-defined values.
 */
public class ProductNPGS extends UdfAccessor {

	/**
	 * Names the existing product; the new product's name is held separately below.
	 */
	private String productName;
	private String newProductName;
	/**
	 * A long that defaults to 0 when never set, so it can't show whether a position was given.
	 */
	private long newPosition;
	private String newProductGrade;
	private String newSubProductGrades1;
	private String newSubProductGrades2;
	/**
	 * Both new quantities default to 0.0 until set.
	 */
	private double newSubProductQuantity1;
	private double newSubProductQuantity2;
	/**
	 * Starts as an empty HashMap so entries can be put in at once; it is not the map that
	 * UdfAccessor holds.
	 */
	private Map<String, String> newUdfs = new HashMap<String, String>();

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getNewProductName() {
		return newProductName;
	}

	public void setNewProductName(String newProductName) {
		this.newProductName = newProductName;
	}

	public long getNewPosition() {
		return newPosition;
	}

	public void setNewPosition(long newPosition) {
		this.newPosition = newPosition;
	}

	public String getNewProductGrade() {
		return newProductGrade;
	}

	public void setNewProductGrade(String newProductGrade) {
		this.newProductGrade = newProductGrade;
	}

	public String getNewSubProductGrades1() {
		return newSubProductGrades1;
	}

	public void setNewSubProductGrades1(String newSubProductGrades1) {
		this.newSubProductGrades1 = newSubProductGrades1;
	}

	public String getNewSubProductGrades2() {
		return newSubProductGrades2;
	}

	public void setNewSubProductGrades2(String newSubProductGrades2) {
		this.newSubProductGrades2 = newSubProductGrades2;
	}

	public double getNewSubProductQuantity1() {
		return newSubProductQuantity1;
	}

	public void setNewSubProductQuantity1(double newSubProductQuantity1) {
		this.newSubProductQuantity1 = newSubProductQuantity1;
	}

	public double getNewSubProductQuantity2() {
		return newSubProductQuantity2;
	}

	public void setNewSubProductQuantity2(double newSubProductQuantity2) {
		this.newSubProductQuantity2 = newSubProductQuantity2;
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	public Map<String, String> getNewUdfs() {
		return newUdfs;
	}

	/**
	 * Keeps the caller's map itself; null makes getNewUdfs return null.
	 */
	public void setNewUdfs(Map<String, String> newUdfs) {
		this.newUdfs = newUdfs;
	}
}
