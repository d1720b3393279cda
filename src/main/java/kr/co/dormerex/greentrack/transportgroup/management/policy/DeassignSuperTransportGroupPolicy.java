package kr.co.dormerex.greentrack.transportgroup.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignSuperTransportGroupInfo;

/**
 * This class implements the policies related to DeassignSuperTransportGroup event
 * 
 * 
 */
public class DeassignSuperTransportGroupPolicy extends CommonPolicy{
	

	/**
	 * deassignSuperTransportGroup is a Runtime rule of DeassignSuperTransportGroup event.
	 * 
	 * here deassign the transport group from super transport group.
	 * 
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws FrameworkErrorSignal
	 */
	public void deassignSuperTransportGroup(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws FrameworkErrorSignal {

		// The validation reads the super group name from oldData, meaning the state before this
		// event.
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		DeassignSuperTransportGroupInfo info = (DeassignSuperTransportGroupInfo) transitionInfo;
		
		// Check whether superTransportGroupName is empty
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "NotYetAssignedToTransportGroup", 
				newData.getKey(), new Object[]{oldData.getSuperTransportGroupName()});
		
		// Unassigned is stored as an empty string, not null. The validation above runs first, so a
		// group with no super group stops before this line.
		newData.setSuperTransportGroupName("");
	}
}
