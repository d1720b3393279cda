/*
 * Releases a lot from a durable and returns it to available once no lots remain. makeNotInUse
 * checks the pre-change states, lowers the lot count and sets available when the count reaches
 * zero, while makeNotInUseWS sets available without touching the count. addHistory records the old
 * and new durable with the consumer details, inserts the row and returns it.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistory;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotInUseInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeNotInUsePolicy extends AbstractDurablePolicy{

	public void makeNotInUse(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		MakeNotInUseInfo makeNotInUseInfo = (MakeNotInUseInfo)transitionInfo;		
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
		
		// The guard keeps the count from going below zero: a durable already at 0 stays at 0.
		if(newData.getLotQuantity() > 0)
		{
			newData.setLotQuantity( newData.getLotQuantity() - 1 );
		}
		// Tested after the decrement, so 1 becomes 0 and sets available, 3 becomes 2 and keeps the
		// state, and 0 stays 0 but still sets available.
		if(newData.getLotQuantity() == 0)
		{
			makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_Available);
		}
	}
	
	/**
	 * Sets available on every call after the check, whatever the lot count, which it leaves
	 * unchanged.
	 */
	public void makeNotInUseWS(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		MakeNotInUseInfo makeNotInUseInfo = (MakeNotInUseInfo)transitionInfo;		
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
		makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_Available);
	}
	
	public DataInfo addHistory(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable newData = (Durable)newDurableData;
		Durable oldData = (Durable)oldDurableData;
		MakeNotInUseInfo makeNotInUseInfo = (MakeNotInUseInfo)transitionInfo;
		
		// Create history record
		DurableHistory historyData = new DurableHistory();
		DurableServiceProxy.getDurableHistoryDataAdaptor().setHV(oldData, newData, historyData);

		// As in the in-use history, an empty string takes the consumer product name slot, so no
		// product name is stored here.
		DurableServiceProxy.getDurableHistoryDataAdaptor().setAdditionalInfo(historyData, makeNotInUseInfo.getConsumerLotName(), "",
				makeNotInUseInfo.getConsumerTimeKey(),
				makeNotInUseInfo.getConsumerPOName(), makeNotInUseInfo.getConsumerPOVersion());
		// The inserted object is the one returned to the caller.
		DurableServiceProxy.getDurableHistoryService().insert(historyData);
	
		return historyData;
	}
}
