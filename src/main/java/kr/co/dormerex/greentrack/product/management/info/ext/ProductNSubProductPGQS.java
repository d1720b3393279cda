/*
 * Pairs the name of a product to separate with the ordered list of sub-products to make from it,
 * each a ProductPGQS, plus any user-defined values through UdfAccessor.
 */
package kr.co.dormerex.greentrack.product.management.info.ext;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A product to separate, with the sub-products to make from it.
 */
public class ProductNSubProductPGQS extends UdfAccessor {

	private String productName;
	/**
	 * Starts empty, so sub-products can be added at once; the list keeps the order they were added
	 * in.
	 */
	private List<ProductPGQS> subProductPGQSSequence = new ArrayList<ProductPGQS>();

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public List<ProductPGQS> getSubProductPGQSSequence() {
		return subProductPGQSSequence;
	}

	public void setSubProductPGQSSequence(List<ProductPGQS> subProductPGQSSequence) {
		this.subProductPGQSSequence = subProductPGQSSequence;
	}
}
