/*
 * Applies an idle or completed transition to a batch of products given as three parallel arrays,
 * where index i of the old list, new list and transition list all describe the same product.
 * makeIdle checks each product's old state and the requested conditions through executeValidation.
 * It then writes idle time, state, grades, position and source product onto the new record, moves
 * its process operation forward and validates the destination flow, operation and area. Values
 * already validated in the call are kept in local lists, so each distinct machine, recipe, flow,
 * operation or area is looked up once per batch. makeIdleS wraps makeIdle with a possible scrap
 * step, and the remaining public methods pass the same aligned arrays to the batch material,
 * action and history helpers.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpecKey;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class MakeIdleForBatchPolicy extends AbstractProductPolicy
{
	/**
	 * The loop runs to oldProductList.length, so newProductList and transitionInfoList must be at
	 * least as long and aligned by index, and every transition entry must be a MakeIdleInfo or the
	 * cast fails. An empty batch changes nothing. There is no catch, so an exception from any
	 * validation leaves the loop with earlier products already modified.
	 */
	public void makeIdle(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Each list caches keys whose validation has already returned in this call, and a key is
		// added only after its check passes. For example, ten products on machine "M1" cause a
		// single MachineNotFound check.
		List<String> areaNameList = new ArrayList<String>();
		List<String> machineNameList = new ArrayList<String>();
		List<String> machineRecipeNameList = new ArrayList<String>();
		List<String> processFlowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();
		List<String> definedMachineList = new ArrayList<String>();
		List<String> definedMachineRecipeList = new ArrayList<String>();
		// Maps factory name plus operation name plus version to the default area that getAreaName
		// returned, so each distinct destination operation is looked up once.
		Map<String,String> defaultAreaNameMap = new HashMap<String, String>();
		for (int i=0;i<oldProductList.length;i++)
		{
			// The new record is the one modified; the old record supplies the pre-transition
			// values for the state check, grade quantities and state change.
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			MakeIdleInfo makeIdleInfo = (MakeIdleInfo)transitionInfoList[i];
			
			/*  1. State Validation for MakeIdle
			 */
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(),
								new Object[] {
											  oldProductData.getProductState(),
											  oldProductData.getProductProcessState(),
											  oldProductData.getProductHoldState()
											  });
			
			
			/*  2. Condition Validation for MakeIdle
			 */
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange", newProductData.getKey(),
								new Object[] {
											  makeIdleInfo.getPosition()
											  });
			
			// The grade is checked only when one is supplied. An empty grade skips the check and
			// keeps the stored grade, matching the grade assignment further down.
			if (StringUtils.isNotEmpty(makeIdleInfo.getProductGrade()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade", newProductData.getKey(),
						new Object[] {
									  oldProductData.getFactoryName(),
									  makeIdleInfo.getProductGrade()
									  });
			}

			// Each sub-product grade string is checked against the old record's unit quantity for
			// the same slot. Slots 1 and 2 are independent, and an empty string skips its slot.
			if (StringUtils.isNotEmpty(makeIdleInfo.getSubProductGrades1()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(),
						new Object[] {
									  makeIdleInfo.getSubProductGrades1()
									  , oldProductData.getSubProductUnitQuantity1()
									  });
			}
			if (StringUtils.isNotEmpty(makeIdleInfo.getSubProductGrades2()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(),
						new Object[] {
									  makeIdleInfo.getSubProductGrades2()
									  , oldProductData.getSubProductUnitQuantity2()
									  });
			}

			// MachineName
			if (StringUtils.isNotEmpty(makeIdleInfo.getMachineName()))
			{
				// Machine existence is checked once per distinct machine name in the batch.
				if (!machineNameList.contains(makeIdleInfo.getMachineName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newProductData.getKey(),
										new Object[] {makeIdleInfo.getMachineName()});
					machineNameList.add(makeIdleInfo.getMachineName());
				}
				
				// The product's current spec, flow and operation with the requested machine. Parts
				// are joined with no separator, e.g. "F1" + "S" + "01" + ... + "M1" gives
				// "F1S01...M1".
				String machineKeyValue = new StringBuilder(String.valueOf(newProductData.getFactoryName()))
													.append(newProductData.getProductSpecName())
													.append(newProductData.getProductSpecVersion())
													.append(newProductData.getProcessFlowName())
													.append(newProductData.getProcessFlowVersion())
													.append(newProductData.getProcessOperationName())
													.append(newProductData.getProcessOperationVersion())
													.append(makeIdleInfo.getMachineName())
													.toString();
				
				// This runs before the process operation move, so the machine is checked against
				// the spec, flow and operation read from the new record at that point, not against
				// the destination.
				if (!definedMachineList.contains(machineKeyValue)){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", newProductData.getKey(),
							new Object[] {
										  newProductData.getFactoryName(),
										  newProductData.getProductSpecName(),
										  newProductData.getProductSpecVersion(),
										  newProductData.getProcessFlowName(),
										  newProductData.getProcessFlowVersion(),
										  newProductData.getProcessOperationName(),
										  newProductData.getProcessOperationVersion(),
										  makeIdleInfo.getMachineName()
										  });

					definedMachineList.add(machineKeyValue);
				}

				// MachineRecipe
				if (StringUtils.isNotEmpty(makeIdleInfo.getMachineRecipeName()))
				{
					// The cache key is the machine name joined directly to the recipe name, so the
					// same recipe on two machines is checked twice.
					if (!machineRecipeNameList.contains(makeIdleInfo.getMachineName() + makeIdleInfo.getMachineRecipeName())){
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newProductData.getKey(),
											new Object[] {
														  makeIdleInfo.getMachineName(),
														  makeIdleInfo.getMachineRecipeName()});
						machineRecipeNameList.add(makeIdleInfo.getMachineName() + makeIdleInfo.getMachineRecipeName());
					}

					// Extends the machine key with the recipe name, so the recipe definition is
					// checked once per spec, flow, operation and machine combination.
					String machineRecipeKeyValue = new StringBuilder(machineKeyValue).append(makeIdleInfo.getMachineRecipeName()).toString();
					if (!definedMachineRecipeList.contains(machineRecipeKeyValue)){
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe", newProductData.getKey(),
								new Object[] {
											  newProductData.getFactoryName(),
											  newProductData.getProductSpecName(),
											  newProductData.getProductSpecVersion(),
											  newProductData.getProcessFlowName(),
											  newProductData.getProcessFlowVersion(),
											  newProductData.getProcessOperationName(),
											  newProductData.getProcessOperationVersion(),
											  makeIdleInfo.getMachineName(),
											  makeIdleInfo.getMachineRecipeName()
											  });
					
						definedMachineRecipeList.add(machineRecipeKeyValue);
					}
				}
			}			
			
			/*  3. DataSet for MakeIdle
			 */
			newProductData.setLastIdleTime(eventInfo.getEventTime());
			newProductData.setLastIdleUser(eventInfo.getEventUser());			
			
			//LastProductProcessSpec
			if ((StringUtils.isEmpty(makeIdleInfo.getProcessFlowName()) || StringUtils.isEmpty(makeIdleInfo.getProcessOperationName()))
					&& oldProductData.getProductProcessState().equals(this.getConstantMap().Prod_Idle))
			{
				ProcessOperationSpecKey key = new ProcessOperationSpecKey();
				key.setFactoryName(oldProductData.getFactoryName());
				key.setProcessOperationName(oldProductData.getProcessOperationName());
			}
		
			//ProductState
			if ("Y".equalsIgnoreCase(makeIdleInfo.getCompleteFlag()))
			{
				// A completeFlag of "Y" in any case selects Prod_Completed. Null, empty or any
				// other value falls to Prod_Idle, and a completed product later skips the flow and
				// operation checks.
				ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, this.getConstantMap().Prod_Completed);
			}
			else
			{
				ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, this.getConstantMap().Prod_Idle);
			}

			//Grades
			if (StringUtils.isNotEmpty(makeIdleInfo.getProductGrade()))
				newProductData.setProductGrade(makeIdleInfo.getProductGrade());
			// Empty sub-product grade strings leave the stored values in place, the same as the
			// product grade.
			if (StringUtils.isNotEmpty(makeIdleInfo.getSubProductGrades1()))
				newProductData.setSubProductGrades1(makeIdleInfo.getSubProductGrades1());
			if (StringUtils.isNotEmpty(makeIdleInfo.getSubProductGrades2()))
				newProductData.setSubProductGrades2(makeIdleInfo.getSubProductGrades2());
			// A quantity of -1 keeps the stored quantity. Any other value, including 0, overwrites
			// it.
			if (makeIdleInfo.getSubProductQuantity1() != -1)
				newProductData.setSubProductQuantity1(makeIdleInfo.getSubProductQuantity1());
			if (makeIdleInfo.getSubProductQuantity2() != -1)
				newProductData.setSubProductQuantity2(makeIdleInfo.getSubProductQuantity2());
						
			//Position
			newProductData.setAreaName(makeIdleInfo.getAreaName());
			// Machine and recipe are copied even when empty, which clears the previous values. The
			// area set just above is replaced again by the validated or default area at the end of
			// the loop.
			newProductData.setMachineName(makeIdleInfo.getMachineName());
			newProductData.setMachineRecipeName(makeIdleInfo.getMachineRecipeName());
			
			// Carrier and position change only together and only when a carrier is given.
			// Otherwise the product keeps its carrier and position, even though the requested
			// position was range-checked above.
			if (StringUtils.isNotEmpty(makeIdleInfo.getCarrierName()))
			{
				newProductData.setCarrierName(makeIdleInfo.getCarrierName());
				newProductData.setPosition(makeIdleInfo.getPosition());
			}
			
			// The source product name comes from the consumed material sequence. A non-empty
			// result also marks the record with last event flag "D".
			String sourceProductName = ProductServiceProxy.getProductPolicyUtil().getSourceProductName(makeIdleInfo.getConsumedMaterialSequence());
			newProductData.setSourceProductName(sourceProductName);
						
			if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
			{
				// LastEventFlag
				newProductData.setLastEventFlag("D");
			}
			
			// ExecuteMoveProcessOperation
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
					makeIdleInfo.getProcessFlowName(), makeIdleInfo.getProcessFlowVersion(),
					makeIdleInfo.getProcessOperationName(), makeIdleInfo.getProcessOperationVersion(),
					makeIdleInfo.getNodeStack(), makeIdleInfo.getReworkFlag(), 0, makeIdleInfo.getReworkNodeId(),
					MovePOFlag.MP_MoveNext);
			
			// Runs after the move so the branch end node is recorded only with a fully specified
			// destination.
			checkBranchInfo(newProductData, makeIdleInfo);

			// Completed products skip flow and operation validation.
			if (!newProductData.getProductState().equals(this.getConstantMap().Prod_Completed))
			{
				// ProcessFlow
				if (!processFlowNameList.contains(newProductData.getFactoryName() + newProductData.getProcessFlowName() + newProductData.getProcessFlowVersion())){
					// Reads flow values after the move, so the destination is checked.
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(),
										new Object[] {
													  newProductData.getFactoryName(),
													  newProductData.getProcessFlowName(),
													  newProductData.getProcessFlowVersion()
													  });
					// The flow cache key is factory name, flow name and version joined with no
					// separator.
					processFlowNameList.add(newProductData.getFactoryName() + newProductData.getProcessFlowName() + newProductData.getProcessFlowVersion());
				}
		
				// ProcessOperation
				if (!processOperationNameList.contains(newProductData.getFactoryName() + newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion())){
					// Like the flow check, this reads the operation after the move, so the
					// destination operation is validated once per factory, operation and version.
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(),
										new Object[] {
													  newProductData.getFactoryName(),
													  newProductData.getProcessOperationName(),
													  newProductData.getProcessOperationVersion()
													  });
					processOperationNameList.add(newProductData.getFactoryName() + newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion());
				}					
			}
			
			// AreaName
			if (StringUtils.isNotEmpty(makeIdleInfo.getAreaName()))
			{
				// Area existence is checked once per distinct requested area name.
				if (!areaNameList.contains(makeIdleInfo.getAreaName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(),
										new Object[] {makeIdleInfo.getAreaName()});
					areaNameList.add(makeIdleInfo.getAreaName());
				}
				
				newProductData.setAreaName(makeIdleInfo.getAreaName());
			}
			else
			{
				// When no area is requested, the default is taken from the destination operation
				// after the move. For example, two products moved to operation "OP1" version
				// "00001" in factory "F1" share key "F1OP100001", so getAreaName runs once.
				String defaultAreaKey = new StringBuilder(String.valueOf(newProductData.getFactoryName()))
													.append(newProductData.getProcessOperationName())
													.append(newProductData.getProcessOperationVersion())
													.toString();
				if (!defaultAreaNameMap.containsKey(defaultAreaKey))
				{
					String areaName = getAreaName(newProductData.getFactoryName(),
													newProductData.getProcessOperationName(),
													newProductData.getProcessOperationVersion());					
					newProductData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				// Both a freshly fetched area and a cached one are assigned from the map here.
				newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
			}
		}
		
		areaNameList.clear();
		machineNameList.clear();
		machineRecipeNameList.clear();
		processFlowNameList.clear();
		processOperationNameList.clear();
		definedMachineList.clear();
		definedMachineRecipeList.clear();
	}
	
	/**
	 * Runs makeIdle first, then revisits each product whose grade differs from its old grade and
	 * whose state after makeIdle equals Prod_InProduction. For such a product it looks up the
	 * grade definition for type "Product". A found definition with the quantity flag off changes
	 * the state to Prod_Scrapped.
	 */
	public void makeIdleS(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		makeIdle(oldProductList, newProductList, eventInfo, transitionInfoList);
		
		for (int i=0;i<oldProductList.length;i++)
		{
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			
			if(!newProductData.getProductGrade().equals(oldProductData.getProductGrade())&&
				newProductData.getProductState().equals(getConstantMap().Prod_InProduction))
			{
				GradeDef gradeDef = getGradeMap().getGradeDef(newProductData.getFactoryName(),"Product",newProductData.getProductGrade());
				
				// A grade with no definition leaves the state as makeIdle set it.
				if(gradeDef != null && !gradeDef.isQuantityFlag()){
					ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, this.getConstantMap().Prod_Scrapped);
				}
			}
		}
	}
	
	/**
	 * The branch end node id is copied only when flow name, flow version, operation name,
	 * operation version and node stack are all non-empty; otherwise the stored value stays.
	 */
	private void checkBranchInfo(Product newProductData, MakeIdleInfo makeIdleInfo) {
		if (StringUtils.isNotEmpty(makeIdleInfo.getProcessFlowName())
				&& StringUtils.isNotEmpty(makeIdleInfo.getProcessFlowVersion())
				&& StringUtils.isNotEmpty(makeIdleInfo.getProcessOperationName())
				&& StringUtils.isNotEmpty(makeIdleInfo.getProcessOperationVersion())
				&& StringUtils.isNotEmpty(makeIdleInfo.getNodeStack())) {
			newProductData.setBranchEndNodeId(makeIdleInfo.getBranchEndNodeId());
		}
	}

	/**
	 * Gathers the new records and each MakeIdleInfo's consumed material sequence into arrays
	 * aligned by index, then consumes materials for the whole batch in one call. Both arrays are
	 * sized by newProductList but filled only up to oldProductList.length.
	 */
	public void consumeMaterials(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			   throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Product[] newProductDataList = new Product[newProductList.length];
		List[] consumedMaterialDataList = new ArrayList[newProductList.length];
		for (int i = 0; i < oldProductList.length; i++) {
			newProductDataList[i] = (Product) newProductList[i];
			consumedMaterialDataList[i] = ((MakeIdleInfo) transitionInfoList[i]).getConsumedMaterialSequence();
		}

		consumeProductMaterialsForBatch(newProductDataList, eventInfo, consumedMaterialDataList);
	}
	
	/**
	 * Forwards each old and new product pair, in batch order, to the process policy utility's
	 * pre-action.
	 */
	public void executePreAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{	
		for (int i = 0; i < oldProductList.length; i++)
		{
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			ProductServiceProxy.getProductProcessPolicyUtil().executePreAction(oldProductData, newProductData);
		}
	}
	
	/**
	 * Forwards each product pair with the event to the process policy utility's post-action.
	 */
	public void executePostAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfo)throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{	
		for (int i = 0; i < oldProductList.length; i++)
		{	
			Product oldProductData = (Product) oldProductList[i];
			Product newProductData = (Product) newProductList[i];
			
			ProductServiceProxy.getProductProcessPolicyUtil().executePostAction(oldProductData, newProductData, eventInfo);
		}
	}
	
	/**
	 * Returns null on every path. An empty old list returns before the history helper is called;
	 * otherwise consumed material sequences are collected by index and passed with both product
	 * lists.
	 */
	public DataInfo[] addHistory(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if (oldProductList.length <= 0) {
			return null;
		}
		
		List[] consumedMaterialDataList = new ArrayList[transitionInfoList.length];
		for (int i = 0; i < oldProductList.length; i++) {
			consumedMaterialDataList[i] = ((MakeIdleInfo) transitionInfoList[i]).getConsumedMaterialSequence();
		}

		addConsumerProductHistoryForBatch(oldProductList, newProductList, consumedMaterialDataList);

		return null;
	}
}
