/*
 * Sets the area of a lot and of every unscrapped product in it. The lot-level method validates
 * that the area exists and then writes it to the new lot. The product-level method picks an each
 * path or a batch path from the framework's batch flag. Both paths give every product the same
 * area name, plus any per-product UDF values listed in the lot's SetAreaInfo.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class SetAreaPolicy extends AbstractLotPolicy 
{ 
	public SetAreaPolicy(){}
	
	public void setArea(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{		
		Lot newLotData = (Lot) newLot;
		SetAreaInfo setAreaInfo = (SetAreaInfo) transitionInfo;
		
		// The area name is written only after the AreaNotFound validation has been run against it.
		executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", newLotData.getKey(), new Object[]{setAreaInfo.getAreaName()});
		
		newLotData.setAreaName(setAreaInfo.getAreaName());
	}
	
	public void setAreaAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Both paths cover all unscrapped products of the old lot, not just a selection.
		if(greenFrameServiceProxy.isPossibleBatchAction() == false)	setAreaAllProductsForEach(oldLot,newLot,eventInfo,transitionInfo);
		else	setAreaAllProductsForBatch(oldLot,newLot,eventInfo,transitionInfo);
	}
	
	private void setAreaAllProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		SetAreaInfo setAreaInfo = (SetAreaInfo) transitionInfo;
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
		}
		
		if(sequence != null)
		{
			for(String productName : sequence)
			{
				kr.co.dormerex.greentrack.product.management.info.SetAreaInfo prodSAInfo = new kr.co.dormerex.greentrack.product.management.info.SetAreaInfo();
				prodSAInfo.setAreaName(setAreaInfo.getAreaName());
				// The inherited helper fills this product's UDFs from the matching entry in the
				// ProductU sequence, looked up by the product's name.
				setProductUdfs(productName,prodSAInfo.getUdfs(),setAreaInfo.getProductUSequence());
				ProductServiceProxy.getProductService().setArea(new ProductKey(productName), eventInfo, prodSAInfo);
			}
		}
	}
	
	public void setAreaAllProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		SetAreaInfo setAreaInfo = (SetAreaInfo) transitionInfo;
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
		}
		{
			// A null or empty product list skips building the map and the batch call.
			if(sequence != null && sequence.size() > 0)
			{
				List<ProductKey> productKeyList = new ArrayList<ProductKey>();
				List<kr.co.dormerex.greentrack.product.management.info.SetAreaInfo> setAreaInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.SetAreaInfo>();
				// The map is keyed by product name and built once, so each product below needs
				// only one lookup instead of a scan of the sequence.
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(setAreaInfo.getProductUSequence());
				
				for(String productName : sequence)
				{
					kr.co.dormerex.greentrack.product.management.info.SetAreaInfo prodSAInfo = new kr.co.dormerex.greentrack.product.management.info.SetAreaInfo();
					prodSAInfo.setAreaName(setAreaInfo.getAreaName());
					
					// Products with no entry in the map keep the default UDFs of a new
					// SetAreaInfo. Products with an entry get that ProductU object itself, cast to
					// UdfAccessor.
					if(productUMap.get(productName) != null)
						prodSAInfo.setUdfs((UdfAccessor) productUMap.get(productName));
					
					productKeyList.add(new ProductKey(productName));
					setAreaInfoList.add(prodSAInfo);
				}
				
				if(setAreaInfoList.size() > 0)
				{
					// All products go in one call, with the key list and the info list aligned by
					// index.
					ProductServiceProxy.getProductService().setAreaForBatch(productKeyList, eventInfo, setAreaInfoList);
					productKeyList.clear();
					setAreaInfoList.clear();
				}
			}
		}
	}
}
