/*
 * Clears a plan's hold by asking the shared state-machine helper for the NotOnHold state. The new
 * record's state and hold state are then rewritten from the machine. InvalidStateTransitionSignal
 * is raised when the stored states do not allow the move.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlan;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeNotOnHoldInfo;

public class MakeNotOnHoldPolicy extends AbstractProductRequestPlanPolicy{

	public void makeNotOnHold(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductRequestPlan oldPlanData = (ProductRequestPlan) oldData;
		ProductRequestPlan newPlanData = (ProductRequestPlan) newData;
		MakeNotOnHoldInfo info = (MakeNotOnHoldInfo) transitionInfo;
		
		// The target is passed to the parent machine's changeState. Whether NotOnHold is reachable
		// there depends on the state model, not on this class.
		makeProductRequestPlanState(newPlanData, GenericServiceProxy.getConstantMap().Prqp_NotOnHold);
	}

}
