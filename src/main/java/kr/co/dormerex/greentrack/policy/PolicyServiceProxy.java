/*
 * Gives static access to the policy-management services. Each of its eight accessors passes the
 * class object of one interface to BundleUtil.getBundleServiceClass and returns the result typed
 * as that interface. The class keeps no fields, so it caches nothing itself, and any reuse of
 * instances depends on BundleUtil. Callers that need the same object for several steps should keep
 * the returned reference.
 */
package kr.co.dormerex.greentrack.policy;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.policy.management.POSAttributeHistoryService;
import kr.co.dormerex.greentrack.policy.management.POSConditionAttributeDefService;
import kr.co.dormerex.greentrack.policy.management.POSConditionDefService;
import kr.co.dormerex.greentrack.policy.management.POSPolicyAttributeDefService;
import kr.co.dormerex.greentrack.policy.management.POSPolicyConditionDefService;
import kr.co.dormerex.greentrack.policy.management.POSPolicyDefService;
import kr.co.dormerex.greentrack.policy.management.POSPolicyService;
import kr.co.dormerex.greentrack.policy.management.util.PosPolicyUtil;

/**
 * It declares only static methods and no private constructor, so it can be instantiated, but an
 * instance carries no state.
 */
public class PolicyServiceProxy {

    public static POSPolicyService getPOSPolicyService(){
		return  BundleUtil.getBundleServiceClass(POSPolicyService.class);
    }
    
    public static POSPolicyConditionDefService getPOSPolicyConditionDefService(){
		return  BundleUtil.getBundleServiceClass(POSPolicyConditionDefService.class);
    }
    
    public static POSPolicyAttributeDefService getPOSPolicyAttributeDefService(){
		return  BundleUtil.getBundleServiceClass(POSPolicyAttributeDefService.class);
    }
    
    public static POSPolicyDefService getPOSPolicyDefService(){
		return  BundleUtil.getBundleServiceClass(POSPolicyDefService.class);
    }
    
    public static POSAttributeHistoryService getPOSAttributeHistoryService(){
		return  BundleUtil.getBundleServiceClass(POSAttributeHistoryService.class);
    }
    
    public static POSConditionAttributeDefService getPOSConditionAttributeDefService(){
		return  BundleUtil.getBundleServiceClass(POSConditionAttributeDefService.class);
    }
    
    public static POSConditionDefService getPOSConditionDefService(){
		return  BundleUtil.getBundleServiceClass(POSConditionDefService.class);
    }
    
    /**
     * PosPolicyUtil comes from the management.util package and is not one of the service
     * interfaces here, but it is looked up the same way.
     */
    public static PosPolicyUtil getPosPolicyUtil(){
		return  BundleUtil.getBundleServiceClass(PosPolicyUtil.class);
    }
}
