/*
 * Gathers product names and their ProductU entries from a batch of source lots and sends them to a
 * single product set-event call. The old-lot, new-lot and transition arrays are read at the same
 * index, so each transition entry must be a SetEventInfo and every array must be at least as long
 * as oldLotList. For each lot, the product list comes from the lot's current unscrapped products
 * rather than only from the request.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class SetEventForBatchPolicy extends AbstractLotPolicy{

	/**
	 * Passes every argument unchanged to the batch method.
	 */
	public void setEventSelectedProducts(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
			throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
        
		setEventSelectedProductsForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}

	public void setEventSelectedProductsForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
			throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
        
		List<String> sequence = new ArrayList<String>();
        List<ProductU> productInfoSequence = new ArrayList<ProductU>();
		
		for (int i = 0 ; i < oldLotList.length; i++) {
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			SetEventInfo setEventInfo = (SetEventInfo) transitionInfoList[i];

			// The requested products are put in a map so that each unscrapped product name can be
			// checked against it.
			Map<String, ProductU> productUMap = ProductServiceProxy.getProductPolicyUtil().makeProductUMap(setEventInfo.getProductUSequence()); 
			
			List<String> tempSequence = null;
			try
			{
				// The source lot may have changed, so only its current unscrapped products are used
				tempSequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
					
				// When the counts differ, only names that are both unscrapped and requested are
				// kept, in the lot's own order. For example, with 5 unscrapped and 3 requested, at
				// most 3 are added, and continue skips the whole-list append below.
				if (tempSequence.size() != setEventInfo.getProductUSequence().size())
				{
					for (String productName : tempSequence)
					{
						if(productUMap.containsKey(productName))
						{
							sequence.add(productName);
							productInfoSequence.add(productUMap.get(productName));
						}	
					}
					
					continue;
				}
				
				// When the counts match, both lists are appended whole, so names and ProductU
				// entries pair by position only if the two lists share one order.
				sequence.addAll(tempSequence);
                productInfoSequence.addAll(setEventInfo.getProductUSequence());
			}
			catch(NotFoundSignal ne)
			{					
				// A lot without unscrapped products is skipped
			}
		}
		
		// All collected products go out in one call, and nothing is sent when every lot was
		// skipped or filtered to empty.
		if (sequence != null &  sequence.size() >0) {
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfSelectedProductNames(productInfoSequence, sequence, eventInfo, true);
			sequence.clear();
		}
	}
}
