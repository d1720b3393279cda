/*
 * Puts a durable into repair by changing its clean state, not its durable state, after the state
 * check on its pre-change values.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.RepairInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class RepairPolicy extends AbstractDurablePolicy {

	public void repair(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable newData = (Durable)newDurableData;
		Durable oldData = (Durable)oldDurableData;
		RepairInfo repairInfo = (RepairInfo)transitionInfo;
		// The check receives oldData's durable and clean states, so the durable is judged by what
		// it held before repair begins.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });

		// makeDurableCleanState is used instead of makeDurableState, so the repairing value lands
		// on the same clean state that incrementTimeUsed marks dirty at its limit.
		makeDurableCleanState(newData, GenericServiceProxy.getConstantMap().Dur_Repairing);
	}
}
