package kr.co.dormerex.greentrack.generic.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A POS condition as cached from POSConditionDef, with its attributes in position order.
 */
public class POSConditionDefinition implements Serializable {

	private List<POSConditionAttributeDefinition> attributeNames = new ArrayList<POSConditionAttributeDefinition>();

	public List<POSConditionAttributeDefinition> getAttributeNames() {
		return attributeNames;
	}
}
