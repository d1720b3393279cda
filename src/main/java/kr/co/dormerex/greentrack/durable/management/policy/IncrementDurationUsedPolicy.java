/*
 * Adds a reported amount of use to a durable's durationUsed after checking its states and the
 * amount, then applies one more range rule once the sum is written.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.IncrementDurationUsedInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

public class IncrementDurationUsedPolicy extends CommonPolicy {
	
	public void incrementDurationUsed(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		IncrementDurationUsedInfo incrementDurationUsedInfo = (IncrementDurationUsedInfo)transitionInfo;

		//	validate durable state and clean state
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] {oldData.getDurableState(), oldData.getDurableCleanState()});
		
		// The amount is checked before it is added to newData's current value; for example, 10.0
		// plus 2.5 gives 12.5. The CurrentDurationUsedOutOfRange rule runs only after that write
		// and is passed the increment, not the new total. If that rule throws, newData already
		// holds the sum.
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "DurationOutOfRange", newData.getKey(), new Object[] { incrementDurationUsedInfo.getDurationUsed()});

		//	change durationUsed
		newData.setDurationUsed(newData.getDurationUsed() + incrementDurationUsedInfo.getDurationUsed());
		
		//	validate duration used limit
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CurrentDurationUsedOutOfRange", newData.getKey(), new Object[] { incrementDurationUsedInfo.getDurationUsed()});
	}

}
