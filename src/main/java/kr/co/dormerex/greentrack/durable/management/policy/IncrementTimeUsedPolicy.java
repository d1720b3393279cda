/*
 * Adds a usage amount to a durable's time used and records the change in history.
 * incrementTimeUsed checks the pre-change states and the increment, adds the increment to newData,
 * checks again and marks the clean state dirty at the limit. addHistory builds a row from the old
 * and new durable plus the consumer lot, product, time key and PO details, inserts it and returns
 * it.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistory;
import kr.co.dormerex.greentrack.durable.management.info.IncrementTimeUsedInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

public class IncrementTimeUsedPolicy extends CommonPolicy {

	public void incrementTimeUsed(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		IncrementTimeUsedInfo incrementTimeUsedInfo = (IncrementTimeUsedInfo)transitionInfo;
		// The states come from oldData, so the check judges the durable as it stood before this
		// transition; the key comes from newData.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });

		// Only the increment is passed, and this runs before the sum, so it sees the raw amount
		// requested.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "TimeUsedOutOfRange", newData.getKey(), new Object[] { incrementTimeUsedInfo.getTimeUsed() });
		newData.setTimeUsed( newData.getTimeUsed() + incrementTimeUsedInfo.getTimeUsed() );
		// Runs only after the sum is stored on newData, though its argument is still the increment
		// rather than the total.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CurrentTimeUsedOutOfRange", newData.getKey(), new Object[] { incrementTimeUsedInfo.getTimeUsed() });

		// Mark the durable dirty once TimeUsed reaches TimeUsedLimit
		if(newData.getTimeUsed() >= newData.getTimeUsedLimit())
		{
			// With a limit of 100, 90 plus 10 gives 100 and turns dirty, while 90 plus 5 gives 95
			// and leaves the clean state as it was.
			newData.setDurableCleanState(GenericServiceProxy.getConstantMap().Dur_Dirty);
		}
	}

	public DataInfo addHistory(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo,
			TransitionInfo transitionInfo) {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		IncrementTimeUsedInfo incrementTimeUsedInfo = (IncrementTimeUsedInfo)transitionInfo;
		
		//Create history record
		DurableHistory historyData = new DurableHistory();
		DurableServiceProxy.getDurableHistoryDataAdaptor().setHV(oldData, newData, historyData);
		DurableServiceProxy.getDurableHistoryDataAdaptor().setAdditionalInfo(historyData, incrementTimeUsedInfo.getConsumerLotName(),
				incrementTimeUsedInfo.getConsumerProductName(), incrementTimeUsedInfo.getConsumerTimeKey(),
				incrementTimeUsedInfo.getConsumerPOName(), incrementTimeUsedInfo.getConsumerPOVersion());
		// The same object that is inserted here is returned to the caller.
		DurableServiceProxy.getDurableHistoryService().insert(historyData);
		
		return historyData;
	}
}
