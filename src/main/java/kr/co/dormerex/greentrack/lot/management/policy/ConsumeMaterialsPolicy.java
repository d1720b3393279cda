/*
 * Applies a consume-materials event to a lot and, in a separate entry point, to the lot's
 * individual products. consumeMaterials validates the lot's current state and any requested grade,
 * then updates grade, source lot name and last event flag on the new lot before handing the
 * consumed materials to the inherited consumeLotMaterials helper. consumeAllProductsMaterials
 * first checks that every requested product is among the lot's unscrapped products. It then builds
 * one product-level ConsumeMaterialsInfo per product and sends them to the product service, either
 * one call per product or one batch call, depending on whether the framework allows batch actions.
 * addHistory writes the consumer-lot history from the same consumed-material sequence.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;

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
import kr.co.dormerex.greentrack.lot.management.info.ConsumeMaterialsInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductGSC;

import org.apache.commons.lang.StringUtils;

public class ConsumeMaterialsPolicy extends AbstractLotPolicy 
{
	/**
	 * Both validations run before any field of newLotData is set, so a failing check throws while
	 * the new lot still holds its incoming values.
	 */
	public void consumeMaterials(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		ConsumeMaterialsInfo consumeMaterialsInfo = (ConsumeMaterialsInfo)transitionInfo;
		
		//-----------------------------------------------------------------//
		// Exception check:  Lot State is incorrect.
		//-----------------------------------------------------------------//
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey()
			, new Object[] {oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
		
		//-----------------------------------------------------------------//
		// Grade check:  Whether the grade is defined
		//-----------------------------------------------------------------//
		if(StringUtils.isNotEmpty(consumeMaterialsInfo.getLotGrade()))
		{
			// The grade rule is checked only when a grade was supplied; an empty grade skips
			// validation and leaves the lot's existing grade untouched.
			executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", newLotData.getKey()
					, new Object[] { oldLotData.getFactoryName(), consumeMaterialsInfo.getLotGrade() });
		}
		
		//-----------------------------------------------------------------//
		// Set updated property:  Lot Grade
		//-----------------------------------------------------------------//
		if(StringUtils.isNotEmpty(consumeMaterialsInfo.getLotGrade()))
		{
			newLotData.setLotGrade(consumeMaterialsInfo.getLotGrade());
		}
		
		// setSourceLotName below is called unconditionally, so whatever getSourceLotName returns,
		// including an empty string, replaces the lot's previous source lot name.
		String sourceLotName = "";
		//-----------------------------------------------------------------//
		// Derive the source lot name from the consumed materials.
		//-----------------------------------------------------------------//
		sourceLotName = getSourceLotName(consumeMaterialsInfo.getConsumedMaterialSequence());
    
		//-----------------------------------------------------------------//
		// Set updated property.
		//  SourceLotName
		//-----------------------------------------------------------------//
		newLotData.setSourceLotName(sourceLotName);
		
		//-----------------------------------------------------------------//
		// LotFlag.
		//-----------------------------------------------------------------//
		if(StringUtils.isNotEmpty(newLotData.getSourceLotName()))
		{
			// The "D" flag is set only when a source lot name was derived; otherwise the last
			// event flag keeps its previous value.
			newLotData.setLastEventFlag("D");
		}
		// Runs last so the helper sees the lot with its grade, source lot name and flag already
		// updated.
		consumeLotMaterials(newLotData, eventInfo, consumeMaterialsInfo.getConsumedMaterialSequence());
	}
	
	public void consumeAllProductsMaterials(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
		{
			// Both branches validate and convert the same product list; they differ only in
			// whether the product service is called once per product or once for all.
			if(!greenFrameServiceProxy.isPossibleBatchAction())
			{
				consumeAllProductsMaterialsForEach(oldLot, newLot, eventInfo, transitionInfo);
			}
			else
			{
				consumeAllProductsMaterialsForBatch(oldLot, newLot, eventInfo, transitionInfo);
			}
		}
	
	private void consumeAllProductsMaterialsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		ConsumeMaterialsInfo consumeMaterialsInfo = (ConsumeMaterialsInfo)transitionInfo;

		List<String> sequence = null;
		try {
			// A NotFoundSignal is swallowed and leaves sequence null, which makes the first
			// requested product fail the membership check below. An empty product list makes no
			// call at all.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
		}
		
		for (ProductGSC productGSC : consumeMaterialsInfo.getProductGSCSequence()) {
			// For example, if the lot's unscrapped products are P1 and P2 and P3 is requested,
			// ProductNotInLotException is thrown naming the lot key, P3 and the lot name.
			if (sequence == null || !sequence.contains(productGSC.getProductName()))
				throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] { ObjectUtil.getString(newLotData.getKey()),
						productGSC.getProductName(), oldLotData.getKey().getLotName() });
			
			// The product-level info class is fully qualified because the lot-level
			// ConsumeMaterialsInfo is imported under the same simple name.
			kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo prodCMInfo = new kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo();
			
			prodCMInfo.setProductGrade(productGSC.getProductGrade());
			prodCMInfo.setSubProductGrades1(productGSC.getSubProductGrades1());
			prodCMInfo.setSubProductGrades2(productGSC.getSubProductGrades2());
			prodCMInfo.setSubProductQuantity1(productGSC.getSubProductQuantity1());
			prodCMInfo.setSubProductQuantity2(productGSC.getSubProductQuantity2());
			prodCMInfo.setConsumedMaterialSequence(productGSC.getConsumedMaterialSequence());
			prodCMInfo.setUdfs(productGSC.getUdfs());
			
			// Each product is consumed in its own call, so a membership failure on a later product
			// throws after earlier products have already been processed.
			ProductServiceProxy.getProductService().consumeMaterials(new ProductKey(productGSC.getProductName()), eventInfo, prodCMInfo);
		}
		
	}
	
	/**
	 * Every product is checked and converted before the single service call, so one product
	 * outside the lot stops the whole batch before anything is sent.
	 */
	public void consumeAllProductsMaterialsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		ConsumeMaterialsInfo consumeMaterialsInfo = (ConsumeMaterialsInfo)transitionInfo;
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
		}
		
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo> consumeMaterialsInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo>();
		
		for (ProductGSC productGSC : consumeMaterialsInfo.getProductGSCSequence()) {
			if (sequence == null || !sequence.contains(productGSC.getProductName()))
				throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] { ObjectUtil.getString(newLotData.getKey()),
						productGSC.getProductName(), oldLotData.getKey().getLotName() });
			
			kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo prodCMInfo = new kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo();
			
			prodCMInfo.setProductGrade(productGSC.getProductGrade());
			prodCMInfo.setSubProductGrades1(productGSC.getSubProductGrades1());
			prodCMInfo.setSubProductGrades2(productGSC.getSubProductGrades2());
			prodCMInfo.setSubProductQuantity1(productGSC.getSubProductQuantity1());
			prodCMInfo.setSubProductQuantity2(productGSC.getSubProductQuantity2());
			prodCMInfo.setConsumedMaterialSequence(productGSC.getConsumedMaterialSequence());
			prodCMInfo.setUdfs(productGSC.getUdfs());	
			
			// Keys and infos are appended in the same order, so index i of each list describes the
			// same product.
			productKeyList.add(new ProductKey(productGSC.getProductName()));
			consumeMaterialsInfoList.add(prodCMInfo);

		}
		
		// Skips the service call entirely when the request contained no products.
		if (productKeyList.size() > 0) {
			ProductServiceProxy.getProductService().consumeMaterialsForBatch(productKeyList, eventInfo, consumeMaterialsInfoList);
			productKeyList.clear();
			consumeMaterialsInfoList.clear();	
		}
		

	 }
	
	@Override
	public DataInfo addHistory(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		ConsumeMaterialsInfo consumeMaterialsInfo = (ConsumeMaterialsInfo)transitionInfo;
		//-----------------------------------------------------------------//
		// History Data Set
		//-----------------------------------------------------------------//
		addConsumerLotHistory(oldLotData, newLotData, consumeMaterialsInfo.getConsumedMaterialSequence());
		
		// Only the history side effect matters here; null is returned rather than a history
		// record.
		return null;
	}
}
