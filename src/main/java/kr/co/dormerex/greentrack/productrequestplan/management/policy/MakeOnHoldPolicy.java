/*
 * Puts a product request plan on hold. makeOnHold narrows its generic data and transition
 * arguments to the plan-specific types. It then passes the new plan record and the on-hold state
 * constant to the inherited makeProductRequestPlanState.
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
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeOnHoldInfo;

public class MakeOnHoldPolicy extends AbstractProductRequestPlanPolicy
{
	public void makeOnHold(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, 
	DuplicateNameSignal, FrameworkErrorSignal,InvalidStateTransitionSignal
	{
		ProductRequestPlan oldPlanData = (ProductRequestPlan)oldData;
		ProductRequestPlan newPlanData = (ProductRequestPlan)newData;
		
		// Each cast throws ClassCastException if the caller passes another data or transition
		// type.
		MakeOnHoldInfo planInfo = (MakeOnHoldInfo)transitionInfo;
		
		// The state comes from the shared constant map at call time.
		makeProductRequestPlanState(newPlanData, GenericServiceProxy.getConstantMap().Prqp_OnHold);
	}
}
