/*
 * Builds and stores the record for a newly created raw lot from a CreateRawInfo request.
 * setCreateInfo runs a series of named checks through executeValidation and copies the request
 * fields onto the new lot. It then moves the lot to the first operation of its process flow,
 * checks flow, operation, machine and recipe against that position, and fills in a missing area.
 * assignCarrier sets the lot's carrier, and assignAllProducts attaches the requested products to
 * the lot, either one call per product or one batch call. The product assignment reads the carrier
 * name from the new lot, so it carries a carrier only if assignCarrier has already run;
 * calculateQuantity and create finish the quantities and insert the row.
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
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

import org.apache.commons.lang.StringUtils;

/**
 * Lot factory policy for the raw-lot creation transition; every method casts its arguments to Lot
 * and CreateRawInfo, so it must only be given those types.
 */
public class CreateRawPolicy extends AbstractLotFactoryPolicy
{
	/**
	 * Fills the new lot in three stages: request checks, field copying and flow placement, then
	 * checks that depend on the flow position. Each executeValidation call names a check and
	 * passes the current behavior name and the values that check needs.
	 */
	public void setCreateInfo(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfo;	
		
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createRawInfo.getLotName());
		
		//Factory Validation
		this.executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound", newLotData.getKey(), new Object[] { createRawInfo.getFactoryName() });
		
