/*
 * Declares the service for object policy definitions, keyed by ObjectPolicyDefKey; it adds nothing
 * to the CommonService operations.
 */
package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.ObjectPolicyDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectPolicyDefKey;

public interface ObjectPolicyDefService extends CommonService<ObjectPolicyDefKey, ObjectPolicyDef> {

}
