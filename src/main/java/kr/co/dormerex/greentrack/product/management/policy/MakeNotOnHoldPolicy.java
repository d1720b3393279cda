package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;

/**
 * Releases one product's hold, as MakeNotOnHoldForBatchPolicy does for many: through the state
 * machine (makeNotOnHold), one reason code at a time (makeNotOnHoldM), or directly
 * (makeNotOnHoldWS).
 */
public class MakeNotOnHoldPolicy extends AbstractProductPolicy
{
	public void makeNotOnHold(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_NotOnHold);
	}

	/**
	 * Removes the hold of the event's reason code; the product leaves hold only when no other reason
	 * is left. With the state rule defined, only an in-production product on hold passes.
	 */
	public void makeNotOnHoldM(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		if (getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState")
				&& !(oldProductData.getProductState().equals(getConstantMap().Prod_InProduction)
						&& oldProductData.getProductHoldState().equals(getConstantMap().Prod_OnHold)))
			throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[] { ObjectUtil.getString(newProductData.getKey()), "makeNotOnHold",
					oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		if (removeMultiHoldProduct(newProductData.getKey().getProductName(), eventInfo.getReasonCode()) == 0)
			newProductData.setProductHoldState(getConstantMap().Prod_NotOnHold);

		// "R" whether or not the hold state changed; undo reads it
		newProductData.setLastEventFlag("R");
	}

	/**
	 * Releases without touching hold rows or the event flag; with the state rule defined, only an
	 * in-production or shipped product on hold passes.
	 */
	public void makeNotOnHoldWS(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		if (getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState")
				&& !((oldProductData.getProductState().equals(getConstantMap().Prod_InProduction) || oldProductData.getProductState().equals(getConstantMap().Prod_Shipped))
						&& oldProductData.getProductHoldState().equals(getConstantMap().Prod_OnHold)))
			throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[] { ObjectUtil.getString(newProductData.getKey()), "makeNotOnHold",
					oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		newProductData.setProductHoldState(getConstantMap().Prod_NotOnHold);
	}
}
