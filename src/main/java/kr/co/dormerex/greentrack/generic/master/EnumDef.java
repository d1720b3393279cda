/*
 * Describes one enumeration and its ordered values, and returns them either as literal strings or,
 * when constantFlag is "Y", as names looked up in the constant map's definitions. Same-package
 * code builds it through the package-private constructor, setters and addEnumDefValue, while other
 * code can only read it. getEnumValues and getEnumDefaultValue pick the mode from constantFlag.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.util.sys.SystemPropHelper;

import org.apache.commons.lang.StringUtils;

public class EnumDef implements Serializable{

	private AbstractConstantMap constantMap;
	
	private String              enumName;
	private String              description;
	private String              accessType;
	private String              usage;
	private String              constantFlag;
	
	private List<EnumDefValue>  enumDefValueList = new ArrayList<EnumDefValue>();
	
	EnumDef(AbstractConstantMap constantMap) {
		this.constantMap = constantMap;
	}

	public String getEnumName() {
		return enumName;
	}

	void setEnumName(String enumName) {
		this.enumName = enumName;
	}

	public String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	public String getAccessType() {
		return accessType;
	}

	void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getUsage() {
		return usage;
	}

	void setUsage(String usage) {
		this.usage = usage;
	}

	public String getConstantFlag() {
		return constantFlag;
	}

	void setConstantFlag(String constantFlag) {
		this.constantFlag = constantFlag;
	}

	public List<EnumDefValue> getEnumDefValueList() {
		return enumDefValueList;
	}

	/**
	 * Compares with StringUtils.equals, so a null value matches an entry whose value is null.
	 */
	boolean isExisted(String enumValue){
		for(EnumDefValue enumDefValue : enumDefValueList) {
			if(StringUtils.equals(enumValue, enumDefValue.getEnumValue())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * A new value is appended, so the list keeps first-insertion order; it takes the enumName set
	 * at that moment, so setEnumName has to run before values are added.
	 */
	void addEnumDefValue(String enumValue, String defaultFlag, String description) {
		// An existing value only gets its flag and description updated
		for(EnumDefValue enumDefValue : enumDefValueList) {
			if(StringUtils.equals(enumValue, enumDefValue.getEnumValue())) {
				enumDefValue.setDefaultFlag(defaultFlag);
				enumDefValue.setDescription(description);
				return;
			}
		}
		EnumDefValue enumDefValue = new EnumDefValue();
		enumDefValue.setEnumName(this.enumName); 
		enumDefValue.setEnumValue(enumValue);
		enumDefValue.setDefaultFlag(defaultFlag);
		enumDefValue.setDescription(description);

		enumDefValueList.add(enumDefValue);
	}

	/**
	 * Returns only the first value flagged "Y", or null when none is flagged. In constant mode the
	 * value is a key: a value Lot_Created with a definition Lot_Created=Created returns "Created",
	 * and null when no definition exists.
	 */
	public String getEnumDefaultValue() {
		for(EnumDefValue enumDefValue : enumDefValueList) {
			if("Y".equals(enumDefValue.getDefaultFlag())) {
				if("Y".equals(this.constantFlag)) {
					return constantMap.getConstantDefsMap().get(enumDefValue.getEnumValue());
				} else {
					return enumDefValue.getEnumValue();
				}
			}
		}
		return null;
	}

	public String[] getEnumValues() {
		if("Y".equals(constantFlag)) {
			return getEnumConstantValues();
		} else {
			return getEnumDefValues();
		}
	}
	
	public String[] getEnumDefValues() {
		String[] values = new String[enumDefValueList.size()];
		for(int i = 0; i < enumDefValueList.size(); i++) {
			EnumDefValue enumDefValue = enumDefValueList.get(i);
			values[i] = enumDefValue.getEnumValue();
		}
			
		return values;
	}
	
	/**
	 * The array always matches the list length; a value with no definition leaves a null slot
	 * instead of being dropped.
	 */
	public String[] getEnumConstantValues() {
		String[] values = new String[enumDefValueList.size()];
		for(int i = 0; i < enumDefValueList.size(); i++) {
			EnumDefValue enumDefValue = enumDefValueList.get(i);
			values[i] = constantMap.getConstantDefsMap().get(enumDefValue.getEnumValue());
		}
			
		return values;
	}
	
	/**
	 * Builds one tab-separated line per value, with the enum name padded to 30 and the value to 40
	 * characters; an enum with no values gives an empty string.
	 */
	public String toLogString() {
		StringBuffer strBuffer = new StringBuffer();
		for(EnumDefValue enumDefvalue : enumDefValueList) {
			strBuffer.append(StringUtils.rightPad(enumName, 30) + "\t");
			strBuffer.append(StringUtils.rightPad(enumDefvalue.getEnumValue(), 40) + "\t");
			strBuffer.append(usage + "\t");
			strBuffer.append(constantFlag + "\t");
			strBuffer.append(enumDefvalue.getDefaultFlag());
			strBuffer.append(SystemPropHelper.CR);
		}
		return strBuffer.toString();
	}

	public int getEnumDefValueCount() {
		return enumDefValueList.size();
	}
}
