/*
 * Puts a product into production in one pass over its new record: checks the old record's states,
 * then the due date and priority, and stamps the event's time and user. It then sets the
 * production state and copies carrier, due date, priority and area from the transition info. Next
 * it hands the flow move to the process policy utility, checks the flow and operation that result,
 * and settles the area. The pre- and post-action hooks pass the same pair of records to that
 * utility, so all three methods work on one old/new product pair.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeInProductionInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Puts one product into production, on the first operation of the flow given when it has no flow
 * position yet, as MakeInProductionForBatchPolicy does for many.
 */
public class MakeInProductionPolicy extends AbstractProductPolicy
{
	/**
	 * Changes only newData in place and returns nothing; oldData is only read for the state check.
	 * The casts throw ClassCastException if the framework passes other data or info types.
	 */
	public void makeInProduction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeInProductionInfo makeInProductionInfo = (MakeInProductionInfo) transitionInfo;

		// The state rule is fed the old record's state, process state and hold state, so it judges
		// the product as it was before this event; the new record's key names the product.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		// The due date is passed with the event time, so the rule can compare the two.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate", newProductData.getKey(), new Object[] {
				makeInProductionInfo.getDueDate(), eventInfo.getEventTime() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange", newProductData.getKey(), new Object[] {
				makeInProductionInfo.getPriority() });

		// Production start time and user come from the event, not from the info object.
		newProductData.setInProductionTime(eventInfo.getEventTime());
		newProductData.setInProductionUser(eventInfo.getEventUser());

		// The state change comes after the three checks and before the move.
		makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);

		// StringUtils.isNotEmpty is false for both null and "", so a missing carrier keeps the
		// product's current carrier rather than clearing it.
		if (StringUtils.isNotEmpty(makeInProductionInfo.getCarrierName()))
			newProductData.setCarrierName(makeInProductionInfo.getCarrierName());

		// Due date and priority are copied as given, null included; only the range rule above
		// looks at priority.
		newProductData.setDueDate(makeInProductionInfo.getDueDate());
		newProductData.setPriority(makeInProductionInfo.getPriority());
		// Set even when empty; an empty area is replaced by the operation's default area below
		newProductData.setAreaName(makeInProductionInfo.getAreaName());

		// Without a node stack the product takes the flow given and moves to its first operation;
		// otherwise it stays where it is
		MovePOFlag movePOFlag;
		// isEmpty is true for null and "", so a product with no node stack takes the MP_MoveFirst
		// branch, for example node stack "" with flow "F" moves to F's first operation.
		if (StringUtils.isEmpty(newProductData.getNodeStack()))
		{
			movePOFlag = MovePOFlag.MP_MoveFirst;
			// In the MP_NoMove branch the record keeps its own flow, although the info's flow and
			// operation are still passed to the move below.
			newProductData.setProcessFlowName(makeInProductionInfo.getProcessFlowName());
			newProductData.setProcessFlowVersion(makeInProductionInfo.getProcessFlowVersion());
		}
		else
			movePOFlag = MovePOFlag.MP_NoMove;

		// The empty rework flag, 0 and empty rework node id fill the slots where the rework
		// policies pass "Y" or "N", 0L and a node id, so this move carries no rework marker.
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
				makeInProductionInfo.getProcessFlowName(), makeInProductionInfo.getProcessFlowVersion(),
				makeInProductionInfo.getProcessOperationName(), makeInProductionInfo.getProcessOperationVersion(),
				makeInProductionInfo.getNodeStack(), "", 0, "", movePOFlag);

		// The flow and operation checks read the location the move wrote
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		// The operation check reads the record after the move, so with MP_MoveFirst it checks the
		// first operation the move chose.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });

		// A given area was already written above and is only checked here; an empty one is
		// replaced by the area found from the factory and the operation the move set.
		if (StringUtils.isNotEmpty(makeInProductionInfo.getAreaName()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					makeInProductionInfo.getAreaName() });
		else
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
	}

	/**
	 * Receives only the two products; the event and info are not passed on.
	 */
	public void executePreAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePreAction((Product) oldData, (Product) newData);
	}

	/**
	 * Unlike the pre-action, this one also passes the event to the utility.
	 */
	public void executePostAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePostAction((Product) oldData, (Product) newData, eventInfo);
	}
}
