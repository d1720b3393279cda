/*
 * Keys a usable policy by type, operation and policy name together, so a policy name is unique
 * only within one operation of one type.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a policy definition: a policy usable by one operation of an object type.
 */
public class ObjectPolicyDefKey extends FieldAccessor implements KeyInfo {

	/**
	 * typeName and operationName form the same pair as ObjectOperationDefKey.
	 */
	private String typeName;
	private String operationName;
	/**
	 * Holds the same kind of value that ObjectBehaviorPolicy stores in its policyName field.
	 */
	private String policyName;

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

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
}
