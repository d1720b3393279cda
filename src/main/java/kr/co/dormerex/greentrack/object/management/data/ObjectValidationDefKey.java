/*
 * Keys a usable validation by type, operation and validation name together, so a validation name
 * is unique only within one operation of one type.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a validation definition: a validation usable by one operation of an object type.
 */
public class ObjectValidationDefKey extends FieldAccessor implements KeyInfo {

	/**
	 * typeName and operationName form the same pair as ObjectOperationDefKey.
	 */
	private String typeName;
	private String operationName;
	/**
	 * Holds the same kind of value that ObjectBehaviorValidationKey holds in its validationName
	 * field.
	 */
	private String validationName;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public String getValidationName() {
		return validationName;
	}

	public void setValidationName(String validationName) {
		this.validationName = validationName;
	}
}
