/*
 * Clears the lot from each product in a batch after a single state check on the old record. The
 * old and new arrays are paired by index up to the old array's length.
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

public class DeassignLotForBatchPolicy extends AbstractProductPolicy
{
    public void deassignLot(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
	    TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
	    InvalidStateTransitionSignal
    {
	for (int i = 0; i < oldProductList.length; i++)
	{
	    Product newProductData = (Product) newProductList[i];
	    Product oldProductData = (Product) oldProductList[i];

	    // Only the state check runs here; unlike the carrier and group deassignments, nothing
	    // checks that a lot was assigned.
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState",
		    newProductData.getKey(), new Object[] { oldProductData.getProductState(),
			    oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

	    // Same flag value as the combined lot-and-carrier deassignment.
	    newProductData.setLastEventFlag("M");

	    newProductData.setLotName("");
	}
    }
}
