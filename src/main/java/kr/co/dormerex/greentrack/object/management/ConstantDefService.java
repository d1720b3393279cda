/*
 * Declares the service contract for constant definitions, keyed by ConstantDefKey, with every
 * operation inherited from CommonService.
 */
package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.ConstantDef;
import kr.co.dormerex.greentrack.object.management.data.ConstantDefKey;

public interface ConstantDefService extends CommonService<ConstantDefKey, ConstantDef> {

}
