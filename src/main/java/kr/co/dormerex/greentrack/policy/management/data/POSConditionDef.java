package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Condition definition row. Its attributes are POSConditionAttributeDef rows and its values live in
 * the table named "<conditionName>Policy".
 */
public class POSConditionDef extends UdfAccessor implements DataInfo<POSConditionDefKey> {

	private POSConditionDefKey key;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public POSConditionDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(POSConditionDefKey key) {
		this.key = key;
	}
}
