/*
 * Declares the operations on product request plans: creation, removal and state or quantity
 * transitions. Each transition takes the plan's key, an EventInfo describing the event, and a
 * transition-specific info object, and returns the plan as updated.
 */
package kr.co.dormerex.greentrack.productrequestplan.management;

import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlan;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanKey;
import kr.co.dormerex.greentrack.productrequestplan.management.info.CreateInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.IncrementQuantityByInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeReleasedInfo;

public interface ProductRequestPlanService extends CommonService<ProductRequestPlanKey,ProductRequestPlan> {
	/**
	 * Moves the plan to the released state. It throws InvalidStateTransitionSignal when the state
	 * model refuses the move, and NotFoundSignal when the key matches no plan.
	 */
	ProductRequestPlan makeReleased(ProductRequestPlanKey key, EventInfo eventInfo, MakeReleasedInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal;
	
	/**
	 * Clears the hold condition on the plan. The state-machine checks in
	 * AbstractProductRequestPlanPolicy enforce it.
	 */
	ProductRequestPlan makeNotOnHold(ProductRequestPlanKey key, EventInfo eventInfo, MakeNotOnHoldInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal;
	
	ProductRequestPlan makeOnHold(ProductRequestPlanKey key, EventInfo eventInfo, MakeOnHoldInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal;
	
	ProductRequestPlan makeCompleted(ProductRequestPlanKey key, EventInfo eventInfo, MakeCompletedInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal;
	
	/**
	 * Adds released or finished counts. The same call can also complete the plan once the finished
	 * count reaches the plan quantity.
	 */
	ProductRequestPlan incrementQuantityBy(ProductRequestPlanKey key, EventInfo eventInfo, IncrementQuantityByInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal;
	
	/**
	 * Creation declares no InvalidStateTransitionSignal, since a new plan is given its initial
	 * states directly rather than through the state machine.
	 */
	ProductRequestPlan create(ProductRequestPlanKey key, EventInfo eventInfo, CreateInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, DuplicateNameSignal;
	
	/**
	 * Deletes the plan by key. It takes no event or transition info.
	 */
	void remove(ProductRequestPlanKey key)
			throws NotFoundSignal, FrameworkErrorSignal;
}
