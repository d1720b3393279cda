/*
 * Moves a batch of durables into the in-use state and records the change. makeInUse treats lot
 * quantity as a counter: only a durable whose count is zero is switched, and every durable's count
 * rises by one. makeInUseWS switches every durable and leaves the count untouched. addHistory
 * builds one DurableHistory per old/new pair and inserts them together. Each method indexes its
 * three arrays in step, so they must line up element for element.
 */
package kr.co.dormerex.greentrack.durable.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistory;
import kr.co.dormerex.greentrack.durable.management.info.MakeInUseInfo;
import kr.co.dormerex.greentrack.durable.management.policy.AbstractDurablePolicy;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

import org.apache.commons.lang.StringUtils;

public class MakeInUseForBatchPolicy extends AbstractDurablePolicy {

	public void makeInUse(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, InvalidStateTransitionSignal,
																														DuplicateNameSignal, FrameworkErrorSignal
	{
		// Holds each non-empty state plus clean-state string already validated in this call, so a
		// repeated combination skips the check.
		List<String> stateList = new ArrayList<String>();

		// The same index reads newDataList and transitionInfoList, so shorter arrays throw
		// ArrayIndexOutOfBoundsException; an empty batch does nothing.
		for (int i = 0; i < oldDataList.length; i++)
		{
			Durable oldData = (Durable) oldDataList[i];
			Durable newData = (Durable) newDataList[i];
			MakeInUseInfo makeInUseInfo = (MakeInUseInfo) transitionInfoList[i];

			// CanNotDoAtDurableState
			// each state combination is validated only once
			if (StringUtils.isNotEmpty(oldData.getDurableState()) && !stateList.contains(oldData.getDurableState() + oldData.getDurableCleanState()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
				stateList.add(oldData.getDurableState() + oldData.getDurableCleanState());
			}
			else if (StringUtils.isEmpty(oldData.getDurableState()))
			{
				// An empty state is never added to the list, so it is validated for every durable
				// that has one.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
			}

			// IF(LotQuantity = 0)
			if (newData.getLotQuantity() == 0)
			{
				// The count is tested before the increment below, so only the first lot switches
				// the state: 0 becomes in-use with a count of 1, while 2 simply becomes 3.
				// Swapping the two steps would leave the state unchanged.
				makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_InUse);
			}

			// Runs for every durable, whether or not its state changed.
			newData.setLotQuantity(newData.getLotQuantity() + 1);
		}
	}

	/**
	 * Uses the same state check as makeInUse but sets in-use for every durable without reading or
	 * changing the lot quantity.
	 */
	public void makeInUseWS(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, InvalidStateTransitionSignal,
			DuplicateNameSignal, FrameworkErrorSignal
	{
		List<String> stateList = new ArrayList<String>();

		for (int i = 0; i < oldDataList.length; i++)
		{
			Durable oldData = (Durable) oldDataList[i];
			Durable newData = (Durable) newDataList[i];
			MakeInUseInfo makeInUseInfo = (MakeInUseInfo) transitionInfoList[i];

			// CanNotDoAtDurableState
			// each state combination is validated only once
			if (StringUtils.isNotEmpty(oldData.getDurableState()) && !stateList.contains(oldData.getDurableState() + oldData.getDurableCleanState()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
				stateList.add(oldData.getDurableState() + oldData.getDurableCleanState());
			}
			else if (StringUtils.isEmpty(oldData.getDurableState()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
			}

			makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_InUse);
		}
	}

	/**
	 * Can follow either makeInUse or makeInUseWS; the returned value is always null.
	 */
	public DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, InvalidStateTransitionSignal,
																																			DuplicateNameSignal, FrameworkErrorSignal
	{
		List<DurableHistory> historyList = new ArrayList<DurableHistory>();

		for (int i = 0; i < oldDataList.length; i++)
		{
			Durable oldData = (Durable) oldDataList[i];
			Durable newData = (Durable) newDataList[i];
			MakeInUseInfo makeInUseInfo = (MakeInUseInfo) transitionInfoList[i];

			DurableHistory historyData = new DurableHistory();

			DurableServiceProxy.getDurableHistoryDataAdaptor().setHV(oldData, newData, historyData);

			// Lot name, time key and PO name and version come from the transition info; the
			// product name slot is passed an empty string.
			DurableServiceProxy
					.getDurableHistoryDataAdaptor()
					.setAdditionalInfo(historyData, 
							makeInUseInfo.getConsumerLotName(),
							"",
							makeInUseInfo.getConsumerTimeKey(),
							makeInUseInfo.getConsumerPOName(),
							makeInUseInfo.getConsumerPOVersion());

			// An empty flag from the adaptor defaults to "A"; a flag it already set is kept, and
			// the cancel time key is always cleared.
			String cancelFlag = historyData.getCancelFlag();

			if (StringUtils.isEmpty(cancelFlag))
				historyData.setCancelFlag("A");

			historyData.setCancelTimeKey("");
			historyList.add(historyData);
		}

		// When the batch is empty, no insert call is made.
		if (historyList.size() > 0)
		{
			DurableServiceProxy.getDurableHistoryService().insert(historyList);
			historyList.clear();
		}

		return null;
	}
}
