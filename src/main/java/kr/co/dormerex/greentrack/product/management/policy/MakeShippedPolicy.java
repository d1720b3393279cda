/*
 * Ships a product. Both entry points check the old state and the relation between the target
 * factory and the current one, then set the shipped state. They then either move the product into
 * the target factory or record that factory as its destination, and set the given area.
 * makeShipped also checks that the factory and area exist, and uses the state machine except for a
 * product in production. makeShippedWS always writes the states itself, with hold state
 * Prod_NotOnHold.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo;

/**
 * Ships one product to a factory and area, directly or as its destination, as
 * MakeShippedForBatchPolicy does for many.
 */
public class MakeShippedPolicy extends AbstractProductPolicy
{
	public void makeShipped(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeShippedInfo makeShippedInfo = (MakeShippedInfo) transitionInfo;

		// All four checks run before any field of the new product is written.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", newProductData.getKey(), new Object[] {
				makeShippedInfo.getFactoryName() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
				makeShippedInfo.getAreaName() });
		// The relation check gets the target factory first and the product's current factory
		// second.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedFactoryRelation", newProductData.getKey(), new Object[] {
				makeShippedInfo.getFactoryName(), oldProductData.getFactoryName() });

		// An in-production product is shipped with empty sub-states; any other goes through the state machine
		if (newProductData.getProductState().equals(getConstantMap().Prod_InProduction))
		{
			// Here the state is written directly, bypassing the state machine, and both sub-states
			// become empty strings rather than initial values.
			newProductData.setProductState(getConstantMap().Prod_Shipped);
			newProductData.setProductHoldState("");
			newProductData.setProductProcessState("");
		}
		else
			makeProductState(oldProductData, newProductData, getConstantMap().Prod_Shipped);

		// "Y" (any case) moves the product into the target factory now; otherwise the target becomes its destination
		if ("Y".equalsIgnoreCase(makeShippedInfo.getDirectShipFlag()))
			newProductData.setFactoryName(makeShippedInfo.getFactoryName());
		else
			newProductData.setDestinationFactoryName(makeShippedInfo.getFactoryName());

		// The area is written in both ship modes, so a shipment that only sets a destination
		// leaves the product in its old factory but with the new area.
		newProductData.setAreaName(makeShippedInfo.getAreaName());
	}

	/**
	 * Ships without the factory and area checks, whatever the product's state, leaving it not on
	 * hold.
	 */
	public void makeShippedWS(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeShippedInfo makeShippedInfo = (MakeShippedInfo) transitionInfo;

		// The state check still runs; only the factory and area existence checks are skipped.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedFactoryRelation", newProductData.getKey(), new Object[] {
				makeShippedInfo.getFactoryName(), oldProductData.getFactoryName() });

		// The states are set whatever the old state was, with an empty process state and the hold
		// state not on hold.
		newProductData.setProductState(getConstantMap().Prod_Shipped);
		newProductData.setProductHoldState(getConstantMap().Prod_NotOnHold);
		newProductData.setProductProcessState("");

		// Same flag rule as makeShipped. For example, "y" ships directly, while "N", an empty flag
		// or a null flag only sets the destination.
		if ("Y".equalsIgnoreCase(makeShippedInfo.getDirectShipFlag()))
			newProductData.setFactoryName(makeShippedInfo.getFactoryName());
		else
			newProductData.setDestinationFactoryName(makeShippedInfo.getFactoryName());

		newProductData.setAreaName(makeShippedInfo.getAreaName());
	}
}
