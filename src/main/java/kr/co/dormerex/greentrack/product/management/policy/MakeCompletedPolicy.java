/*
 * Moves one product to the completed state once a validation on its old product, process and hold
 * states passes. The state change itself is handed to the product policy util reached through
 * ProductServiceProxy.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;

/**
 * Moves one product to the completed state through the product policy util, as
 * MakeCompletedForBatchPolicy does for many.
 */
public class MakeCompletedPolicy extends AbstractProductPolicy
{
	/**
	 * Both data arguments must be Product records; the transition info is not read.
	 */
	public void makeCompleted(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// Runs only after the check above; the old record supplies the starting state and the new
		// record receives the completed one.
		ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Completed);
	}
}
