/*
 * Holds one value of an enum definition: the enum's name, the value itself, a default flag and a
 * description. The setters are package-private, so only code in this package fills it in, while
 * other code reads it through the public getters.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.io.Serializable;

/**
 * One value of a cached enum definition.
 */
public class EnumDefValue implements Serializable {

	private String enumName;
	private String enumValue;
	private String defaultFlag;
	private String description;

	public String getEnumName() {
		return enumName;
	}

	void setEnumName(String enumName) {
		this.enumName = enumName;
	}

	public String getEnumValue() {
		return enumValue;
	}

	void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}
}
