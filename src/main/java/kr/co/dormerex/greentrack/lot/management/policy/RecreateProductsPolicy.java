/*
 * Recreates chosen products of a lot under new names and positions, then lets the lot's remaining
 * products get an event. Each public entry point asks
 * greenFrameServiceProxy.isPossibleBatchAction() and routes to one of two paths. The per-product
 * path calls the product service once per product. The batch path gathers parallel key and info
 * lists and sends them in one call. Both recreate paths validate the old lot's state and declared
 * quantity, then check each requested name against the old lot's unscrapped product names before
 * building a RecreateInfo; the set-event paths take that same name list, drop the request's new
 * names, and hand the rest to the lot policy utility.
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
import kr.co.dormerex.greentrack.lot.management.info.RecreateProductsInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.RecreateInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNPGS;

/**
 * Every method casts its DataInfo arguments to Lot and its TransitionInfo to RecreateProductsInfo,
 * so callers must pass those types or a ClassCastException is raised.
 */
public class RecreateProductsPolicy extends AbstractLotPolicy {

	/**
	 * The path is chosen once per call; both paths take the same arguments and declare the same
	 * signals, so the caller sees a difference only in whether products reach the service one at a
	 * time or together.
	 */
	public void recreateSelectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		
		if(greenFrameServiceProxy.isPossibleBatchAction() == false)
			recreateSelectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			recreateSelectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	private void recreateSelectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		RecreateProductsInfo recreateProductsInfo = (RecreateProductsInfo)transitionInfo;
		
