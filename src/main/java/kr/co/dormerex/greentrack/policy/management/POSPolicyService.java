/*
 * Declares the main policy facade. It offers lookups that list conditions, policies and their
 * attributes; writes that add, change and remove a policy together with its condition and policy
 * entries; and queries that return PolicyDataList or PolicyData. The lookups take plain names and
 * declare no checked exceptions, while the writes and queries declare NotFoundSignal or
 * DuplicateNameSignal plus FrameworkErrorSignal. Each write comes as a pair, one with a leading
 * EventInfo argument and one without.
 */
package kr.co.dormerex.greentrack.policy.management;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.object.POSAttributeDefinition;
import kr.co.dormerex.greentrack.generic.object.POSConditionAttributeDefinition;
import kr.co.dormerex.greentrack.generic.object.POSPolicyAttributeDefinition;
import kr.co.dormerex.greentrack.policy.management.data.PolicyData;
import kr.co.dormerex.greentrack.policy.management.data.PolicyDataList;
import kr.co.dormerex.greentrack.policy.management.info.ConditionInfo;
import kr.co.dormerex.greentrack.policy.management.info.PolicyInfoList;

public interface POSPolicyService {
	
	List<String> getAllConditions();
	List<String> getAllPolicies();
	/**
	 * Multiplicity is asked for a condition together with the chosen policies of it, not for a
	 * policy alone.
	 */
	String getPolicyMultiplicity(String conditionName,List<String> policyNames);
	/**
	 * Takes a list of policy names despite the singular parameter name, so several policies are
	 * resolved in one call.
	 */
	List<String> getPolicyTableNames(List<String> policyName);
	Map<String, String> getPrimaryKeyValue(String policyName);
	List<String> getConditionsByPolicy(String policyName);
	List<String> getPoliciesByCondition(String conditionName);
	List<POSConditionAttributeDefinition> getConditionAttributes(String conditionName);
	List<POSPolicyAttributeDefinition> getPolicyAttributes(String policyName);
	/**
	 * Combines the attributes of the condition and of the given policies, returned as the shared
	 * POSAttributeDefinition type.
	 */
	List<POSAttributeDefinition> getAllAttributes(String conditionName,List<String> policyNames);
	
	/**
	 * The condition and policy entries arrive as ConditionInfo and PolicyInfoList lists, and the
	 * call may throw DuplicateNameSignal.
	 */
	void addPolicy(String policyName, List<ConditionInfo> conditionList,
			List<PolicyInfoList> policyList)
			throws DuplicateNameSignal, FrameworkErrorSignal;
	
	/**
	 * Same as the previous addPolicy with an EventInfo in front; setPolicy and removePolicy below
	 * follow the same pairing with and without EventInfo.
	 */
	void addPolicy(EventInfo eventInfo,String policyName, List<ConditionInfo> conditionList,
			List<PolicyInfoList> policyList)
			throws DuplicateNameSignal, FrameworkErrorSignal;
	
	void setPolicy(String policyName, List<ConditionInfo> conditionList,
			List<PolicyInfoList> policyList)
			throws NotFoundSignal, FrameworkErrorSignal;
	
	void setPolicy(EventInfo eventInfo, String policyName, List<ConditionInfo> conditionList,
			List<PolicyInfoList> policyList)
			throws NotFoundSignal, FrameworkErrorSignal;
	
	/**
	 * Removal takes the same condition and policy lists as add and set, not the policy name alone.
	 */
	void removePolicy(String policyName, List<ConditionInfo> conditionList,
			List<PolicyInfoList> policyList)
			throws NotFoundSignal, FrameworkErrorSignal;
	
	void removePolicy(EventInfo eventInfo, String policyName, List<ConditionInfo> conditionList,
			List<PolicyInfoList> policyList)
			throws NotFoundSignal, FrameworkErrorSignal;
	
	PolicyDataList allConditionsByPolicy(String policyName,List<ConditionInfo> conditionList)throws NotFoundSignal, FrameworkErrorSignal;
	/**
	 * This overload filters with a DataInfo passed as dWhere, and the next one filters with a
	 * condition list; both wrap the result in a PolicyDataList.
	 */
	PolicyDataList allPoliciesByPolicy(String policyName,DataInfo dWhere)throws NotFoundSignal, FrameworkErrorSignal;
	PolicyDataList allPoliciesByPolicy(String policyName,List<ConditionInfo> conditionList)throws NotFoundSignal, FrameworkErrorSignal;
	/**
	 * Returns a single PolicyData rather than a list, and also takes allPolicyNames alongside the
	 * condition list.
	 */
	PolicyData allPoliciesByCondition(String policyName,List<ConditionInfo> conditionList,List<String> allPolicyNames)throws NotFoundSignal, FrameworkErrorSignal;
}
