/*
 * Declares the service that links a policy to a condition and places that link in a view order and
 * a search order, which correspond to the viewPosition and searchPosition fields of
 * POSPolicyConditionDef. The add methods may throw DuplicateNameSignal, and the remove and set
 * methods may throw NotFoundSignal. The update methods identify the policy and the condition by
 * plain strings rather than by a key, and they declare only FrameworkErrorSignal.
 */
package kr.co.dormerex.greentrack.policy.management;

import java.util.Map;

import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyConditionDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyConditionDefKey;

public interface POSPolicyConditionDefService 
	extends CommonService <POSPolicyConditionDefKey, POSPolicyConditionDef>{

	public void addDAtView(POSPolicyConditionDefKey policyConditionDefKey, long viewPosition) throws DuplicateNameSignal, FrameworkErrorSignal;

	public void removeDAtView(POSPolicyConditionDefKey policyConditionDefKey, long viewPosition) throws NotFoundSignal, FrameworkErrorSignal;
	
	public void setDAtView(POSPolicyConditionDefKey policyConditionDefKey, long viewPosition) throws NotFoundSignal, FrameworkErrorSignal;

	/**
	 * Same as the two-argument setDAtView, but also passes a map of string properties along with
	 * the view position.
	 */
	public void setDAtView(POSPolicyConditionDefKey policyConditionDefKey, long viewPosition, Map<String, String> properties) 
			throws NotFoundSignal, FrameworkErrorSignal;

	public void addDAtSearch(POSPolicyConditionDefKey posPolicyConditionDefKey, long searchPosition) 
			throws DuplicateNameSignal, FrameworkErrorSignal;

	public void removeDAtSearch(POSPolicyConditionDefKey posPolicyConditionDefKey, long searchPosition) 
			throws NotFoundSignal, FrameworkErrorSignal;

	public void setDAtSearch(POSPolicyConditionDefKey posPolicyConditionDefKey, long searchPosition) 
			throws NotFoundSignal, FrameworkErrorSignal;

	public void setDAtSearch(POSPolicyConditionDefKey posPolicyConditionDefKey, long searchPosition, Map<String, String> properties) 
			throws NotFoundSignal, FrameworkErrorSignal;
	
	/**
	 * Names the policy and the condition as strings instead of a POSPolicyConditionDefKey.
	 * updateSearchPosition mirrors this for the search order, and the AtSet variants add a limit
	 * position and a set-start position.
	 */
	public void updateViewPosition(String policyName, long fromPosition, String toCondition)
			throws FrameworkErrorSignal;
	
	public void updateSearchPosition(String policyName, long fromPosition, String toCondition)
			throws FrameworkErrorSignal;
	
	public void updateViewPositionAtSet(String policyName, long limitViewPosition, long fromSetPosition, String toCondition) 
			throws FrameworkErrorSignal;
	
	public void updateSearchPositionAtSet(String policyName, long limitSearchPosition, long fromSetPosition, String toCondition) 
			throws FrameworkErrorSignal;
	
}
