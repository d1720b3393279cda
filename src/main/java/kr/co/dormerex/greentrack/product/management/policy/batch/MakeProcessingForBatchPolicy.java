/*
 * Applies the "make processing" transition to a batch of products, where oldProductList,
 * newProductList and transitionInfoList are parallel arrays matched by index. makeProcessing
 * validates each product's state, area, machine and machine recipe, then updates the new product's
 * processing time and user, state, area, machine, recipe, source product name and last event flag.
 * Checks are cached in per-call lists, so each distinct key is validated only once per batch.
 * consumeMaterials and addHistory collect each product's consumed material sequence into an
 * index-aligned array and hand it to the inherited batch helpers.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

/**
 * Relies on inherited members for the work: executeValidation, makeProductState, getConstantMap,
 * consumeProductMaterialsForBatch and addConsumerProductHistoryForBatch.
 */
public class MakeProcessingForBatchPolicy extends AbstractProductPolicy{
	
	/**
	 * The loop runs to oldProductList.length, so newProductList and transitionInfoList must be at
	 * least that long. Each transition entry must be a MakeProcessingInfo and each data entry a
	 * Product, or the casts fail.
	 */
	public void makeProcessing(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// These lists hold keys already validated in this call. For example, 100 products on
		// machine "M1" at the same operation run the MachineNotFound and UndefinedMachine checks
		// once each, not 100 times.
		List<String> areaNameList = new ArrayList<String>();
		List<String> machineNameList = new ArrayList<String>();
		List<String> machineRecipeNameList = new ArrayList<String>();
		List<String> definedMachineList = new ArrayList<String>();
		List<String> definedMachineRecipeList = new ArrayList<String>();
		for(int i = 0 ; i < oldProductList.length ; i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			MakeProcessingInfo makeProcessingInfo = (MakeProcessingInfo)transitionInfoList[i];
			//Validation 1 : Can not do at current product condition.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), 
	        		"CanNotDoAtProductState", newProductData.getKey(),
	        		new Object[]{oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
			//Validation 2 : Area name should be valid.
			if(!areaNameList.contains(makeProcessingInfo.getAreaName())){
				// This check runs even when the area name is empty. The name is recorded
				// afterwards, so later products with the same area skip the check.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound"
						, newProductData.getKey(), new Object[]{makeProcessingInfo.getAreaName()});
				areaNameList.add(makeProcessingInfo.getAreaName());
			}
			//Validation 3 : Machine name should be defined
			if(StringUtils.isNotEmpty(makeProcessingInfo.getMachineName())){
				if(!machineNameList.contains(makeProcessingInfo.getMachineName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound"
							, newProductData.getKey(), new Object[]{makeProcessingInfo.getMachineName()});
					machineNameList.add(makeProcessingInfo.getMachineName());
				}
				// String.valueOf turns a null factory name into the text "null" rather than
				// failing the StringBuilder constructor. Example: factory "F1", spec "S", "01",
				// flow "FL", "01", operation "OP", "01" and machine "M1" give "F1S01FL01OP01M1".
				String machineKeyValue = new StringBuilder(String.valueOf(newProductData.getFactoryName()))
											.append(newProductData.getProductSpecName())
											.append(newProductData.getProductSpecVersion())
											.append(newProductData.getProcessFlowName())
											.append(newProductData.getProcessFlowVersion())
											.append(newProductData.getProcessOperationName())
											.append(newProductData.getProcessOperationVersion())
											.append(makeProcessingInfo.getMachineName()).toString();
				// Because the key includes spec, flow and operation, the same machine is checked
				// again for each distinct spec, flow and operation combination in the batch.
				if(!definedMachineList.contains(machineKeyValue)){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine"
							, newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProductSpecName()
																	,newProductData.getProductSpecVersion(), newProductData.getProcessFlowName()
																	,newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName()
																	,newProductData.getProcessOperationVersion(), makeProcessingInfo.getMachineName()});
					definedMachineList.add(machineKeyValue);
				}
				//Validation 4 : Machine recipe name should be defined
				if(StringUtils.isNotEmpty(makeProcessingInfo.getMachineRecipeName())){
					// Example: machine "M1" and recipe "R1" give "M1/R1", so the same recipe name
					// under two machines is checked separately.
					String machineRecipeNameKey = makeProcessingInfo.getMachineName() + "/" + makeProcessingInfo.getMachineRecipeName();
					if(!machineRecipeNameList.contains(machineRecipeNameKey)){
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound"
								, newProductData.getKey(), new Object[]{makeProcessingInfo.getMachineName(), makeProcessingInfo.getMachineRecipeName()});
						machineRecipeNameList.add(machineRecipeNameKey);
					}
					// Extends the machine key with the recipe name, so the recipe is checked per
					// spec, flow, operation and machine combination.
					String machineRecipeKeyValue = new StringBuilder(machineKeyValue)
													.append(makeProcessingInfo.getMachineRecipeName()).toString();
					if(!definedMachineRecipeList.contains(machineRecipeKeyValue)){
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe"
								, newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProductSpecName()
																		,newProductData.getProductSpecVersion(), newProductData.getProcessFlowName()
																		,newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName()
																		,newProductData.getProcessOperationVersion(), makeProcessingInfo.getMachineName()
																		,makeProcessingInfo.getMachineRecipeName()});
						definedMachineRecipeList.add(machineRecipeKeyValue);
					}
				}else{
					// With a machine but no recipe, this check runs for every such product because
					// nothing is cached on this path.
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound"
							, newProductData.getKey(), new Object[]{makeProcessingInfo.getMachineName(), makeProcessingInfo.getMachineRecipeName()});
				}
			}else{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound"
						, newProductData.getKey(), new Object[]{makeProcessingInfo.getMachineName()});
				machineNameList.add(makeProcessingInfo.getMachineName());
			}
			// The product is updated only after all of its checks have been run.
			newProductData.setLastProcessingTime(eventInfo.getEventTime());
			newProductData.setLastProcessingUser(eventInfo.getEventUser());
			// Moves the product to the processing state, using the old product's state as the
			// starting point.
			makeProductState(oldProductData, newProductData, getConstantMap().Prod_Processing);
			//Bypass 5 : Set area name
			newProductData.setAreaName(makeProcessingInfo.getAreaName());
			// An explicit area always wins; only when it is empty and a machine is given is the
			// area looked up from the machine.
			if(StringUtils.isEmpty(makeProcessingInfo.getAreaName()) && StringUtils.isNotEmpty(makeProcessingInfo.getMachineName())){
				String areaName = ProductServiceProxy.getProductPolicyUtil().getAreaName(makeProcessingInfo.getMachineName());
				newProductData.setAreaName(areaName);
			}
			//Bypass 6 : Set machine name, recipe name
			newProductData.setMachineName(makeProcessingInfo.getMachineName());
			newProductData.setMachineRecipeName(makeProcessingInfo.getMachineRecipeName());
			//Bypass 7 : Set source product name from consumed material sequence
			String sourceProductName = ProductServiceProxy.getProductPolicyUtil().getSourceProductName(makeProcessingInfo.getConsumedMaterialSequence());
			newProductData.setSourceProductName(sourceProductName);
			//Lack 8 : Set last event flag
			if(StringUtils.isNotEmpty(newProductData.getSourceProductName())){
				newProductData.setLastEventFlag("D");
			}
		}
		areaNameList.clear();
		machineNameList.clear();
		machineRecipeNameList.clear();
		definedMachineList.clear();
		definedMachineRecipeList.clear();
	}
	
	public void consumeMaterials(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// The array is sized by newProductList but filled up to oldProductList.length. Slot i
		// holds the consumed material sequence for product i, so the arrays must be index-aligned.
		List[] consumedMaterialDataList = new ArrayList[newProductList.length];
		for(int i = 0 ; i < oldProductList.length ; i++){
			consumedMaterialDataList[i] = ((MakeProcessingInfo)transitionInfoList[i]).getConsumedMaterialSequence();
		}
		// Passes only the new products, the event and the per-product sequences; the old products
		// are not needed for consumption.
		consumeProductMaterialsForBatch(newProductList, eventInfo, consumedMaterialDataList);
	}
	
	public DataInfo[] addHistory(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// Builds the same index-aligned array as consumeMaterials, sized here by
		// transitionInfoList.
		List[] consumedMaterialDataList = new ArrayList[transitionInfoList.length];
		for(int i = 0 ; i < oldProductList.length ; i++){
			consumedMaterialDataList[i] = ((MakeProcessingInfo)transitionInfoList[i]).getConsumedMaterialSequence();
		}
		// Writes history from both the old and new product arrays together with each product's
		// consumed materials.
		addConsumerProductHistoryForBatch(oldProductList, newProductList, consumedMaterialDataList);
		// Always returns null; no history records are handed back to the caller.
		return null;
	}
}
