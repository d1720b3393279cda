package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Marks that a product has future actions of its own at one operation; without it the
 * product process policies ask the POS action policy instead.
 */
public class ProductFutureCondition extends UdfAccessor implements DataInfo<ProductFutureConditionKey> {

	private ProductFutureConditionKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductFutureConditionKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductFutureConditionKey key) {
		this.key = key;
	}
}
