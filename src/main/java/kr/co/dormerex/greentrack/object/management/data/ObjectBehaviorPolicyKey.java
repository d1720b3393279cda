package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a behaviour policy row: the policy at a position in the ordered list run for one behavior,
 * type and operation.
 */
public class ObjectBehaviorPolicyKey extends FieldAccessor implements KeyInfo {

	private String behaviorName;
	private String typeName;
	private String operationName;
	/**
	 * Order of the policy within its behavior, type and operation; an unset position reads as 0.
	 */
	private long position;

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

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}
}
