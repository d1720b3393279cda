package kr.co.dormerex.greentrack.generic.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The conditions linked to one policy through POSPolicyConditionDef, in search position order,
 * which is the order a policy lookup tries them in.
 */
public class POSConditionByPolicyDefinition implements Serializable {

	private List<String> conditionNames = new ArrayList<String>();

	public List<String> getConditionNames() {
		return conditionNames;
	}
}
