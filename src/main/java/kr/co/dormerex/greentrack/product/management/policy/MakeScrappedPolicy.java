/*
 * Scraps a product. After a state check on the old states, the product policy util moves it to the
 * scrapped state. If a grade definition is found for the product's factory, its grade replaces the
 * product's grade.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;

/**
 * Scraps one product and gives it the factory's scrap grade, as MakeScrappedForBatchPolicy does
 * for many.
 */
public class MakeScrappedPolicy extends AbstractProductPolicy
{
	public void makeScrapped(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		// The check gets the old product's three states, so it judges the product before the
		// change.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// The state change goes through the product policy util rather than the inherited
		// makeProductState.
		ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Scrapped);

		// Without a grade definition the product keeps its grade
		GradeDef pGradeDef = getGradeMap().getGradeDefQ(newProductData.getFactoryName(), "Product", false);
		// The lookup uses the product's factory, the type Product and the flag false.
		if (pGradeDef != null)
			newProductData.setProductGrade(pGradeDef.getGrade());
	}
}
