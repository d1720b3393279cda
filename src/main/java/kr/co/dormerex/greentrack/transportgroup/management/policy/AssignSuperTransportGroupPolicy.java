/*
 * Sets a transport group's parent name during the assignSuperTransportGroup transition. The
 * current parent from oldData is first passed to the AlreadyAssignedToTransportGroup check. Only
 * after that is the new name from the info written onto newData.
 */
package kr.co.dormerex.greentrack.transportgroup.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignSuperTransportGroupInfo;

public class AssignSuperTransportGroupPolicy extends CommonPolicy
{

	/**
	 * Execute policy - assignSuperTransportGroup 
	 * 		superTransportGroupName 설정
	 * 
	 */
	public void assignSuperTransportGroup(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal 
	{
		TransportGroup oldData = (TransportGroup)oData;
		TransportGroup newData = (TransportGroup)nData;
		AssignSuperTransportGroupInfo info = (AssignSuperTransportGroupInfo)transitionInfo;
		
		// The old record is read here because newData's parent name is overwritten on the next
		// line. A group built by CreatePolicy starts with an empty string as its parent.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AlreadyAssignedToTransportGroup", newData.getKey(), 
							new Object[]{oldData.getSuperTransportGroupName()});
		
		newData.setSuperTransportGroupName(info.getSuperTransportGroupName());
	}	
}
