/*
 * Builds and stores a new durable from the creation request. After checking that the factory, area
 * and spec version exist and that the limits are in range, it fills the fields on newData, sets
 * the initial states from constants and inserts the record. There is no state check here because
 * no earlier state exists.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.CreateInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

public class CreatePolicy extends CommonPolicy {

	public void create(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		CreateInfo createInfo = (CreateInfo)transitionInfo;

		//	validate durable spec
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "FactoryNotFound", newData.getKey(), new Object[] {createInfo.getFactoryName()});
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "AreaNotFound", newData.getKey(), new Object[] {createInfo.getAreaName()});
		// The spec rule receives factory, spec name and version as one set, matching the three
		// values copied onto newData below.
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "DurableSpecNotFound", newData.getKey(), new Object[] {createInfo.getFactoryName(), createInfo.getDurableSpecName(), createInfo.getDurableSpecVersion()});

		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "TimeUsedOutOfRange", newData.getKey(), new Object[] { createInfo.getTimeUsedLimit()});
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "DurationOutOfRange", newData.getKey(), new Object[] { createInfo.getDurationUsedLimit()});
		
		//	set durable
		newData.getKey().setDurableName(createInfo.getDurableName());
		newData.setDurableType(createInfo.getDurableType());
		newData.setDurableSpecName(createInfo.getDurableSpecName());
		newData.setDurableSpecVersion(createInfo.getDurableSpecVersion());
		// Location and transport group begin as empty strings, the same value
		// DeassignTransportGroupPolicy writes when it removes a group.
		newData.setMaterialLocationName("");
		newData.setTransportGroupName("");
		newData.setTimeUsedLimit(createInfo.getTimeUsedLimit());
		newData.setDurationUsedLimit(createInfo.getDurationUsedLimit());
		// Usage counters start at zero, so a first IncrementDurationUsed of 2.5 leaves
		// durationUsed at 2.5.
		newData.setTimeUsed(0.0D);
		newData.setDurationUsed(0.0D);
		newData.setCapacity(createInfo.getCapacity());
		newData.setLotQuantity(0L);
		
		newData.setFactoryName(createInfo.getFactoryName());
		newData.setAreaName(createInfo.getAreaName());
		
		// The initial main and clean states are set directly from constants, not through the state
		// machine that makeDurableState uses.
		newData.setDurableState(GenericServiceProxy.getConstantMap().Dur_InitialState);
		newData.setDurableCleanState(GenericServiceProxy.getConstantMap().Dur_InitialCleanState);

		//	create info
		newData.setCreateTime(eventInfo.getEventTime());
		// Create time and user come from the event. The insert follows as the final step, so the
		// stored record carries every field set above.
		newData.setCreateUser(eventInfo.getEventUser());
		
		//	insert new durable
		DurableServiceProxy.getDurableService().insert(newData);
	}
}
