package kr.co.dormerex.greentrack.generic.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A POS policy as cached from POSPolicyDef, with its attributes in position order. With
 * multiplicity "Y" the policy's values live in its own table named policyTypeName; otherwise
 * they live in the condition table's row.
 */
public class POSPolicyDefinition implements Serializable {

	private String policyName;
	private String policyMultiplicity;
	private String policyTypeName;
	private List<POSPolicyAttributeDefinition> attributeNames = new ArrayList<POSPolicyAttributeDefinition>();

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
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

	public List<POSPolicyAttributeDefinition> getAttributeNames() {
		return attributeNames;
	}
}
