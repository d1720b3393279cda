/*
 * Clears both the lot and the carrier from each product in a batch. Before that, it runs a state
 * check and a carrier-assignment check on the old record. The old and new arrays are paired by
 * index, and the loop is bounded by the old array's length, so the new array must be at least as
 * long.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class DeassignLotAndCarrierForBatchPolicy extends AbstractProductPolicy
{
    public void deassignLotAndCarrier(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
	    TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
	    InvalidStateTransitionSignal
    {
	for (int i = 0; i < oldProductList.length; i++)
	{
	    Product newProductData = (Product) newProductList[i];
	    Product oldProductData = (Product) oldProductList[i];

	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState",
		    newProductData.getKey(), new Object[] { oldProductData.getProductState(),
			    oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
	    // Only the carrier assignment is checked; no check is made that a lot is assigned before
	    // the lot name is cleared.
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "NotYetAssignedToCarrier",
		    newProductData.getKey(), new Object[] { oldProductData.getCarrierName() });

	    // Sets the same flag value as the lot-only deassignment, before both names are blanked.
	    newProductData.setLastEventFlag("M");

	    newProductData.setLotName("");
	    newProductData.setCarrierName("");
	}
    }
}
