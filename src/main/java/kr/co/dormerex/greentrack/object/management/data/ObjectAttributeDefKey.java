/*
 * Key for an attribute definition, made of a type name and a position.
 * ObjectAttributeDefServiceImpl reads both fields to find the row and to shift the positions of
 * the other attributes of the same type.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class ObjectAttributeDefKey extends FieldAccessor implements KeyInfo{

	private String typeName;
	private long position;
	
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public long getPosition() {
		return position;
	}
	public void setPosition(long position) {
		this.position = position;
	}
}
