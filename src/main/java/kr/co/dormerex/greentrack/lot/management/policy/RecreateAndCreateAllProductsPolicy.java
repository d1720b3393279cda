/*
 * Empties an existing lot and moves its products into a newly named lot, all driven by a
 * RecreateAndCreateAllProductsInfo transition. makeEmptied checks the old lot's states, sets the
 * lot to Emptied, clears its carrier, process group and quantities, and records the new lot name
 * as its destination. recreateAllProducts checks each requested product against the old lot's
 * unscrapped products and recreates it under the new lot name, either one at a time or in a single
 * batch call. createNewLot creates the destination lot itself with zero products. The recreate
 * paths and createNewLot each move a copied lot record to the requested flow, operation and node
 * stack, and derive an area from that operation when the info gives none.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.CreateAndCreateAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateAndCreateAllProductsInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.RecreateInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNPGS;

import org.apache.commons.lang.StringUtils;

/**
 * Each public method takes the old and new lot records as DataInfo and the transition as
 * TransitionInfo, then casts them to Lot and RecreateAndCreateAllProductsInfo, so any other
 * runtime type fails with ClassCastException before work starts.
 */
public class RecreateAndCreateAllProductsPolicy extends AbstractLotPolicy {

	/**
	 * Marks the source lot as emptied once its current lot, process and hold states pass the
	 * CanNotDoAtLotState rule; all changes after the state change are made on the new lot record.
	 */
	public void makeEmptied(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws   NotFoundSignal, DuplicateNameSignal,
				FrameworkErrorSignal, InvalidStateTransitionSignal {
		// The state rule is fed the old lot's three states, but any failure is reported against
		// the new lot's key.
		Lot 										newLotData 							= (Lot)newLot;
		Lot 										oldLotData 							= (Lot)oldLot;
		RecreateAndCreateAllProductsInfo 	recreateAndCreateAllProductsInfo = (RecreateAndCreateAllProductsInfo)transitionInfo;
		
		// Validation - Check lot state
		executeValidation(eventInfo.getBehaviorName(),
						  this.getClass().getName(),
						  "CanNotDoAtLotState",
						  newLotData.getKey(),
						  new Object[]{oldLotData.getLotState(),
			  						   oldLotData.getLotProcessState(),
			  						   oldLotData.getLotHoldState()});
		// Change State
		makeLotState(oldLotData, newLotData,
					 GenericServiceProxy.getConstantMap().Lot_Emptied);
		
		// The emptied lot keeps no process group, carrier or quantities, because its products are
		// recreated under the new lot name by the recreate paths.
		newLotData.setProcessGroupName("");
		newLotData.setDestinationLotName(recreateAndCreateAllProductsInfo.getNewLotName());
		// LastEventFlag becomes "S" only when a new lot name was supplied; with a null or empty
		// name the flag keeps whatever value the record already had.
		if(StringUtils.isNotEmpty(newLotData.getDestinationLotName()))
			newLotData.setLastEventFlag("S");
		newLotData.setCarrierName("");
		newLotData.setProductQuantity(0);
		newLotData.setSubProductQuantity(0);
		newLotData.setSubProductQuantity1(0);
		newLotData.setSubProductQuantity2(0);
	}
	
	/**
	 * Both recreate paths run the same quantity validation, operation move and membership check.
	 * The per-product path recreates each product as soon as it passes its check, while the batch
	 * path checks every entry first and then makes one recreateForBatch call.
	 */
	public void recreateAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// for each recreate
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			recreateAllProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			recreateAllProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	/**
	 * Per-product variant: a name missing from the old lot stops the loop after earlier entries
	 * were already sent to recreate. For example, with entries A, B, X where X is not in the lot,
	 * A and B are recreated before ProductNotInLotException is thrown for X.
	 */
	private void recreateAllProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
	InvalidStateTransitionSignal {
		Lot 										newLotData 							= (Lot)newLot;
		Lot 										oldLotData 							= (Lot)oldLot;
		RecreateAndCreateAllProductsInfo 	recreateAndCreateAllProductsInfo = (RecreateAndCreateAllProductsInfo)transitionInfo;
		
		// Validation - Check the input sequence
		executeValidation(eventInfo.getBehaviorName(),
						  this.getClass().getName(),
						  "InvalidCurrentProductQuantity",
						  newLotData.getKey(),
						  new Object[]{oldLotData.getProductQuantity(), recreateAndCreateAllProductsInfo.getProductNPGSSequence().size()});
		
		// Processing - update lot process operation
		Lot newLotData2 = (Lot)ObjectUtil.copyTo(newLotData);
		// The copy starts with an empty node stack before moveLotProcessOperation places it on the
		// info's flow, operation and node stack with MP_MoveFirst; the copy, not newLotData,
		// supplies the routing given to every product.
		newLotData2.setNodeStack("");
		
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(	oldLotData,
																			newLotData2,
																			recreateAndCreateAllProductsInfo.getProcessFlowName(),
																			recreateAndCreateAllProductsInfo.getProcessFlowVersion(),
																			recreateAndCreateAllProductsInfo.getProcessOperationName(),
																			recreateAndCreateAllProductsInfo.getProcessOperationVersion(),
																			recreateAndCreateAllProductsInfo.getNodeStack(),
																			"",
																			0,
																			"",
																			MovePOFlag.MP_MoveFirst);
		
		// areaName is the info's area, or when that is null or empty, the area looked up for the
		// factory and the operation reached by the move.
		String areaName = recreateAndCreateAllProductsInfo.getAreaName();
		if(StringUtils.isEmpty(recreateAndCreateAllProductsInfo.getAreaName()))
		{
			areaName = getAreaName(newLotData2.getFactoryName(),
								   newLotData2.getProcessOperationName(),
								   newLotData2.getProcessOperationVersion());
		}
		
		// sequence stays null when allUnScrappedProductNames throws NotFoundSignal, and the null
		// test in the loop turns that into ProductNotInLotException on the first entry; an empty
		// request list then raises nothing.
		List<String> sequence=null;
		try
		{
			sequence=LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
		
		}

		
		// Processing - Recreate each product
		for(ProductNPGS productNPGS : recreateAndCreateAllProductsInfo.getProductNPGSSequence()) 
		{
            // Membership is checked by the product's current name, not its new name, so an entry
            // is accepted only when the old lot still holds that unscrapped product.
            if(sequence == null || !sequence.contains(productNPGS.getProductName()))
            {
                throw new FrameworkErrorSignal("ProductNotInLotException",
                                                new Object[] {ObjectUtil.getString(newLotData2.getKey()),
                                                productNPGS.getProductName(),
                                                oldLotData.getKey().getLotName()});
            }
			// Request-wide fields come from the transition info, routing and area come from the
			// moved copy, and the new name, position, grades, sub-product quantities and udfs come
			// from this entry.
			RecreateInfo prodRCInfo = new RecreateInfo();
			
			prodRCInfo.setProductionType(recreateAndCreateAllProductsInfo.getProductionType());
			prodRCInfo.setProductSpecName(recreateAndCreateAllProductsInfo.getProductSpecName());
			prodRCInfo.setProductSpecVersion(recreateAndCreateAllProductsInfo.getProductSpecVersion());
			prodRCInfo.setProductSpec2Name(recreateAndCreateAllProductsInfo.getProductSpec2Name());
			prodRCInfo.setProductSpec2Version(recreateAndCreateAllProductsInfo.getProductSpec2Version());
			prodRCInfo.setProductRequestName(recreateAndCreateAllProductsInfo.getProductRequestName());
			prodRCInfo.setLotName(recreateAndCreateAllProductsInfo.getNewLotName());
			// oldLotData supplies the carrier, because makeEmptied blanks the carrier on the new
			// lot record.
			prodRCInfo.setCarrierName(oldLotData.getCarrierName());
			prodRCInfo.setProductType(recreateAndCreateAllProductsInfo.getProductType());
			prodRCInfo.setSubProductType(recreateAndCreateAllProductsInfo.getSubProductType());
			prodRCInfo.setSubProductUnitQuantity1(recreateAndCreateAllProductsInfo.getSubProductUnitQuantity1());
			prodRCInfo.setSubProductUnitQuantity2(recreateAndCreateAllProductsInfo.getSubProductUnitQuantity2());
			prodRCInfo.setDueDate(recreateAndCreateAllProductsInfo.getDueDate());
			prodRCInfo.setPriority(recreateAndCreateAllProductsInfo.getPriority());
			prodRCInfo.setAreaName(recreateAndCreateAllProductsInfo.getAreaName());
			
			// This replaces the area set from the info a few lines above; the two differ only when
			// the info's area was empty and a derived one was looked up.
			prodRCInfo.setAreaName(areaName);
			prodRCInfo.setProcessFlowName(newLotData2.getProcessFlowName());
			prodRCInfo.setProcessFlowVersion(newLotData2.getProcessFlowVersion());
			prodRCInfo.setProcessOperationName(newLotData2.getProcessOperationName());
			prodRCInfo.setProcessOperationVersion(newLotData2.getProcessOperationVersion());
			prodRCInfo.setNodeStack(newLotData2.getNodeStack());
			
			prodRCInfo.setNewProductName(productNPGS.getNewProductName());
			prodRCInfo.setPosition(productNPGS.getNewPosition());
			prodRCInfo.setProductGrade(productNPGS.getNewProductGrade());
			prodRCInfo.setSubProductGrades1(productNPGS.getNewSubProductGrades1());
			prodRCInfo.setSubProductGrades2(productNPGS.getNewSubProductGrades2());
			prodRCInfo.setSubProductQuantity1(productNPGS.getNewSubProductQuantity1());
			prodRCInfo.setSubProductQuantity2(productNPGS.getNewSubProductQuantity2());
			prodRCInfo.setUdfs(productNPGS.getUdfs());
			prodRCInfo.setNewUdfs(productNPGS.getNewUdfs());
			
			// The key names the product as it exists now; its new name travels separately in
			// prodRCInfo.
			ProductKey productKey = new ProductKey();
			productKey.setProductName(productNPGS.getProductName());
			
			// Recreate Product support nodeStack
			ProductServiceProxy.getProductService().recreate(productKey, eventInfo, prodRCInfo);
		}
	}
	
	/**
	 * Batch variant. Every entry is checked before any product is recreated, so one unknown
	 * product name recreates nothing. If the old lot has no unscrapped products, any entry fails
	 * with ProductNotInLotException.
	 */
	public void recreateAllProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
											TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal,
											FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot 										newLotData 							= (Lot)newLot;
		Lot 										oldLotData 							= (Lot)oldLot;
		RecreateAndCreateAllProductsInfo 	recreateAndCreateAllProductsInfo = (RecreateAndCreateAllProductsInfo)transitionInfo;
		
		// Validation - Check the input sequence
		executeValidation(eventInfo.getBehaviorName(),
						  this.getClass().getName(),
						  "InvalidCurrentProductQuantity",
						  newLotData.getKey(),
						  new Object[]{oldLotData.getProductQuantity(), recreateAndCreateAllProductsInfo.getProductNPGSSequence().size()});
		
		// Processing - update lot process operation
		Lot newLotData2 = (Lot)ObjectUtil.copyTo(newLotData);
		// Same preparation as the per-product path: empty node stack on the copy, then a move to
		// the requested operation with MP_MoveFirst.
		newLotData2.setNodeStack("");
		
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(	oldLotData,
																			newLotData2,
																			recreateAndCreateAllProductsInfo.getProcessFlowName(),
																			recreateAndCreateAllProductsInfo.getProcessFlowVersion(),
																			recreateAndCreateAllProductsInfo.getProcessOperationName(),
																			recreateAndCreateAllProductsInfo.getProcessOperationVersion(),
																			recreateAndCreateAllProductsInfo.getNodeStack(),
																			"",
																			0,
																			"",
																			MovePOFlag.MP_MoveFirst);
		
		String areaName = recreateAndCreateAllProductsInfo.getAreaName();
		if(StringUtils.isEmpty(recreateAndCreateAllProductsInfo.getAreaName()))
		{
			areaName = getAreaName(newLotData2.getFactoryName(),
								   newLotData2.getProcessOperationName(),
								   newLotData2.getProcessOperationVersion());
		}
		
		List<String> sequence=null;
		try
		{
			sequence=LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
			// A lot that cannot be found is treated as holding no products, which keeps the
			// membership check below free of a null test.
			sequence = new ArrayList<String>();
		}
		
		// Entry i of productKeyList and entry i of recreateInfoList describe the same product, so
		// both lists must grow together, as they do at the end of each loop pass.
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<RecreateInfo> recreateInfoList = new ArrayList<RecreateInfo>();
		// Processing - Recreate each product
		for(ProductNPGS productNPGS : recreateAndCreateAllProductsInfo.getProductNPGSSequence()) 
		{
            if(!sequence.contains(productNPGS.getProductName()))
            {
                throw new FrameworkErrorSignal("ProductNotInLotException",
                                                new Object[] {ObjectUtil.getString(newLotData2.getKey()),
                                                productNPGS.getProductName(),
                                                oldLotData.getKey().getLotName()});
            }
			RecreateInfo prodRCInfo = new RecreateInfo();
					
			prodRCInfo.setProductionType(recreateAndCreateAllProductsInfo.getProductionType());
			prodRCInfo.setProductSpecName(recreateAndCreateAllProductsInfo.getProductSpecName());
			prodRCInfo.setProductSpecVersion(recreateAndCreateAllProductsInfo.getProductSpecVersion());
			prodRCInfo.setProductSpec2Name(recreateAndCreateAllProductsInfo.getProductSpec2Name());
			prodRCInfo.setProductSpec2Version(recreateAndCreateAllProductsInfo.getProductSpec2Version());
			prodRCInfo.setProductRequestName(recreateAndCreateAllProductsInfo.getProductRequestName());
			prodRCInfo.setLotName(recreateAndCreateAllProductsInfo.getNewLotName());
			// Carrier is taken from the old lot for the same reason as in the per-product path.
			prodRCInfo.setCarrierName(oldLotData.getCarrierName());
			prodRCInfo.setProductType(recreateAndCreateAllProductsInfo.getProductType());
			prodRCInfo.setSubProductType(recreateAndCreateAllProductsInfo.getSubProductType());
			prodRCInfo.setSubProductUnitQuantity1(recreateAndCreateAllProductsInfo.getSubProductUnitQuantity1());
			prodRCInfo.setSubProductUnitQuantity2(recreateAndCreateAllProductsInfo.getSubProductUnitQuantity2());
			prodRCInfo.setDueDate(recreateAndCreateAllProductsInfo.getDueDate());
			prodRCInfo.setPriority(recreateAndCreateAllProductsInfo.getPriority());
			prodRCInfo.setAreaName(recreateAndCreateAllProductsInfo.getAreaName());
					
			// areaName wins over the info's area set just above; it equals that area unless it was
			// empty.
			prodRCInfo.setAreaName(areaName);
			prodRCInfo.setProcessFlowName(newLotData2.getProcessFlowName());
			prodRCInfo.setProcessFlowVersion(newLotData2.getProcessFlowVersion());
			prodRCInfo.setProcessOperationName(newLotData2.getProcessOperationName());
			prodRCInfo.setProcessOperationVersion(newLotData2.getProcessOperationVersion());
			prodRCInfo.setNodeStack(newLotData2.getNodeStack());
							
			prodRCInfo.setNewProductName(productNPGS.getNewProductName());
			prodRCInfo.setPosition(productNPGS.getNewPosition());
			prodRCInfo.setProductGrade(productNPGS.getNewProductGrade());
			prodRCInfo.setSubProductGrades1(productNPGS.getNewSubProductGrades1());
			prodRCInfo.setSubProductGrades2(productNPGS.getNewSubProductGrades2());
			prodRCInfo.setSubProductQuantity1(productNPGS.getNewSubProductQuantity1());
			prodRCInfo.setSubProductQuantity2(productNPGS.getNewSubProductQuantity2());
			prodRCInfo.setUdfs(productNPGS.getUdfs());
			prodRCInfo.setNewUdfs(productNPGS.getNewUdfs());
					
			// The key is built from the product's current name; the new name is carried in
			// prodRCInfo.
			ProductKey productKey = new ProductKey(productNPGS.getProductName());
					
			productKeyList.add(productKey);
			recreateInfoList.add(prodRCInfo);
		}
				
		// With an empty request sequence no recreateForBatch call is made; otherwise every checked
		// entry goes to the product service in one call.
		if(productKeyList.size() > 0)
		{
			// Recreate Product support nodeStack
            ProductServiceProxy.getProductService().recreateForBatch(productKeyList, eventInfo, recreateInfoList);
            productKeyList.clear();
            recreateInfoList.clear();
		}
		
	}

