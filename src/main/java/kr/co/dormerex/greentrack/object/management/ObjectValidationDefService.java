/*
 * Declares the service for object validation definitions, keyed by ObjectValidationDefKey, using
 * only the inherited CommonService operations.
 */
package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.ObjectValidationDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectValidationDefKey;

public interface ObjectValidationDefService extends CommonService<ObjectValidationDefKey, ObjectValidationDef> {

}
