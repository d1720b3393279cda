package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Table row of an enum definition; its values are EnumDefValue rows of the same enumName. When
 * constantFlag is "Y" the values are constant names resolved through the constant map.
 */
public class EnumDef extends UdfAccessor implements DataInfo<EnumDefKey> {

	private EnumDefKey key;
	private String description;
	private String accessType;
	private String usage;
	private String constantFlag;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public EnumDefKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(EnumDefKey key) {
		this.key = key;
	}

	/**
	 * Return the value associated with the column: description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the value related to the column: DESCRIPTION
	 * @param description the DESCRIPTION value
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Return the value associated with the column: access_type
	 */
	public String getAccessType() {
		return accessType;
	}

	/**
	 * Set the value related to the column: ACCESS_TYPE
	 * @param accessType the ACCESS_TYPE value
	 */
	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	/**
	 * Return the value associated with the column: usage
	 */
	public String getUsage() {
		return usage;
	}

	/**
	 * Set the value related to the column: USAGE
	 * @param usage the USAGE value
	 */
	public void setUsage(String usage) {
		this.usage = usage;
	}

	/**
	 * Return the value associated with the column: constant_flag
	 */
	public String getConstantFlag() {
		return constantFlag;
	}

	/**
	 * Set the value related to the column: CONSTANT_FLAG
	 * @param constantFlag the CONSTANT_FLAG value
	 */
	public void setConstantFlag(String constantFlag) {
		this.constantFlag = constantFlag;
	}
}
