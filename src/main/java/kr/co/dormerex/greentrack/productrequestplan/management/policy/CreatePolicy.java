/*
 * Prepares and stores a new product request plan. setCreateInfo fills the new record from
 * CreateInfo: the key, the finish time and the plan quantity. It resets the released and finished
 * counts to zero, and sets the Created state and NotOnHold hold state directly, without consulting
 * the state machine. create then inserts the new record as it stands through the plan service
 * obtained from ProductRequestPlanServiceProxy. Any field setCreateInfo has not set by that point
 * is stored unset. The old record is cast but not read.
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
import kr.co.dormerex.greentrack.productrequestplan.ProductRequestPlanServiceProxy;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlan;
import kr.co.dormerex.greentrack.productrequestplan.management.info.CreateInfo;

public class CreatePolicy extends AbstractProductRequestPlanPolicy{

	public void setCreateInfo(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductRequestPlan oldPlanData = (ProductRequestPlan) oldData;
		ProductRequestPlan newPlanData = (ProductRequestPlan) newData;
		CreateInfo info = (CreateInfo) transitionInfo;
		
		// The key comes from the same three values the two-argument
		// ProductRequestPlanServiceImpl.create uses to build its key.
		newPlanData.getKey().setProductRequestName(info.getProductRequestName());
		newPlanData.getKey().setAssignedMachineName(info.getAssignedMachineName());
		newPlanData.getKey().setPlanReleasedTime(info.getPlanReleasedTime());
 
		newPlanData.setPlanFinishedTime(info.getPlanFinishedTime());
		newPlanData.setPlanQuantity(info.getPlanQuantity());
		
		// The counters always start at zero. Later increments add to them via
		// IncrementQuantityByPolicy.
		newPlanData.setReleasedQuantity(0L);
		newPlanData.setFinishedQuantity(0L);
		
		newPlanData.setProductRequestPlanState(GenericServiceProxy.getConstantMap().Prqp_Created);
        newPlanData.setProductRequestPlanHoldState(GenericServiceProxy.getConstantMap().Prqp_NotOnHold);
	}

	public void create(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductRequestPlan oldPlanData = (ProductRequestPlan) oldData;
		ProductRequestPlan newPlanData = (ProductRequestPlan) newData;
		
		// Inserts only the new record; no duplicate check happens here.
		ProductRequestPlanServiceProxy.getProductRequestPlanService().insert(newPlanData);
	}
}
