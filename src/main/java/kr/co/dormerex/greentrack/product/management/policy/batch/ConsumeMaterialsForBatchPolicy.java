/*
 * Applies a batch material-consumption event to products held in parallel arrays of old product,
 * new product and ConsumeMaterialsInfo. consumeMaterials validates and copies any supplied grades,
 * always sets the two sub-product quantities and derives the source product name from the consumed
 * materials. It then hands every product with its consumed-material list to a single
 * consumeProductMaterialsForBatch call. addHistory gathers the same consumed-material lists and
 * passes them, with the old and new data, to addConsumerProductHistoryForBatch.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ConsumedMaterial;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class ConsumeMaterialsForBatchPolicy extends AbstractProductPolicy
{
	/**
	 * Validates grades, sets quantities and consumes materials for each product in the batch
	 * 
	 * @param oldProductList
	 * @param newProductList
	 * @param eventInfo
	 * @param transitionInfoList
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void consumeMaterials(DataInfo[] oldProductList, DataInfo[] newProductList, 
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Products and their consumed-material sequences are gathered in matching order, so the
		// batch call can pair them by index.
		List<Product> productList = new ArrayList<Product>();
		List<List<ConsumedMaterial>> consumeMaterialsList = new ArrayList<List<ConsumedMaterial>>();
		
		// newProductList and transitionInfoList are read at every index of oldProductList, so they
		// must be at least as long.
		for(int i=0; i<oldProductList.length; i++)
		{
			Product newProductData = (Product)newProductList[i];					
			Product oldProductData = (Product)oldProductList[i];
			
			ConsumeMaterialsInfo consumeMaterialsInfo = (ConsumeMaterialsInfo)transitionInfoList[i];
			
			// Grade rules run only for values actually supplied. An empty grade or sub-product
			// grade string is neither validated nor copied, so the product keeps its current
			// value.
			if(StringUtils.isNotEmpty(consumeMaterialsInfo.getProductGrade()))
				// UndefinedProductGrade: Grade({0}) of {1} is undefined in GradeDef Table
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade", newProductData.getKey(), new Object[]{oldProductData.getFactoryName(), consumeMaterialsInfo.getProductGrade()});
			
			// InvalidLengthOfSubProductGrades: SubProductGrade({0}) length and SubProductUnitQuantity({1}) is not same
			if(StringUtils.isNotEmpty(consumeMaterialsInfo.getSubProductGrades1()))
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(), new Object[]{consumeMaterialsInfo.getSubProductGrades1(), oldProductData.getSubProductUnitQuantity1()});
			if(StringUtils.isNotEmpty(consumeMaterialsInfo.getSubProductGrades2()))
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(), new Object[]{consumeMaterialsInfo.getSubProductGrades2(), oldProductData.getSubProductUnitQuantity2()});
			
			if(StringUtils.isNotEmpty(consumeMaterialsInfo.getProductGrade()))
				newProductData.setProductGrade(consumeMaterialsInfo.getProductGrade());
			
			if(StringUtils.isNotEmpty(consumeMaterialsInfo.getSubProductGrades1()))
				newProductData.setSubProductGrades1(consumeMaterialsInfo.getSubProductGrades1());
			
			if(StringUtils.isNotEmpty(consumeMaterialsInfo.getSubProductGrades2()))
				newProductData.setSubProductGrades2(consumeMaterialsInfo.getSubProductGrades2());
			
			// Set Quantity
			newProductData.setSubProductQuantity1(consumeMaterialsInfo.getSubProductQuantity1());
			// Both quantities, including the one set just above, are overwritten without any
			// emptiness check, unlike the grades.
			newProductData.setSubProductQuantity2(consumeMaterialsInfo.getSubProductQuantity2());
			
			// Set Source product name		
			String sourceProductName = getSourceProductName(consumeMaterialsInfo.getConsumedMaterialSequence());
			// The name comes from getSourceProductName applied to the consumed-material sequence.
			// When it yields an empty value, the last event flag is left as it was.
			newProductData.setSourceProductName(sourceProductName);
			
			// Flag the last event when a source product is set
			if (!StringUtils.isEmpty(newProductData.getSourceProductName()))
				newProductData.setLastEventFlag("D");
				
			productList.add(newProductData);
			consumeMaterialsList.add(consumeMaterialsInfo.getConsumedMaterialSequence());
		}
		
		// Passing a zero-length array lets toArray allocate a Product[] matching the list's size.
		Product[] productArray = new Product[0];
		productArray = productList.toArray(productArray);
		
		// Java cannot create a generic array, so a raw ArrayList array serves as the type hint and
		// toArray allocates one sized to the batch.
		List<ConsumedMaterial>[] consumedMaterialListArray = new ArrayList[0];
		consumedMaterialListArray = consumeMaterialsList.toArray(consumedMaterialListArray);
		
		// Materials for the whole batch are consumed in one call, after the loop has prepared
		// every product.
		consumeProductMaterialsForBatch(productArray, eventInfo, consumedMaterialListArray);
	}

	/**
	 * Builds consumption history for the batch and returns null on both paths. An empty old-data
	 * array skips the history call entirely.
	 */
	public DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal,
			FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if(oldDataList.length<=0)
			return null;
		
		// The array is sized by transitionInfoList but filled only for indices of oldDataList, so
		// the two lengths are expected to match; any unfilled slot stays null.
		List[] consumedMaterialDataList = new ArrayList[transitionInfoList.length];
		
		for( int i = 0 ; i < oldDataList.length ; ++i)
		{
			ConsumeMaterialsInfo	transitionInfo = (ConsumeMaterialsInfo)transitionInfoList[i];
			
			consumedMaterialDataList[i] = transitionInfo.getConsumedMaterialSequence();
		}
		
		// Old data, new data and each product's consumed materials are passed together, aligned by
		// index.
		addConsumerProductHistoryForBatch(oldDataList, newDataList, consumedMaterialDataList);
		
		return null;
	}
}