	/**
	 * Builds the destination lot named by getNewLotName with zero products and hands it to
	 * createAndCreateAllProducts. Identity, carrier, process group and grade come from the old
	 * lot; origin, factory, login times and machine come from newLotData; routing comes from a
	 * moved copy.
	 */
	public void createNewLot(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws 	NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot 										newLotData 							= (Lot)newLot;
		Lot 										oldLotData 							= (Lot)oldLot;
		RecreateAndCreateAllProductsInfo recreateAndCreateAllProductsInfo = (RecreateAndCreateAllProductsInfo)transitionInfo;

		CreateAndCreateAllProductsInfo lotCACPInfo = new CreateAndCreateAllProductsInfo();
		
		lotCACPInfo.setLotName(recreateAndCreateAllProductsInfo.getNewLotName());
		lotCACPInfo.setProductionType(recreateAndCreateAllProductsInfo.getProductionType());
		lotCACPInfo.setProductSpecName(recreateAndCreateAllProductsInfo.getProductSpecName());
		lotCACPInfo.setProductSpecVersion(recreateAndCreateAllProductsInfo.getProductSpecVersion());
		lotCACPInfo.setProductSpec2Name(recreateAndCreateAllProductsInfo.getProductSpec2Name());
		lotCACPInfo.setProductSpec2Version(recreateAndCreateAllProductsInfo.getProductSpec2Version());
		// The process group and carrier are read from oldLotData, since makeEmptied clears both on
		// the new lot record.
		lotCACPInfo.setProcessGroupName(oldLotData.getProcessGroupName());
		lotCACPInfo.setProductRequestName(recreateAndCreateAllProductsInfo.getProductRequestName());
		lotCACPInfo.setOriginalLotName(newLotData.getOriginalLotName());
		// The source lot recorded on the created lot is the lot being emptied, read from
		// newLotData's key.
		lotCACPInfo.setSourceLotName(newLotData.getKey().getLotName());
		lotCACPInfo.setCarrierName(oldLotData.getCarrierName());
		lotCACPInfo.setProductType(recreateAndCreateAllProductsInfo.getProductType());
		lotCACPInfo.setSubProductType(recreateAndCreateAllProductsInfo.getSubProductType());
		lotCACPInfo.setSubProductUnitQuantity1(recreateAndCreateAllProductsInfo.getSubProductUnitQuantity1());
		lotCACPInfo.setSubProductUnitQuantity2(recreateAndCreateAllProductsInfo.getSubProductUnitQuantity2());
		// The new lot is created with a product quantity of 0; the products themselves come from
		// the recreate paths, which set each product's lot name to the same new lot name.
		lotCACPInfo.setProductQuantity(0);
		lotCACPInfo.setLotGrade(oldLotData.getLotGrade());
		lotCACPInfo.setDueDate(recreateAndCreateAllProductsInfo.getDueDate());
		lotCACPInfo.setPriority(recreateAndCreateAllProductsInfo.getPriority());
		lotCACPInfo.setFactoryName(newLotData.getFactoryName());
		// This area holds only when the info supplies one; otherwise it is replaced after the move
		// by the area derived from the reached operation.
		lotCACPInfo.setAreaName(recreateAndCreateAllProductsInfo.getAreaName());
		lotCACPInfo.setLastLoggedInTime(newLotData.getLastLoggedInTime());
		lotCACPInfo.setLastLoggedInUser(newLotData.getLastLoggedInUser());
		lotCACPInfo.setLastLoggedOutTime(newLotData.getLastLoggedOutTime());
		lotCACPInfo.setLastLoggedOutUser(newLotData.getLastLoggedOutUser());
		
		Lot newLotData2 = (Lot)ObjectUtil.copyTo(newLotData);
		// The copy gets the same empty node stack and MP_MoveFirst move as the recreate paths, so
		// the new lot and its recreated products are given matching flow, operation and node
		// stack.
		newLotData2.setNodeStack("");
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(	oldLotData,
																			newLotData2,
																			recreateAndCreateAllProductsInfo.getProcessFlowName(),
																			recreateAndCreateAllProductsInfo.getProcessFlowVersion(),
																			recreateAndCreateAllProductsInfo.getProcessOperationName(),
																			recreateAndCreateAllProductsInfo.getProcessOperationVersion(),
																			recreateAndCreateAllProductsInfo.getNodeStack(),
																			"",
																			0,
																			"",
																			MovePOFlag.MP_MoveFirst);
		
		if(StringUtils.isEmpty(recreateAndCreateAllProductsInfo.getAreaName()))
		{
			String areaName = getAreaName(newLotData2.getFactoryName(),
										  newLotData2.getProcessOperationName(),
										  newLotData2.getProcessOperationVersion());
			lotCACPInfo.setAreaName(areaName);
		}
	
		lotCACPInfo.setProcessFlowName(newLotData2.getProcessFlowName());
		lotCACPInfo.setProcessFlowVersion(newLotData2.getProcessFlowVersion());
		lotCACPInfo.setProcessOperationName(newLotData2.getProcessOperationName());
		lotCACPInfo.setProcessOperationVersion(newLotData2.getProcessOperationVersion());
		lotCACPInfo.setNodeStack(newLotData2.getNodeStack());
		
		// The rework flag is "Y" only when newLotData's rework state equals the Lot_InRework
		// constant; every other state gives "N".
		if(newLotData.getReworkState().equals(GenericServiceProxy.getConstantMap().Lot_InRework)) {
			lotCACPInfo.setReworkFlag("Y");
		} else {
			lotCACPInfo.setReworkFlag("N");
		}
	
		// The rework count is turned into an int by printing and parsing it, for example a count
		// of 2 becomes "2" and then 2; text that is not a whole number would throw
		// NumberFormatException.
		lotCACPInfo.setReworkCount(Integer.parseInt(String.valueOf(newLotData2.getReworkCount())));
		lotCACPInfo.setReworkNodeId(newLotData2.getReworkNodeId());
		lotCACPInfo.setMachineName(newLotData.getMachineName());
		lotCACPInfo.setMachineRecipeName(newLotData.getMachineRecipeName());
		// The carrier name is copied from the old lot above, yet the assign-carrier flag is passed
		// as "N".
		lotCACPInfo.setAssignCarrierFlag("N");
		// The new lot's udfs come from getNewLotUdfs, separate from the per-product udfs used
		// during recreation.
		lotCACPInfo.setUdfs(recreateAndCreateAllProductsInfo.getNewLotUdfs());
		
		// All fields are set before this single call, which creates the lot from lotCACPInfo under
		// eventInfo.
		LotServiceProxy.getLotService().createAndCreateAllProducts(eventInfo, lotCACPInfo);
	}
}
