/*
 * Completes a lot and its unscrapped products. makeCompleted checks the lot's state and then sets
 * it to the completed lot state. makeAllProductsCompleted completes each unscrapped product of the
 * lot, taking per-product udfs from the lot info's product U sequence. It makes one service call
 * per product or one batch call, depending on greenFrameServiceProxy.isPossibleBatchAction.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MakeCompletedPolicy extends AbstractLotPolicy
{
	private static Log log = LogFactory.getLog(MakeCompletedPolicy.class);

	public MakeCompletedPolicy()
	{
		super();
	}

	/**
	 * The state check runs against the old lot's state values; only after it passes is newLot
	 * given the completed state.
	 */
	public void makeCompleted(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		
		//Validation::Lot;
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(),
    			new Object[]{ oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
    	
		// The state change is made by the inherited makeLotState, which receives both lot objects
		// and the completed-state constant.
		makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Completed);
	}
	
	public void makeAllProductsCompleted(DataInfo oldLot, DataInfo newLot, 
			EventInfo eventInfo, TransitionInfo transitionInfo) 
									throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Both paths complete the same products with the same udfs; only the number of service
		// calls differs.
		if( ! greenFrameServiceProxy.isPossibleBatchAction()){
			makeAllProductsCompletedForEach(oldLot, newLot, eventInfo, transitionInfo);
		} else {
			makeAllProductsCompletedForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
    private void makeAllProductsCompletedForEach(DataInfo oldLot, DataInfo newLot, 
			EventInfo eventInfo, TransitionInfo transitionInfo) 
									throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
    	Lot oldLotData = (Lot) oldLot;
    	MakeCompletedInfo makeCompletedInfo = (MakeCompletedInfo) transitionInfo;
    	
    	List<String> sequence = null;
		
		try
		{
			// A NotFoundSignal from this lookup is treated as "no products": sequence stays null
			// and the loop is skipped.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
			//There is no product
		}
 	
	    if(sequence != null)
	    {
	    	for (String productName : sequence)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo prodMCInfo = new kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo();
				
				// Udfs are set per product from the lot info's product U sequence before each
				// product is completed.
				setProductUdfs(productName, prodMCInfo.getUdfs(), makeCompletedInfo.getProductUSequence());
				// Each product is completed through its own service call, in the order the names
				// were returned.
				ProductServiceProxy.getProductService().makeCompleted(
													new ProductKey(productName), eventInfo, prodMCInfo);
			}   
	    }
	}
	
    /**
     * Only the lookup of the lot's products is caught. A NotFoundSignal from makeCompletedForBatch
     * is passed on to the caller.
     */
    public void makeAllProductsCompletedForBatch(DataInfo oldLot, DataInfo newLot, 
			EventInfo eventInfo, TransitionInfo transitionInfo) 
									throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
    	// A null sequence (no products found) returns early, and an empty list skips the batch
    	// call, so the product service is never called with empty lists.
    	Lot oldLotData = (Lot) oldLot;
    	MakeCompletedInfo makeCompletedInfo = (MakeCompletedInfo) transitionInfo;
    	
    	List<String> sequence = null;
		
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
			//There is no product
		}
		{
			if(sequence == null)
			{
				return;
			}

			if(sequence.size() > 0)
			{
				List<ProductKey> productKeyList = new ArrayList<ProductKey>();
				List<kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo> makeCompletedInfoList = 
											new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo>();			
			
				// The product U sequence becomes a name-keyed map, built once for every product in
				// the batch.
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().
											makeProductUSequenceMap(makeCompletedInfo.getProductUSequence());

				for(String productName : sequence)
				{
					kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo prodMCInfo = new kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo();
					
					// Products with no map entry keep the default udfs of their new info.
					if (productUMap.get(productName) != null){
						prodMCInfo.setUdfs((UdfAccessor) productUMap.get(productName));
					}
					productKeyList.add(new ProductKey(productName));
					makeCompletedInfoList.add(prodMCInfo);
				} 
				
				if(productKeyList.size() > 0)
				{
					// Product keys and infos are paired by list position in a single batch call.
					ProductServiceProxy.getProductService().makeCompletedForBatch(productKeyList, eventInfo, makeCompletedInfoList);
					productKeyList.clear();
					makeCompletedInfoList.clear();
				}
			}
		}
	}
}
