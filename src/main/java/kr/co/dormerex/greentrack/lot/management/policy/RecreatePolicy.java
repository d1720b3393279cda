/*
 * Empties an existing lot and creates the new lot that replaces it in a recreate event.
 * makeEmptied checks the old lot's states, marks the lot as emptied and points it at the new lot
 * name. createNewLot and createNewLotCS build a CreateAndAssignAllProductsInfo from the
 * RecreateInfo request and both lots. They move a copy of the lot to the requested operation to
 * get its flow, operation, node stack and rework values, then map the requested products to their
 * positions in the old lot. The two create methods differ only in the product lookup they call and
 * in how they handle an empty result.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.CreateAndAssignAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

/**
 * Relies on AbstractLotPolicy for executeValidation, makeLotState, getConstantMap and getAreaName.
 */
public class RecreatePolicy extends AbstractLotPolicy {

	/**
	 * make empty lot, change new lot name 
	 */
	public void makeEmptied(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// oldLot is only read and holds the states before the event; newLot is changed in place.
		// The casts assume a Lot and a RecreateInfo are passed, or a ClassCastException is thrown.
		Lot preLot = (Lot)oldLot;
		Lot curLot = (Lot)newLot;
		RecreateInfo info = (RecreateInfo)transitionInfo;
		
		// Validate lot state
		this.executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", curLot.getKey(),
				new Object[]{
				preLot.getLotState() ,
				preLot.getLotProcessState(),
				preLot.getLotHoldState()
				});
		
		//Check and Set LotState, LotProcessState, LotHoldState 
		this.makeLotState(preLot, curLot, this.getConstantMap().Lot_Emptied);
		
		//------------------------------------------------------------------------------------------------------
		curLot.setProcessGroupName("");
		// The request's new lot name becomes this lot's destination, linking the emptied lot to
		// the lot that createNewLot makes.
		curLot.setDestinationLotName(info.getNewLotName());
		