		//Product Spec Validation
		this.executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey, new Object[] { createRawInfo.getFactoryName(), createRawInfo.getProductSpecName(), createRawInfo.getProductSpecVersion() });
		
		//Product Spec 2 Validation
		if(StringUtils.isNotEmpty(createRawInfo.getProductSpec2Name()))
		{
			// Spec 2 is optional, so it is checked only when a name is given; an empty name skips
			// the check and is still copied onto the lot below.
			this.executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey, new Object[] { createRawInfo.getFactoryName(), createRawInfo.getProductSpec2Name(), createRawInfo.getProductSpec2Version() });
		}
		
		//ProductRequest Validation
		this.executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound", lotKey, new Object[] { createRawInfo.getProductRequestName() });
		
		//Check Product Unit Quantity
		this.executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey, new Object[] { createRawInfo.getSubProductUnitQuantity1() });
		// Both sub-product unit quantities go through the same range check, one call each.
		this.executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey, new Object[] { createRawInfo.getSubProductUnitQuantity2() });
		
		//Undefined Lot Grade Validation
		this.executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", lotKey, new Object[] { createRawInfo.getFactoryName(), createRawInfo.getLotGrade() });
		
		//Invalid Due Date Validation
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate", lotKey, new Object[] { createRawInfo.getDueDate(), eventInfo.getEventTime() });
		
		//Priority Out of Range
		this.executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange", lotKey, new Object[] { createRawInfo.getPriority() });
		
		//Invalid Lot State Validation
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidLotState", lotKey, new Object[] { createRawInfo.getLotState(), createRawInfo.getLotProcessState(), createRawInfo.getLotHoldState() });
		
		//Machine Validation
		if(StringUtils.isNotEmpty(createRawInfo.getMachineName()))
		{
			// Machine checks are skipped entirely when no machine name is given.
			this.executeValidation(eventInfo.getBehaviorName(), "MachineNotFound", lotKey, new Object[] { createRawInfo.getMachineName() });
			
			// A recipe is checked only together with a machine, because the check needs the
			// machine name as well; a recipe given without a machine is not checked here.
			if(StringUtils.isNotEmpty(createRawInfo.getMachineRecipeName()))
			{
				this.executeValidation(eventInfo.getBehaviorName(), "MachineRecipeNotFound", lotKey, new Object[] { createRawInfo.getMachineName(), createRawInfo.getMachineRecipeName() });
			}
		}
		
		// The lot name goes onto the new lot's own key only here. The factory check above used
		// that key before this line, while the other early checks use the separate lotKey built
		// from the request.
		newLotData.getKey().setLotName(createRawInfo.getLotName());
		newLotData.setProductionType(createRawInfo.getProductionType());
		newLotData.setProductSpecName(createRawInfo.getProductSpecName());
		newLotData.setProductSpecVersion(createRawInfo.getProductSpecVersion());
		newLotData.setProductSpec2Name(createRawInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(createRawInfo.getProductSpec2Version());
		newLotData.setProcessGroupName(createRawInfo.getProcessGroupName());
		newLotData.setProductRequestName(createRawInfo.getProductRequestName());
		
		// Original lot name defaults to this lot's own name; for example, lot L1 with an empty
		// original name gets L1, while one that names L0 keeps L0.
		if(StringUtils.isEmpty(createRawInfo.getOriginalLotName()))
		{
			newLotData.setOriginalLotName(createRawInfo.getLotName());
		}
		else
		{
			newLotData.setOriginalLotName(createRawInfo.getOriginalLotName());
		}
		
		// The destination lot is always cleared, while the source lot comes from the request and
		// may be empty.
		newLotData.setSourceLotName(createRawInfo.getSourceLotName());
		newLotData.setDestinationLotName("");
		// The last-event flag becomes D only when a source lot is given; otherwise this method
		// leaves the flag as it was.
		if(StringUtils.isNotEmpty(newLotData.getSourceLotName()))
			newLotData.setLastEventFlag("D");
		// Root is always this lot's own name, even when a source lot is named, and the parent is
		// always cleared.
		newLotData.setRootLotName(createRawInfo.getLotName());
		newLotData.setParentLotName("");
		
		// Carrier starts empty here; assignCarrier sets it from the request later.
		newLotData.setCarrierName("");
		newLotData.setProductType(createRawInfo.getProductType());
		newLotData.setSubProductType(createRawInfo.getSubProductType());
		newLotData.setSubProductUnitQuantity1(createRawInfo.getSubProductUnitQuantity1());
		newLotData.setSubProductUnitQuantity2(createRawInfo.getSubProductUnitQuantity2());
		newLotData.setCreateProductQuantity(createRawInfo.getProductQuantity());
		// The created sub-product counts start at zero; calculateQuantity later overwrites all
		// four create quantities with the computed values.
		newLotData.setCreateSubProductQuantity(0d);
		newLotData.setCreateSubProductQuantity1(0d);
		newLotData.setCreateSubProductQuantity2(0d);
		// Current product quantity starts equal to the requested quantity, and every sub-product
		// count starts at zero.
		newLotData.setProductQuantity(createRawInfo.getProductQuantity());
		newLotData.setSubProductQuantity(0);
		newLotData.setSubProductQuantity1(0);
		newLotData.setSubProductQuantity2(0);
		newLotData.setLotGrade(createRawInfo.getLotGrade());
		newLotData.setDueDate(createRawInfo.getDueDate());
		newLotData.setPriority(createRawInfo.getPriority());
		newLotData.setFactoryName(createRawInfo.getFactoryName());
		newLotData.setDestinationFactoryName("");
		newLotData.setAreaName(createRawInfo.getAreaName());
		newLotData.setLotState(createRawInfo.getLotState());
		newLotData.setLotProcessState(createRawInfo.getLotProcessState());
		newLotData.setLotHoldState(createRawInfo.getLotHoldState());
		
		// Create time and user come from the event, not the request, and release time and user
		// repeat them, so a raw lot counts as released when it is created.
		newLotData.setCreateTime(eventInfo.getEventTime());
		newLotData.setCreateUser(eventInfo.getEventUser());
		newLotData.setReleaseTime(eventInfo.getEventTime());
		newLotData.setReleaseUser(eventInfo.getEventUser());
		newLotData.setLastLoggedInTime(createRawInfo.getLastLoggedInTime());
		newLotData.setLastLoggedInUser(createRawInfo.getLastLoggedInUser());
		newLotData.setLastLoggedOutTime(createRawInfo.getLastLoggedOutTime());
		newLotData.setLastLoggedOutUser(createRawInfo.getLastLoggedOutUser());
		newLotData.setProcessFlowName(createRawInfo.getProcessFlowName());
		newLotData.setProcessFlowVersion(createRawInfo.getProcessFlowVersion());
		// A new lot always starts outside rework, with a zero count and no rework node, before the
		// move below takes the request's rework values.
		newLotData.setReworkState(GenericServiceProxy.getConstantMap().Lot_NotInRework);
		newLotData.setReworkCount(0l);
		newLotData.setReworkNodeId("");
		newLotData.setMachineName(createRawInfo.getMachineName());
		newLotData.setMachineRecipeName(createRawInfo.getMachineRecipeName());
		
		// Places the lot on its flow with the MoveFirst flag. The operation name and version read
		// by the checks below are not set anywhere else in this method, so they come from this
		// call.
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData,
																		   newLotData,
																		   createRawInfo.getProcessFlowName(),
																		   createRawInfo.getProcessFlowVersion(),
																		   createRawInfo.getProcessOperationName(),
																		   createRawInfo.getProcessOperationVersion(),
																		   createRawInfo.getNodeStack(),
																		   createRawInfo.getReworkFlag(),
																		   createRawInfo.getReworkCount(),
																		   createRawInfo.getReworkNodeId(), 
																		   MovePOFlag.MP_MoveFirst);
		
		//Validate - Area
		this.executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", lotKey, new Object[] { newLotData.getAreaName() });
		
		//Validate - process flow
		this.executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", newLotData.getKey(), new Object[] { newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion() });
		
		//Validate - process operation
		this.executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", newLotData.getKey(), new Object[] { newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion() });
		
		//Validate - undefined machine
		if(StringUtils.isNotEmpty(createRawInfo.getMachineName()))
		{
			// Runs only after the move, because the machine is matched against spec, flow and
			// operation together, and the operation is known only from that point.
			this.executeValidation(eventInfo.getBehaviorName(), "UndefinedMachine", lotKey,
								   new Object[] {
						                newLotData.getFactoryName(),
						                newLotData.getProductSpecName(),
						                newLotData.getProductSpecVersion(),
						                newLotData.getProcessFlowName(),
						                newLotData.getProcessFlowVersion(),
						                newLotData.getProcessOperationName(),
						                newLotData.getProcessOperationVersion(),
						                createRawInfo.getMachineName()
						            }
					);
			
			// Recipe is checked against the same spec, flow and operation values plus the machine,
			// so it again needs a machine name.
			if(StringUtils.isNotEmpty(createRawInfo.getMachineRecipeName()))
			{
				// Arguments extend the machine check's list with the recipe name as a ninth value.
				this.executeValidation(eventInfo.getBehaviorName(), "UndefinedMachineRecipe", lotKey,
									   new Object[] {
											   newLotData.getFactoryName(),
											   newLotData.getProductSpecName(),
											   newLotData.getProductSpecVersion(),
							                   newLotData.getProcessFlowName(),
							                   newLotData.getProcessFlowVersion(),
							                   newLotData.getProcessOperationName(),
							                   newLotData.getProcessOperationVersion(),
							                   createRawInfo.getMachineName(),
							                   createRawInfo.getMachineRecipeName()
							           }
						);
			}
		}
		
		// A missing area is derived from factory and operation after the move; a request that
		// gives an area keeps it unchanged.
		if(StringUtils.isEmpty(createRawInfo.getAreaName()))
		{
			String areaName = this.getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
			newLotData.setAreaName(areaName);
		}
	}
	
	/**
	 * Attaches the lot to a carrier, passing both the old lot's carrier and the new lot's carrier
	 * so assignLotCarrier can compare them.
	 */
	public void assignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfo;	
		
		// With no carrier in the request, the new lot keeps whatever carrier name it already has,
		// which setCreateInfo set to empty.
		if(StringUtils.isNotEmpty(createRawInfo.getCarrierName()))
		{
			newLotData.setCarrierName(createRawInfo.getCarrierName());
		}
		
		// Passes two separate UDF maps, the assign-carrier UDFs and the general request UDFs,
		// along with the lot's current operation.
		this.assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(), newLotData.getCarrierName(),
									   newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion(), createRawInfo.getAssignCarrierUdfs(),
									   createRawInfo.getUdfs());
	}
	
	/**
	 * Both paths make the same quantity check and the same source-lot membership test; they differ
	 * only in how product assignments reach the product service.
	 */
	public void assignAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		// isPossibleBatchAction chooses the path: false sends one assignLotAndCarrier call per
		// product, true sends one batch call.
		if ( ! greenFrameServiceProxy.isPossibleBatchAction() ) 
		{
			assignAllProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		} 
		else 
		{
			assignAllProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	/**
	 * Assigns each requested product to the lot and carrier with its own service call, in the
	 * order of the request sequence.
	 */
	private void assignAllProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfo;	
		
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createRawInfo.getLotName());
		
		//VALIDATE - ProductQuantity
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", lotKey, 
							   new Object[] {
									   createRawInfo.getProductQuantity(),
									   createRawInfo.getProductPSequence().size()
							   }
				);
		
		//Assign Products at a Lot
		AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();				
		// One info object is reused for every product: lot and carrier are set once, while
		// position and UDFs are overwritten on each pass before the call.
		prodALACInfo.setLotName(newLotData.getKey().getLotName());
		prodALACInfo.setCarrierName(newLotData.getCarrierName());
		
        //If not created from a source lot
		if (StringUtils.isEmpty(createRawInfo.getSourceLotName())) 
		{
	        // Without a source lot, every requested product is assigned with no membership check.
	        for(ProductP productP : createRawInfo.getProductPSequence())
	        {
	        	prodALACInfo.setPosition(productP.getPosition());
	        	prodALACInfo.setUdfs(productP.getUdfs());
	        	ProductServiceProxy.getProductService().assignLotAndCarrier(new ProductKey(productP.getProductName()), eventInfo, prodALACInfo);
	        }
		}
		else
		{
			// Starts as an empty list so that a NotFoundSignal from the source-lot lookup leaves
			// it empty and every requested product then fails the check below.
			List<String> sequence = new ArrayList<String>();
            try
			{
				sequence = LotServiceProxy.getLotService().allProductNames(createRawInfo.getSourceLotName());
			}
			catch (NotFoundSignal e) {
				// source lot has no products
			}
			
	        for(ProductP productP : createRawInfo.getProductPSequence())
	        {
	        	// Each product must already belong to the source lot. Checks run in order, so
	        	// products listed before a missing one are already assigned when the error is
	        	// thrown.
	        	if(sequence.contains(productP.getProductName()))
	        	{
	        		prodALACInfo.setPosition(productP.getPosition());
		        	prodALACInfo.setUdfs(productP.getUdfs());
		        	ProductServiceProxy.getProductService().assignLotAndCarrier(new ProductKey(productP.getProductName()), eventInfo, prodALACInfo);
	        	}
	        	else
	        	{
	        		// Error arguments are the new lot's key as text, the product that was not
	        		// found and the new lot's name.
	        		throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] {ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), lotKey.getLotName()});
	        	}
	        }
		}
	            
	}
	
	/**
	 * Builds all assignments first and sends them in one batch call. A failed membership check
	 * throws before that call, so nothing is assigned.
	 */
	public void assignAllProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfo;	
		
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createRawInfo.getLotName());
		
		//VALIDATE - ProductQuantity
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", lotKey, 
							   new Object[] {
									   createRawInfo.getProductQuantity(),
									   createRawInfo.getProductPSequence().size()
							   }
				);
		
		// These two lists run in parallel: the key and the info for the same product share an
		// index, which the batch call relies on.
		List<AssignLotAndCarrierInfo> assignLotAndCarrierInfoList = new ArrayList<AssignLotAndCarrierInfo>();
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		
		//Assign Products at a Lot
		if (StringUtils.isEmpty(createRawInfo.getSourceLotName()))
		{
	        for(ProductP productP : createRawInfo.getProductPSequence())
	        {
	        	// A fresh info object for each product is needed here, because the list keeps a
	        	// reference to every one until the batch call.
	        	AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();
	        
	        	prodALACInfo.setLotName(newLotData.getKey().getLotName());
				prodALACInfo.setCarrierName(newLotData.getCarrierName());
	        	prodALACInfo.setPosition(productP.getPosition());
	        	prodALACInfo.setUdfs(productP.getUdfs());
	        	
	        	productKeyList.add(new ProductKey(productP.getProductName()));
	        	assignLotAndCarrierInfoList.add(prodALACInfo);
	        }
		}
		else
		{
			// Empty by default, so a source lot with no products makes the first requested product
			// fail.
			List<String> sequence = new ArrayList<String>();

			try {
				sequence = LotServiceProxy.getLotService().allProductNames(createRawInfo.getSourceLotName());
			} catch (NotFoundSignal e) {
				// source lot has no products
			}

			// Every requested product must be found in the source lot's product names; the first
			// one missing stops the whole batch.
			for (ProductP productP : createRawInfo.getProductPSequence()) {
				AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();
				prodALACInfo.setLotName(newLotData.getKey().getLotName());
				prodALACInfo.setCarrierName(newLotData.getCarrierName());
				prodALACInfo.setPosition(productP.getPosition());
				prodALACInfo.setUdfs(productP.getUdfs());

				if (sequence.contains(productP.getProductName())) {
					prodALACInfo.setPosition(productP.getPosition());
					prodALACInfo.setUdfs(productP.getUdfs());

					productKeyList.add(new ProductKey(productP.getProductName()));
					assignLotAndCarrierInfoList.add(prodALACInfo);
				} else {
					// Thrown before the batch call, so in this path no product of the request gets
					// assigned.
					throw new FrameworkErrorSignal("ProductNotInLotException",
							new Object[] { ObjectUtil.getString(newLotData.getKey()), productP.getProductName(),
									lotKey.getLotName() });
				}
			}
		}
		
		// An empty request sequence leaves the list empty, and the batch call is skipped.
		if(assignLotAndCarrierInfoList.size() > 0) 
		{
	        // Products reach the product service in one batch call, with lot, carrier, position
	        // and UDFs for each.
	        ProductServiceProxy.getProductService().assignLotAndCarrierForBatch(productKeyList, eventInfo, assignLotAndCarrierInfoList);
			
			// Lists are local, so clearing them after the call has no effect outside this method.
			productKeyList.clear();
			assignLotAndCarrierInfoList.clear();
		}
	}
	
	/**
	 * Recomputes the lot's quantities with the common policy utility, then records them as the
	 * quantities at creation.
	 */
	@Override
	public void calculateQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfo;	
		
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createRawInfo.getLotName());
		
		/******************************************************************
		 * Quantity calculation data Setting
		 ******************************************************************/
		this.getCommonPolicyUtil().calculateQuantity(newLotData);
		
		// Copies the computed current quantities into the create fields, replacing the zeros set
		// in setCreateInfo; for example, a computed product quantity of 25 is stored as a created
		// quantity of 25.
		newLotData.setCreateProductQuantity(newLotData.getProductQuantity());
		newLotData.setCreateSubProductQuantity(newLotData.getSubProductQuantity());
		newLotData.setCreateSubProductQuantity1(newLotData.getSubProductQuantity1());
		newLotData.setCreateSubProductQuantity2(newLotData.getSubProductQuantity2());
	}

	/**
	 * Inserts the prepared lot through the lot service. The other methods here only change the
	 * in-memory lot and call other services, so this method writes the lot row itself.
	 */
	public void create(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;
		
		//-------------------------
		// Create Lot
		//-------------------------
		LotServiceProxy.getLotService().insert(newLotData);
	}
}
