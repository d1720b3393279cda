/*
 * Clears a lot's process group name after two rule checks on the lot's prior state: the lot must
 * be in a state that allows the change, and it must currently name a process group. The checks
 * read oldLot and only newLot is written, so the name is cleared only when both checks return
 * normally.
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeassignProcessGroupPolicy extends AbstractLotPolicy
{
	private static Log log = LogFactory.getLog(DeassignProcessGroupPolicy.class);
	
	public void deassignProcessGroup(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		
		// check a availability to deassign a process group
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtLotState", 
				oldLotData.getKey(), new Object[]{ oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});

		// check is assigned to a process group or not
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "NotYetAssignedToProcessGroup", 
				oldLotData.getKey(), new Object[]{ oldLotData.getProcessGroupName() });
		
		// set new data
		newLotData.setProcessGroupName("");
	}
}
