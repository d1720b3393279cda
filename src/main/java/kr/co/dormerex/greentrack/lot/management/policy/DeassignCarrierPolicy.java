/*
 * Carries out the lot side of taking a lot off its carrier, then applies that change to each of
 * the lot's unscrapped products. deassignCarrier checks the old lot's state and that it names a
 * carrier. It then empties the carrier name on newLot and hands the old and new carrier names,
 * with the info's UDFs, to assignLotCarrier. deassignAllProducts chooses between one
 * product-service call per product and a single batched call, depending on whether the framework
 * reports that batch actions are possible. Both variants read the lot's unscrapped product names
 * from the lot service and build one product-level DeassignCarrierInfo for each name.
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
import kr.co.dormerex.greentrack.lot.management.info.DeassignCarrierInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class DeassignCarrierPolicy extends AbstractLotPolicy
{
	public void deassignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		DeassignCarrierInfo deassignCarrierInfo = (DeassignCarrierInfo) transitionInfo;
		
		// check a availability to deassign a carrier
		executeValidation( eventInfo.getBehaviorName(), "CanNotDoAtLotState", 
				newLotData.getKey(), new Object[]{ oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

		// check is assigned to a carrier or not
		executeValidation( eventInfo.getBehaviorName(), "NotYetAssignedToCarrier", 
				newLotData.getKey(), new Object[]{ oldLotData.getCarrierName() });
		
		// set new data
		newLotData.setCarrierName("");
		// The carrier name is blanked before this call, so the new name passed here is empty while
		// the old lot still supplies the former carrier; swapping the two steps would pass the old
		// carrier as both names.
		assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(), 
				newLotData.getCarrierName(), newLotData.getProcessOperationName()
				, newLotData.getProcessOperationVersion(), deassignCarrierInfo.getUdfs(), deassignCarrierInfo.getDeassignCarrierUdfs());
	}
	
	public void deassignAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Both paths take the same arguments and reach the same products; they differ only in
		// whether the product service is called once per product or once with two lists.
		if(!greenFrameServiceProxy.isPossibleBatchAction()) {
			deassignAllProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		} else {
			deassignAllProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	public void deassignAllProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		DeassignCarrierInfo deassignCarrierInfo = (DeassignCarrierInfo) transitionInfo;
		
		List<String> sequence = null;
		
		try
		{
			// A NotFoundSignal from this lookup or from any per-product call below lands in the
			// empty catch. A lot without unscrapped products therefore ends with no change, and a
			// signal partway through means the remaining names get no call.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			
			if ( sequence != null )
			{
				for (String productName : sequence)
				{
					kr.co.dormerex.greentrack.product.management.info.DeassignCarrierInfo prodDCInfo = new kr.co.dormerex.greentrack.product.management.info.DeassignCarrierInfo();
					
					// setProductUdfs receives the product name, the new info's UDFs and the lot
					// info's ProductU sequence.
					setProductUdfs(productName, prodDCInfo.getUdfs(), deassignCarrierInfo.getProductUSequence());
						
					ProductServiceProxy.getProductService().deassignCarrier(
							new ProductKey(productName), eventInfo, prodDCInfo);
				}
			}
		}
		catch(NotFoundSignal ex)
		{
		}
	}
	
	public void deassignAllProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		DeassignCarrierInfo deassignCarrierInfo = (DeassignCarrierInfo) transitionInfo;
		
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<kr.co.dormerex.greentrack.product.management.info.DeassignCarrierInfo> deassignCarrierInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.DeassignCarrierInfo>();
		
		List<String> sequence = null;
		
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			
			if ( sequence != null )
			{	
				// Keying the ProductU entries by product name lets each product use a plain map
				// lookup. For products P1 and P2 with a ProductU only for P1, P1's info takes P1's
				// UDFs and P2's info keeps its defaults.
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(deassignCarrierInfo.getProductUSequence());
				
				for (String productName : sequence)
				{
					kr.co.dormerex.greentrack.product.management.info.DeassignCarrierInfo prodDCInfo = new kr.co.dormerex.greentrack.product.management.info.DeassignCarrierInfo();
					if(productUMap.get(productName) != null)
						prodDCInfo.setUdfs( (UdfAccessor) productUMap.get(productName) );
					// Keys and infos are appended together, so index i of one list matches index i
					// of the other when they reach the batch call.
					productKeyList.add(new ProductKey(productName));
					deassignCarrierInfoList.add(prodDCInfo);
				}
				
				// An empty sequence makes no batch call; the lists are cleared once the call
				// returns.
				if(productKeyList.size() > 0)
				{
					ProductServiceProxy.getProductService().deassignCarrierForBatch(productKeyList,
							eventInfo, deassignCarrierInfoList);
					productKeyList.clear();
					deassignCarrierInfoList.clear();
				}
			}
		}
		catch(NotFoundSignal ex)
		{
		}
	}
}
