/*
 * Declares the service for object event definitions, keyed by ObjectEventDefKey, with only the
 * inherited CommonService operations.
 */
package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.ObjectEventDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectEventDefKey;

public interface ObjectEventDefService extends CommonService<ObjectEventDefKey, ObjectEventDef> {

}
