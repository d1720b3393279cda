/*
 * Sets a consumable's transport group name to the one in the transition input; the old data and
 * event info are not read.
 */
package kr.co.dormerex.greentrack.consumable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.consumable.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Puts a consumable into a transport group.
 */
public class AssignTransportGroupPolicy extends CommonPolicy {

	/**
	 * newConsumableData must be a Consumable and transitionInfo an AssignTransportGroupInfo, or
	 * the casts throw ClassCastException.
	 */
	public void assignTransportGroup(DataInfo oldConsumableData, DataInfo newConsumableData, EventInfo eventInfo, TransitionInfo transitionInfo) {
		((Consumable) newConsumableData).setTransportGroupName(((AssignTransportGroupInfo) transitionInfo).getTransportGroupName());
	}
}