		// The last event flag is set to "S" only when a new lot name was given; with an empty name
		// the flag keeps its earlier value.
		if(StringUtils.isNotEmpty(curLot.getDestinationLotName()))
		{
			curLot.setLastEventFlag("S");
		}
		// Carrier and every quantity are cleared so the emptied lot has no carrier and no product
		// count.
		curLot.setCarrierName("");
		curLot.setProductQuantity(0);
		curLot.setSubProductQuantity(0);
		curLot.setSubProductQuantity1(0);
		curLot.setSubProductQuantity2(0);
	}

	/**
	 * create new lot
	 */
	public void createNewLot(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// Builds the creation request field by field, then hands it to createAndAssignAllProducts
		// in one call.
		Lot curLot = (Lot)newLot;
		Lot  preLot = (Lot)oldLot;
		// create Lot info
		RecreateInfo info = (RecreateInfo)transitionInfo;
		CreateAndAssignAllProductsInfo lotCAAPInfo = new CreateAndAssignAllProductsInfo();
		
		lotCAAPInfo.setLotName(info.getNewLotName());
		lotCAAPInfo.setProductionType(info.getProductionType());
		lotCAAPInfo.setProductSpecName(info.getProductSpecName());
		lotCAAPInfo.setProductSpecVersion(info.getProductSpecVersion());
		lotCAAPInfo.setProductSpec2Name(info.getProductSpec2Name());
		lotCAAPInfo.setProductSpec2Version(info.getProductSpec2Version());
		// Process group, carrier, quantity and grade are read from preLot, not curLot, because
		// makeEmptied blanks these fields on the lot it is given.
		lotCAAPInfo.setProcessGroupName(preLot.getProcessGroupName());
		lotCAAPInfo.setProductRequestName(curLot.getProductRequestName());
		lotCAAPInfo.setOriginalLotName(curLot.getOriginalLotName());
		// The source lot name is the current lot's own key, so the new lot records the lot it came
		// from.
		lotCAAPInfo.setSourceLotName(curLot.getKey().getLotName());
		lotCAAPInfo.setCarrierName(preLot.getCarrierName());
		lotCAAPInfo.setProductType(info.getProductType());
		lotCAAPInfo.setSubProductType(info.getSubProductType());
		lotCAAPInfo.setSubProductUnitQuantity1(info.getSubProductUnitQuantity1());
		lotCAAPInfo.setSubProductUnitQuantity2(info.getSubProductUnitQuantity2());
		lotCAAPInfo.setProductQuantity(preLot.getProductQuantity());
		lotCAAPInfo.setLotGrade(preLot.getLotGrade());
		lotCAAPInfo.setDueDate(info.getDueDate());
		lotCAAPInfo.setPriority(info.getPriority());
		lotCAAPInfo.setFactoryName(curLot.getFactoryName());
		lotCAAPInfo.setAreaName(info.getAreaName());
		lotCAAPInfo.setLastLoggedInTime(curLot.getLastLoggedInTime());
		lotCAAPInfo.setLastLoggedInUser(curLot.getLastLoggedInUser());
		lotCAAPInfo.setLastLoggedOutTime(curLot.getLastLoggedOutTime());
		lotCAAPInfo.setLastLoggedOutUser(curLot.getLastLoggedOutUser());
				
		
	
		// The move works on a copy so curLot keeps its route. The node stack is blanked first so
		// that the stack read back below comes from the move, not from the old lot.
		Lot data = (Lot)ObjectUtil.copyTo(curLot);
		data.setNodeStack("");
		//setting Lot to Process Operation
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(
				preLot, data, 
				info.getProcessFlowName(), 
				info.getProcessFlowVersion(), 
				info.getProcessOperationName(), 
				info.getProcessOperationVersion(), 
				info.getNodeStack(),  
				"", 
				0, 
				"", 
				MovePOFlag.MP_MoveFirst);

		// An area in the request wins. Only an empty one is replaced by the area looked up from
		// the factory and the operation that data was moved to.
		if(StringUtils.isEmpty(info.getAreaName()))
		{
			// This is used only when info gives no area.
			String areaName = this.getAreaName(data.getFactoryName(), data.getProcessOperationName(), data.getProcessOperationVersion());
			lotCAAPInfo.setAreaName(areaName);
		}

		// These route values are read from data after the move, not from the request, so they show
		// where moveLotProcessOperation actually placed the lot.
		lotCAAPInfo.setProcessFlowName(data.getProcessFlowName());
		lotCAAPInfo.setProcessFlowVersion(data.getProcessFlowVersion());
		lotCAAPInfo.setProcessOperationName(data.getProcessOperationName());
		lotCAAPInfo.setProcessOperationVersion(data.getProcessOperationVersion());
		lotCAAPInfo.setNodeStack(data.getNodeStack());
		
		// The flag is "Y" only when the rework state equals the Lot_InRework constant; any other
		// value, null included, gives "N".
		if(StringUtils.equals(data.getReworkState(), this.getConstantMap().Lot_InRework))
			lotCAAPInfo.setReworkFlag("Y");
		else
			lotCAAPInfo.setReworkFlag("N");

		lotCAAPInfo.setReworkCount(data.getReworkCount());
		lotCAAPInfo.setReworkNodeId(data.getReworkNodeId());
		lotCAAPInfo.setMachineName(curLot.getMachineName());
		lotCAAPInfo.setMachineRecipeName(curLot.getMachineRecipeName());
		// Stays null when the old lot has no products, and then no product sequence is set on the
		// request.
		List<ProductP> productPSequence = null;
		Map<String, ExtractedProductInfoForPolicy> productPMap = null;
		try
		{
			// Product name maps to extracted info for the old lot's unscrapped products.
			// NotFoundSignal is swallowed so a lot without products can still be recreated.
			productPMap = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(preLot.getKey().getLotName());
		}
		catch(NotFoundSignal ex)
		{
			// Create 시 Carrier 에 Product(Wafer) 존재하지 않으면 Exception 발생 하지 않도록 
		}
		
		// The map is null only when the lookup threw. An empty map still enters the loop, so any
		// requested product then fails.
		if(productPMap != null)
		{			
			productPSequence = new ArrayList<ProductP>();		
			// Gives each requested product's ProductU by name, used below as that product's UDFs.
			Map<String, ProductU> productUSequenceMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(info.getProductUSequence());
					
			// The new sequence follows the request order, with positions taken from the old lot.
			// For example, a request [P2, P1] with P1 at position 1 and P2 at 3 gives [P2 at 3, P1
			// at 1].
			for(ProductU productUInfo: info.getProductUSequence())
			{
				// A requested product missing from the old lot aborts the whole creation before
				// the service call. Products in the old lot that were not requested are simply
				// left out.
				if(productPMap.containsKey(productUInfo.getProductName()))
				{
					ExtractedProductInfoForPolicy productPInfo = productPMap.get(productUInfo.getProductName());
					
					ProductP productPData = new ProductP();
					productPData.setProductName(productUInfo.getProductName());
					productPData.setPosition(productPInfo.getPosition());
					// The ProductU itself is cast to UdfAccessor and used as the product's UDFs.
					productPData.setUdfs((UdfAccessor)productUSequenceMap.get(productUInfo.getProductName()));
					
					productPSequence.add(productPData);
				}
				else
				{
					//Product {0} does not belong to the Lot [{1}]
					throw new FrameworkErrorSignal(
							"ProductNotInLotException",
		            		new Object[]{
								ObjectUtil.getString(curLot.getKey()),
								productUInfo.getProductName(),
								curLot.getKey().getLotName()
		            		});
				}
			}		
			
			lotCAAPInfo.setProductPSequence(productPSequence);
		}
		// The carrier name is passed on, but the creation call is told not to assign the carrier.
		lotCAAPInfo.setAssignCarrierFlag("N");

		//- udfs
    	lotCAAPInfo.setUdfs(info.getNewLotUdfs());

		// Creates the new lot with its route, area, rework values and product sequence in one
		// service call.
		LotServiceProxy.getLotService().createAndAssignAllProducts(eventInfo, lotCAAPInfo);
	}
	
	
	/**
	 * Same steps as createNewLot, with two differences. Products come from
	 * allProductExtractedInfos, and an empty product map skips product mapping instead of failing.
	 */
	public void createNewLotCS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot curLot = (Lot)newLot;
		Lot  preLot = (Lot)oldLot;
		// create Lot info
		RecreateInfo info = (RecreateInfo)transitionInfo;
		CreateAndAssignAllProductsInfo lotCAAPInfo = new CreateAndAssignAllProductsInfo();
		
		lotCAAPInfo.setLotName(info.getNewLotName());
		lotCAAPInfo.setProductionType(info.getProductionType());
		lotCAAPInfo.setProductSpecName(info.getProductSpecName());
		lotCAAPInfo.setProductSpecVersion(info.getProductSpecVersion());
		lotCAAPInfo.setProductSpec2Name(info.getProductSpec2Name());
		lotCAAPInfo.setProductSpec2Version(info.getProductSpec2Version());
		lotCAAPInfo.setProcessGroupName(preLot.getProcessGroupName());
		lotCAAPInfo.setProductRequestName(curLot.getProductRequestName());
		lotCAAPInfo.setOriginalLotName(curLot.getOriginalLotName());
		lotCAAPInfo.setSourceLotName(curLot.getKey().getLotName());
		lotCAAPInfo.setCarrierName(preLot.getCarrierName());
		lotCAAPInfo.setProductType(info.getProductType());
		lotCAAPInfo.setSubProductType(info.getSubProductType());
		lotCAAPInfo.setSubProductUnitQuantity1(info.getSubProductUnitQuantity1());
		lotCAAPInfo.setSubProductUnitQuantity2(info.getSubProductUnitQuantity2());
		lotCAAPInfo.setProductQuantity(preLot.getProductQuantity());
		lotCAAPInfo.setLotGrade(preLot.getLotGrade());
		lotCAAPInfo.setDueDate(info.getDueDate());
		lotCAAPInfo.setPriority(info.getPriority());
		lotCAAPInfo.setFactoryName(curLot.getFactoryName());
		lotCAAPInfo.setAreaName(info.getAreaName());
		lotCAAPInfo.setLastLoggedInTime(curLot.getLastLoggedInTime());
		lotCAAPInfo.setLastLoggedInUser(curLot.getLastLoggedInUser());
		lotCAAPInfo.setLastLoggedOutTime(curLot.getLastLoggedOutTime());
		lotCAAPInfo.setLastLoggedOutUser(curLot.getLastLoggedOutUser());
				
		
	
		// The copy keeps curLot unchanged by the move. The blanked node stack makes the stack read
		// back come only from the move.
		Lot data = (Lot)ObjectUtil.copyTo(curLot);
		data.setNodeStack("");
		//setting Lot to Process Operation
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(
				preLot, data, 
				info.getProcessFlowName(), 
				info.getProcessFlowVersion(), 
				info.getProcessOperationName(), 
				info.getProcessOperationVersion(), 
				info.getNodeStack(),  
				"", 
				0, 
				"", 
				MovePOFlag.MP_MoveFirst);

		// The area is looked up only when the request left it empty.
		if(StringUtils.isEmpty(info.getAreaName()))
		{
			String areaName = this.getAreaName(data.getFactoryName(), data.getProcessOperationName(), data.getProcessOperationVersion());
			lotCAAPInfo.setAreaName(areaName);
		}

		lotCAAPInfo.setProcessFlowName(data.getProcessFlowName());
		lotCAAPInfo.setProcessFlowVersion(data.getProcessFlowVersion());
		lotCAAPInfo.setProcessOperationName(data.getProcessOperationName());
		lotCAAPInfo.setProcessOperationVersion(data.getProcessOperationVersion());
		lotCAAPInfo.setNodeStack(data.getNodeStack());

		// "Y" only for the Lot_InRework state; any other value, null included, gives "N".
		if(StringUtils.equals(data.getReworkState(), this.getConstantMap().Lot_InRework))
			lotCAAPInfo.setReworkFlag("Y");
		else
			lotCAAPInfo.setReworkFlag("N");

		lotCAAPInfo.setReworkCount(data.getReworkCount());
		lotCAAPInfo.setReworkNodeId(data.getReworkNodeId());
		lotCAAPInfo.setMachineName(curLot.getMachineName());
		lotCAAPInfo.setMachineRecipeName(curLot.getMachineRecipeName());
		List<ProductP> productPSequence = null;
		Map<String,ExtractedProductInfoForPolicy> productPMap  = null;
		try
		{
			// Uses a different lookup from createNewLot, allProductExtractedInfos. NotFoundSignal
			// again leaves the map null rather than failing.
			productPMap = LotServiceProxy.getLotService().allProductExtractedInfos(preLot.getKey().getLotName());
		}
		catch(NotFoundSignal ex)
		{
			// it is not exception
		}
		
		// An empty map is treated like a missing one, so a lot without products creates the new
		// lot with no product sequence and no error.
		if (productPMap != null && productPMap.size() > 0) {
			
			productPSequence = new ArrayList<ProductP>();	
			List<ProductU> productUSequence = info.getProductUSequence();
			
			Map<String, ProductU> productUSequenceMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(info.getProductUSequence());
			
			// Request order sets the sequence order. A name not found in the old lot throws
			// ProductNotInLotException and nothing is created.
			for(ProductU productUInfo: productUSequence) {
				if(productPMap.containsKey(productUInfo.getProductName())) {
					ExtractedProductInfoForPolicy productPInfo = productPMap.get(productUInfo.getProductName());
					
					ProductP productPData = new ProductP();
					productPData.setProductName(productUInfo.getProductName());
					productPData.setPosition(productPInfo.getPosition());
					// The requested ProductU doubles as the product's UDF holder through the cast.
					productPData.setUdfs((UdfAccessor)productUSequenceMap.get(productUInfo.getProductName()));
					
					productPSequence.add(productPData);
				}
				else {
					//Product {0} does not belong to the Lot [{1}]
					throw new FrameworkErrorSignal(
							"ProductNotInLotException",
			            		new Object[]{
								ObjectUtil.getString(curLot.getKey()),
								productUInfo.getProductName(),
								curLot.getKey().getLotName()
			            		});
				}
			}
			
			lotCAAPInfo.setProductPSequence(productPSequence);
		}
		// The carrier is not assigned by the creation call.
		lotCAAPInfo.setAssignCarrierFlag("N");

		//- udfs
    	lotCAAPInfo.setUdfs(info.getNewLotUdfs());

		// Sends the finished request; the product sequence is absent when no products were found.
		LotServiceProxy.getLotService().createAndAssignAllProducts(eventInfo, lotCAAPInfo);
	}
}
