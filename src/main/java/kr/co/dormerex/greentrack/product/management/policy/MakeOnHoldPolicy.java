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
import kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo;

/**
 * Puts one product on hold, as MakeOnHoldForBatchPolicy does for many: through the state machine
 * (makeOnHold), with one ProductMultiHold row per reason code (makeOnHoldM), or directly
 * (makeOnHoldWS).
 */
public class MakeOnHoldPolicy extends AbstractProductPolicy
{
	public void makeOnHold(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_OnHold);
	}

	/**
	 * Adds the hold of the event's reason code; a product already on hold only gains the reason.
	 * With the state rule defined, only an in-production product passes.
	 */
	public void makeOnHoldM(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeOnHoldInfo makeOnHoldInfo = (MakeOnHoldInfo) transitionInfo;

		if (getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState")
				&& !oldProductData.getProductState().equals(getConstantMap().Prod_InProduction))
			throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[] { ObjectUtil.getString(newProductData.getKey()), "makeOnHold",
					oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// The hold row carries the info's multi-hold udfs when there are any
		if (makeOnHoldInfo.getMultiHoldUdfs() != null && makeOnHoldInfo.getMultiHoldUdfs().size() > 0)
			addMultiHoldProduct(newProductData.getKey().getProductName(), eventInfo, makeOnHoldInfo.getMultiHoldUdfs());
		else
			addMultiHoldProduct(newProductData.getKey().getProductName(), eventInfo);

		if (!getConstantMap().Prod_OnHold.equals(newProductData.getProductHoldState()))
			newProductData.setProductHoldState(getConstantMap().Prod_OnHold);

		// "H" whether or not the hold state changed; undo reads it
		newProductData.setLastEventFlag("H");
	}

	/**
	 * Holds without hold rows or event flag; with the state rule defined, only an in-production or
	 * shipped product not on hold passes.
	 */
	public void makeOnHoldWS(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		if (getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState")
				&& !((oldProductData.getProductState().equals(getConstantMap().Prod_InProduction) || oldProductData.getProductState().equals(getConstantMap().Prod_Shipped))
						&& oldProductData.getProductHoldState().equals(getConstantMap().Prod_NotOnHold)))
			throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[] { ObjectUtil.getString(newProductData.getKey()), "makeOnHold",
					oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		newProductData.setProductHoldState(getConstantMap().Prod_OnHold);
	}
}
