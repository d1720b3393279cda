/*
 * Holds a policy name together with its list of PolicyInfo entries, with bean-style accessors and
 * an indexed lookup.
 */
package kr.co.dormerex.greentrack.policy.management.info;

import java.util.List;

public class PolicyInfoList {
	private String policyName;
	private List<PolicyInfo> policyInfoS;
	
	public PolicyInfoList(){}
	
	public PolicyInfoList(String policyName, List<PolicyInfo> policyInfoS) {
		super();
		this.policyName = policyName;
		this.policyInfoS = policyInfoS;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public List<PolicyInfo> getPolicyInfoS() {
		return policyInfoS;
	}

	public void setPolicyInfoS(List<PolicyInfo> policyInfoS) {
		this.policyInfoS = policyInfoS;
	} 
	
	/**
	 * Passes straight to List.get, so the list must be set first (the no-argument constructor
	 * leaves it null) and the index must lie from 0 to size minus 1, or IndexOutOfBoundsException
	 * is thrown.
	 */
	public PolicyInfo getPolicyInfo(int i) {
		return policyInfoS.get(i);
	} 
}