        // The state rule gets the old lot's lot, process and hold states, while the new lot's key
        // is the subject; both validations run before product names are loaded or any product
        // service call is made.
        executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), 
        				  new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
        // Check Number of Product Same As Table
        executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), 
				  new Object[]{Double.valueOf(recreateProductsInfo.getProductQuantity()), Integer.valueOf(recreateProductsInfo.getProductNPGSSequence().size())});
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {
			// A lot with no unscrapped products yields an empty list, so any requested product
			// then fails the containment check below and throws ProductNotInLotException.
			sequence = new ArrayList<String>();
	
		}
		
        // Entries are handled in list order and each recreate is sent before the next entry is
        // checked, so if the third name is not in the lot, the first two have already been
        // recreated when the signal is thrown.
        for ( ProductNPGS productNPGS : recreateProductsInfo.getProductNPGSSequence() )
        {
        	// Check Product is in Lot
        	if(!sequence.contains(productNPGS.getProductName()))
    			throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), productNPGS.getProductName(), oldLotData.getKey().getLotName() });
        	
        	// Lot-level fields (production type, specs, request, carrier, types, unit quantities,
        	// due date, priority, flow, operation, node stack) come from the old lot, while the
        	// new name, position, grades, sub-product quantities and both UDF maps come from the
        	// entry.
        	RecreateInfo prodRCInfo = new RecreateInfo();
   			prodRCInfo.setProductionType(oldLotData.getProductionType());
			prodRCInfo.setProductSpecName(oldLotData.getProductSpecName());
			prodRCInfo.setProductSpecVersion(oldLotData.getProductSpecVersion());
			prodRCInfo.setProductSpec2Name(oldLotData.getProductSpec2Name());
			prodRCInfo.setProductSpec2Version(oldLotData.getProductSpec2Version());
			prodRCInfo.setProductRequestName(oldLotData.getProductRequestName());
			prodRCInfo.setLotName(oldLotData.getKey().getLotName());
			prodRCInfo.setCarrierName(oldLotData.getCarrierName());
			prodRCInfo.setProductType(oldLotData.getProductType());
			prodRCInfo.setSubProductType(oldLotData.getSubProductType());
			prodRCInfo.setSubProductUnitQuantity1(oldLotData.getSubProductUnitQuantity1());
			prodRCInfo.setSubProductUnitQuantity2(oldLotData.getSubProductUnitQuantity2());
			prodRCInfo.setDueDate(oldLotData.getDueDate());
			prodRCInfo.setPriority(oldLotData.getPriority());
			prodRCInfo.setProcessFlowName(oldLotData.getProcessFlowName());
			prodRCInfo.setProcessFlowVersion(oldLotData.getProcessFlowVersion());
			prodRCInfo.setProcessOperationName(oldLotData.getProcessOperationName());
			prodRCInfo.setProcessOperationVersion(oldLotData.getProcessOperationVersion());
			prodRCInfo.setNodeStack(oldLotData.getNodeStack());
   			prodRCInfo.setNewProductName( productNPGS.getNewProductName() );
   			prodRCInfo.setPosition( productNPGS.getNewPosition() );
   			prodRCInfo.setProductGrade( productNPGS.getNewProductGrade() );
   			prodRCInfo.setSubProductGrades1( productNPGS.getNewSubProductGrades1() );
   			prodRCInfo.setSubProductGrades2( productNPGS.getNewSubProductGrades2() );
   			prodRCInfo.setSubProductQuantity1( productNPGS.getNewSubProductQuantity1() );
   			prodRCInfo.setSubProductQuantity2( productNPGS.getNewSubProductQuantity2() );
   			prodRCInfo.setUdfs(productNPGS.getUdfs());
   			prodRCInfo.setNewUdfs(productNPGS.getNewUdfs());
   			
   			// The product is addressed by its current name; the new name travels inside the
   			// RecreateInfo.
   			ProductServiceProxy.getProductService().recreate(new ProductKey(productNPGS.getProductName()), eventInfo, prodRCInfo);
        }
	}
	
	/**
	 * Runs the same checks as the per-product path but collects every RecreateInfo and sends them
	 * in one recreateForBatch call. A product that is not in the lot throws before that call, so
	 * no product of the batch is sent.
	 */
	public void recreateSelectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		RecreateProductsInfo recreateProductsInfo = (RecreateProductsInfo)transitionInfo;
		
        executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), 
        				  new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
        // Check Number of Product Same As Table
        executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), 
				  new Object[]{Double.valueOf(recreateProductsInfo.getProductQuantity()), Integer.valueOf(recreateProductsInfo.getProductNPGSSequence().size())});
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {
			sequence = new ArrayList<String>();
		}
		
		// Both lists are appended in the same iteration, so index i of productKeyList pairs with
		// index i of recreateInfoList when recreateForBatch receives them.
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<RecreateInfo> recreateInfoList = new ArrayList<>();
				
		for ( ProductNPGS productNPGS : recreateProductsInfo.getProductNPGSSequence() )
		{
			if(!sequence.contains(productNPGS.getProductName()))
    			throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), productNPGS.getProductName(), oldLotData.getKey().getLotName() });
					
			// Built exactly as in the per-product path, so the two paths send the same field
			// values for the same request.
			RecreateInfo prodRCInfo = new RecreateInfo();
   			prodRCInfo.setProductionType(oldLotData.getProductionType());
			prodRCInfo.setProductSpecName(oldLotData.getProductSpecName());
			prodRCInfo.setProductSpecVersion(oldLotData.getProductSpecVersion());
			prodRCInfo.setProductSpec2Name(oldLotData.getProductSpec2Name());
			prodRCInfo.setProductSpec2Version(oldLotData.getProductSpec2Version());
			prodRCInfo.setProductRequestName(oldLotData.getProductRequestName());
			prodRCInfo.setLotName(oldLotData.getKey().getLotName());
			prodRCInfo.setCarrierName(oldLotData.getCarrierName());
			prodRCInfo.setProductType(oldLotData.getProductType());
			prodRCInfo.setSubProductType(oldLotData.getSubProductType());
			prodRCInfo.setSubProductUnitQuantity1(oldLotData.getSubProductUnitQuantity1());
			prodRCInfo.setSubProductUnitQuantity2(oldLotData.getSubProductUnitQuantity2());
			prodRCInfo.setDueDate(oldLotData.getDueDate());
			prodRCInfo.setPriority(oldLotData.getPriority());
			prodRCInfo.setProcessFlowName(oldLotData.getProcessFlowName());
			prodRCInfo.setProcessFlowVersion(oldLotData.getProcessFlowVersion());
			prodRCInfo.setProcessOperationName(oldLotData.getProcessOperationName());
			prodRCInfo.setProcessOperationVersion(oldLotData.getProcessOperationVersion());
			prodRCInfo.setNodeStack(oldLotData.getNodeStack());
   			prodRCInfo.setNewProductName( productNPGS.getNewProductName() );
   			prodRCInfo.setPosition( productNPGS.getNewPosition() );
   			prodRCInfo.setProductGrade( productNPGS.getNewProductGrade() );
   			prodRCInfo.setSubProductGrades1( productNPGS.getNewSubProductGrades1() );
   			prodRCInfo.setSubProductGrades2( productNPGS.getNewSubProductGrades2() );
   			prodRCInfo.setSubProductQuantity1( productNPGS.getNewSubProductQuantity1() );
   			prodRCInfo.setSubProductQuantity2( productNPGS.getNewSubProductQuantity2() );
   			prodRCInfo.setUdfs(productNPGS.getUdfs());
   			prodRCInfo.setNewUdfs(productNPGS.getNewUdfs());
		   			
   			recreateInfoList.add(prodRCInfo);
		   			
   			ProductKey productKey = new ProductKey(productNPGS.getProductName());
   			productKeyList.add(productKey);
		}
		// An empty entry list skips the service call entirely.
		if(productKeyList.size() > 0) {
					
			ProductServiceProxy.getProductService().recreateForBatch(productKeyList, eventInfo, recreateInfoList);
					
			productKeyList.clear();
			recreateInfoList.clear();
		}
	}
	
	/**
	 * Routes like recreateSelectedProducts; the per-product and batch variants call different lot
	 * policy utility methods and pass false and true respectively as the last argument.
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
		RecreateProductsInfo recreateProductsInfo = (RecreateProductsInfo)transitionInfo;
		
		// sequence stays null when the lot lookup throws NotFoundSignal, because the empty catch
		// leaves it unset, and the null check below then skips the utility call.
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			// List.remove(Object) drops only the first matching element and ignores names not
			// present; the names removed are the entries' new product names, not their current
			// ones.
			for(ProductNPGS newProduct : recreateProductsInfo.getProductNPGSSequence()) {
				sequence.remove(newProduct.getNewProductName());			
			}
		} catch (NotFoundSignal ne) {
			
		}
		
		// The utility is reached only when at least one name is left after the removals.
		if(sequence != null && sequence.size() > 0) {
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(recreateProductsInfo.getProductNPGSSequence(), sequence, eventInfo, false);
		}
	}

	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
            	   DuplicateNameSignal,
            	   FrameworkErrorSignal,
            	   InvalidStateTransitionSignal {
		Lot oldLotData = (Lot)oldLot;
		RecreateProductsInfo recreateProductsInfo = (RecreateProductsInfo)transitionInfo;
		
		// Same lookup and filtering as the per-product variant, with the same null result when the
		// lot is not found.
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			for(ProductNPGS newProduct : recreateProductsInfo.getProductNPGSSequence()) {
				sequence.remove(newProduct.getNewProductName());			
			}
		} catch (NotFoundSignal ne) {
			
		}
		
		if(sequence != null && sequence.size() > 0) {
			// Differs from the per-product variant only in the utility method called, which takes
			// old and new product names, and in passing true as the flag.
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductWithOldAndNewProductName(recreateProductsInfo.getProductNPGSSequence(), sequence, eventInfo, true);
		}
	}
}
