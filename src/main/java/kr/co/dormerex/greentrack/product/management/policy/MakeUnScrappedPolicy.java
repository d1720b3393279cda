package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo;

/**
 * Returns one scrapped product to production, processing or idle as asked, with the factory's
 * grade for it, as MakeUnScrappedForBatchPolicy does for many.
 */
public class MakeUnScrappedPolicy extends AbstractProductPolicy
{
	public void makeUnScrapped(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);

		// Only Processing keeps processing; any other requested process state, or none, becomes Idle
		if (getConstantMap().Prod_Processing.equals(makeUnScrappedInfo.getProductProcessState()))
			newProductData.setProductProcessState(getConstantMap().Prod_Processing);
		else
			newProductData.setProductProcessState(getConstantMap().Prod_Idle);

		// Without a grade definition the product keeps its grade
		GradeDef pGradeDef = getGradeMap().getGradeDefI(newProductData.getFactoryName(), "Product", true);
		if (pGradeDef != null)
			newProductData.setProductGrade(pGradeDef.getGrade());
	}
}
