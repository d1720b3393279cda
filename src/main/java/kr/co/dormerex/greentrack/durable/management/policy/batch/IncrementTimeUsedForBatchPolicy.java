/*
 * Applies a batch time-used increment to durables and records the change. incrementTimeUsed walks
 * three parallel arrays by index, validates each old state, adds the requested time to the new
 * copy and marks it dirty once the total reaches its limit. addHistory turns each old/new pair
 * into a DurableHistory row and inserts all rows in one call.
 */
package kr.co.dormerex.greentrack.durable.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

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

import org.apache.commons.lang.StringUtils;

public class IncrementTimeUsedForBatchPolicy extends CommonPolicy {

	public void incrementTimeUsed(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, InvalidStateTransitionSignal,
																								 DuplicateNameSignal, FrameworkErrorSignal
	{
		// Keys are the state and clean state joined as one string; a durable with an empty state
		// never enters this list.
		List<String> stateList = new ArrayList<String>();

		// newDataList and transitionInfoList are read with the same index, so they must be at
		// least as long as oldDataList or an ArrayIndexOutOfBoundsException is thrown; an empty
		// batch changes nothing.
		for (int i = 0; i < oldDataList.length; i++)
		{
			Durable oldData = (Durable) oldDataList[i];
			Durable newData = (Durable) newDataList[i];
			IncrementTimeUsedInfo incrementTimeUsedInfo = (IncrementTimeUsedInfo) transitionInfoList[i];

			// PreCondition : CanNotDoAtDurableState
			// each state combination is validated only once
			if (!(StringUtils.isNotEmpty(oldData.getDurableState()) && !stateList.contains(oldData.getDurableState() + oldData.getDurableCleanState())))
			{
				// Reached when the state is empty or its combination was already seen; only the
				// empty case is validated again, so it is checked for every such durable.
				if (StringUtils.isEmpty(oldData.getDurableState()))
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
			}
			else
			{
				// First time this non-empty combination appears in the batch: validate it, then
				// remember it.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
				stateList.add(oldData.getDurableState() + oldData.getDurableCleanState());
			}

			// precondition: TimeUsedOutOfRange
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "TimeUsedOutOfRange", newData.getKey(), new Object[] { incrementTimeUsedInfo.getTimeUsed() });

			// The sum is stored on the new copy before the CurrentTimeUsedOutOfRange check runs;
			// with 90 used, an increment of 15 and a limit of 100, the total is 105 and the
			// durable turns dirty, as it would at exactly 100.
			newData.setTimeUsed(newData.getTimeUsed() + incrementTimeUsedInfo.getTimeUsed());

			// precondition : CurrentTimeUsedOutOfRange
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CurrentTimeUsedOutOfRange", newData.getKey(), new Object[] { incrementTimeUsedInfo.getTimeUsed() });

			// IF(TimeUsed >= TimeUsedLimit)
			if (newData.getTimeUsed() >= newData.getTimeUsedLimit())
			{
				// Set Durable CleanState Dirty
				newData.setDurableCleanState(GenericServiceProxy.getConstantMap().Dur_Dirty);
			}
		}
	}

	/**
	 * Each durable gets one history row with its consumer lot, product, time key and PO fields.
	 * The method always returns null.
	 */
	public DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
	{
		List<DurableHistory> historyList = new ArrayList<DurableHistory>();

		for (int i = 0; i < oldDataList.length; i++)
		{
			Durable oldData = (Durable) oldDataList[i];
			Durable newData = (Durable) newDataList[i];
			IncrementTimeUsedInfo incrementTimeUsedInfo = (IncrementTimeUsedInfo) transitionInfoList[i];

			DurableHistory historyData = new DurableHistory();

			DurableServiceProxy.getDurableHistoryDataAdaptor().setHV(oldData, newData, historyData);

			DurableServiceProxy
					.getDurableHistoryDataAdaptor()
					.setAdditionalInfo(historyData, 
							incrementTimeUsedInfo.getConsumerLotName(),
							incrementTimeUsedInfo.getConsumerProductName(),
							incrementTimeUsedInfo.getConsumerTimeKey(),
							incrementTimeUsedInfo.getConsumerPOName(),
							incrementTimeUsedInfo.getConsumerPOVersion());

			// An empty flag from the adaptor becomes "A"; a flag already set is kept. The cancel
			// time key is always blanked.
			String cancelFlag = historyData.getCancelFlag();

			if (StringUtils.isEmpty(cancelFlag))
				historyData.setCancelFlag("A");

			historyData.setCancelTimeKey("");
			historyList.add(historyData);
		}

		// An empty batch skips the insert entirely.
		if (historyList.size() > 0)
		{
			DurableServiceProxy.getDurableHistoryService().insert(historyList);
			historyList.clear();
		}

		return null;
	}
}
