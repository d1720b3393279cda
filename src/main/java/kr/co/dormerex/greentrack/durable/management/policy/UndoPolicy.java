/*
 * Reverts a durable's last event through the history data adaptor and confirms that the cancelled
 * event is the one the durable last recorded.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.UndoInfo;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.info.UndoInfoTK;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

import org.apache.commons.lang.StringUtils;

public class UndoPolicy extends CommonPolicy
{
	public void undo(DataInfo aOldData, DataInfo aNewData, EventInfo aEventInfo, TransitionInfo aTransitionInfo)
	{
		Durable oldData = (Durable)aOldData;
		Durable newData = (Durable)aNewData;
		
		// The pair's generic argument is erased at run time, so this cast cannot be checked and
		// the warning is suppressed.
		@SuppressWarnings("unchecked")
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>)aTransitionInfo;
		
		// The first element supplies the undo event's time key, time, name and user; the adaptor
		// works on newData and returns a time key.
		String canceledTimeKey = DurableServiceProxy.getDurableHistoryDataAdaptor().undo(
				newData, info.getFirst().getEventTimeKey(), info.getFirst().getEventTime(), info.getFirst().getEventName(), info.getFirst().getEventUser());

		// Stored before the comparison, so the caller can read the returned key even when the
		// mismatch signal is thrown.
		info.setSecond(canceledTimeKey);
		
		// StringUtils.equals is null-safe: two nulls count as a match, while a null against a key
		// throws.
		if(!StringUtils.equals(info.getSecond(), oldData.getLastEventTimeKey()))
			throw new FrameworkErrorSignal("MismatchedEventTimeKeyException",
					new Object[] { "Durable", oldData.getKey().getDurableName(), oldData.getLastEventTimeKey(), 
					               "Durable", oldData.getKey().getDurableName(), info.getSecond() });
	}
}
