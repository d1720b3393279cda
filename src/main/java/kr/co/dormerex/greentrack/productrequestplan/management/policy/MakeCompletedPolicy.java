/*
 * Moves a plan to the Completed state through the shared state-machine helper. The new record's
 * state and hold state are rewritten from the machine. The transition is refused with
 * InvalidStateTransitionSignal when the model does not allow Completed from the stored state.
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
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeCompletedInfo;

public class MakeCompletedPolicy extends AbstractProductRequestPlanPolicy{

	public void makeCompleted(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductRequestPlan oldPlanData = (ProductRequestPlan) oldData;
		ProductRequestPlan newPlanData = (ProductRequestPlan) newData;
		MakeCompletedInfo info = (MakeCompletedInfo) transitionInfo;
		
		// Unlike the quantity-based completion in IncrementQuantityByPolicy, this runs
		// unconditionally, whatever the counts.
		makeProductRequestPlanState(newPlanData, GenericServiceProxy.getConstantMap().Prqp_Completed);
	}

}
