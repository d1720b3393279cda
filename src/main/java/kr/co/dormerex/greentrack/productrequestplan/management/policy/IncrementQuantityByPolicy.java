/*
 * Updates a plan's released and finished counts from IncrementQuantityByInfo, then completes the
 * plan once enough has finished. The new record is written from the old record's counts plus the
 * increments. calculateQuantityForComplete compares the plan quantity with the new record's
 * finished count, so it sees the increment only if incrementQuantityBy has already run on the same
 * new record.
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
import kr.co.dormerex.greentrack.productrequestplan.management.info.IncrementQuantityByInfo;

public class IncrementQuantityByPolicy extends AbstractProductRequestPlanPolicy{
	
	public void incrementQuantityBy(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductRequestPlan oldPlanData = (ProductRequestPlan) oldData;
		ProductRequestPlan newPlanData = (ProductRequestPlan) newData;
		IncrementQuantityByInfo info = (IncrementQuantityByInfo) transitionInfo;
		
		// A positive quantity adds to the released count only. For example, released 10 with
		// quantity 5 gives 15. In this branch the finished count on the new record is left as it
		// was.
		if(info.getQuantity() > 0)
		{
			newPlanData.setReleasedQuantity(oldPlanData.getReleasedQuantity() + info.getQuantity());
		}
		else
		{
			// A zero or negative quantity switches to the separate counts. For example, released
			// 10 and finished 4, with increments 0 and 3, give 10 and 7. The quantity itself is
			// ignored.
			newPlanData.setReleasedQuantity(oldPlanData.getReleasedQuantity() + info.getReleasedQuantity());
			newPlanData.setFinishedQuantity(oldPlanData.getFinishedQuantity() + info.getFinishedQuantity());
		}
	}

	public void calculateQuantityForComplete(DataInfo oldData, DataInfo newData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductRequestPlan oldPlanData = (ProductRequestPlan) oldData;
		ProductRequestPlan newPlanData = (ProductRequestPlan) newData;
		IncrementQuantityByInfo info = (IncrementQuantityByInfo) transitionInfo;
		
		// Uses less-than-or-equal, so overshooting also completes the plan. For example, plan
		// quantity 100 with finished 100 or 105 triggers completion, while finished 99 does not.
		if(oldPlanData.getPlanQuantity() <= newPlanData.getFinishedQuantity())
		{
			makeProductRequestPlanState(newPlanData, GenericServiceProxy.getConstantMap().Prqp_Completed);
		}
	}
}
