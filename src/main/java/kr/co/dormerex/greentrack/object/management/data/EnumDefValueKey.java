/*
 * Keys one enum value by the pair of enum name and value, so a value string is unique only within
 * its enum.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of an enum value: the enum name and the value.
 */
public class EnumDefValueKey extends FieldAccessor implements KeyInfo {

	/**
	 * Same name as the EnumDefKey of the enum this value belongs to.
	 */
	private String enumName;
	private String enumValue;

	public String getEnumName() {
		return enumName;
	}

	public void setEnumName(String enumName) {
		this.enumName = enumName;
	}

	public String getEnumValue() {
		return enumValue;
	}

	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}
}
