package kr.co.dormerex.greentrack.generic.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The policies linked to one condition through POSPolicyConditionDef, in view position order.
 */
public class POSPolicyByConditionDefinition implements Serializable {

	private List<String> policyNames = new ArrayList<String>();

	public List<String> getPolicyNames() {
		return policyNames;
	}
}
