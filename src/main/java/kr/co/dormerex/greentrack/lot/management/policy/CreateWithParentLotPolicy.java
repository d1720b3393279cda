/*
 * Builds a new lot from an existing source (parent) lot or from scratch, as a factory policy whose
 * steps all work on the same old and new Lot objects and a CreateWithParentLotInfo request.
 * setCreateInfo runs named validations through executeValidation, copies request fields onto the
 * new lot and places it on the first operation of the requested flow. assignCarrier and
 * assignAllProducts then bind the lot to its carrier and products, using either per-product calls
 * or one batch call. calculateQuantity recomputes the lot's quantities and copies them into the
 * create-time quantity fields, and create inserts the finished lot. Each step casts its DataInfo
 * and TransitionInfo arguments to Lot and CreateWithParentLotInfo, so callers must pass those
 * types.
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
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.CreateWithParentLotInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

import org.apache.commons.lang.StringUtils;

/**
 * Lot factory policy for the create-with-parent event; validation and insert helpers come from
 * AbstractLotFactoryPolicy.
 */
public class CreateWithParentLotPolicy extends AbstractLotFactoryPolicy
{
	/**
	 * Fills every field of the new lot from the request and event. Input-only checks run first.
	 * The machine, recipe, flow and operation checks run only after moveLotProcessOperation,
	 * because they read the operation name and version from newLotData, which that call sets. Any
	 * failing executeValidation is expected to end the method through one of the declared signals,
	 * leaving the lot only partly filled.
	 */
	public void setCreateInfo(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		CreateWithParentLotInfo createWithParentLotInfo = (CreateWithParentLotInfo)transitionInfo;
		
		// Key built from the requested lot name; most validations report against it instead of the
		// new lot's key.
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createWithParentLotInfo.getLotName());
		
