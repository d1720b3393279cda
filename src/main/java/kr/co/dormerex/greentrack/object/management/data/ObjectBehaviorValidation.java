/*
 * Data object for a behavior validation that, as shown, carries only its
 * ObjectBehaviorValidationKey through the DataInfo getKey and setKey pair, and extends
 * UdfAccessor.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ObjectBehaviorValidation extends UdfAccessor implements DataInfo<ObjectBehaviorValidationKey> {

	private ObjectBehaviorValidationKey key;

	@Override
	public ObjectBehaviorValidationKey getKey() {
		return key;
	}

	@Override
	public void setKey(ObjectBehaviorValidationKey aKey) {
		this.key = aKey;
	}
}
