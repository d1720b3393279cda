/*
 * Declares the service for object type definitions, keyed by ObjectTypeDefKey. It adds one removal
 * method to the inherited CommonService operations, and that method may throw any checked
 * Exception.
 */
package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.ObjectTypeDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectTypeDefKey;

public interface ObjectTypeDefService extends CommonService<ObjectTypeDefKey, ObjectTypeDef> {
	
	/**
	 * @method remove
	 * @param objectTypeDefKey
	 * @throws Exception
	 */
	public void remove(ObjectTypeDefKey objectTypeDefKey) throws Exception;
}
