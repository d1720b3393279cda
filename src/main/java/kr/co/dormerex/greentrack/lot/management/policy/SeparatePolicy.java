/*
 * Separates products of one lot into another on behalf of the lot layer. The lot-level rule checks
 * the old lot's state and then sets the new lot's product and sub-product types. The product-level
 * work has an each path and a batch path, chosen by whether the framework allows batch actions.
 * The selected-products step turns the lot's SeparateInfo into one product SeparateInfo per listed
 * product. The unselected-products step works out which unscrapped products were left out of the
 * nested sub-product lists and hands them to the lot policy utility.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.SeparateInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNSubProductPGQS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGQS;

import org.apache.commons.lang.StringUtils;

public class SeparatePolicy extends AbstractLotPolicy 
{
	public SeparatePolicy()
	{
		
	}
		
	/**
	 * The lot-state validation runs before any field of the new lot is changed, so a rejected
	 * state leaves newLot untouched.
	 */
	public void separate(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{		
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		SeparateInfo separateInfo = (SeparateInfo) transitionInfo;
		
		//[RULE] : Lot / Cassette관련 이벤트 공통 기본 정책
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), new Object[]{
                oldLotData.getLotState(),
                oldLotData.getLotProcessState(),
                oldLotData.getLotHoldState()});

		// The fallback reads the new lot's sub-product type before it is overwritten below. For
		// example, with an existing sub-product type X, an empty product type and a sub-product
		// type Y in the info, the lot ends with product type X and sub-product type Y.
		if(StringUtils.isNotEmpty(separateInfo.getProductType()))
			newLotData.setProductType(separateInfo.getProductType());
		else
			newLotData.setProductType(newLotData.getSubProductType());
		
		if(StringUtils.isNotEmpty(separateInfo.getSubProductType()))
			newLotData.setSubProductType(separateInfo.getSubProductType());
	}
	
	/**
	 * Both paths validate the same quantity and check product membership the same way. They differ
	 * in that the each path issues one product service call per product, while the batch path
	 * collects everything and makes one call.
	 */
	public void separateSelectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if(greenFrameServiceProxy.isPossibleBatchAction() == false)	separateSelectedProductsForEach(oldLot,newLot,eventInfo,transitionInfo);
		else	separateSelectedProductsForBatch(oldLot,newLot,eventInfo,transitionInfo);
	}
	
	private void separateSelectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		SeparateInfo separateInfo = (SeparateInfo) transitionInfo;
		
		// The validation is given the declared product quantity and the number of entries actually
		// listed, so a mismatch between the two can be rejected before any product is looked up.
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), new Object[]{separateInfo.getProductQuantity(),separateInfo.getProductNSubProductPGQSSequence().size()});
		
		Map<String, ExtractedProductInfoForPolicy> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
			sequence = new HashMap<String, ExtractedProductInfoForPolicy>();
		}
		for(ProductNSubProductPGQS prodSPGQS : separateInfo.getProductNSubProductPGQSSequence())
		{			
			//check product
			if(!sequence.containsKey(prodSPGQS.getProductName()))
			{
				throw new FrameworkErrorSignal("ProductNotInLotException",
	          			   new Object[]{ObjectUtil.getString(newLotData.getKey()), prodSPGQS.getProductName(), oldLotData.getKey().getLotName()});
			}
			ExtractedProductInfoForPolicy product = sequence.get(prodSPGQS.getProductName());
			
			kr.co.dormerex.greentrack.product.management.info.SeparateInfo prodSeparateInfo = new kr.co.dormerex.greentrack.product.management.info.SeparateInfo();
			
			// With no product type given, each product falls back to its own current sub-product
			// type, taken from the extracted info of the old lot.
			if(StringUtils.isNotEmpty(separateInfo.getProductType()))
				prodSeparateInfo.setProductType(separateInfo.getProductType());
			else
				prodSeparateInfo.setProductType(product.getSubProductType());
			
			if(StringUtils.isNotEmpty(separateInfo.getSubProductType()))
				prodSeparateInfo.setSubProductType(separateInfo.getSubProductType());
			
			prodSeparateInfo.setSubProductPGQSSequence(prodSPGQS.getSubProductPGQSSequence());
			prodSeparateInfo.setUdfs(prodSPGQS.getUdfs());
			
			// Products are separated one at a time in list order. If a later product is missing
			// from the lot, the separate calls for the earlier products have already been issued
			// by the time the exception is thrown.
			ProductServiceProxy.getProductService().separate(new ProductKey(prodSPGQS.getProductName()), eventInfo, prodSeparateInfo);			
		}		
	}
	
	/**
	 * Every membership check finishes before the single batch call, so a missing product aborts
	 * the method before any product service call is made.
	 */
	public void separateSelectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		SeparateInfo separateInfo = (SeparateInfo) transitionInfo;
		
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), new Object[]{separateInfo.getProductQuantity(),separateInfo.getProductNSubProductPGQSSequence().size()});
		Map<String, ExtractedProductInfoForPolicy> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
			sequence = new HashMap<String, ExtractedProductInfoForPolicy>();
		}
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<kr.co.dormerex.greentrack.product.management.info.SeparateInfo> separateInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.SeparateInfo>();
				
		for(ProductNSubProductPGQS prodSPGQS : separateInfo.getProductNSubProductPGQSSequence())
		{			
			//check product
			if(!sequence.containsKey(prodSPGQS.getProductName()))
			{
				throw new FrameworkErrorSignal("ProductNotInLotException",
	          			   new Object[]{ObjectUtil.getString(newLotData.getKey()), prodSPGQS.getProductName(), oldLotData.getKey().getLotName()});
			}
			ExtractedProductInfoForPolicy product = sequence.get(prodSPGQS.getProductName());
					
			kr.co.dormerex.greentrack.product.management.info.SeparateInfo prodSeparateInfo = new kr.co.dormerex.greentrack.product.management.info.SeparateInfo();
					
			// Here the product type is set only when the info supplies one. There is no fallback
			// to the product's own sub-product type, and the looked-up product is used only for
			// the membership check.
			if(StringUtils.isNotEmpty(separateInfo.getProductType()))
				prodSeparateInfo.setProductType(separateInfo.getProductType());
					
			if(StringUtils.isNotEmpty(separateInfo.getSubProductType()))
				prodSeparateInfo.setSubProductType(separateInfo.getSubProductType());
					
			prodSeparateInfo.setSubProductPGQSSequence(prodSPGQS.getSubProductPGQSSequence());
			prodSeparateInfo.setUdfs(prodSPGQS.getUdfs());
					
			// The key list and the info list are filled in the same step, so index i of each
			// refers to the same product, which the batch call relies on.
			productKeyList.add(new ProductKey(prodSPGQS.getProductName()));
			separateInfoList.add(prodSeparateInfo);
		}
				
		// An empty selection skips the product service entirely.
		if(separateInfoList.size() > 0)
		{
			ProductServiceProxy.getProductService().separateForBatch(productKeyList, eventInfo, separateInfoList);
			productKeyList.clear();
			separateInfoList.clear();
		}
	}	
	
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		
		if(greenFrameServiceProxy.isPossibleBatchAction() == false)
		{
			setEventUnselectedProductsForEach(oldLot,newLot,eventInfo,transitionInfo);
		}else {

			setEventUnselectedProductsForBatch(oldLot,newLot,eventInfo,transitionInfo);
		}		
		
	}
	
	
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		SeparateInfo separateInfo = (SeparateInfo) transitionInfo;
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
						
			// The unselected products are the lot's unscrapped names minus every name in the
			// nested sub-product sequences. For example, with A, B and C in the lot and A and C
			// listed, only B remains. List.remove drops one occurrence per call and ignores names
			// that are not in the list.
			for(ProductNSubProductPGQS product : separateInfo.getProductNSubProductPGQSSequence())
			{			
				for(ProductPGQS subProduct : product.getSubProductPGQSSequence())
				{	
					sequence.remove(subProduct.getProductName());
				}
			}
		} catch (NotFoundSignal e) {
		}
		
		// If the lot lookup threw NotFoundSignal, the list stays null and nothing is called. The
		// each path passes false to the utility.
		if(sequence != null && sequence.size() > 0)
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(separateInfo.getProductNSubProductPGQSSequence(), sequence, eventInfo, false);
		
		if(sequence != null)
			sequence.clear();
	}
	
	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		SeparateInfo separateInfo = (SeparateInfo) transitionInfo;
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
						
			for(ProductNSubProductPGQS product : separateInfo.getProductNSubProductPGQSSequence())
			{			
				for(ProductPGQS subProduct : product.getSubProductPGQSSequence())
				{		
					sequence.remove(subProduct.getProductName());
				}
			}
		} catch (NotFoundSignal e) {
		}
		
		// The batch path uses the sub-product-name-list variant of the utility and passes true,
		// with the same remainder computation as the each path.
		if(sequence != null && sequence.size() > 0)
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductWithSubProductNameList(separateInfo.getProductNSubProductPGQSSequence(), sequence, eventInfo, true);
		
		if(sequence != null)
			sequence.clear();
	}
}
