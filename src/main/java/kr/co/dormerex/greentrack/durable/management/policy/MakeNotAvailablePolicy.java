/*
 * Moves a durable to the not-available state after the state check has run on its pre-change
 * durable and clean states, with the state set through makeDurableState.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotAvailableInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeNotAvailablePolicy extends AbstractDurablePolicy {

	public void makeNotAvailable(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		MakeNotAvailableInfo makeNotAvailableInfo = (MakeNotAvailableInfo)transitionInfo;		
		// oldData supplies the states, so the check sees the durable before the move.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
		// No lot quantity is touched here, unlike the in-use and not-in-use transitions that count
		// lots.
		makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_NotAvailable);
	}
	
	
}
