/*
 * Holds the single consumableName that keys a Consumable; it is filled through the no-argument
 * constructor and setter.
 */
package kr.co.dormerex.greentrack.consumable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a consumable: its name.
 */
public class ConsumableKey extends FieldAccessor implements KeyInfo {

	private String consumableName;

	public ConsumableKey() {
	}

	public String getConsumableName() {
		return consumableName;
	}

	public void setConsumableName(String consumableName) {
		this.consumableName = consumableName;
	}
}
