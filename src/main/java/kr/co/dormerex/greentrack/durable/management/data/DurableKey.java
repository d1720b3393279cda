/*
 * Identifies a durable by one value, its name, which is the whole key; no other field takes part
 * in it.
 */
package kr.co.dormerex.greentrack.durable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a durable: its name.
 */
public class DurableKey extends FieldAccessor implements KeyInfo {

	private String durableName;

	/**
	 * Leaves durableName null until setDurableName is called.
	 */
	public DurableKey() {
	}

	public DurableKey(String durableName) {
		this.durableName = durableName;
	}

	public String getDurableName() {
		return durableName;
	}

	public void setDurableName(String durableName) {
		this.durableName = durableName;
	}
}
