/*
 * Clears a consumable's transport group name to an empty string on the new data, whatever group it
 * had; no other field changes.
 */
package kr.co.dormerex.greentrack.consumable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Takes a consumable out of its transport group.
 */
public class DeassignTransportGroupPolicy extends CommonPolicy {

	/**
	 * An empty string is stored rather than null; old data, event info and transition info are not
	 * read.
	 */
	public void deassignTransportGroup(DataInfo oldConsumableData, DataInfo newConsumableData, EventInfo eventInfo, TransitionInfo transitionInfo) {
		((Consumable) newConsumableData).setTransportGroupName("");
	}
}
