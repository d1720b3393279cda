/*
 * Moves each product in a batch to the completed state, pairing old and new records by index. Each
 * pair is checked with the "CanNotDoAtProductState" validation on the old record's three states
 * before the state change runs. Unlike the allocated policy, the change goes through the policy
 * util obtained from ProductServiceProxy rather than the inherited method. The transition info
 * array is not read.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class MakeCompletedForBatchPolicy extends AbstractProductPolicy
{
	public void makeCompleted(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Old and new arrays are matched by position, and the count comes from the old array.
		for (int i = 0; i < oldProductList.length; i++)
		{
			Product newProductData = (Product) newProductList[i];
			Product oldProductData = (Product) oldProductList[i];

			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState",
					newProductData.getKey(),
					new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(),
							oldProductData.getProductHoldState() });
			ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Completed);
		}
	}
}
