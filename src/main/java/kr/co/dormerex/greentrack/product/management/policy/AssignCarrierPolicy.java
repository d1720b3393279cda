/*
 * Validates a carrier assignment for one product, then writes the carrier name onto the new
 * product record. It also writes the slot, unless the requested position is 0. The checks judge
 * the old record's state and its current carrier. Every write goes to the new record, so the old
 * record keeps the values it had before the event.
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
import kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo;

/**
 * Puts one product into a carrier, at the position given, as AssignCarrierForBatchPolicy does for
 * many.
 */
public class AssignCarrierPolicy extends AbstractProductPolicy
{
	/**
	 * All four rule checks run before any field is written. Each check is named by its rule and is
	 * handed the event's behavior name, this class's name, the product key and its own arguments.
	 */
	public void assignCarrier(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		AssignCarrierInfo assignCarrierInfo = (AssignCarrierInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange", newProductData.getKey(), new Object[] {
				assignCarrierInfo.getPosition() });
		// The rule gets both the old carrier name and the requested one, so it sees the pair being
		// compared.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AlreadyAssignedToCarrier", newProductData.getKey(), new Object[] {
				oldProductData.getCarrierName(), assignCarrierInfo.getCarrierName() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierNotFound", newProductData.getKey(), new Object[] {
				assignCarrierInfo.getCarrierName() });

		newProductData.setCarrierName(assignCarrierInfo.getCarrierName());
		// Position 0 keeps the current slot; only the carrier name changes
		if (assignCarrierInfo.getPosition() != 0L)
			newProductData.setPosition(assignCarrierInfo.getPosition());
	}
}
