/*
 * Copies the material location name from the transition info onto the new durable.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

public class SetMaterialLocationPolicy extends CommonPolicy {

	/**
	 * Unlike the state transitions here, no executeValidation call runs first and no signal is
	 * declared, so the name is set on every call.
	 */
	public void setMaterialLocation(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		SetMaterialLocationInfo setMaterialLocationInfo = (SetMaterialLocationInfo)transitionInfo;
		newData.setMaterialLocationName(setMaterialLocationInfo.getMaterialLocationName());
	}
}
