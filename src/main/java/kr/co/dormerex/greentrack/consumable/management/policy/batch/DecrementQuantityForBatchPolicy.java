/*
 * Applies DecrementQuantityPolicy's checks and history building to arrays of consumables, where
 * index i of the old list, the new list and the transition list all describe the same consumable.
 * Both the quantity step and the history step loop over the old list's length, so the other two
 * arrays need at least that many entries. All history rows are inserted together in one call.
 */
package kr.co.dormerex.greentrack.consumable.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.consumable.management.ConsumableHistoryService;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableHistory;
import kr.co.dormerex.greentrack.consumable.management.info.DecrementQuantityInfo;
import kr.co.dormerex.greentrack.consumable.management.policy.DecrementQuantityPolicy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * DecrementQuantityPolicy for many consumables at once, paired by index with their infos.
 */
public class DecrementQuantityForBatchPolicy extends CommonPolicy {

	public void decrementQuantity(DataInfo[] oldConsumableList, DataInfo[] newConsumableList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		// A failing check throws mid-loop with no undo here: with three consumables, a failure at
		// i = 1 leaves newConsumableList[0] already lowered.
		for (int i = 0; i < oldConsumableList.length; i++)
			DecrementQuantityPolicy.decrement((Consumable) oldConsumableList[i], (Consumable) newConsumableList[i], (DecrementQuantityInfo) transitionInfoList[i]);
	}

	@Override
	public DataInfo[] addHistory(DataInfo[] oldConsumableList, DataInfo[] newConsumableList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		List<ConsumableHistory> historyList = new ArrayList<ConsumableHistory>();

		// Rows are built in index order, so the returned array lines up with the input arrays.
		for (int i = 0; i < oldConsumableList.length; i++)
			historyList.add(DecrementQuantityPolicy.makeHistory((Consumable) oldConsumableList[i], (Consumable) newConsumableList[i],
					(DecrementQuantityInfo) transitionInfoList[i]));

		// All rows go in one insert call
		BundleUtil.getBundleServiceClass(ConsumableHistoryService.class).insert(historyList);

		// An empty input still makes one insert call with an empty list and returns an empty
		// array; the rows come back as DataInfo[] to match the overridden signature.
		return historyList.toArray(new DataInfo[0]);
	}
}
