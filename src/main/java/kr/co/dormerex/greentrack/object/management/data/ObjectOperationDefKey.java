/*
 * Keys an operation by the pair of type name and operation name. The event, policy and validation
 * definition keys each extend this same pair with a third name.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of an operation definition: an operation of an object type.
 */
public class ObjectOperationDefKey extends FieldAccessor implements KeyInfo {

	/**
	 * Holds the same type name that ObjectTypeDefKey uses.
	 */
	private String typeName;
	private String operationName;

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
}
