/*
 * Moves a durable to the scrapped state once the state check on its pre-change durable and clean
 * states has run, setting the state through makeDurableState.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.MakeScrappedInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeScrappedPolicy extends AbstractDurablePolicy {
	public void makeScrapped(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable newData = (Durable)newDurableData;
		Durable oldData = (Durable)oldDurableData;
		MakeScrappedInfo makeScrappedInfo = (MakeScrappedInfo)transitionInfo;
		// The key comes from newData but the states come from oldData, so the check sees the
		// durable before it is scrapped.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtDurableState",
				newData.getKey(), new Object[] { oldData.getDurableState(), oldData.getDurableCleanState() });

		// Only the durable state is set here; lot quantity and time used are not touched by this
		// method.
		makeDurableState(newData, GenericServiceProxy.getConstantMap().Dur_Scrapped);
	}
}
