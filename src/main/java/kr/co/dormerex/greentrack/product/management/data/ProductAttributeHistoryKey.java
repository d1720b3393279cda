/*
 * Holds the three key values of a ProductAttributeHistory row (product name, attribute name and
 * time key) as String fields. Each setter stores what it is given, null included, without checks.
 */
package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a product attribute history row: the product, the attribute name and the time key.
 */
public class ProductAttributeHistoryKey extends FieldAccessor implements KeyInfo {

	private String productName;
	private String attributeName;
	private String timeKey;

	/**
	 * Leaves all three fields null until their setters run.
	 */
	public ProductAttributeHistoryKey() {
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}
}
