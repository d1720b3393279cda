/*
 * Pairs a product name with the list of materials the product consumed, plus any user-defined
 * values through UdfAccessor. Both values must be given when the object is built.
 */
package kr.co.dormerex.greentrack.product.management.info.ext;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A product name with the materials the product consumed and user-defined values.
 */
public class ProductC extends UdfAccessor {

	private String productName;
	private List<ConsumedMaterial> consumedMaterialSequence;

	/**
	 * The only constructor, so there is no empty instance; the list is stored as passed, so it may
	 * be null or shared with the caller.
	 */
	public ProductC(String productName, List<ConsumedMaterial> consumedMaterialSequence) {
		this.productName = productName;
		this.consumedMaterialSequence = consumedMaterialSequence;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ConsumedMaterial> getConsumedMaterialSequence() {
		return consumedMaterialSequence;
	}

	public void setConsumedMaterialSequence(List<ConsumedMaterial> consumedMaterialSequence) {
		this.consumedMaterialSequence = consumedMaterialSequence;
	}
}
