/*
 * Checks each lot in a batch and records the process group it is assigned to. The three arrays are
 * paired by index. For each lot, the checks read the old lot's states and current group name,
 * while any report uses the new lot's key. The requested group name is written onto the new lot
 * only after both checks for that lot have run.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.AssignProcessGroupInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;

public class AssignProcessGroupForBatchPolicy extends AbstractLotPolicy {
	
	/**
	 * The length of oldLotList drives the loop, so the other two arrays need at least as many
	 * entries. Each transition entry must be an AssignProcessGroupInfo, or the cast fails with a
	 * ClassCastException.
	 */
	public void assignProcessGroup(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData;
		Lot oldLotData;
		AssignProcessGroupInfo assignPGInfo;
		
		for(int i = 0; i < oldLotList.length; i++) {
			
			newLotData = (Lot) newLotList[i];
			oldLotData = (Lot) oldLotList[i];			
			assignPGInfo = (AssignProcessGroupInfo) transitionInfoList[i];
			
			//Lot 상태를 확인한다.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), 
					"CanNotDoAtLotState", 
					newLotData.getKey(), 
					new Object[]{ 
							oldLotData.getLotState(), 
							oldLotData.getLotProcessState(), 
							oldLotData.getLotHoldState()});					
			
			//이미 Process Group에 Assign 되어 있는지 확인한다.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), 
					"AlreadyAssignedToProcessGroup", 
					newLotData.getKey(), 
					new Object[]{ 
							oldLotData.getProcessGroupName()});						
			
			//Assign한 Process GroupName 저장
			newLotData.setProcessGroupName(assignPGInfo.getProcessGroupName());
		}
	}	
}
