/*
 * Moves a lot to the WaitingToLogin state at a given area, machine and recipe, and makes each of
 * its unscrapped products idle. makeWaitingToLogin first validates the old lot's state and the
 * area, plus the machine and recipe when they are given, then writes the new state, area, machine
 * and recipe into the new lot. makeAllProductsIdle takes route, carrier and completion from the
 * new lot and machine data from the request, so the products receive whatever the new lot holds
 * when it runs. Using the framework's batch flag, it either calls makeIdle once per product or
 * builds one makeIdleForBatch call.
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
import kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class MakeWaitingToLoginPolicy extends AbstractLotPolicy {
    public void makeWaitingToLogin(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal {
        Lot newLotData = (Lot) newLot;
        Lot oldLotData = (Lot) oldLot;
        MakeWaitingToLoginInfo makeWaitingToLoginInfo = (MakeWaitingToLoginInfo) transitionInfo;

        // Every validation here also passes this class's name as the second argument; the state
        // and area checks always run, and all checks finish before newLotData is written.
        executeValidation(eventInfo.getBehaviorName(), 
        		this.getClass().getName(), 
        		"CanNotDoAtLotState", 
        		newLotData.getKey(),
                new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

        executeValidation(eventInfo.getBehaviorName(), 
        		this.getClass().getName(), 
        		"AreaNotFound", 
        		newLotData.getKey(),
        		new Object[] { makeWaitingToLoginInfo.getAreaName() });
        
        // Machine checks only apply when a machine is given
        if(!StringUtils.isEmpty(makeWaitingToLoginInfo.getMachineName())){
	        // MachineNotFound receives only the machine name, while UndefinedMachine below
	        // receives the old lot's factory, product spec, flow and operation with their
	        // versions, plus the machine. The machine is therefore judged against where the lot
	        // sits before the transition.
	        executeValidation(eventInfo.getBehaviorName(), 
	        		this.getClass().getName(), 
	        		"MachineNotFound", 
	        		newLotData.getKey(),
	        		new Object[] { makeWaitingToLoginInfo.getMachineName() });

	        executeValidation(eventInfo.getBehaviorName(), 
	        		this.getClass().getName(), 
	        		"UndefinedMachine", 
	        		newLotData.getKey(),
	        		new Object[] { oldLotData.getFactoryName(), oldLotData.getProductSpecName(), oldLotData.getProductSpecVersion(),
	                oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(), oldLotData.getProcessOperationName(),
	                oldLotData.getProcessOperationVersion(), makeWaitingToLoginInfo.getMachineName() });

	        // The recipe checks are nested in the machine branch, so a recipe sent without a
	        // machine is never validated, yet it is still copied to newLotData further down.
	        if(!StringUtils.isEmpty(makeWaitingToLoginInfo.getMachineRecipeName())){
				executeValidation(eventInfo.getBehaviorName(), 
						this.getClass().getName(), 
						"MachineRecipeNotFound", 
						newLotData.getKey(),
						new Object[] { makeWaitingToLoginInfo.getMachineName(), makeWaitingToLoginInfo.getMachineRecipeName() });
	
				executeValidation(eventInfo.getBehaviorName(), 
						this.getClass().getName(), 
						"UndefinedMachineRecipe", 
						newLotData.getKey(),
						new Object[] { oldLotData.getFactoryName(), oldLotData.getProductSpecName(), oldLotData.getProductSpecVersion(),
		                oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(), oldLotData.getProcessOperationName(),
		                oldLotData.getProcessOperationVersion(), makeWaitingToLoginInfo.getMachineName(), makeWaitingToLoginInfo.getMachineRecipeName() });
			}
        }
        
        // The base class's makeLotState works out the new states with WaitingToLogin as the
        // target. The requested area is written right after, so the fallback below can replace it.
        makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_WaitingToLogin);
        newLotData.setAreaName(makeWaitingToLoginInfo.getAreaName());
        
        // Without an area, take the machine's area
        if(StringUtils.isEmpty(makeWaitingToLoginInfo.getAreaName()) && StringUtils.isNotEmpty(makeWaitingToLoginInfo.getMachineName()))
        {
        	// For example, an empty area with a machine given takes that machine's area from
        	// getAreaName, while an empty area with no machine keeps the empty area set above.
        	String areaName = getAreaName(makeWaitingToLoginInfo.getMachineName());
        	newLotData.setAreaName(areaName);
        }
        
        // Machine and recipe are copied exactly as sent, empty values included, whether or not
        // validation ran for them.
        newLotData.setMachineName(makeWaitingToLoginInfo.getMachineName());
        newLotData.setMachineRecipeName(makeWaitingToLoginInfo.getMachineRecipeName());
    }

    /**
     * Both paths read the same unscrapped products of the old lot and take route and carrier data
     * from newLot, so this is meant to run after newLot carries its target values.
     */
    public void makeAllProductsIdle(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal
    {
    	if(!greenFrameServiceProxy.isPossibleBatchAction())
        	makeAllProductsIdleForEach(oldLot, newLot, eventInfo, transitionInfo);
    	else
    		makeAllProductsIdleForBatch(oldLot, newLot, eventInfo, transitionInfo);
    }
    
    /**
     * A single info object holds the lot-wide fields, set once here, and only the product-specific
     * fields are overwritten on each pass.
     */
    private void makeAllProductsIdleForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal
    {
        Lot newLotData = (Lot) newLot;
    	Lot oldLotData = (Lot) oldLot;
        MakeWaitingToLoginInfo makeWaitingToLoginInfo = (MakeWaitingToLoginInfo) transitionInfo;
        MakeIdleInfo prodMIInfo = new MakeIdleInfo();
        prodMIInfo.setProcessFlowName(newLotData.getProcessFlowName());
        prodMIInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
        prodMIInfo.setProcessOperationName(newLotData.getProcessOperationName());
        prodMIInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
        prodMIInfo.setNodeStack(newLotData.getNodeStack());
        prodMIInfo.setBranchEndNodeId(newLotData.getBranchEndNodeId());
        prodMIInfo.setCarrierName(newLotData.getCarrierName());
        prodMIInfo.setAreaName(makeWaitingToLoginInfo.getAreaName());
        prodMIInfo.setMachineName(makeWaitingToLoginInfo.getMachineName());
        prodMIInfo.setMachineRecipeName(makeWaitingToLoginInfo.getMachineRecipeName());
        // The complete flag is set only when the new lot state equals Lot_Completed and is
        // otherwise left as created; calling equals here needs a non-null lot state.
        if(newLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Completed))
        	prodMIInfo.setCompleteFlag("Y");

        Map<String, ExtractedProductInfoForPolicy> sequence = null;
        try {
        	sequence = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
        } catch (NotFoundSignal ne) { 
        	//Lot의 Product가 없는 경우에는 정상동작
    	}
        // When the lookup found nothing, sequence is still null and no product is made idle.
        if(sequence != null)
        {
        	// Products are visited in the key order of the returned map. Position, grade,
        	// sub-grades and sub-quantities replace the previous product's values on the shared
        	// info, and setProductUdfs fills in this product's udfs from the request before
        	// makeIdle is called.
        	for (String productName : sequence.keySet())
        	{
	        	ExtractedProductInfoForPolicy product = sequence.get(productName);
	            prodMIInfo.setPosition(product.getPosition());
	            prodMIInfo.setProductGrade(product.getProductGrade());
	            prodMIInfo.setSubProductGrades1(product.getSubProductGrades1());
	            prodMIInfo.setSubProductGrades2(product.getSubProductGrades2());
	            prodMIInfo.setSubProductQuantity1(product.getSubProductQuantity1());
	            prodMIInfo.setSubProductQuantity2(product.getSubProductQuantity2());
	            setProductUdfs(productName, prodMIInfo.getUdfs(), makeWaitingToLoginInfo.getProductUSequence());
	            ProductServiceProxy.getProductService().makeIdle(new ProductKey(productName), eventInfo, prodMIInfo);
        	}
        }
    }
    
    public void makeAllProductsIdleForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal
    {       
    	Lot newLotData = (Lot) newLot;
    	Lot oldLotData = (Lot) oldLot;
        MakeWaitingToLoginInfo makeWaitingToLoginInfo = (MakeWaitingToLoginInfo) transitionInfo;        
        Map<String, ExtractedProductInfoForPolicy> sequence = null;
        // As in the per-product path, a NotFoundSignal leaves sequence null, and then no batch
        // call is made.
        try {
        	sequence = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
        } catch (NotFoundSignal ne) { 
    	}
        List<ProductKey> productKeyList = new ArrayList<ProductKey>();
        List<MakeIdleInfo> makeIdleInfoList = new ArrayList<MakeIdleInfo>();
        if(sequence != null)
        {
        	// This map is built only when products exist; it links each product name to its
        	// ProductU entry in the request, and a product without an entry keeps its info's
        	// default udfs.
        	Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeWaitingToLoginInfo.getProductUSequence());
        	for (String productName : sequence.keySet())
        	{
        		ExtractedProductInfoForPolicy product = sequence.get(productName);
        		// A fresh info per product repeats the lot-wide fields because every info stays in
        		// the list until the single batch call.
        		MakeIdleInfo prodMIInfo = new MakeIdleInfo();
		        prodMIInfo.setProcessFlowName(newLotData.getProcessFlowName());
		        prodMIInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
		        prodMIInfo.setProcessOperationName(newLotData.getProcessOperationName());
		        prodMIInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
		        prodMIInfo.setNodeStack(newLotData.getNodeStack());
		        prodMIInfo.setBranchEndNodeId(newLotData.getBranchEndNodeId());
		        prodMIInfo.setCarrierName(newLotData.getCarrierName());
		        prodMIInfo.setAreaName(makeWaitingToLoginInfo.getAreaName());
		        prodMIInfo.setMachineName(makeWaitingToLoginInfo.getMachineName());
		        prodMIInfo.setMachineRecipeName(makeWaitingToLoginInfo.getMachineRecipeName());
		        if(newLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Completed))
		        	prodMIInfo.setCompleteFlag("Y");
		        prodMIInfo.setPosition(product.getPosition());
		        prodMIInfo.setProductGrade(product.getProductGrade());
	            prodMIInfo.setSubProductGrades1(product.getSubProductGrades1());
	            prodMIInfo.setSubProductGrades2(product.getSubProductGrades2());
	            prodMIInfo.setSubProductQuantity1(product.getSubProductQuantity1());
	            prodMIInfo.setSubProductQuantity2(product.getSubProductQuantity2());
	            if(productUMap.get(productName) != null)
	            	prodMIInfo.setUdfs((UdfAccessor)productUMap.get(productName));
	            // Keys and infos are appended together, so index i in both lists refers to the
	            // same product.
	            productKeyList.add(new ProductKey(productName));
                makeIdleInfoList.add(prodMIInfo);
			}
        }
        // When there are no products, either because sequence is null or because the map is empty,
        // makeIdleForBatch is not called.
        if(productKeyList.size() > 0)
        {
        	ProductServiceProxy.getProductService().makeIdleForBatch(productKeyList, eventInfo, makeIdleInfoList);
        	productKeyList.clear();
            makeIdleInfoList.clear();
        }
    }

}
