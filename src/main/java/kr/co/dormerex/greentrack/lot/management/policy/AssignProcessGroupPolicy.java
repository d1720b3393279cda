/*
 * Lot policy step that assigns a process group: it validates the old lot's states and its existing
 * process group, then copies the group name from the transition info onto the new lot.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.AssignProcessGroupInfo;

public class AssignProcessGroupPolicy extends AbstractLotPolicy {

	public void assignProcessGroup(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		AssignProcessGroupInfo assignPGInfo = (AssignProcessGroupInfo) transitionInfo;

		// This call also passes the policy's class name, and the state values come from the old
		// lot.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState",
				newLotData.getKey(), new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(),
						oldLotData.getLotHoldState() });

		// The rule receives the old lot's process group name, the value held before this
		// assignment.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AlreadyAssignedToProcessGroup",
				newLotData.getKey(), new Object[] { oldLotData.getProcessGroupName() });
		
		// Runs only after both validations have returned normally.
		newLotData.setProcessGroupName(assignPGInfo.getProcessGroupName());
	}
}
