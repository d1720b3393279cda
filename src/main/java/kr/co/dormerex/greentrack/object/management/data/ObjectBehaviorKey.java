/*
 * Key for an object behavior that holds only the behavior name. It is a FieldAccessor that
 * implements KeyInfo.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class ObjectBehaviorKey extends FieldAccessor implements KeyInfo{
	
	private String behaviorName;
	
	public String getBehaviorName() {
		return behaviorName;
	}
	public void setBehaviorName(String behaviorName) {
		this.behaviorName = behaviorName;
	}
}
