/*
 * Stand-in for the greenframe framework: the attribute definitions of every object type, read
 * from the ObjectAttributeDef table in position order.
 */
package kr.co.dormerex.greenframe.orm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectAttributeMap {

	private SqlTemplate sqlTemplate;

	public ObjectAttributeMap(SqlTemplate sqlTemplate) {
		this.sqlTemplate = sqlTemplate;
	}

	/**
	 * The attributes of one type and kind (Standard, ExtendedC, ...), or null when the type has
	 * none of that kind.
	 */
	public List<ObjectAttributeDef> getAttributeNames(String typeName, String attributeType) {
		List<Map<String, Object>> rows = sqlTemplate.queryForList(
				"SELECT * FROM ObjectAttributeDef WHERE typeName=? AND attributeType=? ORDER BY position", typeName, attributeType);
		if (rows.isEmpty())
			return null;
		List<ObjectAttributeDef> attributes = new ArrayList<ObjectAttributeDef>();
		for (Map<String, Object> row : rows) {
			ObjectAttributeDef attribute = new ObjectAttributeDef();
			attribute.setTypeName((String) row.get("typeName"));
			attribute.setAttributeType((String) row.get("attributeType"));
			attribute.setAttributeName((String) row.get("attributeName"));
			attribute.setDataType((String) row.get("dataType"));
			attribute.setPrimaryKeyFlag((String) row.get("primaryKeyFlag"));
			attributes.add(attribute);
		}
		return attributes;
	}
}
