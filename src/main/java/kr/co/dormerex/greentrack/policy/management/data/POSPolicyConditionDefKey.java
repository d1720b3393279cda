/*
 * Composite key for a policy–condition link, made of two names. It is the key of
 * POSPolicyConditionDef and the first argument of the DAtView and DAtSearch methods.
 */
package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class POSPolicyConditionDefKey extends FieldAccessor implements KeyInfo {

	private String policyName;
	private String conditionName;

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

}
