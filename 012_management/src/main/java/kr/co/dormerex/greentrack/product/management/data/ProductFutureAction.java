package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ProductFutureAction extends UdfAccessor implements DataInfo<ProductFutureActionKey> {

	private ProductFutureActionKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductFutureActionKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductFutureActionKey key) {
		this.key = key;
	}
}
