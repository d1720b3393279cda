/*
 * Data record for a policy definition, keyed by POSPolicyDefKey, with the multiplicity, type name
 * and access type kept as plain strings.
 */
package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class POSPolicyDef extends UdfAccessor implements DataInfo<POSPolicyDefKey> {

	private POSPolicyDefKey key;
	/**
	 * Multiplicity is a String here, the same type that POSPolicyService.getPolicyMultiplicity
	 * returns.
	 */
	private String policyMultiplicity;
	private String policyTypeName;
	/**
	 * All three string fields are null until set.
	 */
	private String accessType;
	
	@Override
	public POSPolicyDefKey getKey() {
		return key;
	}

	@Override
	public void setKey(POSPolicyDefKey key) {
		this.key = key;	
	}

	public String getPolicyMultiplicity() {
		return policyMultiplicity;
	}

	public void setPolicyMultiplicity(String policyMultiplicity) {
		this.policyMultiplicity = policyMultiplicity;
	}
	
	public String getPolicyTypeName() {
		return policyTypeName;
	}

	public void setPolicyTypeName(String policyTypeName) {
		this.policyTypeName = policyTypeName;
	}
	
	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}
}
