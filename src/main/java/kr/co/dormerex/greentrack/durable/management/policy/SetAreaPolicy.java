/*
 * Moves a durable to the area named in the transition info after the AreaNotFound validation; no
 * durable-state check runs for this transition.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

public class SetAreaPolicy extends CommonPolicy
{
	public void setArea(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		SetAreaInfo setAreaInfo = (SetAreaInfo)transitionInfo;
		// Only the requested area name is passed, and this runs before the assignment, so the
		// durable still holds its old area during validation.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound",
				newData.getKey(), new Object[] { setAreaInfo.getAreaName() });
		
		// The name is copied straight from the info object with no trimming or defaulting.
		newData.setAreaName(setAreaInfo.getAreaName());
	}
}
