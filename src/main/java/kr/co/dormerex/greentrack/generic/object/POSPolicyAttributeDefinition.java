package kr.co.dormerex.greentrack.generic.object;

import java.io.Serializable;

/**
 * One attribute of a POS policy as cached from POSPolicyAttributeDef. primaryKeyFlag "Y" marks the
 * columns that identify a row of the policy's own table.
 */
public class POSPolicyAttributeDefinition implements Serializable {

	private String attributeName;
	private String dataType;
	private String caption;
	private String primaryKeyFlag;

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
