/*
 * Holds the input for splitting a product: the product type, the sub-product type, and an ordered
 * list of ProductPGQS entries, one for each sub-product to make. Any user-defined values come
 * through UdfAccessor.
 */
package kr.co.dormerex.greentrack.product.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGQS;

/**
 * Transition input for separating a product into the sub-products it holds.
 */
public class SeparateInfo extends UdfAccessor implements TransitionInfo {

	private String productType;
	private String subProductType;
	/**
	 * Starts as an empty ArrayList, so a caller can add entries without setting a list first;
	 * entries keep the order they were added in.
	 */
	private List<ProductPGQS> subProductPGQSSequence = new ArrayList<ProductPGQS>();

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getSubProductType() {
		return subProductType;
	}

	public void setSubProductType(String subProductType) {
		this.subProductType = subProductType;
	}

	/**
	 * Returns the live list, not a copy; adding to it changes this object.
	 */
	public List<ProductPGQS> getSubProductPGQSSequence() {
		return subProductPGQSSequence;
	}

	/**
	 * Keeps the given list itself; a null here makes the getter return null.
	 */
	public void setSubProductPGQSSequence(List<ProductPGQS> subProductPGQSSequence) {
		this.subProductPGQSSequence = subProductPGQSSequence;
	}
}
