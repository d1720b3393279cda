/*
 * Clears the process group of each lot in a batch. For every index i it checks the old lot against
 * two named validation rules, first passing its three state values and then its current process
 * group name. Only after both checks does it blank the group name on the matching new lot. The old
 * and new arrays are read at the same index, so newLotList must be at least as long as oldLotList.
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
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeassignProcessGroupForBatchPolicy extends AbstractLotPolicy {
	private static Log log = LogFactory.getLog(DeassignProcessGroupForBatchPolicy.class);

	public void deassignProcessGroup(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		for (int i = 0; i < oldLotList.length; i++) {
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];

			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState",
					oldLotData.getKey(), new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(),
					oldLotData.getLotHoldState()});
			
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "NotYetAssignedToProcessGroup",
					oldLotData.getKey(), new Object[]{oldLotData.getProcessGroupName()});
			
			// Reached only if both validation calls returned without throwing; the group is set to
			// an empty string, not null.
			newLotData.setProcessGroupName("");
		}
	}
}
