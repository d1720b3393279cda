/*
 * Marks a durable clean after a state check, setting its clean state to the clean constant and
 * resetting time used.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class CleanPolicy extends AbstractDurablePolicy {

	public void clean(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;

		//	validate durable state and clean state
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] {oldData.getDurableState(), oldData.getDurableCleanState()});

		// The returned object is the same newData, so the result is not needed. No state-machine
		// check applies to the clean state.
		makeDurableCleanState(newData, GenericServiceProxy.getConstantMap().Dur_Clean);
		
		// Only time used restarts, for example from 37.5 to 0.0. Duration used, which CreatePolicy
		// also starts at zero, keeps its value.
		newData.setTimeUsed(0.0d);
	}
}
