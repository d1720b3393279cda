/*
 * Takes back a shipment. Both entry points put the product into production, clear its destination
 * factory and set the given area. makeUnShipped checks the old state and the area and changes
 * state through the inherited state machine. makeUnShippedWS skips the area check, applies its own
 * shipped and not-on-hold test only when the state rule is defined, and writes the in-production
 * and initial sub-states itself. The factory name is not touched, so a product shipped directly
 * into another factory stays in that factory.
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
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo;

/**
 * Returns one shipped product to production in the area given and clears its destination
 * factory, as MakeUnShippedForBatchPolicy does for many.
 */
public class MakeUnShippedPolicy extends AbstractProductPolicy
{
	public void makeUnShipped(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeUnShippedInfo makeUnShippedInfo = (MakeUnShippedInfo) transitionInfo;

		// Both checks run before the state change; the state check sees the old product's three
		// states.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
				makeUnShippedInfo.getAreaName() });

		// The inherited state machine moves the product from its old state to in production.
		makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);

		// The destination is cleared whatever it was, and the area is set from the info even when
		// that is empty.
		newProductData.setDestinationFactoryName("");
		newProductData.setAreaName(makeUnShippedInfo.getAreaName());
	}

	/**
	 * Without the area check and the state machine: when the state rule is defined, only a shipped
	 * product not on hold passes; it takes the initial sub-states.
	 */
	public void makeUnShippedWS(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeUnShippedInfo makeUnShippedInfo = (MakeUnShippedInfo) transitionInfo;

		// Same test as makeReceivedWS. With the rule defined, a product that is not shipped, or is
		// on hold, throws CanNotDoAtProductStateException naming makeUnShipped and the three old
		// states.
		if (getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState")
				&& (!oldProductData.getProductState().equals(getConstantMap().Prod_Shipped)
						|| !oldProductData.getProductHoldState().equals(getConstantMap().Prod_NotOnHold)))
			throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[] { ObjectUtil.getString(newProductData.getKey()), "makeUnShipped",
					oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// Written directly, with the initial process and hold states from the constant map.
		newProductData.setProductState(getConstantMap().Prod_InProduction);
		newProductData.setProductProcessState(getConstantMap().Prod_InitialProcessState);
		newProductData.setProductHoldState(getConstantMap().Prod_InitialHoldState);

		newProductData.setDestinationFactoryName("");
		// The area is taken unchecked, even when empty.
		newProductData.setAreaName(makeUnShippedInfo.getAreaName());
	}
}
