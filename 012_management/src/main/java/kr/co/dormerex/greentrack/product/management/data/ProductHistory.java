package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ProductHistory extends UdfAccessor implements DataInfo<ProductHistoryKey> {

	private ProductHistoryKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductHistoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductHistoryKey key) {
		this.key = key;
	}
}
