package kr.co.dormerex.greentrack.consumable.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class Consumable extends UdfAccessor implements DataInfo<ConsumableKey> {

	private ConsumableKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public ConsumableKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ConsumableKey key) {
		this.key = key;
	}
}
