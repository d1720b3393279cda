/*
 * Checks that a durable currently has a transport group, then clears that assignment by writing an
 * empty group name to newData.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.DeassignTransportGroupInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

public class DeassignTransportGroupPolicy extends CommonPolicy {

	/**
	 * Both checks read the stored oldData and run before the single write, so a rejected call
	 * leaves newData unchanged. The empty string written here matches the value CreatePolicy gives
	 * a new durable.
	 */
	public void deassignTransportGroup(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		DeassignTransportGroupInfo deassignTransportGroupInfo = (DeassignTransportGroupInfo)transitionInfo;

		//	validate durable state and clean state
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] {oldData.getDurableState(), oldData.getDurableCleanState()});
		
		//	validate if assigned to transport group				
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "NotYetAssignedToTransportGroup", newData.getKey(), new Object[] {oldData.getTransportGroupName()});
		
		//	change transport group
		newData.setTransportGroupName("");
	}
}
