package kr.co.dormerex.greentrack.policy.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyDefKey;

/**
 * Policy definitions with plain CommonService operations and nothing more.
 */
public interface POSPolicyDefService 
	extends CommonService <POSPolicyDefKey, POSPolicyDef>{

}
