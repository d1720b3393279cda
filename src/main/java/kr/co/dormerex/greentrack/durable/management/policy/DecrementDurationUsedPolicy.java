package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.DecrementDurationUsedInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Takes time back off a durable's duration used; the reverse of IncrementDurationUsedPolicy.
 */
public class DecrementDurationUsedPolicy extends CommonPolicy {

	/**
	 * Subtracts from the value already on newData, e.g. 10.0 stored less 2.5 gives 7.5; the limit
	 * check runs only after the difference is stored.
	 */
	public void decrementDurationUsed(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		DecrementDurationUsedInfo decrementDurationUsedInfo = (DecrementDurationUsedInfo)transitionInfo;

		//	validate durable state and clean state
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] {oldData.getDurableState(), oldData.getDurableCleanState()});

		// The decrement itself is checked first, before it is subtracted.
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "DurationOutOfRange", newData.getKey(), new Object[] { decrementDurationUsedInfo.getDurationUsed()});

		//	change durationUsed
		newData.setDurationUsed(newData.getDurationUsed() - decrementDurationUsedInfo.getDurationUsed());

		//	validate duration used limit
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CurrentDurationUsedOutOfRange", newData.getKey(), new Object[] { decrementDurationUsedInfo.getDurationUsed()});
	}
}
