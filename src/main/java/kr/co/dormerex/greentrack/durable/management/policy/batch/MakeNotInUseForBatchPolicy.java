/*
 * Takes a batch of durables out of use and records the change. makeNotInUse treats lot quantity as
 * a counter: it drops the count by one without going below zero and switches the durable to
 * Available only when the count ends at zero. makeNotInUseWS switches every durable to Available
 * and leaves the count untouched. addHistory builds one DurableHistory per old/new pair and
 * inserts them together. All three methods index their arrays in step, so the arrays must line up.
 */
package kr.co.dormerex.greentrack.durable.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistory;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotInUseInfo;
import kr.co.dormerex.greentrack.durable.management.policy.AbstractDurablePolicy;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

import org.apache.commons.lang.StringUtils;

public class MakeNotInUseForBatchPolicy extends AbstractDurablePolicy {

	public void makeNotInUse(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, InvalidStateTransitionSignal,
																																			DuplicateNameSignal, FrameworkErrorSignal
	{
		// Remembers each non-empty state plus clean-state string already validated, so repeats in
		// the batch skip the check.
		List<String> stateList = new ArrayList<String>();

		// newDataList and transitionInfoList share this index and must be at least as long as
		// oldDataList, or an ArrayIndexOutOfBoundsException is thrown; an empty batch does
		// nothing.
		for (int i = 0; i < oldDataList.length; i++)
		{
			Durable oldData = (Durable) oldDataList[i];
			Durable newData = (Durable) newDataList[i];
			MakeNotInUseInfo makeNotInUseInfo = (MakeNotInUseInfo) transitionInfoList[i];

			// CanNotDoAtDurableState
			// each state combination is validated only once
			if (StringUtils.isNotEmpty(oldData.getDurableState()) && !stateList.contains(oldData.getDurableState() + oldData.getDurableCleanState()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
				stateList.add(oldData.getDurableState() + oldData.getDurableCleanState());
			}
			else if (StringUtils.isEmpty(oldData.getDurableState()))
			{
				// An empty state is never recorded in the list, so it is validated for each
				// durable that has one.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });
			}

			// IF(LotQuantity > 0)
			if (newData.getLotQuantity() > 0)
			{
				// Only a positive count is lowered, so the quantity never goes negative: 3 becomes
				// 2, 1 becomes 0, and 0 stays 0.
				newData.setLotQuantity(newData.getLotQuantity() - 1);
			}

			// IF(LotQuantity = 0)
			if (newData.getLotQuantity() == 0)
			{
				// Tested after the decrement, so the durable becomes Available when its last lot
				// leaves (1 to 0) and also when the count was already 0; a count of 3 drops to 2
				// with no state change.
				makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_Available);
			}
		}
	}

	/**
	 * Applies the same state check as makeNotInUse but sets Available for every durable and never
	 * reads or changes the lot quantity.
	 */
	public void makeNotInUseWS(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, InvalidStateTransitionSignal,
			DuplicateNameSignal, FrameworkErrorSignal
	{
		List<String> stateList = new ArrayList<String>();

		for (int i = 0; i < oldDataList.length; i++)
		{
			Durable oldData = (Durable) oldDataList[i];
			Durable newData = (Durable) newDataList[i];
			MakeNotInUseInfo makeNotInUseInfo = (MakeNotInUseInfo) transitionInfoList[i];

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

			makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_Available);
		}
	}

	/**
	 * Serves either makeNotInUse or makeNotInUseWS; nothing is returned but null.
	 */
	public DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, InvalidStateTransitionSignal,
																																				DuplicateNameSignal, FrameworkErrorSignal
	{
		List<DurableHistory> historyList = new ArrayList<DurableHistory>();

		for (int i = 0; i < oldDataList.length; i++)
		{
			Durable oldData = (Durable) oldDataList[i];
			Durable newData = (Durable) newDataList[i];
			MakeNotInUseInfo makeNotInUseInfo = (MakeNotInUseInfo) transitionInfoList[i];

			DurableHistory historyData = new DurableHistory();

			DurableServiceProxy.getDurableHistoryDataAdaptor().setHV(oldData, newData, historyData);

			// The lot name, time key and PO fields come from the transition info, while the
			// product name is passed as an empty string.
			DurableServiceProxy
					.getDurableHistoryDataAdaptor()
					.setAdditionalInfo(historyData, 
							makeNotInUseInfo.getConsumerLotName(),
							"",
							makeNotInUseInfo.getConsumerTimeKey(),
							makeNotInUseInfo.getConsumerPOName(),
							makeNotInUseInfo.getConsumerPOVersion());

			// An empty flag from the adaptor defaults to "A"; any other value is kept. The cancel
			// time key is always reset to an empty string.
			String cancelFlag = historyData.getCancelFlag();

			if (StringUtils.isEmpty(cancelFlag))
				historyData.setCancelFlag("A");

			historyData.setCancelTimeKey("");
			historyList.add(historyData);
		}

		// An empty batch makes no insert call.
		if (historyList.size() > 0)
		{
			DurableServiceProxy.getDurableHistoryService().insert(historyList);
			historyList.clear();
		}

		return null;
	}
}
