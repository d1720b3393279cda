/*
 * Lot policy steps for a transition that adds new products to a lot. incrementQuantity checks the
 * lot's prior state and the requested count, adds the count to the new lot's product quantity, and
 * then checks the resulting total. createSelectedProducts builds product creation data for each
 * ProductPGS entry in the transition info, filling lot-level fields from the new lot. It either
 * creates products one at a time or hands them all to one batch call, depending on
 * greenFrameServiceProxy.isPossibleBatchAction(). setEventUnselectedProducts looks up the old
 * lot's unscrapped product names and passes them with the selected entries to a lot policy
 * utility, flagged for batch or per-item mode. Every step casts oldLot and newLot to Lot and
 * transitionInfo to AssignNewProductsInfo, so callers must supply those types.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.AssignNewProductsInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;

/**
 * Steps read state from oldLot and write changes into newLot; oldLot is used only for validation
 * inputs and the product name lookup.
 */
public class AssignNewProductsPolicy extends AbstractLotPolicy {
	
	/**
	 * Validates before and after changing the quantity, so the new lot is checked in both its
	 * request and its resulting total.
	 */
	public void incrementQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		AssignNewProductsInfo assignNewProductsInfo = (AssignNewProductsInfo) transitionInfo;
		
		// The state check receives the old lot's state, process state and hold state, so it judges
		// the lot as it was before this transition.
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState",
				newLotData.getKey(), new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
		
