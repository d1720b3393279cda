/*
 * Runs when a process group is detached from its parent group. It first asks the shared validation
 * routine to check the "NotYetAssignedToProcessGroup" rule for the group's key, passing the
 * current parent name as the message argument, and then blanks the parent name on the new record.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.info.DeassignSuperProcessGroupInfo;

public class DeassignSuperProcessGroupPolicy extends CommonPolicy 
{
	public void deassignSuperProcessGroup (DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal 
	{
		ProcessGroup oldData = (ProcessGroup)oData;
		
		ProcessGroup newData = (ProcessGroup)nData;
		
		DeassignSuperProcessGroupInfo info = (DeassignSuperProcessGroupInfo)transitionInfo;
		
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"NotYetAssignedToProcessGroup", newData.getKey(), new Object[]{oldData.getSuperProcessGroupName()});
		
		// The parent is cleared to an empty string, not null. This line runs only after
		// executeValidation returns, so if the check throws, the name is left as it was.
		newData.setSuperProcessGroupName("");
	}
}
