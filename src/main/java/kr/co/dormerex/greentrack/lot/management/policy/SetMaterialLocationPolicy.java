/*
 * Sets one material location name on every unscrapped product of a lot, taking the name from the
 * lot's transition info. setMaterialLocationAllProducts chooses a per-product path or a batch
 * path, depending on whether the framework reports that batch actions are possible. Both paths
 * look up the product names under the old lot's name and give every product the same location
 * name. They differ in how per-product UDFs are attached, and in whether the product service is
 * called once per product or once for the whole list.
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
import kr.co.dormerex.greentrack.lot.management.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class SetMaterialLocationPolicy extends AbstractLotPolicy
{
	public void setMaterialLocationAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		if(!greenFrameServiceProxy.isPossibleBatchAction())
		{
			setMaterialLocationAllProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
		else
		{
			setMaterialLocationAllProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	private void setMaterialLocationAllProductsForEach(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newData;
		Lot oldLotData = (Lot) oldData;
		SetMaterialLocationInfo setMaterialLocationInfo = (SetMaterialLocationInfo) transitionInfo;

		List<String> sequence=null;
		// A NotFoundSignal means the lot has no unscrapped products; sequence stays null and the
		// method returns without calling the product service.
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne)
		{
			// lot has no unscrapped products
		}
		
		if(sequence!=null)
		{
			for(String productName : sequence)
			{
				// This is the product-level info type from the generic package, not the lot-level
				// SetMaterialLocationInfo cast above. A fresh one is built per product, so UDFs
				// set for one product do not carry over to the next.
				kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo prodMatLocInfo = new kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo();
				prodMatLocInfo.setMaterialLocationName(setMaterialLocationInfo.getMaterialLocationName());
				
				// Hands the product name, this info's UDF holder and the lot info's product U
				// sequence to setProductUdfs before the service call, so whatever UDFs it sets
				// travel with this product's update.
				setProductUdfs(productName, prodMatLocInfo.getUdfs(),setMaterialLocationInfo.getProductUSequence());
				ProductServiceProxy.getProductService().setMaterialLocation(new ProductKey(productName), eventInfo, prodMatLocInfo);
			}
		}			
	}
	
	public void setMaterialLocationAllProductsForBatch(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newData;
		Lot oldLotData = (Lot) oldData;
		SetMaterialLocationInfo setMaterialLocationInfo = (SetMaterialLocationInfo) transitionInfo;

		List<String> sequence=null;
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne)
		{
			// lot has no unscrapped products
		}
		
		if(sequence!=null)
		{
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo> setMaterialLocationInfoList = new ArrayList<kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo>();

			// Built once, outside the loop, so each product's UDFs come from a lookup by product
			// name instead of a pass over the sequence per product.
			Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(setMaterialLocationInfo.getProductUSequence());
			for(String productName : sequence)
			{
				kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo prodMatLocInfo = new kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo();
				prodMatLocInfo.setMaterialLocationName(setMaterialLocationInfo.getMaterialLocationName());
				prodMatLocInfo.setUdfs((UdfAccessor) productUMap.get(productName));
				
				// The key list and the info list are filled in step, so index i of one matches
				// index i of the other in the batch call.
				productKeyList.add(new ProductKey(productName));
				setMaterialLocationInfoList.add(prodMatLocInfo);
			}
			
			// Skips the batch call when the unscrapped-product list came back empty.
			if(setMaterialLocationInfoList.size() > 0)
			{
				ProductServiceProxy.getProductService().setMaterialLocationForBatch(productKeyList, eventInfo, setMaterialLocationInfoList);

				productKeyList.clear();
				setMaterialLocationInfoList.clear();
			}
			
			// Reached whether or not the block above ran; in either case both lists are empty at
			// this point.
			ProductServiceProxy.getProductService().setMaterialLocationForBatch(productKeyList, eventInfo, setMaterialLocationInfoList);
		}			
	}
}
