package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Definition row of an event that an operation of an object type may raise.
 */
public class ObjectEventDef extends UdfAccessor implements DataInfo<ObjectEventDefKey> {

	private ObjectEventDefKey key;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public ObjectEventDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(ObjectEventDefKey key) {
		this.key = key;
	}
}
