package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Definition row of a validation that a behaviour may switch on for an operation of an object type.
 */
public class ObjectValidationDef extends UdfAccessor implements DataInfo<ObjectValidationDefKey> {

	private ObjectValidationDefKey key;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public ObjectValidationDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(ObjectValidationDefKey key) {
		this.key = key;
	}
}
