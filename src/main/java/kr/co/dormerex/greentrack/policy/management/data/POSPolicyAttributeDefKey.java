/*
 * Composite key for a policy attribute definition, made of a policy name plus a numeric position;
 * POSPolicyAttributeDefService uses it.
 */
package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class POSPolicyAttributeDefKey extends FieldAccessor implements KeyInfo {

	private String policyName;
	/**
	 * A primitive long, so it is 0 until set.
	 */
	private long   position;

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
	
	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}
	
}
