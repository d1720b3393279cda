/*
 * Moves chosen products of a lot into the new lot's carrier at given positions, and lets the lot's
 * unselected products get an event. Public entry points branch on
 * greenFrameServiceProxy.isPossibleBatchAction(): the per-product path sends one assignCarrier
 * call per product, while the batch path collects parallel key and AssignCarrierInfo lists for one
 * assignCarrierForBatch call. Both relocate paths validate the old lot's state and declared
 * quantity, then require each requested name to be among the old lot's unscrapped products. The
 * set-event paths pass the full unscrapped name list, with the requested entries, to the lot
 * policy utility.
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
import kr.co.dormerex.greentrack.lot.management.info.RelocateProductsInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

/**
 * Every method casts its DataInfo arguments to Lot and its TransitionInfo to RelocateProductsInfo,
 * so callers must pass those types.
 */
public class RelocateProductsPolicy extends AbstractLotPolicy {

	public void relocateSelectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		
		if(greenFrameServiceProxy.isPossibleBatchAction() == false)
			relocateSelectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			relocateSelectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	private void relocateSelectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		RelocateProductsInfo relocateProductsInfo = (RelocateProductsInfo)transitionInfo;
		
        // Validations run before product names are loaded; for example, a declared quantity of 2
        // with two ProductP entries passes {2.0, 2} to the quantity rule.
        executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), 
        				  new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
        // Check Number of Product Same As Table
        executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), 
				  new Object[]{Double.valueOf(relocateProductsInfo.getProductQuantity()), Integer.valueOf(relocateProductsInfo.getProductPSequence().size())});
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {
			// With no unscrapped products the list is empty, so any requested product throws
			// ProductNotInLotException below.
			sequence = new ArrayList<String>();
	
		}
		
        // Each assignCarrier is sent before the next entry is checked, so a bad name late in the
        // list leaves earlier products already moved.
        for ( ProductP productP : relocateProductsInfo.getProductPSequence() )
        {
        	// Check Product is in Lot
        	if(!sequence.contains(productP.getProductName()))
    			throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), oldLotData.getKey().getLotName() });
        	
        	// Only carrier, position and UDFs are set; the carrier comes from the new lot, while
        	// membership was checked against the old lot's product names.
        	AssignCarrierInfo prodACInfo = new AssignCarrierInfo();
   			prodACInfo.setCarrierName( newLotData.getCarrierName() );   			
   			prodACInfo.setUdfs(productP.getUdfs());
   			prodACInfo.setPosition( productP.getPosition() );
   			
   			ProductServiceProxy.getProductService().assignCarrier(new ProductKey(productP.getProductName()), eventInfo, prodACInfo);
        }
	}

	public void relocateSelectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		RelocateProductsInfo relocateProductsInfo = (RelocateProductsInfo)transitionInfo;
		
        executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), 
        				  new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
        // Check Number of Product Same As Table
        executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), 
				  new Object[]{Double.valueOf(relocateProductsInfo.getProductQuantity()), Integer.valueOf(relocateProductsInfo.getProductPSequence().size())});
		
		// Both lists are appended together in each iteration, so index i of the key list matches
		// index i of the info list.
		List<AssignCarrierInfo> assignCarrierInfoList = new ArrayList<>();
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {
			sequence = new ArrayList<String>();
		}
		
        for ( ProductP productP : relocateProductsInfo.getProductPSequence() )
        {
        	// Check Product is in Lot
        	if(!sequence.contains(productP.getProductName()))
    			throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), oldLotData.getKey().getLotName() });
		        	
        	AssignCarrierInfo prodACInfo = new AssignCarrierInfo();
   			prodACInfo.setCarrierName(newLotData.getCarrierName() );   			
   			prodACInfo.setUdfs(productP.getUdfs());
   			prodACInfo.setPosition( productP.getPosition() );
		   			
   			productKeyList.add(new ProductKey(productP.getProductName()));
   			assignCarrierInfoList.add(prodACInfo);
        }
		        
        // An empty entry list skips the batch call.
        if(assignCarrierInfoList.size() > 0) {
					
			ProductServiceProxy.getProductService().assignCarrierForBatch(productKeyList, eventInfo, assignCarrierInfoList);
					
			productKeyList.clear();
			assignCarrierInfoList.clear();
		}
	}
	
	/**
	 * Routes like relocateSelectedProducts; both variants call the same utility method and differ
	 * only in passing false or true as its last argument.
	 */
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {

		if(greenFrameServiceProxy.isPossibleBatchAction() == false)
			setEventUnselectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			setEventUnselectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		Lot oldLotData = (Lot)oldLot;
		RelocateProductsInfo relocateProductsInfo = (RelocateProductsInfo)transitionInfo;
		
		List<String> sequence = null;
		try {
			// Unlike the recreate policy, no names are removed here, so the whole unscrapped list
			// goes to the utility alongside the requested ProductP entries.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {
			
		}
		
		// If the lot is not found, the empty catch leaves sequence null and this check skips the
		// utility call; an empty list is skipped too.
		if(sequence != null && sequence.size() > 0) {
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(relocateProductsInfo.getProductPSequence(), sequence, eventInfo, false);
		}
	}

	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		Lot oldLotData = (Lot)oldLot;
		RelocateProductsInfo relocateProductsInfo = (RelocateProductsInfo)transitionInfo;
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {
			
		}
		
		if(sequence != null && sequence.size() > 0) {
			// Same call as the per-product variant, with true as the flag.
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(relocateProductsInfo.getProductPSequence(), sequence, eventInfo, true);
		}
	}
}
