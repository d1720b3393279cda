package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ProductMultiHold extends UdfAccessor implements DataInfo<ProductMultiHoldKey> {

	private ProductMultiHoldKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductMultiHoldKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductMultiHoldKey key) {
		this.key = key;
	}
}
