package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One attribute (column) of an object type. attributeType says which set it belongs to ("Standard",
 * "ExtendedC" ...); primaryKeyFlag "Y" marks an attribute that is part of the type's key.
 */
public class ObjectAttributeDef extends UdfAccessor implements DataInfo<ObjectAttributeDefKey> {

	private ObjectAttributeDefKey key;
	private String attributeName;
	private String attributeType;
	private String dataType;
	private String primaryKeyFlag;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public ObjectAttributeDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(ObjectAttributeDefKey key) {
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
	 * Return the value associated with the column: attribute_type
	 */
	public String getAttributeType() {
		return attributeType;
	}

	/**
	 * Set the value related to the column: ATTRIBUTE_TYPE
	 * @param attributeType the ATTRIBUTE_TYPE value
	 */
	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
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
