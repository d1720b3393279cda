package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A named constant; the constant maps load constantValue into the field named constantName.
 */
public class ConstantDef extends UdfAccessor implements DataInfo<ConstantDefKey> {

	private ConstantDefKey key;
	private String constantValue;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public ConstantDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(ConstantDefKey key) {
		this.key = key;
	}

	/**
	 * Return the value associated with the column: constant_value
	 */
	public String getConstantValue() {
		return constantValue;
	}

	/**
	 * Set the value related to the column: CONSTANT_VALUE
	 * @param constantValue the CONSTANT_VALUE value
	 */
	public void setConstantValue(String constantValue) {
		this.constantValue = constantValue;
	}
}
