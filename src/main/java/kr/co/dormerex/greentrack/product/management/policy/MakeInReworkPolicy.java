/*
 * Moves a product into rework by handing its flow, operation, node stack and rework node id to the
 * process policy utility with rework flag "Y" and MP_MoveNext. The old record's state is checked
 * before the move, and the resulting flow and operation are checked after it, so those checks see
 * the product's new location. The area is set last, from the info or from the new operation's
 * default. No product state, time or user is set here. The pre- and post-action hooks delegate to
 * the same utility with the same record pair.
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
import kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Moves one product into rework, to the flow and operation given, as MakeInReworkForBatchPolicy
 * does for many.
 */
public class MakeInReworkPolicy extends AbstractProductPolicy
{
	/**
	 * Changes only newData in place; oldData supplies the states for the first check and is passed
	 * to the move.
	 */
	public void makeInRework(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeInReworkInfo makeInReworkInfo = (MakeInReworkInfo) transitionInfo;

		// The state rule sees the old record's state, process state and hold state, so it judges
		// the product as it was before rework began.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// Move the product into rework: "Y" and the rework node id
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(
				oldProductData, newProductData,
				makeInReworkInfo.getProcessFlowName(), makeInReworkInfo.getProcessFlowVersion(),
				makeInReworkInfo.getProcessOperationName(), makeInReworkInfo.getProcessOperationVersion(),
				makeInReworkInfo.getNodeStack(), "Y", 0L, makeInReworkInfo.getReworkNodeId(), MovePOFlag.MP_MoveNext);

		// The flow and operation checks read the location the move wrote
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		// Reads the operation the move wrote; an unknown operation there fails this rule rather
		// than the move call.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });

		// A given area is checked and set; without one the operation's default area is set
		if (StringUtils.isNotEmpty(makeInReworkInfo.getAreaName()))
		{
			// The area is checked before it is written, and only when the info names one.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					makeInReworkInfo.getAreaName() });
			// A given area overrides whatever area the product had.
			newProductData.setAreaName(makeInReworkInfo.getAreaName());
		}
		else
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
	}

	/**
	 * Passes only the two products; the event and info stay here.
	 */
	public void executePreAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePreAction((Product) oldData, (Product) newData);
	}

	/**
	 * The post-action also receives the event, which the pre-action does not.
	 */
	public void executePostAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePostAction((Product) oldData, (Product) newData, eventInfo);
	}
}
