/*
 * Mutable key whose only state is one name behind a plain getter and setter.
 */
package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a policy definition: the policy name.
 */
public class POSPolicyDefKey extends FieldAccessor implements KeyInfo {

	/**
	 * Starts null, and the setter stores any value unchecked.
	 */
	private String policyName;

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

}
