/*
 * Declares the service for policy attribute definitions. It is a CommonService keyed by
 * POSPolicyAttributeDefKey, plus add, remove and move operations for single attributes.
 */
package kr.co.dormerex.greentrack.policy.management;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyAttributeDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyAttributeDefKey;

public interface POSPolicyAttributeDefService 
	extends CommonService <POSPolicyAttributeDefKey, POSPolicyAttributeDef>{

	void addPolicyAttribute(POSPolicyAttributeDef policyAttributeDefInfo) throws FrameworkErrorSignal, NotFoundSignal;
	
	void removePolicyAttribute(POSPolicyAttributeDefKey policyAttributeDefKey) throws NotFoundSignal, FrameworkErrorSignal;
	
	/**
	 * As in the condition variant, the key's own position field sits alongside the explicit pos
	 * and newPosition arguments.
	 */
	void movePosition(POSPolicyAttributeDefKey posPolicyAttributeDefKey, long pos, long newPosition) throws NotFoundSignal, FrameworkErrorSignal;
	
}
