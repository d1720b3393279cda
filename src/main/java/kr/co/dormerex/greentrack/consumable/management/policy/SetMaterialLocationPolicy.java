/*
 * Sets a consumable's material location name to the one in the transition input; the old data and
 * event info are not read.
 */
package kr.co.dormerex.greentrack.consumable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Moves a consumable to a material location.
 */
public class SetMaterialLocationPolicy extends CommonPolicy {

	/**
	 * transitionInfo must be the generic SetMaterialLocationInfo rather than a consumable-specific
	 * type, and newConsumableData a Consumable, or the casts fail.
	 */
	public void setMaterialLocation(DataInfo oldConsumableData, DataInfo newConsumableData, EventInfo eventInfo, TransitionInfo transitionInfo) {
		((Consumable) newConsumableData).setMaterialLocationName(((SetMaterialLocationInfo) transitionInfo).getMaterialLocationName());
	}
}
