package kr.co.dormerex.greentrack.lot.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Marks a lot and an operation of its route that carry future actions of their own, in place of the
 * POS Action policy.
 */
public class LotFutureCondition extends UdfAccessor implements DataInfo<LotFutureConditionKey> {

	private LotFutureConditionKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public LotFutureConditionKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(LotFutureConditionKey key) {
		this.key = key;
	}
}
