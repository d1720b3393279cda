/*
 * Holds a product's name as its whole key. The one-argument constructor fills the name at once,
 * while the empty one leaves it null until setProductName runs.
 */
package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a product: its name.
 */
public class ProductKey extends FieldAccessor implements KeyInfo {

	private String productName;

	public ProductKey() {
	}

	/**
	 * Used by the service to build a key from an info object's product name in one step.
	 */
	public ProductKey(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
