package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Definition row of an operation that an object type offers; policies, validations and events are
 * defined per operation.
 */
public class ObjectOperationDef extends UdfAccessor implements DataInfo<ObjectOperationDefKey> {

	private ObjectOperationDefKey key;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public ObjectOperationDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(ObjectOperationDefKey key) {
		this.key = key;
	}
}
