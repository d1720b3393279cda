/*
 * Checks that a durable may join a transport group, then records the requested group name on
 * newData.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

public class AssignTransportGroupPolicy extends CommonPolicy {

	/**
	 * Both rule checks read the stored oldData and run before the single write, so a rejected call
	 * leaves newData as it was. Each check is given the behavior name, this class name, a rule
	 * name, the key and its arguments. The group name comes from the transition info cast to
	 * AssignTransportGroupInfo, and an empty string is what the other policies write for a durable
	 * with no group.
	 */
	public void assignTransportGroup(DataInfo oldDurableData, DataInfo newDurableData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		Durable oldData = (Durable)oldDurableData;
		Durable newData = (Durable)newDurableData;
		AssignTransportGroupInfo assignTransportGroupInfo = (AssignTransportGroupInfo)transitionInfo;

		//	validate durable state and clean state
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtDurableState", newData.getKey(), new Object[] {oldData.getDurableState(), oldData.getDurableCleanState()});
		
		//	validate if already assigned to transport group
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "AlreadyAssignedToTransportGroup", newData.getKey(), new Object[] {oldData.getTransportGroupName()});
		
		//	change transport group
		newData.setTransportGroupName(assignTransportGroupInfo.getTransportGroupName());
	}
}
