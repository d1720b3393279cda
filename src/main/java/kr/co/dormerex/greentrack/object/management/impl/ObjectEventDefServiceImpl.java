/*
 * Service for event definitions that adds no code of its own; all of its data access comes from
 * CommonServiceDAO typed on ObjectEventDefKey and ObjectEventDef.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.object.management.ObjectEventDefService;
import kr.co.dormerex.greentrack.object.management.data.ObjectEventDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectEventDefKey;

public class ObjectEventDefServiceImpl extends CommonServiceDAO<ObjectEventDefKey, ObjectEventDef> implements ObjectEventDefService {

}
