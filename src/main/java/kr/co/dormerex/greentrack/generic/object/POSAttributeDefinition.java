package kr.co.dormerex.greentrack.generic.object;

/**
 * One column of a POS policy query: a condition attribute (typeName "C") or a policy attribute
 * (typeName "P"), with the table-qualified name the query selects it by.
 */
public class POSAttributeDefinition {

	private String typeName;
	private String attributeName;
	/**
	 * Table-qualified column name, e.g. "LotPolicy.factoryName".
	 */
	private String attributeAliasName;
	private String dataType;
	private String caption;
	private String primaryKeyFlag;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeAliasName() {
		return attributeAliasName;
	}

	public void setAttributeAliasName(String attributeAliasName) {
		this.attributeAliasName = attributeAliasName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}
}
