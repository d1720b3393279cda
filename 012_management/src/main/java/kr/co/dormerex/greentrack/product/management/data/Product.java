package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class Product extends UdfAccessor implements DataInfo<ProductKey> {

	private ProductKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductKey key) {
		this.key = key;
	}
}
