/*
 * Moves a durable to the available state after the state check has run on its pre-change durable
 * and clean states, with the state itself set through makeDurableState from AbstractDurablePolicy.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.MakeAvailableInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeAvailablePolicy extends AbstractDurablePolicy {

	public void makeAvailable(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		MakeAvailableInfo makeAvailableInfo = (MakeAvailableInfo)transitionInfo;		
		// The states passed to the check are oldData's, so it judges what the durable held before
		// this transition.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
		// Runs only after the check, so the new state is written once validation has been called.
		makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_Available);
	}
	
	
}
