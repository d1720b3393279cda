package kr.co.dormerex.greentrack.product.management.info.ext;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A product name with its position in the carrier and user-defined values.
 */
public class ProductP extends UdfAccessor {

	private String productName;
	private long position;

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
}
