/*
 * Keys an event by type, operation and event name together, so the same event name can be defined
 * for several operations without clashing.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of an event definition: an event of one operation of an object type.
 */
public class ObjectEventDefKey extends FieldAccessor implements KeyInfo {

	/**
	 * typeName and operationName form the same pair as ObjectOperationDefKey; eventName narrows
	 * that operation to one event.
	 */
	private String typeName;
	private String operationName;
	private String eventName;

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

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
}
