package kr.co.dormerex.greentrack.generic.object;

import java.io.Serializable;

/**
 * One attribute of a POS condition as cached from POSConditionAttributeDef: a column of the
 * condition's "<condition>Policy" table.
 */
public class POSConditionAttributeDefinition implements Serializable {

	private String attributeName;
	private String dataType;
	private String caption;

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
}
