/*
 * Moves a product out of rework. The old record's state is checked first. The info's flow,
 * operation and node stack then go to the process policy utility with rework flag "N", an empty
 * rework node id and MP_MoveNext. The resulting flow and operation are checked against the new
 * record, and the area is chosen last. Nothing here sets the product state, time or user. The pre-
 * and post-action hooks pass the same record pair to the same utility, the post-action adding the
 * event.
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
import kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Moves one product out of rework, to the flow and operation given or to the next operation of
 * its flow, and sets its area.
 */
public class MakeNotInReworkPolicy extends AbstractProductPolicy
{
	/**
	 * Writes only to newData; oldData gives the states for the check and the starting point for
	 * the move.
	 */
	public void makeNotInRework(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeNotInReworkInfo makeNotInReworkInfo = (MakeNotInReworkInfo) transitionInfo;

		// Uses the old record's state, process state and hold state, so the rule sees the product
		// while still in rework.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// Move the product out of rework: "N" and an empty rework node id
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(
				oldProductData, newProductData,
				makeNotInReworkInfo.getProcessFlowName(), makeNotInReworkInfo.getProcessFlowVersion(),
				makeNotInReworkInfo.getProcessOperationName(), makeNotInReworkInfo.getProcessOperationVersion(),
				makeNotInReworkInfo.getNodeStack(), "N", 0L, "", MovePOFlag.MP_MoveNext);

		// The flow and operation checks read the location the move wrote
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });

		// Checked after the move, so the operation named is the one MP_MoveNext arrived at, not
		// necessarily the one in the info.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });

		// A given area wins; otherwise the operation's default area is used
		if (StringUtils.isNotEmpty(makeNotInReworkInfo.getAreaName()))
		{
			// The area is checked before it is written, and only when the info names one.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					makeNotInReworkInfo.getAreaName() });
			// The info's area replaces any area the product had in rework.
			newProductData.setAreaName(makeNotInReworkInfo.getAreaName());
		}
		else
		{
			// With no area given, for example area "" after moving to operation "OP2", the area is
			// looked up from the factory and OP2's name and version.
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
		}
	}

	/**
	 * Passes only the two products to the utility.
	 */
	public void executePreAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePreAction((Product) oldData, (Product) newData);
	}

	/**
	 * Also passes the event, unlike the pre-action.
	 */
	public void executePostAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePostAction((Product) oldData, (Product) newData, eventInfo);
	}
}
