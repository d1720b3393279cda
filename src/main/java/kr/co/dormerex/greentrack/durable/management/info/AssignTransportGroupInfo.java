/*
 * Carries a transport group name for an assign-transport-group transition, plus whatever
 * UdfAccessor holds; the name stays null until set and is never checked here.
 */
package kr.co.dormerex.greentrack.durable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class AssignTransportGroupInfo extends UdfAccessor implements TransitionInfo {

	private String transportGroupName;
	
	public String getTransportGroupName() {
		return transportGroupName;
	}

	public void setTransportGroupName(String transportGroupName) {
		this.transportGroupName = transportGroupName;
	}
}
