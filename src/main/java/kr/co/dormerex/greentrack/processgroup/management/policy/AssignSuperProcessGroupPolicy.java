/*
 * Sets the super process group named in the transition on the new process group data. Before that,
 * the AlreadyAssignedToProcessGroup rule is given the group's current parent.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.info.AssignSuperProcessGroupInfo;

/**
 * This class contains policies of assignSuperProcessGroup behaviors.
 */
public class AssignSuperProcessGroupPolicy extends CommonPolicy {

	public void assignSuperProcessGroup(
			DataInfo oData, DataInfo nData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws FrameworkErrorSignal 
	{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		
		AssignSuperProcessGroupInfo info = (AssignSuperProcessGroupInfo) transitionInfo;

		// The rule receives the super group name from the old data, which is the value before this
		// transition.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"AlreadyAssignedToProcessGroup", 
				newData.getKey(), new Object[] { oldData.getSuperProcessGroupName() });

		// Only the new data changes. The name is copied as given, and nothing here checks that the
		// named group exists.
		newData.setSuperProcessGroupName(info.getSuperProcessGroupName());
	}
}
