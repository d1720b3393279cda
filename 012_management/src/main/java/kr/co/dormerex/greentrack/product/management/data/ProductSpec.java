package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ProductSpec extends UdfAccessor implements DataInfo<ProductSpecKey> {

	private ProductSpecKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductSpecKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductSpecKey key) {
		this.key = key;
	}
}
