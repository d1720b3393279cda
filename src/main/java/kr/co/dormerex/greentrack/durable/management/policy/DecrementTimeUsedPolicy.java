package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.DecrementTimeUsedInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Takes time back off a durable's time used; the reverse of IncrementTimeUsedPolicy.
 */
public class DecrementTimeUsedPolicy extends CommonPolicy {

	/**
	 * Subtracts from the value already on newData, e.g. 10.0 stored less 2.5 gives 7.5; the clean
	 * state is left as it is.
	 */
	public void decrementTimeUsed(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		DecrementTimeUsedInfo decrementTimeUsedInfo = (DecrementTimeUsedInfo)transitionInfo;

		//	validate durable state and clean state
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });

		// The decrement itself is checked first, the total after it has been subtracted.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "TimeUsedOutOfRange", newData.getKey(), new Object[] { decrementTimeUsedInfo.getTimeUsed() });
		newData.setTimeUsed( newData.getTimeUsed() - decrementTimeUsedInfo.getTimeUsed() );
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CurrentTimeUsedOutOfRange", newData.getKey(), new Object[] { decrementTimeUsedInfo.getTimeUsed() });
	}
}
