/*
 * Mutable key that POSConditionDef returns from getKey and takes in setKey; its only state is one
 * name.
 */
package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a condition definition: the condition name.
 */
public class POSConditionDefKey extends FieldAccessor implements KeyInfo {

	/**
	 * Starts null, and the setter stores any value, null or empty, unchecked.
	 */
	private String conditionName;

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

}
