/*
 * Carries the name of the transport group a consumable is to join, plus user-defined values, into
 * the assign-transport-group transition.
 */
package kr.co.dormerex.greentrack.consumable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for putting a consumable into a transport group.
 */
public class AssignTransportGroupInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * Set unchanged on the new consumable by AssignTransportGroupPolicy.
	 */
	private String transportGroupName;

	public String getTransportGroupName() {
		return transportGroupName;
	}

	public void setTransportGroupName(String transportGroupName) {
		this.transportGroupName = transportGroupName;
	}
}
