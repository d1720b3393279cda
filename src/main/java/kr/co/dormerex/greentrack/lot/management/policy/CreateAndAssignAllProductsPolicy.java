/*
 * Builds a new lot record from a create-and-assign request, then attaches a carrier, moves the
 * listed products into the lot, recomputes its quantities and inserts it. Every public method
 * takes the same four arguments, casts the new DataInfo to Lot and the TransitionInfo to
 * CreateAndAssignAllProductsInfo, and shares state with the others only through that new Lot
 * object. assignCarrier, assignAllProducts and calculateQuantity read lot fields that
 * setCreateInfo fills, so running them first would copy unset values, and create persists whatever
 * the lot holds when it is called. assignAllProducts chooses between one changeSpec call per
 * product and a single batched call, depending on whether the framework reports that batch action
 * is possible.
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
import kr.co.dormerex.greentrack.lot.management.info.CreateAndAssignAllProductsInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

import org.apache.commons.lang.StringUtils;

/**
 * Calls helpers that are not declared in this class (executeValidation, getConstantMap,
 * getAreaName, assignLotCarrier, getCommonPolicyUtil), so they come from its superclass chain.
 */
public class CreateAndAssignAllProductsPolicy extends AbstractLotFactoryPolicy
{
	/**
	 * Validates the request, copies its values onto the new lot, and places the lot on its first
	 * process operation. It then validates machine, recipe, area, flow and operation against that
	 * position and derives the area when the request left it blank.
	 */
	public void setCreateInfo(DataInfo di_old, DataInfo di_new, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)di_new;
		Lot oldLotData = (Lot)di_old;
		CreateAndAssignAllProductsInfo createAndAssignAllProductsInfo = (CreateAndAssignAllProductsInfo)transitionInfo;
		
