/*
 * Stand-in for the greenframe framework: one attribute (column) of an object type, as defined in
 * the ObjectAttributeDef table.
 */
package kr.co.dormerex.greenframe.orm;

public class ObjectAttributeDef {

	private String typeName;
	private String attributeType;
	private String attributeName;
	private String dataType;
	private String primaryKeyFlag;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}
}
