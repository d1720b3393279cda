/*
 * Counts the lots using a durable and switches it to in use. makeInUse checks the pre-change
 * states, sets in use only for the first lot and then counts the lot, while makeInUseWS sets the
 * state without counting. addHistory writes a row from the old and new durable plus the consumer
 * details, inserts it and returns it.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistory;
import kr.co.dormerex.greentrack.durable.management.info.MakeInUseInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeInUsePolicy extends AbstractDurablePolicy {

	public void makeInUse(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		MakeInUseInfo makeInUseInfo = (MakeInUseInfo)transitionInfo;
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });

		// The test comes before the increment, so only the first lot changes the state: quantity 0
		// sets in use and becomes 1, while quantity 2 keeps the state and becomes 3.
		if(newData.getLotQuantity() == 0)
		{
			makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_InUse);
		}
		newData.setLotQuantity( newData.getLotQuantity() + 1 );
	}
	
	/**
	 * Sets in use after the same check on every call, whatever the lot quantity, and leaves that
	 * quantity unchanged.
	 */
	public void makeInUseWS(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable newData = (Durable)newDurableData;
		Durable oldData = (Durable)oldDurableData;
		MakeInUseInfo makeInUseInfo = (MakeInUseInfo)transitionInfo;
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });

		makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_InUse);
	}
	
	public DataInfo addHistory(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable newData = (Durable)newDurableData;
		Durable oldData = (Durable)oldDurableData;
		MakeInUseInfo makeInUseInfo = (MakeInUseInfo)transitionInfo;
		
		// Create history record
		DurableHistory historyData = new DurableHistory();
		DurableServiceProxy.getDurableHistoryDataAdaptor().setHV(oldData, newData, historyData);

		// An empty string fills the slot that takes the consumer product name in the time-used
		// history, so no product name is stored in this row.
		DurableServiceProxy.getDurableHistoryDataAdaptor().setAdditionalInfo(historyData, makeInUseInfo.getConsumerLotName(), "",
				makeInUseInfo.getConsumerTimeKey(),
				makeInUseInfo.getConsumerPOName(), makeInUseInfo.getConsumerPOVersion());
		// The inserted object is the one handed back to the caller.
		DurableServiceProxy.getDurableHistoryService().insert(historyData);
	
		return historyData;
	}
}
