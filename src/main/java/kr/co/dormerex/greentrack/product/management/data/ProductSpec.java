package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One version of a product specification.
 */
public class ProductSpec extends UdfAccessor implements DataInfo<ProductSpecKey> {

	private ProductSpecKey key;
	/**
	 * Active or NotActive.
	 */
	private String activeState;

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
	
	/**
	 * Return the value associated with the column: active_state
	 */
	public String getActiveState() {
		return activeState;
	}
	
	/**
	 * Set the value related to the column: ACTIVE_STATE
	 * @param activeState the ACTIVE_STATE value
	 */
	public void setActiveState(String activeState) {
		this.activeState = activeState;
	}
}
