package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One attribute of a condition: a column of the condition's "<conditionName>Policy" table.
 */
public class POSConditionAttributeDef extends UdfAccessor implements DataInfo<POSConditionAttributeDefKey> {

	private POSConditionAttributeDefKey key;
	private String attributeName;
	private String dataType;
	private String caption;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public POSConditionAttributeDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(POSConditionAttributeDefKey key) {
		this.key = key;
	}

	/**
	 * Return the value associated with the column: attribute_name
	 */
	public String getAttributeName() {
		return attributeName;
	}

	/**
	 * Set the value related to the column: ATTRIBUTE_NAME
	 * @param attributeName the ATTRIBUTE_NAME value
	 */
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	/**
	 * Return the value associated with the column: data_type
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * Set the value related to the column: DATA_TYPE
	 * @param dataType the DATA_TYPE value
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * Return the value associated with the column: caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * Set the value related to the column: CAPTION
	 * @param caption the CAPTION value
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}
}
