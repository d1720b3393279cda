package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Definition row of a policy that may be placed in the behaviour of an operation of an object type.
 */
public class ObjectPolicyDef extends UdfAccessor implements DataInfo<ObjectPolicyDefKey> {

	private ObjectPolicyDefKey key;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public ObjectPolicyDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(ObjectPolicyDefKey key) {
		this.key = key;
	}
}