		// The requested count is validated on its own, before it is applied to the lot.
		executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange",
				newLotData.getKey(), new Object[] { assignNewProductsInfo.getProductQuantity() });
		
		// Example: a lot holding 20 products with a request for 5 ends up with 25.
		newLotData.setProductQuantity(newLotData.getProductQuantity() + assignNewProductsInfo.getProductQuantity());
		
		// The new lot already holds the summed value when this check runs, so with the example
		// above the rule sees 25.
		executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange",
				newLotData.getKey(), new Object[] { newLotData.getProductQuantity() });
	}
	
	public void createSelectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Per-item creation is used when batch actions are not possible; otherwise all products go
		// through one batch call.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			createSelectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			createSelectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	/**
	 * A single CreateRawInfo is reused: lot-level fields are set once, and per-product fields are
	 * overwritten on each loop pass before createRaw is called.
	 */
	private void createSelectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		
		AssignNewProductsInfo assignNewProductsInfo = (AssignNewProductsInfo) transitionInfo;
		
        // The rule receives both the declared quantity and the number of product entries supplied.
        executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity",
    				newLotData.getKey(), new Object[] { assignNewProductsInfo.getProductQuantity(), assignNewProductsInfo.getProductPGSSequence().size() });
        
		CreateRawInfo prodCRInfo = new CreateRawInfo(); 
		
		prodCRInfo.setLotName(newLotData.getKey().getLotName());
		prodCRInfo.setProductionType(newLotData.getProductionType());
		
		prodCRInfo.setProductSpecName(newLotData.getProductSpecName());
		prodCRInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
		
		prodCRInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
		prodCRInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
		
		// Location, process group and transport group start empty rather than being copied from
		// the lot.
		prodCRInfo.setMaterialLocationName("");
		prodCRInfo.setProcessGroupName("");
		prodCRInfo.setTransportGroupName("");
		prodCRInfo.setProductRequestName(newLotData.getProductRequestName());
		
		// Original and source names start empty; the loop below replaces the original name with
		// each product's own name.
		prodCRInfo.setOriginalProductName("");
		prodCRInfo.setSourceProductName("");
		
		prodCRInfo.setLotName(newLotData.getKey().getLotName());
		prodCRInfo.setCarrierName(newLotData.getCarrierName());
		prodCRInfo.setProductType(newLotData.getProductType());
		prodCRInfo.setSubProductType(newLotData.getSubProductType());
		prodCRInfo.setSubProductUnitQuantity1(newLotData.getSubProductUnitQuantity1());
		prodCRInfo.setSubProductUnitQuantity2(newLotData.getSubProductUnitQuantity2());
		
		prodCRInfo.setDueDate(newLotData.getDueDate());
		prodCRInfo.setPriority(newLotData.getPriority());
		prodCRInfo.setFactoryName(newLotData.getFactoryName());
		prodCRInfo.setAreaName(newLotData.getAreaName());
		
		// New products start in production, idle and not on hold, whatever the lot's own states
		// are.
		prodCRInfo.setProductState(getConstantMap().Prod_InProduction);
		prodCRInfo.setProductProcessState(getConstantMap().Prod_Idle);
		prodCRInfo.setProductHoldState(getConstantMap().Prod_NotOnHold);
		
		// The product's last processing time and user come from the lot's last logged-in values,
		// and its last idle time and user come from the last logged-out values.
		prodCRInfo.setLastProcessingTime(newLotData.getLastLoggedInTime());
		prodCRInfo.setLastProcessingUser(newLotData.getLastLoggedInUser());
		prodCRInfo.setLastIdleTime(newLotData.getLastLoggedOutTime());
		prodCRInfo.setLastIdleUser(newLotData.getLastLoggedOutUser());
		
		prodCRInfo.setProcessFlowName(newLotData.getProcessFlowName());
		prodCRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
		prodCRInfo.setProcessOperationName(newLotData.getProcessOperationName());
		prodCRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
		
		prodCRInfo.setNodeStack(newLotData.getNodeStack());
		
		// The rework flag is "Y" only when the lot's rework state equals Lot_InRework; any other
		// value gives "N". getReworkState must not be null, or equals throws.
		if(newLotData.getReworkState().equals(getConstantMap().Lot_InRework))
			prodCRInfo.setReworkFlag("Y");
		else
			prodCRInfo.setReworkFlag("N");
		prodCRInfo.setReworkCount(newLotData.getReworkCount());
		prodCRInfo.setReworkNodeId(newLotData.getReworkNodeId());
		
		prodCRInfo.setMachineName(newLotData.getMachineName());
		prodCRInfo.setMachineRecipeName(newLotData.getMachineRecipeName());
		
		// Fields not set inside the loop keep the lot-level values assigned above for every
		// product.
		for (ProductPGS productPGS : assignNewProductsInfo.getProductPGSSequence()){
			prodCRInfo.setProductName(productPGS.getProductName());
			// Each product's original name is set to its own name, replacing the empty value set
			// earlier.
			prodCRInfo.setOriginalProductName(productPGS.getProductName());
			prodCRInfo.setPosition(productPGS.getPosition());
			prodCRInfo.setProductGrade(productPGS.getProductGrade());
			prodCRInfo.setSubProductGrades1(productPGS.getSubProductGrades1());
			prodCRInfo.setSubProductGrades2(productPGS.getSubProductGrades2());
			prodCRInfo.setSubProductQuantity1(productPGS.getSubProductQuantity1());
			prodCRInfo.setSubProductQuantity2(productPGS.getSubProductQuantity2());
			prodCRInfo.setUdfs(productPGS.getUdfs());
			// A fresh key is built for each product from the same name put into the creation data.
			ProductKey productKey = new ProductKey();
			productKey.setProductName(productPGS.getProductName());
			// Products are created in sequence order; if one call throws, the loop stops and the
			// remaining entries are not processed.
			ProductServiceProxy.getProductService().createRaw(productKey, eventInfo, prodCRInfo);
		}
	}
	
	/**
	 * Builds the same data as the per-item path, but collects it into a list and creates
	 * everything with one service call.
	 */
	public void createSelectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		
		AssignNewProductsInfo assignNewProductsInfo = (AssignNewProductsInfo) transitionInfo;
		
        executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity",
    				newLotData.getKey(), new Object[] { assignNewProductsInfo.getProductQuantity(), assignNewProductsInfo.getProductPGSSequence().size() });
        
		List<CreateRawInfo> prodCRInfoList = new ArrayList<CreateRawInfo>(); 
		
		for (ProductPGS productPGS : assignNewProductsInfo.getProductPGSSequence()){
			// A new object is needed on each pass because the list keeps every entry until the
			// batch call; reusing one object would make every element the same instance.
			CreateRawInfo prodCRInfo = new CreateRawInfo(); 
			
			prodCRInfo.setLotName(newLotData.getKey().getLotName());
			prodCRInfo.setProductionType(newLotData.getProductionType());
			
			prodCRInfo.setProductSpecName(newLotData.getProductSpecName());
			prodCRInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
			
			prodCRInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
			prodCRInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
			
			prodCRInfo.setMaterialLocationName("");
			prodCRInfo.setProcessGroupName("");
			prodCRInfo.setTransportGroupName("");
			prodCRInfo.setProductRequestName(newLotData.getProductRequestName());
			
			prodCRInfo.setOriginalProductName("");
			prodCRInfo.setSourceProductName("");
			
			prodCRInfo.setLotName(newLotData.getKey().getLotName());
			prodCRInfo.setCarrierName(newLotData.getCarrierName());
			prodCRInfo.setProductType(newLotData.getProductType());
			prodCRInfo.setSubProductType(newLotData.getSubProductType());
			prodCRInfo.setSubProductUnitQuantity1(newLotData.getSubProductUnitQuantity1());
			prodCRInfo.setSubProductUnitQuantity2(newLotData.getSubProductUnitQuantity2());
			
			prodCRInfo.setDueDate(newLotData.getDueDate());
			prodCRInfo.setPriority(newLotData.getPriority());
			prodCRInfo.setFactoryName(newLotData.getFactoryName());
			prodCRInfo.setAreaName(newLotData.getAreaName());
			
			prodCRInfo.setProductState(GenericServiceProxy.getConstantMap().Prod_InProduction);
			prodCRInfo.setProductProcessState(GenericServiceProxy.getConstantMap().Prod_Idle);
			prodCRInfo.setProductHoldState(GenericServiceProxy.getConstantMap().Prod_NotOnHold);
			
			prodCRInfo.setLastProcessingTime(newLotData.getLastLoggedInTime());
			prodCRInfo.setLastProcessingUser(newLotData.getLastLoggedInUser());
			prodCRInfo.setLastIdleTime(newLotData.getLastLoggedOutTime());
			prodCRInfo.setLastIdleUser(newLotData.getLastLoggedOutUser());
			
			prodCRInfo.setProcessFlowName(newLotData.getProcessFlowName());
			prodCRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
			prodCRInfo.setProcessOperationName(newLotData.getProcessOperationName());
			prodCRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
			
			prodCRInfo.setNodeStack(newLotData.getNodeStack());
			
			if(newLotData.getReworkState().equals(GenericServiceProxy.getConstantMap().Lot_InRework))
				prodCRInfo.setReworkFlag("Y");
			else
				prodCRInfo.setReworkFlag("N");
			prodCRInfo.setReworkCount(newLotData.getReworkCount());
			prodCRInfo.setReworkNodeId(newLotData.getReworkNodeId());
			
			prodCRInfo.setMachineName(newLotData.getMachineName());
			prodCRInfo.setMachineRecipeName(newLotData.getMachineRecipeName());
			
			prodCRInfo.setProductName(productPGS.getProductName());
			prodCRInfo.setOriginalProductName(productPGS.getProductName());
			prodCRInfo.setPosition(productPGS.getPosition());
			prodCRInfo.setProductGrade(productPGS.getProductGrade());
			prodCRInfo.setSubProductGrades1(productPGS.getSubProductGrades1());
			prodCRInfo.setSubProductGrades2(productPGS.getSubProductGrades2());
			prodCRInfo.setSubProductQuantity1(productPGS.getSubProductQuantity1());
			prodCRInfo.setSubProductQuantity2(productPGS.getSubProductQuantity2());
			prodCRInfo.setUdfs(productPGS.getUdfs());
			
			prodCRInfoList.add(prodCRInfo);
		}
		
		// The whole list is passed in a single call after the loop has built all entries.
		ProductServiceProxy.getProductService().createRawForBatch(eventInfo, prodCRInfoList);
		prodCRInfoList.clear();
	}
	
	/**
	 * Chooses the per-item or batch variant using the same test as createSelectedProducts.
	 */
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			setEventUnselectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			setEventUnselectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	/**
	 * A NotFoundSignal from the name lookup is swallowed and leaves sequence null, so a lot
	 * without unscrapped products skips the utility call; exceptions from the utility itself
	 * propagate.
	 */
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot)oldLot;
		
		List<String> sequence = null;
		
		AssignNewProductsInfo assignNewProductsInfo = (AssignNewProductsInfo) transitionInfo; 
		
		try{
			// The lookup uses the old lot's name, so it reflects the lot's product names before
			// this transition.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}catch(NotFoundSignal ne){}
		
		// A null or empty result means there is nothing to compare, so no event call is made.
		if(sequence != null && sequence.size()>0)
		{
			// The final false argument marks the per-item mode.
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(assignNewProductsInfo.getProductPGSSequence(),sequence,eventInfo,false);
		}
	}
	
	/**
	 * Unlike the per-item variant, the utility call sits inside the try, so a NotFoundSignal
	 * raised by the utility is swallowed here too.
	 */
	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot)oldLot;
		
		List<String> sequence = null;
		
		AssignNewProductsInfo assignNewProductsInfo = (AssignNewProductsInfo) transitionInfo; 
		
		try{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			if(sequence != null && sequence.size()>0)
			{
				// The final true argument marks the batch mode.
				LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(assignNewProductsInfo.getProductPGSSequence(),sequence,eventInfo,true);
			}
		}catch(NotFoundSignal ne){}
	}
}
