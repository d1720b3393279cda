/*
 * Clears a single product's carrier name once two validations pass: one on the old record's
 * product, process and hold states, and one on its old carrier name. The checks read the old
 * record, and only the new record is changed.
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

/**
 * Takes one product out of its carrier, as DeassignCarrierForBatchPolicy does for many.
 */
public class DeassignCarrierPolicy extends AbstractProductPolicy
{
	/**
	 * oldData and newData must both be Product records; the transition info is not read here.
	 */
	public void deassignCarrier(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		// Both checks run before the carrier is cleared, so a check that throws leaves the new
		// record unchanged.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "NotYetAssignedToCarrier", newProductData.getKey(), new Object[] {
				oldProductData.getCarrierName() });

		newProductData.setCarrierName("");
	}
}
