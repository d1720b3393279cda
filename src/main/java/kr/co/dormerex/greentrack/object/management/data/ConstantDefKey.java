/*
 * Key object for a constant definition that holds only the constant name. It is a FieldAccessor
 * that implements KeyInfo.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class ConstantDefKey extends FieldAccessor implements KeyInfo{

	private String constantName;
	

	public String getConstantName() {
		return constantName;
	}
	public void setConstantName(String constantName) {
		this.constantName = constantName;
	}
}
