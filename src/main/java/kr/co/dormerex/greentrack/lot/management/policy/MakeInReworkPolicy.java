/*
 * Carries out the steps that put a lot into rework and carry its products along. makeInRework
 * validates the lot, moves it to the requested flow and operation, checks that the resulting flow
 * and operation exist, and fills in the area. makeAllProductsInRework then handles every
 * unscrapped product, per product or as a batch depending on the framework's batch flag. A product
 * listed in the ProductRU sequence with rework flag "N" gets a spec change onto the lot's new
 * route. Every other listed product, and every product not listed, is made in rework. The product
 * steps copy their route, node stack and area from newLot, so they take whatever makeInRework left
 * there. executePreAction and executePostAction simply delegate to the lot process policy util.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.lot.management.policy.util.FindUtils;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductRU;

import org.apache.commons.lang.StringUtils;

public class MakeInReworkPolicy extends AbstractLotPolicy
{
	public void makeInRework(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
		DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		MakeInReworkInfo makeInReworkInfo = (MakeInReworkInfo) transitionInfo;
		
		// The CanNotDoAtLotState rule receives the new lot's state together with the old lot's
		// process and hold states.
		executeValidation(
				eventInfo.getBehaviorName(),
				this.getClass().getName(), 
				"CanNotDoAtLotState", 
				newLotData.getKey(), 
				new Object[] { 
						newLotData.getLotState(), 
						oldLotData.getLotProcessState(), 
						oldLotData.getLotHoldState() 
						} );
		
		//Making Decision	
		if(StringUtils.isNotEmpty(makeInReworkInfo.getAreaName()))
		{
			// The AreaNotFound check runs only when the caller supplied an area name; a blank name
			// is resolved from the operation further down instead.
			executeValidation(
				eventInfo.getBehaviorName(),
				this.getClass().getName(), 
				"AreaNotFound", 
				newLotData.getKey(), 
				new Object[] { 
						makeInReworkInfo.getAreaName()
				} );
		}
		
		// The area is copied even when it is empty; in that case it is overwritten after the move.
		newLotData.setAreaName(makeInReworkInfo.getAreaName());
		
		//Move Lot Process Operation
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation
		(	oldLotData,
			newLotData,
			makeInReworkInfo.getProcessFlowName(),
			makeInReworkInfo.getProcessFlowVersion(),
			makeInReworkInfo.getProcessOperationName(),
			makeInReworkInfo.getProcessOperationVersion(),
			makeInReworkInfo.getNodeStack(),
			"Y",
			0L,
			makeInReworkInfo.getReworkNodeId(),
			MovePOFlag.MP_MoveNext
		);
		
		
		// These checks run after moveLotProcessOperation, so they test the flow and operation now
		// on newLotData, not just the values in the request.
		executeValidation(
				eventInfo.getBehaviorName(),
				this.getClass().getName(), 
				"ProcessFlowNotFound", 
				newLotData.getKey(), 
				new Object[] { 
						newLotData.getFactoryName(),
						newLotData.getProcessFlowName(),
						newLotData.getProcessFlowVersion(),
				} );
		
		executeValidation(
				eventInfo.getBehaviorName(),
				this.getClass().getName(), 
				"ProcessOperationNotFound", 
				newLotData.getKey(), 
				new Object[] { 
						newLotData.getFactoryName(),
						newLotData.getProcessOperationName(),
						newLotData.getProcessOperationVersion(),
				} );

		
		// The area is derived only after the move, so it comes from the lot's new operation. For
		// example, with no area given, the factory name and the operation name and version set by
		// the move decide the area.
		if(StringUtils.isEmpty(makeInReworkInfo.getAreaName()))
		{
			String areaName = getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
			newLotData.setAreaName(areaName);
		}		
	}
	
	public void makeAllProductsInRework(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Both branches sort products the same way; only the way the product service is called
		// differs.
		if(!greenFrameServiceProxy.isPossibleBatchAction()){
			makeAllProductsInReworkForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
		else{
			makeAllProductsInReworkForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}

	/**
	 * Moves all products into rework (or changes their spec) one by one.
	 */
	private void makeAllProductsInReworkForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		MakeInReworkInfo makeInReworkInfo = (MakeInReworkInfo) transitionInfo;
		
		List<Product> allProducts = null;
		try {
			// The catch covers this whole block, so a NotFoundSignal from any product call inside
			// it, not only from this lookup, ends processing of the remaining products without
			// raising.
			allProducts = LotServiceProxy.getLotService().allUnScrappedProducts(oldLotData.getKey().getLotName());
			
			// Holds the names of products already handled from the sequence, so the second pass
			// can pick out the rest.
			Map<String, Product> prodMIIndexes = new HashMap<String, Product>();
			for(ProductRU productRU : makeInReworkInfo.getProductRUSequence()){
				 
				// Sequence entries naming a product that is not among the lot's unscrapped
				// products are skipped.
				Product product = (Product) FindUtils.find(allProducts, productRU.getProductName());
				if(product != null){
					// Any rework flag other than "N" means rework. For example, "Y" leads to
					// makeInRework, while "N" leads to changeSpec.
					if(!productRU.getReworkFlag().equals("N")){
						//MakeInRework
						kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo prodMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo();
						// The product follows the lot's new area, route, node stack and rework
						// node id, as set by makeInRework.
						prodMIRInfo.setAreaName(newLotData.getAreaName());
						prodMIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
						prodMIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
						prodMIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
						prodMIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
						prodMIRInfo.setNodeStack(newLotData.getNodeStack());
						prodMIRInfo.setReworkNodeId(newLotData.getReworkNodeId());
						prodMIRInfo.setUdfs(productRU.getUdfs());
						ProductServiceProxy.getProductService().makeInRework(product.getKey(), eventInfo, prodMIRInfo);
					}
					else{
						//ChangeSpec
						ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();
						// The spec change keeps the product's own spec, request, lot, carrier,
						// position, quantities, due date, priority and states. It takes only the
						// area, flow, operation and node stack from the new lot, and sets no
						// rework node id.
						prodCSInfo.setProductionType(product.getProductionType());
						prodCSInfo.setProductSpecName(product.getProductSpecName());
						prodCSInfo.setProductSpecVersion(product.getProductSpecVersion());
						prodCSInfo.setProductSpec2Name(product.getProductSpec2Name());
						prodCSInfo.setProductSpec2Version(product.getProductSpec2Version());
						prodCSInfo.setProductRequestName(product.getProductRequestName());
						prodCSInfo.setLotName(product.getLotName());
						prodCSInfo.setCarrierName(product.getCarrierName());
						prodCSInfo.setPosition(product.getPosition());
						prodCSInfo.setSubProductUnitQuantity1(product.getSubProductUnitQuantity1());
						prodCSInfo.setSubProductUnitQuantity2(product.getSubProductUnitQuantity2());
						prodCSInfo.setDueDate(product.getDueDate());
						prodCSInfo.setPriority(product.getPriority());
						prodCSInfo.setFactoryName(product.getFactoryName());
						prodCSInfo.setAreaName(newLotData.getAreaName());
						prodCSInfo.setProductState(product.getProductState());
						prodCSInfo.setProductProcessState(product.getProductProcessState());
						prodCSInfo.setProductHoldState(product.getProductHoldState());
						prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
						prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
						prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
						prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
						prodCSInfo.setNodeStack(newLotData.getNodeStack());
						
						prodCSInfo.setUdfs(productRU.getUdfs());
						
						ProductServiceProxy.getProductService().changeSpec(product.getKey(), eventInfo, prodCSInfo);
					}
					// Entries are not checked against this map before processing, so a product
					// listed twice in the sequence is handled twice.
					prodMIIndexes.put(product.getKey().getProductName(), product);
				}
			}
			
			// Example: the lot holds A, B and C, and the sequence lists A with "Y" and B with "N".
			// A is reworked and B gets a spec change in the first loop, then C is reworked here
			// with no udfs set.
			for(Product product : allProducts){
				if(prodMIIndexes.get(product.getKey().getProductName()) == null){
					//prodMIIndexes Data가 없는 경우 MakeInRework로 옮기지 않은 데이터이기 때문에 MakeInRework로 옮겨주어야함. 
					//MakeInRework
					kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo prodMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo();
					prodMIRInfo.setAreaName(newLotData.getAreaName());
					prodMIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
					prodMIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
					prodMIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
					prodMIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
					prodMIRInfo.setNodeStack(newLotData.getNodeStack());
					prodMIRInfo.setReworkNodeId(newLotData.getReworkNodeId());
					ProductServiceProxy.getProductService().makeInRework(product.getKey(), eventInfo, prodMIRInfo);					
				}
			}
			
		}
		catch(NotFoundSignal e) {
			// not found case, no products to process
		}
	}
	
	/**
	 * Moves all products into rework (or changes their spec) in batch.
	 */
	public void makeAllProductsInReworkForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		MakeInReworkInfo makeInReworkInfo = (MakeInReworkInfo) transitionInfo;
		
		List<Product> allProducts = null;
		try {
			allProducts = LotServiceProxy.getLotService().allUnScrappedProducts(oldLotData.getKey().getLotName());
			
			// A null or empty product list ends the method before any list is built.
			if(allProducts == null || allProducts.size() <= 0){
				return;
			}
			
			Map<String, Product> prodMIIndexes = new HashMap<String, Product>();
			// Each key list runs in step with its info list, so the key at index i in each batch
			// call matches the info at index i.
			List<ProductKey> productKeyListForRework = new ArrayList<ProductKey>();
			List<ProductKey> productKeyListForChangeSpec = new ArrayList<ProductKey>();
			
			List<kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo> makeInReworkList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo>();
			List<ChangeSpecInfo> changeSpecList = new ArrayList<ChangeSpecInfo>();
			for(ProductRU productRU : makeInReworkInfo.getProductRUSequence()){
				 
				Product product = (Product) FindUtils.find(allProducts, productRU.getProductName());
				if(product != null){
					if(!productRU.getReworkFlag().equals("N")){
						//MakeInRework
						
						kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo prodMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo();
						prodMIRInfo.setAreaName(newLotData.getAreaName());
						prodMIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
						prodMIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
						prodMIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
						prodMIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
						prodMIRInfo.setNodeStack(newLotData.getNodeStack());
						prodMIRInfo.setReworkNodeId(newLotData.getReworkNodeId());
						prodMIRInfo.setUdfs(productRU.getUdfs());
						
						// Rework entries are queued here instead of being sent one by one as in
						// the per-product path.
						productKeyListForRework.add(product.getKey());
						makeInReworkList.add(prodMIRInfo);
					}
					else{
						//ChangeSpec
						ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();
						prodCSInfo.setProductionType(product.getProductionType());
						prodCSInfo.setProductSpecName(product.getProductSpecName());
						prodCSInfo.setProductSpecVersion(product.getProductSpecVersion());
						prodCSInfo.setProductSpec2Name(product.getProductSpec2Name());
						prodCSInfo.setProductSpec2Version(product.getProductSpec2Version());
						prodCSInfo.setProductRequestName(product.getProductRequestName());
						prodCSInfo.setLotName(product.getLotName());
						prodCSInfo.setCarrierName(product.getCarrierName());
						prodCSInfo.setPosition(product.getPosition());
						prodCSInfo.setSubProductUnitQuantity1(product.getSubProductUnitQuantity1());
						prodCSInfo.setSubProductUnitQuantity2(product.getSubProductUnitQuantity2());
						prodCSInfo.setDueDate(product.getDueDate());
						prodCSInfo.setPriority(product.getPriority());
						prodCSInfo.setFactoryName(product.getFactoryName());
						prodCSInfo.setAreaName(newLotData.getAreaName());
						prodCSInfo.setProductState(product.getProductState());
						prodCSInfo.setProductProcessState(product.getProductProcessState());
						prodCSInfo.setProductHoldState(product.getProductHoldState());
						prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
						prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
						prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
						prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
						prodCSInfo.setNodeStack(newLotData.getNodeStack());
						
						prodCSInfo.setUdfs(productRU.getUdfs());
						
						productKeyListForChangeSpec.add(product.getKey());
						changeSpecList.add(prodCSInfo);
					}
					prodMIIndexes.put(product.getKey().getProductName(), product);
				}
			}
			
			for(Product product : allProducts){
				if(prodMIIndexes.get(product.getKey().getProductName()) == null){
					//prodMIIndexes Data가 없는 경우 MakeInRework로 옮기지 않은 데이터이기 때문에 MakeInRework로 옮겨주어야함. 
					//MakeInRework
					kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo prodMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo();
					prodMIRInfo.setAreaName(newLotData.getAreaName());
					prodMIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
					prodMIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
					prodMIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
					prodMIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
					prodMIRInfo.setNodeStack(newLotData.getNodeStack());
					prodMIRInfo.setReworkNodeId(newLotData.getReworkNodeId());
					
					// Unlisted products are appended after the listed rework ones, so the rework
					// batch holds sequence order first and then lot order.
					productKeyListForRework.add(product.getKey());
					makeInReworkList.add(prodMIRInfo);
				}
			}
			
			// The rework batch is sent before the spec-change batch, and each call is made only
			// when its list has entries.
			if(productKeyListForRework.size() > 0){
				ProductServiceProxy.getProductService().makeInReworkForBatch(productKeyListForRework, eventInfo, makeInReworkList);
				
				productKeyListForRework.clear();
				makeInReworkList.clear();
			}

			if(productKeyListForChangeSpec.size() > 0){
				ProductServiceProxy.getProductService().changeSpecForBatch(productKeyListForChangeSpec, eventInfo, changeSpecList);
				
				productKeyListForChangeSpec.clear();
				changeSpecList.clear();
			}
		}
		catch(NotFoundSignal e) {
			// not found case, no products to process
		}
	}
	
	public void executePreAction(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		// The pre-action work is done by the lot process policy util from the old and new lot
		// alone; event and transition info are not passed on.
		LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);
	}
	
	public void executePostAction(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		// Unlike the pre-action, the post-action also receives the event info.
		LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);
	}
}
