/*
 * Declares the condition definition service as a CommonService over POSConditionDefKey and
 * POSConditionDef, adding no methods of its own.
 */
package kr.co.dormerex.greentrack.policy.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionDef;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionDefKey;

public interface POSConditionDefService 
	extends CommonService <POSConditionDefKey, POSConditionDef>{

}
