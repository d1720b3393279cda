package kr.co.dormerex.greentrack.consumable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.consumable.management.info.UndoInfo;
import kr.co.dormerex.greentrack.consumable.management.policy.util.ConsumableHistoryDataAdaptor;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.info.UndoInfoTK;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

import org.apache.commons.lang.StringUtils;

/**
 * Undoes a consumable's last event: the history adaptor cancels the newest history row and gives
 * the consumable the values of the row before it.
 */
public class UndoPolicy extends CommonPolicy {

	public void undo(DataInfo aOldData, DataInfo aNewData, EventInfo aEventInfo, TransitionInfo aTransitionInfo) {
		Consumable oldData = (Consumable) aOldData;
		Consumable newData = (Consumable) aNewData;

		@SuppressWarnings("unchecked")
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;

		String canceledTimeKey = BundleUtil.getBundleServiceClass(ConsumableHistoryDataAdaptor.class).undo(newData,
				info.getFirst().getEventTimeKey(), info.getFirst().getEventTime(), info.getFirst().getEventName(), info.getFirst().getEventUser());

		// The caller reads the canceled time key from the transition info
		info.setSecond(canceledTimeKey);

		// The canceled row must be the consumable's own last event
		if (!StringUtils.equals(info.getSecond(), oldData.getLastEventTimeKey()))
			throw new FrameworkErrorSignal("MismatchedEventTimeKeyException",
					new Object[] { "Consumable", oldData.getKey().getConsumableName(), oldData.getLastEventTimeKey(),
							"Consumable", oldData.getKey().getConsumableName(), info.getSecond() });
	}
}
