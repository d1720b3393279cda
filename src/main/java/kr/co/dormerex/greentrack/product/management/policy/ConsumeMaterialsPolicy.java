package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Sets one product's grades and sub-product quantities and consumes the materials given (consumables,
 * durables, products), as ConsumeMaterialsForBatchPolicy does for many; its history names the first
 * consumed material of each kind.
 */
public class ConsumeMaterialsPolicy extends AbstractProductPolicy
{
	public void consumeMaterials(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		ConsumeMaterialsInfo consumeMaterialsInfo = (ConsumeMaterialsInfo) transitionInfo;

		// Grades are checked and set only when given; sub-product grades against the old unit quantity
		if (StringUtils.isNotEmpty(consumeMaterialsInfo.getProductGrade()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade", newProductData.getKey(), new Object[] {
					oldProductData.getFactoryName(), consumeMaterialsInfo.getProductGrade() });
		if (StringUtils.isNotEmpty(consumeMaterialsInfo.getSubProductGrades1()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(), new Object[] {
					consumeMaterialsInfo.getSubProductGrades1(), oldProductData.getSubProductUnitQuantity1() });
		if (StringUtils.isNotEmpty(consumeMaterialsInfo.getSubProductGrades2()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(), new Object[] {
					consumeMaterialsInfo.getSubProductGrades2(), oldProductData.getSubProductUnitQuantity2() });

		if (StringUtils.isNotEmpty(consumeMaterialsInfo.getProductGrade()))
			newProductData.setProductGrade(consumeMaterialsInfo.getProductGrade());
		if (StringUtils.isNotEmpty(consumeMaterialsInfo.getSubProductGrades1()))
			newProductData.setSubProductGrades1(consumeMaterialsInfo.getSubProductGrades1());
		if (StringUtils.isNotEmpty(consumeMaterialsInfo.getSubProductGrades2()))
			newProductData.setSubProductGrades2(consumeMaterialsInfo.getSubProductGrades2());

		// Both quantities are always written
		newProductData.setSubProductQuantity1(consumeMaterialsInfo.getSubProductQuantity1());
		newProductData.setSubProductQuantity2(consumeMaterialsInfo.getSubProductQuantity2());

		// The first consumed product is the source; "D" marks the product as made from it
		newProductData.setSourceProductName(getSourceProductName(consumeMaterialsInfo.getConsumedMaterialSequence()));
		if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
			newProductData.setLastEventFlag("D");

		consumeProductMaterials(newProductData, eventInfo, consumeMaterialsInfo.getConsumedMaterialSequence());
	}

	/**
	 * The history row names the first consumed product, durable and consumable; nothing is returned.
	 */
	@Override
	public DataInfo addHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ConsumeMaterialsInfo consumeMaterialsInfo = (ConsumeMaterialsInfo) transitionInfo;

		addConsumerProductHistory((Product) oldData, (Product) newData, consumeMaterialsInfo.getConsumedMaterialSequence());

		return null;
	}
}
