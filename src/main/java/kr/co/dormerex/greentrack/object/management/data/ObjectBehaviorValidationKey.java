/*
 * Keys a switched-on validation by all four names together, so the same validation can be switched
 * on under several behaviors for one type and operation. Unlike ObjectBehaviorPolicyKey it has no
 * position field, so this key gives the validations of one operation no order.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a behaviour validation: a validation switched on for one behavior, type and operation.
 */
public class ObjectBehaviorValidationKey extends FieldAccessor implements KeyInfo {

	private String behaviorName;
	/**
	 * typeName and operationName form the same pair as ObjectOperationDefKey, and with
	 * validationName they form the same triple as ObjectValidationDefKey.
	 */
	private String typeName;
	private String operationName;
	private String validationName;

	public String getBehaviorName() {
		return behaviorName;
	}

	public void setBehaviorName(String behaviorName) {
		this.behaviorName = behaviorName;
	}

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
