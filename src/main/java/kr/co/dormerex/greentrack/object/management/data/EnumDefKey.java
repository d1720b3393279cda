/*
 * Holds the one name that keys an enum definition; EnumDefValueKey repeats that name so each value
 * row can be matched to its enum.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of an enum definition: the enum name.
 */
public class EnumDefKey extends FieldAccessor implements KeyInfo {

	private String enumName;

	public String getEnumName() {
		return enumName;
	}

	public void setEnumName(String enumName) {
		this.enumName = enumName;
	}
}