		// FactoryNotFound
		executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound", newLotData.getKey(),
						  new Object[] {createWithParentLotInfo.getFactoryName()});
		
		// ProductSpecNotFound
		executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", newLotData.getKey(),
						  new Object[] {createWithParentLotInfo.getFactoryName(), createWithParentLotInfo.getProductSpecName(), createWithParentLotInfo.getProductSpecVersion()});
		
		// ProductSpecNotFound for Spec2
		if(StringUtils.isNotEmpty(createWithParentLotInfo.getProductSpec2Name()))
		{
			// The second product spec is optional, so it is checked only when a name is supplied;
			// an empty name skips the check and stores empty spec2 fields.
			executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey,
							  new Object[] {createWithParentLotInfo.getFactoryName(), createWithParentLotInfo.getProductSpec2Name(), createWithParentLotInfo.getProductSpec2Version()});
		}
		
		// ProductRequest Data
		executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound", lotKey,
						  new Object[] {createWithParentLotInfo.getProductRequestName()});
		
		// SubProductUnitQuantityOutOfRange
		// 1
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey,
						  new Object[] {createWithParentLotInfo.getSubProductUnitQuantity1()});
		
		// 2
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey,
						  new Object[] {createWithParentLotInfo.getSubProductUnitQuantity2()});
		
		// UndefinedLotGrade
		executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", lotKey,
						  new Object[] {createWithParentLotInfo.getFactoryName(), createWithParentLotInfo.getLotGrade()});
		
		// InvalidDueDate
		executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate", lotKey,
						  new Object[] {createWithParentLotInfo.getDueDate(), eventInfo.getEventTime()});
		
		// PriorityOutOfRange
		executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange", lotKey,
						  new Object[] {createWithParentLotInfo.getPriority()});
		
		// Data Set
		// Key
		newLotData.getKey().setLotName(createWithParentLotInfo.getLotName());
		
		// Production Type
		newLotData.setProductionType(createWithParentLotInfo.getProductionType());
		
		// ProductSpec
		newLotData.setProductSpecName(createWithParentLotInfo.getProductSpecName());
		// Spec name and version are stored as given; ProductSpecNotFound above has already checked
		// them as a pair.
		newLotData.setProductSpecVersion(createWithParentLotInfo.getProductSpecVersion());
		
		// ProductSpec2
		newLotData.setProductSpec2Name(createWithParentLotInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(createWithParentLotInfo.getProductSpec2Version());
				
		// ProcessGroupName
		newLotData.setProcessGroupName(createWithParentLotInfo.getProcessGroupName());
		
		// ProductRequestName
		newLotData.setProductRequestName(createWithParentLotInfo.getProductRequestName());
		
		// OriginalLotName
		if(StringUtils.isEmpty(createWithParentLotInfo.getOriginalLotName()))
			newLotData.setOriginalLotName(createWithParentLotInfo.getLotName());
		else newLotData.setOriginalLotName(createWithParentLotInfo.getOriginalLotName());
		
		// SourceLotName
		newLotData.setSourceLotName(createWithParentLotInfo.getSourceLotName());
		// A newly created lot has no destination lot. The last-event flag is set to "D" only when
		// the request names a source lot, and is otherwise left as it was on newLotData.
		newLotData.setDestinationLotName("");
		if(StringUtils.isNotEmpty(newLotData.getSourceLotName())){
			newLotData.setLastEventFlag("D");
		}
		
		// RootLotName
		newLotData.setRootLotName(createWithParentLotInfo.getRootLotName());
		
		// ParentLotName
		newLotData.setParentLotName(createWithParentLotInfo.getSourceLotName());
		
		// CarrierName
		newLotData.setCarrierName("");
		
		// ProductType
		newLotData.setProductType(createWithParentLotInfo.getProductType());
		
		// SubProductType
		newLotData.setSubProductType(createWithParentLotInfo.getSubProductType());
		
		// Unit Quantity
		newLotData.setSubProductUnitQuantity1(createWithParentLotInfo.getSubProductUnitQuantity1());
		newLotData.setSubProductUnitQuantity2(createWithParentLotInfo.getSubProductUnitQuantity2());
		
		// Quantity
		newLotData.setCreateProductQuantity(createWithParentLotInfo.getProductQuantity());
		// Create-time sub-product quantities start at zero; calculateQuantity later overwrites all
		// four create fields with the recomputed values.
		newLotData.setCreateSubProductQuantity(0.0D);
		newLotData.setCreateSubProductQuantity1(0.0D);
		newLotData.setCreateSubProductQuantity2(0.0D);
		
		newLotData.setProductQuantity(createWithParentLotInfo.getProductQuantity());
		// Only the product quantity comes from the request; sub-product quantities start at zero
		// and are left to calculateQuantity.
		newLotData.setSubProductQuantity(0.0D);
		newLotData.setSubProductQuantity1(0.0D);
		newLotData.setSubProductQuantity2(0.0D);
		
		// LotGrade 
		newLotData.setLotGrade(createWithParentLotInfo.getLotGrade());
		
		// DueDate
		newLotData.setDueDate(createWithParentLotInfo.getDueDate());
		
		// Priority
		newLotData.setPriority(createWithParentLotInfo.getPriority());
		
		// FactoryName
		newLotData.setFactoryName(createWithParentLotInfo.getFactoryName());
		
		// DestinationFactoryName
		newLotData.setDestinationFactoryName("");
		
		// AreaName
		newLotData.setAreaName(createWithParentLotInfo.getAreaName());
		
		// LotState
		newLotData.setLotState(createWithParentLotInfo.getLotState());
		
		// LotProcessState
		newLotData.setLotProcessState(createWithParentLotInfo.getLotProcessState());
		
		// LotHoldState
		newLotData.setLotHoldState(createWithParentLotInfo.getLotHoldState());
		
		// CreateTime , CreateUser
		newLotData.setCreateTime(eventInfo.getEventTime());
		// Create and release share the event time and user, so the lot counts as released the
		// moment it is created.
		newLotData.setCreateUser(eventInfo.getEventUser());
		
		// ReleaseTime, ReleaseUser
		newLotData.setReleaseTime(eventInfo.getEventTime());
		// Release time and user match the create values for this event.
		newLotData.setReleaseUser(eventInfo.getEventUser());
		
		// LastLoggedInTime & User
		newLotData.setLastLoggedInTime(createWithParentLotInfo.getLastLoggedInTime());
		newLotData.setLastLoggedInUser(createWithParentLotInfo.getLastLoggedInUser());
		
		// LastLoggedOutTime & User
		newLotData.setLastLoggedOutTime(createWithParentLotInfo.getLastLoggedOutTime());
		newLotData.setLastLoggedOutUser(createWithParentLotInfo.getLastLoggedOutUser());
		
		// ProcessFlowName, Version
		newLotData.setProcessFlowName(createWithParentLotInfo.getProcessFlowName());
		newLotData.setProcessFlowVersion(createWithParentLotInfo.getProcessFlowVersion());
		
		// Rework
		newLotData.setReworkState(this.getConstantMap().Lot_NotInRework);
		// Rework fields are reset here, before the operation move, which separately receives the
		// rework flag, count and node id from the request.
		newLotData.setReworkCount(0L);
		newLotData.setReworkNodeId("");
		
		// Machine Data
		newLotData.setMachineName(createWithParentLotInfo.getMachineName());
		// Machine and recipe are stored before their validations below, so a rejected machine
		// still leaves these values on newLotData.
		newLotData.setMachineRecipeName(createWithParentLotInfo.getMachineRecipeName());
		
		// Operation
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData, 
																		  createWithParentLotInfo.getProcessFlowName(), createWithParentLotInfo.getProcessFlowVersion(),
																		  createWithParentLotInfo.getProcessOperationName(), createWithParentLotInfo.getProcessOperationVersion(),
																		  createWithParentLotInfo.getNodeStack(),
																		  createWithParentLotInfo.getReworkFlag(), createWithParentLotInfo.getReworkCount(), createWithParentLotInfo.getReworkNodeId(),
																		  MovePOFlag.MP_MoveFirst);
		
		// Machine        
        executeValidation(eventInfo.getBehaviorName(), "MachineNotFound", newLotData.getKey(),
                          new Object[] {createWithParentLotInfo.getMachineName()});

        // Checks that the machine is defined for the spec, flow and operation now on the lot.
        // Example: with flow F and operation O filled in by the move, the check receives factory,
        // spec, spec version, F, its version, O, its version and the machine name.
        executeValidation(eventInfo.getBehaviorName(), "UndefinedMachine", newLotData.getKey(),
                          new Object[] {newLotData.getFactoryName(), newLotData.getProductSpecName(),
                                        newLotData.getProductSpecVersion(), newLotData.getProcessFlowName(),
                                        newLotData.getProcessFlowVersion(), newLotData.getProcessOperationName(),
                                        newLotData.getProcessOperationVersion(), createWithParentLotInfo.getMachineName()});
        
        // MachineRecipe
        if(StringUtils.isNotEmpty(createWithParentLotInfo.getMachineRecipeName()))
        {
            // Recipe checks run only when a recipe name is supplied; without one, neither recipe
            // existence nor its link to the machine and operation is validated.
            executeValidation(eventInfo.getBehaviorName(), "MachineRecipeNotFound", newLotData.getKey(),
                            new Object[] {createWithParentLotInfo.getMachineName(), createWithParentLotInfo.getMachineRecipeName()});

            // Recipe validation uses the same spec, flow and operation values as the machine
            // check, plus the recipe name.
            executeValidation(eventInfo.getBehaviorName(), "UndefinedMachineRecipe", newLotData.getKey(),
                            new Object[] {newLotData.getFactoryName(), newLotData.getProductSpecName(),
                                          newLotData.getProductSpecVersion(), newLotData.getProcessFlowName(),
                                          newLotData.getProcessFlowVersion(), newLotData.getProcessOperationName(),
                                          newLotData.getProcessOperationVersion(), createWithParentLotInfo.getMachineName(), createWithParentLotInfo.getMachineRecipeName()});
        }
		
        // Area
        executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", lotKey,
                          new Object[] {createWithParentLotInfo.getAreaName()});
        
        // ProcessFlowData
        executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", newLotData.getKey(),
                          new Object[] {newLotData.getFactoryName(), 
                                        newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion()});
        
        // ProcessOperationData
        executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", newLotData.getKey(),
                          new Object[] {newLotData.getFactoryName(), 
                                        newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion()});
        
        //area
        if(StringUtils.isEmpty(createWithParentLotInfo.getAreaName()))
        {
        	// When the request gives no area, the area is looked up from the operation the lot was
        	// moved to; AreaNotFound above has already run with the empty requested name.
        	String areaName = ProductServiceProxy.getProductPolicyUtil().getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
        	newLotData.setAreaName(areaName);
        }
        
        //carrier
        if(StringUtils.isNotEmpty(createWithParentLotInfo.getCarrierName()))
        {
        	// Carrier was cleared to "" earlier and is replaced only when the request names one,
        	// so assignCarrier and product assignment see either the requested carrier or an empty
        	// name.
        	newLotData.setCarrierName(createWithParentLotInfo.getCarrierName());
        }
	}

	/**
	 * Binds the new lot to its carrier only when the request's assign-carrier flag is exactly "Y";
	 * any other value, null included, skips carrier assignment.
	 */
	public void assignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		CreateWithParentLotInfo createWithParentLotInfo = (CreateWithParentLotInfo)transitionInfo;
		
		if("Y".equals(createWithParentLotInfo.getAssignCarrierFlag()))
		{
			// Passes the old lot's carrier and the new lot's carrier (set in setCreateInfo) with
			// the lot's current operation and both UDF maps from the request.
			assignLotCarrier(	 eventInfo, 
								 newLotData.getKey().getLotName(), 
								 oldLotData.getCarrierName(), newLotData.getCarrierName(),
								 newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion(), 
								 createWithParentLotInfo.getAssignCarrierUdfs(), 
								 createWithParentLotInfo.getUdfs());
		}
	}

	/**
	 * Chooses per-product or batch assignment from the framework's batch capability; both paths
	 * validate the quantity first and follow the same source-lot rules.
	 */
	public void assignAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
        // When batch actions are not possible, each product is assigned with its own service call.
        if (!greenFrameServiceProxy.isPossibleBatchAction())
        {
        	assignAllProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
        }
        else
        {
        	assignAllProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
        }
	}		
	
	/**
	 * Assigns each product in the request to the new lot and its carrier, one service call per
	 * product, so products handled before a failure stay assigned.
	 */
	private void assignAllProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		CreateWithParentLotInfo createWithParentLotInfo = (CreateWithParentLotInfo)transitionInfo;
		
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createWithParentLotInfo.getLotName());
		
		// InvalidProductQuantity
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", lotKey,
						  new Object[] { createWithParentLotInfo.getProductQuantity(), 
										 createWithParentLotInfo.getProductPSequence().size()
		});
		
		// Without a source lot, every product in the request sequence is assigned with no
		// membership check.
		if(StringUtils.isEmpty(createWithParentLotInfo.getSourceLotName()))
		{
			// A single info object is reused across the loop; only position and UDFs change per
			// product, while lot and carrier stay fixed.
			AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();
			prodALACInfo.setLotName(newLotData.getKey().getLotName());
			prodALACInfo.setCarrierName(newLotData.getCarrierName());
			for(ProductP productP : createWithParentLotInfo.getProductPSequence())
			{
				prodALACInfo.setPosition(productP.getPosition());
				prodALACInfo.setUdfs(productP.getUdfs());
				
				ProductKey productKey = new ProductKey();
				productKey.setProductName(productP.getProductName());
				
				ProductServiceProxy.getProductService().assignLotAndCarrier(productKey, eventInfo, prodALACInfo);
			}
		}
		else
		{
			// With a source lot, each requested product must belong to that lot's product list.
			List<String> sequence = null;
			try
			{
				// A NotFoundSignal for the source lot is swallowed, leaving sequence null, so the
				// method returns without assigning anything.
				sequence= LotServiceProxy.getLotService().allProductNames(createWithParentLotInfo.getSourceLotName());
			}
			catch(NotFoundSignal notFoundSignal){}
			
			// source lot not found: nothing to assign
			if(sequence == null)
				return;
			
			for(ProductP productP : createWithParentLotInfo.getProductPSequence())
			{
				// Membership is checked one product at a time. Example: source holds A and B,
				// request lists A then C, so A is assigned and then C throws.
				if(sequence.contains(productP.getProductName()))
				{
					AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();
					prodALACInfo.setLotName(newLotData.getKey().getLotName());
					prodALACInfo.setCarrierName(newLotData.getCarrierName());					
					prodALACInfo.setPosition(productP.getPosition());
					prodALACInfo.setUdfs(productP.getUdfs());
					
					ProductServiceProxy.getProductService().assignLotAndCarrier(new ProductKey(productP.getProductName()), eventInfo, prodALACInfo);
				}
				else
				{
					// Error arguments are the new lot key as a string, the product name and the
					// requested lot name.
					throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] { ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), lotKey.getLotName() });
				}
			}
		}
	}
	

	/**
	 * Same rules as the per-product path, but builds two index-aligned lists (product key i pairs
	 * with info i) and sends them in one batch call.
	 */
	public void assignAllProductsForBatch (DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		CreateWithParentLotInfo createWithParentLotInfo = (CreateWithParentLotInfo)transitionInfo;
		
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createWithParentLotInfo.getLotName());
		
		// InvalidProductQuantity
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", lotKey,
						  new Object[] { createWithParentLotInfo.getProductQuantity(), 
										 createWithParentLotInfo.getProductPSequence().size()
		});
		
		//Batch일 경우, 
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		// Each product gets its own info object here, since the batch call keeps all of them at
		// once.
		List<AssignLotAndCarrierInfo> assignLotAndCarrierInfoList = new ArrayList<AssignLotAndCarrierInfo>();
		
		// Without a source lot, every requested product is queued with no membership check.
		if(StringUtils.isEmpty(createWithParentLotInfo.getSourceLotName()))
		{
			for(ProductP productP : createWithParentLotInfo.getProductPSequence())
			{
				AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();
				
				prodALACInfo.setLotName(newLotData.getKey().getLotName());
				prodALACInfo.setCarrierName(newLotData.getCarrierName());
				prodALACInfo.setPosition(productP.getPosition());
				prodALACInfo.setUdfs(productP.getUdfs());
				
				assignLotAndCarrierInfoList.add(prodALACInfo);
				
				ProductKey productKey = new ProductKey();
				productKey.setProductName(productP.getProductName());
				
				productKeyList.add(productKey);			
			}
		}
		else
		{
			// With a source lot, only products found in the source lot's list are queued.
			List<String> sequence = null;
			try
			{
				// The NotFoundSignal catch covers this lookup and the loop; a missing source lot
				// leaves both lists empty and skips the batch call.
				sequence = LotServiceProxy.getLotService().allProductNames(createWithParentLotInfo.getSourceLotName());
				
				// A null or empty product list also queues nothing, so no products are assigned
				// and no error is raised.
				if(null != sequence && sequence.size()>0)
				{
					for(ProductP productP : createWithParentLotInfo.getProductPSequence())
					{
						if(sequence.contains(productP.getProductName()))
						{
							AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();
							
							prodALACInfo.setLotName(newLotData.getKey().getLotName());
							prodALACInfo.setCarrierName(newLotData.getCarrierName());
							prodALACInfo.setPosition(productP.getPosition());
							prodALACInfo.setUdfs(productP.getUdfs());
							
							assignLotAndCarrierInfoList.add(prodALACInfo);
							
							productKeyList.add(new ProductKey(productP.getProductName()));

						}
						else
						{
							// The exception is thrown before the batch call, so in this path no
							// product is assigned when any requested product is outside the source
							// lot.
							throw new FrameworkErrorSignal("ProductNotInLotException", 
									new Object[] { ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), lotKey.getLotName() });
						}
					}
				}
				
			}
			catch(NotFoundSignal notFoundSignal){}
		}
		
		//Batch Action
		if(assignLotAndCarrierInfoList.size() > 0)
		{
			// One service call assigns every queued product; the lists are cleared afterwards, and
			// nothing runs at all when the queue is empty.
			ProductServiceProxy.getProductService().assignLotAndCarrierForBatch(productKeyList, eventInfo, assignLotAndCarrierInfoList);
			
			productKeyList.clear();
			assignLotAndCarrierInfoList.clear();			
		}
	}

	/**
	 * Recomputes the lot's quantities through the common policy util, then copies them into the
	 * create-time fields, replacing the zeros set in setCreateInfo.
	 */
	@Override
	public void calculateQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		
		// The common util updates the product and sub-product quantities on newLotData in place;
		// the copies below read those updated values.
		getCommonPolicyUtil().calculateQuantity(newLotData);
		
		// Create quantities mirror the recomputed current quantities, so both sets match right
		// after creation.
		newLotData.setCreateProductQuantity(newLotData.getProductQuantity());
		newLotData.setCreateSubProductQuantity(newLotData.getSubProductQuantity());
		newLotData.setCreateSubProductQuantity1(newLotData.getSubProductQuantity1());
		newLotData.setCreateSubProductQuantity2(newLotData.getSubProductQuantity2());
	}
	
	/**
	 * Persists the prepared new lot through the lot service; it only inserts, and relies on
	 * earlier steps to have filled and validated the fields.
	 */
	public void create(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		
		LotServiceProxy.getLotService().insert(newLotData);
	}
}