		// Carries the request's lot name apart from the new lot's own key, which only receives
		// that name further down; most rules below are keyed by it.
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createAndAssignAllProductsInfo.getLotName());
		
		//Validation
		executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound",newLotData.getKey(),
				new Object[] {createAndAssignAllProductsInfo.getFactoryName()});
		executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getFactoryName(),createAndAssignAllProductsInfo.getProductSpecName(),createAndAssignAllProductsInfo.getProductSpecVersion()});
		// The second product spec is optional: its name and version are checked only when a name
		// is given, and an empty name skips the rule entirely.
		if(StringUtils.isNotEmpty(createAndAssignAllProductsInfo.getProductSpec2Name()))
		{
			executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound",lotKey,
					new Object[] {createAndAssignAllProductsInfo.getFactoryName(),createAndAssignAllProductsInfo.getProductSpec2Name(),createAndAssignAllProductsInfo.getProductSpec2Version()});
		}
		executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getProductRequestName()});
		// Both sub-product unit quantities are run through the same range rule, one call per
		// value, so each is checked on its own.
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getSubProductUnitQuantity1()});
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getSubProductUnitQuantity2()});
		executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getFactoryName(),createAndAssignAllProductsInfo.getLotGrade()});
		// Hands the due date and the event time to the rule together, so the due date is judged
		// against the moment of this event rather than against a separate clock.
		executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getDueDate(),eventInfo.getEventTime()});
		executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getPriority()});

		//Set create data
		newLotData.getKey().setLotName(createAndAssignAllProductsInfo.getLotName());
		newLotData.setProductionType(createAndAssignAllProductsInfo.getProductionType());
		newLotData.setProductSpecName(createAndAssignAllProductsInfo.getProductSpecName());
		newLotData.setProductSpecVersion(createAndAssignAllProductsInfo.getProductSpecVersion());
		newLotData.setProductSpec2Name(createAndAssignAllProductsInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(createAndAssignAllProductsInfo.getProductSpec2Version());
		newLotData.setProcessGroupName(createAndAssignAllProductsInfo.getProcessGroupName());
		newLotData.setProductRequestName(createAndAssignAllProductsInfo.getProductRequestName());
		// The original lot name falls back to the lot's own name; for example, a request for lot
		// "A" with a blank original name gets "A" as its original lot.
		if(StringUtils.isNotEmpty(createAndAssignAllProductsInfo.getOriginalLotName()))
			newLotData.setOriginalLotName(createAndAssignAllProductsInfo.getOriginalLotName());
		else
			newLotData.setOriginalLotName(createAndAssignAllProductsInfo.getLotName());
		newLotData.setSourceLotName(createAndAssignAllProductsInfo.getSourceLotName());	
		newLotData.setDestinationLotName("");
		// Only a non-empty source lot name sets the last event flag to "D"; otherwise the flag
		// keeps whatever value the new lot already held.
		if(StringUtils.isNotEmpty(newLotData.getSourceLotName()))
		{
			newLotData.setLastEventFlag("D");
		}	
		// A freshly created lot is its own root and has no parent; the carrier starts blank and is
		// filled only later, in assignCarrier.
		newLotData.setRootLotName(createAndAssignAllProductsInfo.getLotName());
		newLotData.setParentLotName("");
		newLotData.setCarrierName("");

		newLotData.setProductType(createAndAssignAllProductsInfo.getProductType());
		newLotData.setSubProductType(createAndAssignAllProductsInfo.getSubProductType());
		newLotData.setSubProductUnitQuantity1(createAndAssignAllProductsInfo.getSubProductUnitQuantity1());
		newLotData.setSubProductUnitQuantity2(createAndAssignAllProductsInfo.getSubProductUnitQuantity2());
		// Created and current product quantities both start at the request's product count, and
		// all sub-product counts start at zero; calculateQuantity later overwrites the created
		// figures.
		newLotData.setCreateProductQuantity(createAndAssignAllProductsInfo.getProductQuantity());
		newLotData.setCreateSubProductQuantity(0);
		newLotData.setCreateSubProductQuantity1(0);
		newLotData.setCreateSubProductQuantity2(0);
		newLotData.setProductQuantity(createAndAssignAllProductsInfo.getProductQuantity());
		newLotData.setSubProductQuantity(0);
		newLotData.setSubProductQuantity1(0);
		newLotData.setSubProductQuantity2(0);
		newLotData.setLotGrade(createAndAssignAllProductsInfo.getLotGrade());

		newLotData.setDueDate(createAndAssignAllProductsInfo.getDueDate());
		newLotData.setPriority(createAndAssignAllProductsInfo.getPriority());
		newLotData.setFactoryName(createAndAssignAllProductsInfo.getFactoryName());
		newLotData.setDestinationFactoryName("");
		newLotData.setAreaName(createAndAssignAllProductsInfo.getAreaName());
		// The lot starts released, in the initial process state and not on hold, using values from
		// the constant map.
		newLotData.setLotState(getConstantMap().Lot_Released);
		newLotData.setLotProcessState(getConstantMap().Lot_InitialProcessState);
		newLotData.setLotHoldState(getConstantMap().Lot_NotOnHold);
		// Creation and release share one event time and user, so a lot made this way counts as
		// released at the moment it is created.
		newLotData.setCreateTime(eventInfo.getEventTime());
		newLotData.setCreateUser(eventInfo.getEventUser());
		newLotData.setReleaseTime(eventInfo.getEventTime());
		newLotData.setReleaseUser(eventInfo.getEventUser());
		newLotData.setLastLoggedInTime(createAndAssignAllProductsInfo.getLastLoggedInTime());
		newLotData.setLastLoggedInUser(createAndAssignAllProductsInfo.getLastLoggedInUser());
		newLotData.setLastLoggedOutTime(createAndAssignAllProductsInfo.getLastLoggedOutTime());
		newLotData.setLastLoggedOutUser(createAndAssignAllProductsInfo.getLastLoggedOutUser());

		newLotData.setProcessFlowName(createAndAssignAllProductsInfo.getProcessFlowName());
		newLotData.setProcessFlowVersion(createAndAssignAllProductsInfo.getProcessFlowVersion());

		// Rework state is reset here, while the request's rework flag, count and node id are
		// handed to moveLotProcessOperation below instead of being set on the lot.
		newLotData.setReworkState(getConstantMap().Lot_NotInRework);
		newLotData.setReworkCount(0);
		newLotData.setReworkNodeId("");

		newLotData.setMachineName(createAndAssignAllProductsInfo.getMachineName());
		newLotData.setMachineRecipeName(createAndAssignAllProductsInfo.getMachineRecipeName());

		// Nothing in this class sets the lot's operation name, version or node stack directly; the
		// later validations, getAreaName and the product assignment read them from newLotData, so
		// they rely on what this call leaves there.
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData,newLotData,
				createAndAssignAllProductsInfo.getProcessFlowName(),
				createAndAssignAllProductsInfo.getProcessFlowVersion(),
				createAndAssignAllProductsInfo.getProcessOperationName(),
				createAndAssignAllProductsInfo.getProcessOperationVersion(),
				createAndAssignAllProductsInfo.getNodeStack(),
				createAndAssignAllProductsInfo.getReworkFlag(),
				createAndAssignAllProductsInfo.getReworkCount(),
				createAndAssignAllProductsInfo.getReworkNodeId(), MovePOFlag.MP_MoveFirst);

		//Validation
		executeValidation(eventInfo.getBehaviorName(), "MachineNotFound",newLotData.getKey(),
				new Object[] {createAndAssignAllProductsInfo.getMachineName()});	
		// Runs after the move because it needs the operation the lot now sits on; the machine is
		// checked against the full spec, flow and operation tuple.
		executeValidation(eventInfo.getBehaviorName(), "UndefinedMachine",newLotData.getKey(),
				new Object[] {newLotData.getFactoryName(),newLotData.getProductSpecName(),newLotData.getProductSpecVersion(),
							  newLotData.getProcessFlowName(),newLotData.getProcessFlowVersion(),
							  newLotData.getProcessOperationName(),newLotData.getProcessOperationVersion(),createAndAssignAllProductsInfo.getMachineName()});	
		// Recipe rules run only when a recipe name is given, and the recipe-not-found rule
		// receives only the machine name.
		if(StringUtils.isNotEmpty(createAndAssignAllProductsInfo.getMachineRecipeName()))
		{
			executeValidation(eventInfo.getBehaviorName(), "MachineRecipeNotFound",newLotData.getKey(),
					new Object[] {createAndAssignAllProductsInfo.getMachineName()});	
			executeValidation(eventInfo.getBehaviorName(), "UndefinedMachineRecipe",newLotData.getKey(),
					new Object[] {newLotData.getFactoryName(),newLotData.getProductSpecName(),newLotData.getProductSpecVersion(),
								  newLotData.getProcessFlowName(),newLotData.getProcessFlowVersion(),
								  newLotData.getProcessOperationName(),newLotData.getProcessOperationVersion(),
								  createAndAssignAllProductsInfo.getMachineName(),createAndAssignAllProductsInfo.getMachineRecipeName()});	
		}
		// Validates the area name exactly as the request gave it, before any derived area is
		// filled in below.
		executeValidation(eventInfo.getBehaviorName(), "AreaNotFound",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getAreaName()});	
		// Flow and operation are checked from the lot's fields, so they reflect the position
		// reached by moveLotProcessOperation.
		executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound",newLotData.getKey(),
				new Object[] {newLotData.getFactoryName(),newLotData.getProcessFlowName(),newLotData.getProcessFlowVersion()});
		executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound",newLotData.getKey(),
				new Object[] {newLotData.getFactoryName(),newLotData.getProcessOperationName(),newLotData.getProcessOperationVersion()});
		
		// A blank area is derived from the factory and the current operation; this happens after
		// every validation, so the derived value is never validated in this method.
		if(StringUtils.isEmpty(createAndAssignAllProductsInfo.getAreaName()))
		{
			String areaName = getAreaName(newLotData.getFactoryName(),newLotData.getProcessOperationName(),newLotData.getProcessOperationVersion());
			newLotData.setAreaName(areaName);
		}
	}
	
	/**
	 * Sets the carrier name from the request when one is given and, only when the assign flag is
	 * exactly "Y", links the lot to that carrier through assignLotCarrier.
	 */
	public void assignCarrier(DataInfo di_old, DataInfo di_new, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)di_new;
		Lot oldLotData = (Lot)di_old;
		CreateAndAssignAllProductsInfo createAndAssignAllProductsInfo = (CreateAndAssignAllProductsInfo)transitionInfo;
		// Without a carrier name in the request, the lot keeps the blank carrier that
		// setCreateInfo assigned.
		if(StringUtils.isNotEmpty(createAndAssignAllProductsInfo.getCarrierName()))
			newLotData.setCarrierName(createAndAssignAllProductsInfo.getCarrierName());
		
		// Passes the old lot's carrier together with the new one, plus the lot's current operation
		// and both sets of user-defined fields; any flag value other than "Y" skips the
		// assignment.
		if(createAndAssignAllProductsInfo.getAssignCarrierFlag().equals("Y"))
			assignLotCarrier(eventInfo,newLotData.getKey().getLotName(),oldLotData.getCarrierName(),
					newLotData.getCarrierName(),newLotData.getProcessOperationName(),newLotData.getProcessOperationVersion(),
					createAndAssignAllProductsInfo.getAssignCarrierUdfs(),createAndAssignAllProductsInfo.getUdfs());	
	}
	
	/**
	 * Only selects a path: it checks the framework batch capability once per call and delegates
	 * all validation and product updates to one of the two helpers below.
	 */
	public void assignAllProducts(DataInfo di_old, DataInfo di_new, EventInfo eventInfo, TransitionInfo transitionInfo)
	{
		if (! greenFrameServiceProxy.isPossibleBatchAction())
		{
			assignAllProductsForEach(di_old, di_new, eventInfo, transitionInfo);
		}
		else
		{
			assignAllProductsForBatch(di_old, di_new, eventInfo, transitionInfo);
		}
	}

	
	/**
	 * Reuses a single ChangeSpecInfo filled from the lot for every product, changing only the
	 * position and user-defined fields before each changeSpec call.
	 */
	private void assignAllProductsForEach(DataInfo di_old, DataInfo di_new, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot)di_new;
		CreateAndAssignAllProductsInfo createAndAssignAllProductsInfo = (CreateAndAssignAllProductsInfo)transitionInfo;
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createAndAssignAllProductsInfo.getLotName());
		
		//Validation
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getProductQuantity(),createAndAssignAllProductsInfo.getProductPSequence().size()});
		
		ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();
		prodCSInfo.setProductionType(newLotData.getProductionType());
		prodCSInfo.setProductSpecName(newLotData.getProductSpecName());
		prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
		prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
		prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
		prodCSInfo.setProductRequestName(newLotData.getProductRequestName());
		prodCSInfo.setLotName(newLotData.getKey().getLotName());
		prodCSInfo.setCarrierName(newLotData.getCarrierName());
		// A -1 position placeholder; each product overwrites it with its own position before the
		// spec change.
		prodCSInfo.setPosition(-1);
		prodCSInfo.setSubProductUnitQuantity1(newLotData.getSubProductUnitQuantity1());
		prodCSInfo.setSubProductUnitQuantity2(newLotData.getSubProductUnitQuantity2());
		prodCSInfo.setDueDate(newLotData.getDueDate());
		prodCSInfo.setPriority(newLotData.getPriority());
		prodCSInfo.setFactoryName(newLotData.getFactoryName());
		prodCSInfo.setAreaName(newLotData.getAreaName());
		// Product state, process state and hold state are sent blank, leaving those values to
		// changeSpec.
		prodCSInfo.setProductState("");
		prodCSInfo.setProductProcessState("");
		prodCSInfo.setProductHoldState("");
		prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
		prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
		prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
		prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
		prodCSInfo.setNodeStack(newLotData.getNodeStack());

		// With no source lot, every listed product is changed unconditionally, without any check
		// of where it currently belongs.
		if(StringUtils.isEmpty(createAndAssignAllProductsInfo.getSourceLotName()))
		{
			for(kr.co.dormerex.greentrack.product.management.info.ext.ProductP productP : createAndAssignAllProductsInfo.getProductPSequence())
			{
				ProductKey productKey = new ProductKey();
				productKey.setProductName(productP.getProductName());
				prodCSInfo.setPosition(productP.getPosition());
				prodCSInfo.setUdfs(productP.getUdfs());
				
				ProductServiceProxy.getProductService().changeSpec(productKey, eventInfo, prodCSInfo);
			}
		}
		else
		{
			List<String> sequence = null;
			
			// A NotFoundSignal from the source lot lookup is treated as an empty product list, so
			// any listed product then fails the membership check and throws.
			try {
				sequence = LotServiceProxy.getLotService().allProductNames(createAndAssignAllProductsInfo.getSourceLotName());
			} catch (NotFoundSignal e) {
				// source lot holds no products
				sequence = new ArrayList<String>();
			}
			
			for(kr.co.dormerex.greentrack.product.management.info.ext.ProductP productP : createAndAssignAllProductsInfo.getProductPSequence())
			{
				// Checks membership one product at a time while changing specs; a missing product
				// throws only after earlier products in the sequence have already been changed,
				// and this method does not undo them.
				if(sequence.contains(productP.getProductName()))
				{
					prodCSInfo.setPosition(productP.getPosition());
					prodCSInfo.setUdfs(productP.getUdfs());
					
					ProductServiceProxy.getProductService().changeSpec(new ProductKey(productP.getProductName()), eventInfo, prodCSInfo);
				}
				else
					throw new FrameworkErrorSignal("ProductNotInLotException",new Object[]{ObjectUtil.getString(newLotData.getKey()),productP.getProductName(),newLotData.getKey().getLotName()});
			}
		}
	}
	/**
	 * Batched variant: builds a fresh ChangeSpecInfo for each product and collects it into two
	 * lists kept aligned by index, then sends everything in one changeSpecForBatch call.
	 */
	public void assignAllProductsForBatch(DataInfo di_old, DataInfo di_new, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot)di_new;
		CreateAndAssignAllProductsInfo createAndAssignAllProductsInfo = (CreateAndAssignAllProductsInfo)transitionInfo;
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createAndAssignAllProductsInfo.getLotName());
		
		//Validation
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity",lotKey,
				new Object[] {createAndAssignAllProductsInfo.getProductQuantity(),createAndAssignAllProductsInfo.getProductPSequence().size()});
		
		// With no source lot, every listed product is collected, with no check of which lot it
		// comes from.
		if(StringUtils.isEmpty(createAndAssignAllProductsInfo.getSourceLotName()))
		{
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<ChangeSpecInfo> changeSpecInfoList = new ArrayList<ChangeSpecInfo>();

			for(kr.co.dormerex.greentrack.product.management.info.ext.ProductP productP : createAndAssignAllProductsInfo.getProductPSequence())
			{			
				ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();
				prodCSInfo.setProductionType(newLotData.getProductionType());
				prodCSInfo.setProductSpecName(newLotData.getProductSpecName());
				prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
				prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
				prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
				prodCSInfo.setProductRequestName(newLotData.getProductRequestName());
				prodCSInfo.setLotName(newLotData.getKey().getLotName());
				prodCSInfo.setCarrierName(newLotData.getCarrierName());
				prodCSInfo.setPosition(-1);
				prodCSInfo.setSubProductUnitQuantity1(newLotData.getSubProductUnitQuantity1());
				prodCSInfo.setSubProductUnitQuantity2(newLotData.getSubProductUnitQuantity2());
				prodCSInfo.setDueDate(newLotData.getDueDate());
				prodCSInfo.setPriority(newLotData.getPriority());
				prodCSInfo.setFactoryName(newLotData.getFactoryName());
				prodCSInfo.setAreaName(newLotData.getAreaName());
				prodCSInfo.setProductState("");
				prodCSInfo.setProductProcessState("");
				prodCSInfo.setProductHoldState("");
				prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
				prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
				prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
				prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
				prodCSInfo.setNodeStack(newLotData.getNodeStack());
				prodCSInfo.setPosition(productP.getPosition());
				prodCSInfo.setUdfs(productP.getUdfs());

				ProductKey productKey = new ProductKey();
				productKey.setProductName(productP.getProductName());
				
				productKeyList.add(productKey);
				changeSpecInfoList.add(prodCSInfo);				
			}
			
			// An empty product sequence makes no service call at all.
			if(productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().changeSpecForBatch(productKeyList, eventInfo, changeSpecInfoList);
				productKeyList.clear();
				changeSpecInfoList.clear();
			}
		}
		else
		{
			List<String> sequence = null;
			
			try {
				// Same fallback as the per-product path: a source lot with no products yields an
				// empty list.
				sequence = LotServiceProxy.getLotService().allProductNames(createAndAssignAllProductsInfo.getSourceLotName());
			} catch (NotFoundSignal e) {
				// source lot holds no products
				sequence = new ArrayList<String>();
			}

			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<ChangeSpecInfo> changeSpecInfoList = new ArrayList<ChangeSpecInfo>();
			
			for(kr.co.dormerex.greentrack.product.management.info.ext.ProductP productP : createAndAssignAllProductsInfo.getProductPSequence())
			{
				// Unlike the per-product path, every product is checked before the single batch
				// call, so one missing product throws before any spec has been changed.
				if(sequence.contains(productP.getProductName()))
				{
					ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();
					prodCSInfo.setProductionType(newLotData.getProductionType());
					prodCSInfo.setProductSpecName(newLotData.getProductSpecName());
					prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
					prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
					prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
					prodCSInfo.setProductRequestName(newLotData.getProductRequestName());
					prodCSInfo.setLotName(newLotData.getKey().getLotName());
					prodCSInfo.setCarrierName(newLotData.getCarrierName());
					prodCSInfo.setPosition(-1);
					prodCSInfo.setSubProductUnitQuantity1(newLotData.getSubProductUnitQuantity1());
					prodCSInfo.setSubProductUnitQuantity2(newLotData.getSubProductUnitQuantity2());
					prodCSInfo.setDueDate(newLotData.getDueDate());
					prodCSInfo.setPriority(newLotData.getPriority());
					prodCSInfo.setFactoryName(newLotData.getFactoryName());
					prodCSInfo.setAreaName(newLotData.getAreaName());
					prodCSInfo.setProductState("");
					prodCSInfo.setProductProcessState("");
					prodCSInfo.setProductHoldState("");
					prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
					prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
					prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
					prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
					prodCSInfo.setNodeStack(newLotData.getNodeStack());
					prodCSInfo.setPosition(productP.getPosition());
					prodCSInfo.setUdfs(productP.getUdfs());
					
					productKeyList.add(new ProductKey(productP.getProductName()));
					changeSpecInfoList.add(prodCSInfo);	
				}
				else
					throw new FrameworkErrorSignal("ProductNotInLotException",new Object[]{ObjectUtil.getString(newLotData.getKey()),productP.getProductName(),newLotData.getKey().getLotName()});
			}
			
			// Clearing the lists after the call only empties these local lists; they are not used
			// again.
			if(productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().changeSpecForBatch(productKeyList, eventInfo, changeSpecInfoList);
				productKeyList.clear();
				changeSpecInfoList.clear();
			}
		}
	}
	
	/**
	 * Recomputes the lot's quantities through the common policy utility, then copies the results
	 * into the created quantities. This replaces the request count and zeros set in setCreateInfo,
	 * so the created figures match the recomputed ones.
	 */
	public void calculateQuantity(DataInfo di_old, DataInfo di_new, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)di_new;
		
		getCommonPolicyUtil().calculateQuantity(newLotData);
		
		newLotData.setCreateProductQuantity(newLotData.getProductQuantity());
		newLotData.setCreateSubProductQuantity(newLotData.getSubProductQuantity());
		newLotData.setCreateSubProductQuantity1(newLotData.getSubProductQuantity1());
		newLotData.setCreateSubProductQuantity2(newLotData.getSubProductQuantity2());
	}
	
	/**
	 * Persists the new lot as it stands after the earlier steps, so any field they did not fill is
	 * inserted unset.
	 */
	public void create(DataInfo di_old, DataInfo di_new, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{	
		Lot newLotData = (Lot)di_new;
		
		LotServiceProxy.getLotService().insert(newLotData);
	}
}
