/*
 * Composite key for a condition attribute definition, made of a condition name plus a numeric
 * position; POSConditionAttributeDefService uses it.
 */
package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class POSConditionAttributeDefKey extends FieldAccessor implements KeyInfo {

	private String conditionName;
	/**
	 * A primitive long, so it is 0 until set.
	 */
	private long position;

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}
	
}
