/*
 * Moves a shipped product into production in its destination factory. Both entry points check the
 * old state and the new specs, stamp the production time and user from the event and set the
 * in-production state, then call receive. receive copies the spec, request and types from the
 * info, makes the destination factory the product's factory and moves it to the first operation of
 * the given flow. makeReceived sets the state through the state machine and settles the area after
 * receive, while makeReceivedWS writes the states itself and keeps whatever area receive wrote.
 * The pre and post actions only hand both products to the process policy util.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Receives one shipped product into production in its destination factory, on a new spec, flow
 * and first operation, as MakeReceivedForBatchPolicy does for many.
 */
public class MakeReceivedPolicy extends AbstractProductPolicy
{
	/**
	 * The state and spec checks run before any field of the new product is written. The area is
	 * decided last because the default area depends on the factory and operation that receive
	 * writes.
	 */
	public void makeReceived(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// A caller passing anything other than two Product objects and a MakeReceivedInfo fails
		// here with a ClassCastException.
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeReceivedInfo makeReceivedInfo = (MakeReceivedInfo) transitionInfo;

		// The state check is fed the old product's state, process state and hold state, so it
		// judges the product as it stood before this event.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		// Runs before receive, while the destination factory is still on the product.
		validateSpecs(oldProductData, newProductData, eventInfo, makeReceivedInfo);

		newProductData.setInProductionTime(eventInfo.getEventTime());
		newProductData.setInProductionUser(eventInfo.getEventUser());
		// The state change goes through the product policy util with both products, unlike the WS
		// path, which writes the three states itself.
		ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);

		// receive writes the given area, possibly empty, along with the factory and first
		// operation. The area decision below runs after it so it is not overwritten, and so that
		// the default area is looked up for the destination factory's first operation, not the old
		// location.
		receive(oldProductData, newProductData, eventInfo, makeReceivedInfo);

		// A given area wins; otherwise the default area of the first operation
		if (StringUtils.isNotEmpty(makeReceivedInfo.getAreaName()))
		{
			// Only a given area is checked; the default area is used as it is looked up.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					makeReceivedInfo.getAreaName() });
			newProductData.setAreaName(makeReceivedInfo.getAreaName());
		}
		else
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
	}

	/**
	 * Without the state machine and the area check or default: when the state rule is defined,
	 * only a shipped product not on hold passes; it takes the initial sub-states and the area as
	 * given.
	 */
	public void makeReceivedWS(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Same casts as makeReceived, with the same ClassCastException for other types.
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeReceivedInfo makeReceivedInfo = (MakeReceivedInfo) transitionInfo;

		// The check applies only when a CanNotDoAtProductState rule is defined for this behavior
		// and class; then the old product must be Prod_Shipped and Prod_NotOnHold. For example, a
		// shipped product on hold, or one in production, throws CanNotDoAtProductStateException
		// with the product key, makeReceived and its three old states.
		if (getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState")
				&& (!oldProductData.getProductState().equals(getConstantMap().Prod_Shipped)
						|| !oldProductData.getProductHoldState().equals(getConstantMap().Prod_NotOnHold)))
			throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[] { ObjectUtil.getString(newProductData.getKey()), "makeReceived",
					oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		// The same spec checks as makeReceived, also run before any field is written.
		validateSpecs(oldProductData, newProductData, eventInfo, makeReceivedInfo);

		newProductData.setInProductionTime(eventInfo.getEventTime());
		newProductData.setInProductionUser(eventInfo.getEventUser());
		// The states are written directly, with no state machine: in production, plus the initial
		// process and hold states from the constant map.
		newProductData.setProductState(getConstantMap().Prod_InProduction);
		newProductData.setProductProcessState(getConstantMap().Prod_InitialProcessState);
		newProductData.setProductHoldState(getConstantMap().Prod_InitialHoldState);

		// The area stays as receive copies it from the info, even when empty, since this path has
		// no default-area step.
		receive(oldProductData, newProductData, eventInfo, makeReceivedInfo);
	}

	/**
	 * The new spec (and the second one, when named) must exist in the destination factory.
	 */
	private void validateSpecs(Product oldProductData, Product newProductData, EventInfo eventInfo, MakeReceivedInfo makeReceivedInfo)
	{
		// The specs are looked up in the old product's destination factory, because that is the
		// factory the product is about to enter.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[] {
				oldProductData.getDestinationFactoryName(), makeReceivedInfo.getProductSpecName(), makeReceivedInfo.getProductSpecVersion() });
		// The second spec is checked only when a name is given; an empty name skips it.
		if (StringUtils.isNotEmpty(makeReceivedInfo.getProductSpec2Name()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[] {
					oldProductData.getDestinationFactoryName(), makeReceivedInfo.getProductSpec2Name(), makeReceivedInfo.getProductSpec2Version() });
	}

	/**
	 * Takes the spec, request and types given, moves the product into its destination factory and
	 * onto the first operation of the flow given, and checks that flow and operation.
	 */
	private void receive(Product oldProductData, Product newProductData, EventInfo eventInfo, MakeReceivedInfo makeReceivedInfo)
	{
		// Each value is copied as the info holds it, so an empty second spec in the info also
		// empties the product's second spec.
		newProductData.setProductionType(makeReceivedInfo.getProductionType());
		newProductData.setProductSpecName(makeReceivedInfo.getProductSpecName());
		newProductData.setProductSpecVersion(makeReceivedInfo.getProductSpecVersion());
		newProductData.setProductSpec2Name(makeReceivedInfo.getProductSpec2Name());
		newProductData.setProductSpec2Version(makeReceivedInfo.getProductSpec2Version());
		newProductData.setProductRequestName(makeReceivedInfo.getProductRequestName());
		newProductData.setProductType(makeReceivedInfo.getProductType());
		newProductData.setSubProductType(makeReceivedInfo.getSubProductType());

		// The destination is read before the next line clears it. For example, a product with
		// destination factory F2 ends with factory F2 and an empty destination.
		newProductData.setFactoryName(newProductData.getDestinationFactoryName());
		newProductData.setDestinationFactoryName("");
		// The given area is written even when empty; makeReceived replaces it afterwards,
		// makeReceivedWS keeps it.
		newProductData.setAreaName(makeReceivedInfo.getAreaName());

		// Flow, version and node stack are set on the product before the move, which also receives
		// them as arguments.
		newProductData.setProcessFlowName(makeReceivedInfo.getProcessFlowName());
		newProductData.setProcessFlowVersion(makeReceivedInfo.getProcessFlowVersion());
		newProductData.setNodeStack(makeReceivedInfo.getNodeStack());
		// MP_MoveFirst is the move flag used here; the location the move writes is what the two
		// checks below read.
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
				makeReceivedInfo.getProcessFlowName(), makeReceivedInfo.getProcessFlowVersion(),
				makeReceivedInfo.getProcessOperationName(), makeReceivedInfo.getProcessOperationVersion(),
				makeReceivedInfo.getNodeStack(), "", 0L, "", MovePOFlag.MP_MoveFirst);

		// The flow and operation checks read the location the move wrote
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });
	}

	/**
	 * Delegates to the process policy util with both products cast; neither the event nor the
	 * transition info is passed on.
	 */
	public void executePreAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePreAction((Product) oldData, (Product) newData);
	}

	/**
	 * Unlike the pre action, the post action also passes the event to the util.
	 */
	public void executePostAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePostAction((Product) oldData, (Product) newData, eventInfo);
	}
}
