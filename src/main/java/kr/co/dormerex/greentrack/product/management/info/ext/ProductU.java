package kr.co.dormerex.greentrack.product.management.info.ext;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A product name with user-defined values for the product's event.
 */
public class ProductU extends UdfAccessor {

	private String productName;

	public ProductU(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
