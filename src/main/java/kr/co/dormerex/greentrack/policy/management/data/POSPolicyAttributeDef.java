package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One attribute of a policy: a column of the policy's table (or of the condition table when the
 * policy is stored there). primaryKeyFlag "Y" marks a column that identifies a policy row.
 */
public class POSPolicyAttributeDef extends UdfAccessor implements DataInfo<POSPolicyAttributeDefKey> {

	private POSPolicyAttributeDefKey key;
	private String attributeName;
	private String dataType;
	private String caption;
	private String primaryKeyFlag;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public POSPolicyAttributeDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(POSPolicyAttributeDefKey key) {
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

	/**
	 * Return the value associated with the column: primary_key_flag
	 */
	public String getPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	/**
	 * Set the value related to the column: PRIMARY_KEY_FLAG
	 * @param primaryKeyFlag the PRIMARY_KEY_FLAG value
	 */
	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}
}
