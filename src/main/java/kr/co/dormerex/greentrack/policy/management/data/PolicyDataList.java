/*
 * Pairs a policy name with a list of PolicyData entries; it is the return type of three
 * POSPolicyService query methods.
 */
package kr.co.dormerex.greentrack.policy.management.data;

import java.util.List;

public class PolicyDataList {

	/**
	 * Starts as an empty string, while policyD stays null when the no-argument constructor is
	 * used.
	 */
	private String policyName    = "";
	private List<PolicyData> policyD;
	
	
	
	public PolicyDataList() {}
	
	public PolicyDataList(String policyName, List<PolicyData> policyD) {
		this.policyName = policyName;
		this.policyD    = policyD;
	}
	
	public String getPolicyName() {
		return policyName;
	}
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
	public List<PolicyData> getPolicyD() {
		return policyD;
	}
	
	/**
	 * Delegates to List.get, so it throws NullPointerException if no list was set and
	 * IndexOutOfBoundsException for an idx outside the list.
	 */
	public PolicyData getPolicyData(int idx) {
		return policyD.get(idx);
	}

	public void setPolicyD(List<PolicyData> policyD) {
		this.policyD = policyD;
	}
}
