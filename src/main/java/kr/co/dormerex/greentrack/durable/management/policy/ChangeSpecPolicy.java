/*
 * Replaces a durable's spec, usage limits, capacity, factory and area. Before that it checks that
 * the durable's current states allow the change, that the named factory, area and spec version
 * exist, and that both limits are in range. Every check comes before any field is set on newData.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class ChangeSpecPolicy extends AbstractDurablePolicy {

	public void changeSpec(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo)transitionInfo;

		//	validate durable state and clean state
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] {oldData.getDurableState(), oldData.getDurableCleanState()});
		
		//	validate durable spec
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "FactoryNotFound", newData.getKey(), new Object[] {changeSpecInfo.getFactoryName()});
		
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "AreaNotFound", newData.getKey(), new Object[] {changeSpecInfo.getAreaName()});
		
		// The spec rule gets factory, spec name and version together, the same three values later
		// written to newData.
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "DurableSpecNotFound", newData.getKey(), new Object[] {changeSpecInfo.getFactoryName(), changeSpecInfo.getDurableSpecName(), changeSpecInfo.getDurableSpecVersion()});

		// Only the two limits reach range rules. The usage counters timeUsed and durationUsed are
		// not touched here, so their current values carry over to the new spec.
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "TimeUsedOutOfRange", newData.getKey(), new Object[] { changeSpecInfo.getTimeUsedLimit()});
		
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "DurationOutOfRange", newData.getKey(), new Object[] { changeSpecInfo.getDurationUsedLimit()});

		//	change spec
		newData.setDurableSpecName(changeSpecInfo.getDurableSpecName());
		newData.setDurableSpecVersion(changeSpecInfo.getDurableSpecVersion());
		newData.setTimeUsedLimit(changeSpecInfo.getTimeUsedLimit());
		newData.setDurationUsedLimit(changeSpecInfo.getDurationUsedLimit());
		newData.setCapacity(changeSpecInfo.getCapacity());
		
		// Factory and area are written last. Since every check ran earlier, a failed check leaves
		// newData with none of the new values.
		newData.setFactoryName(changeSpecInfo.getFactoryName());
		newData.setAreaName(changeSpecInfo.getAreaName());
	}
}
