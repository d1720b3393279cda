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
import kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Changes one product's position, grade and sub-product grades and quantities, and moves it between
 * scrapped and in production when the new grade asks for it, as ChangeGradeForBatchPolicy does for
 * many.
 */
public class ChangeGradePolicy extends AbstractProductPolicy
{
	public void changeGrade(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		ChangeGradeInfo changeGradeInfo = (ChangeGradeInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		executeValidation(eventInfo.getBehaviorName(), "CarrierPositionOutOfRange", newProductData.getKey(), new Object[] {
				changeGradeInfo.getPosition() });
		executeValidation(eventInfo.getBehaviorName(), "UndefinedProductGrade", newProductData.getKey(), new Object[] {
				oldProductData.getFactoryName(), changeGradeInfo.getProductGrade() });
		executeValidation(eventInfo.getBehaviorName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(), new Object[] {
				changeGradeInfo.getSubProductGrades1(), oldProductData.getSubProductUnitQuantity1() });
		executeValidation(eventInfo.getBehaviorName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(), new Object[] {
				changeGradeInfo.getSubProductGrades2(), oldProductData.getSubProductUnitQuantity2() });

		newProductData.setPosition(changeGradeInfo.getPosition());
		newProductData.setProductGrade(changeGradeInfo.getProductGrade());

		// An empty grade string keeps the sub-product grades; both quantities are always written
		if (StringUtils.isNotEmpty(changeGradeInfo.getSubProductGrades1()))
			newProductData.setSubProductGrades1(changeGradeInfo.getSubProductGrades1());
		if (StringUtils.isNotEmpty(changeGradeInfo.getSubProductGrades2()))
			newProductData.setSubProductGrades2(changeGradeInfo.getSubProductGrades2());

		newProductData.setSubProductQuantity1(changeGradeInfo.getSubProductQuantity1());
		newProductData.setSubProductQuantity2(changeGradeInfo.getSubProductQuantity2());

		// The state changes only when the grade does
		if (!StringUtils.equals(newProductData.getProductGrade(), oldProductData.getProductGrade()))
		{
			GradeDef pGradeDef = getGradeMap().getGradeDef(newProductData.getFactoryName(), "Product", newProductData.getProductGrade());

			// A grade without a quantity flag (or without a definition) scraps a product in production
			if (pGradeDef == null || !pGradeDef.isQuantityFlag())
			{
				if (StringUtils.equals(oldProductData.getProductState(), getConstantMap().Prod_InProduction))
					makeProductState(oldProductData, newProductData, getConstantMap().Prod_Scrapped);
			}
			// A quantity-flagged grade brings a scrapped product back into production, processing
			// only when asked, otherwise idle
			else if (StringUtils.equals(oldProductData.getProductState(), getConstantMap().Prod_Scrapped))
			{
				makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);

				if (StringUtils.equals(changeGradeInfo.getProductProcessState(), getConstantMap().Prod_Processing))
					newProductData.setProductProcessState(getConstantMap().Prod_Processing);
				else
					newProductData.setProductProcessState(getConstantMap().Prod_Idle);
			}
		}
	}
}
