package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One value of an enum; defaultFlag "Y" marks the enum's default value.
 */
public class EnumDefValue extends UdfAccessor implements DataInfo<EnumDefValueKey> {

	private EnumDefValueKey key;
	private String defaultFlag;
	private String description;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public EnumDefValueKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(EnumDefValueKey key) {
		this.key = key;
	}

	/**
	 * Return the value associated with the column: default_flag
	 */
	public String getDefaultFlag() {
		return defaultFlag;
	}

	/**
	 * Set the value related to the column: DEFAULT_FLAG
	 * @param defaultFlag the DEFAULT_FLAG value
	 */
	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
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
}
