/*
 * Builds a batch of raw lots from parallel arrays. The old lot, new lot and CreateRawInfo request
 * at the same index describe one lot, and every method loops over the old-lot array's length, so
 * the other two arrays must be at least that long. setCreateInfo validates each request and copies
 * it onto the new lot. assignCarrier takes carriers into or out of use through the durable
 * service, assignAllProductsForBatch binds the requested products to each lot and its carrier,
 * calculateQuantity refreshes quantities, and create inserts the lots. The batch steps collect
 * their work in lists during the loop and make one service call after it.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.DurableKey;
import kr.co.dormerex.greentrack.durable.management.info.MakeInUseInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotInUseInfo;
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
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotFactoryPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

import org.apache.commons.lang.StringUtils;

/**
 * Lot factory policy whose public steps each handle the whole batch at once. executeValidation,
 * getAreaName, the durable-info builders and getCommonPolicyUtil are inherited, not defined in
 * this class.
 */
public class CreateRawForBatchPolicy extends AbstractLotFactoryPolicy{

	/**
	 * Validates every request and fills the new lot from it. Checks that depend only on names are
	 * remembered in per-call lists, so a batch of 50 lots in one factory runs FactoryNotFound
	 * once. Checks that depend on per-lot values (unit quantities, grade, due date, priority,
	 * states) run for every lot. Process operation fields are not copied here; they come from the
	 * operation move, and the later flow, operation, machine and area checks read them from the
	 * new lot.
	 */
	public void setCreateInfo(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		// Per-call caches of keys already validated in this batch; they start empty on each call.
		// Composite keys are plain concatenations: factory F1, spec S, version 2 gives "F1S2".
		List<String> factoryNameList = new ArrayList<>();
		List<String> areaNameList = new ArrayList<>();
		List<String> productRequestNameList = new ArrayList<>();
		List<String> productSpecNameList = new ArrayList<>();
		List<String> productSpec2NameList = new ArrayList<>();
		List<String> machineNameList = new ArrayList<>();
		List<String> machineRecipeNameList = new ArrayList<>();
		List<String> definedMachineList = new ArrayList<>();
		List<String> definedMachineRecipeList = new ArrayList<>();
		List<String> processFlowNameList = new ArrayList<>();
		List<String> processOperationNameList = new ArrayList<>();
		Map<String, String> defaultAreaNameMap = new HashMap<>();
		
		// Index i pairs oldLotList[i], newLotList[i] and transitionInfoList[i]. The casts assume
		// those arrays hold Lot and CreateRawInfo objects; anything else raises ClassCastException
		// and ends the loop.
		for ( int i = 0; i < oldLotList.length; i ++ )
		{
			Lot newLotData				= (Lot)newLotList[i];
			Lot oldLotData				= (Lot)oldLotList[i];			
			CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfoList[i];
			
			// This fresh key holds only the requested lot name, and most checks report against it.
			// The factory and machine checks report against the new lot's own key instead, which
			// gets the requested lot name only when copying starts further down.
			LotKey lotKey = new LotKey();
			
			lotKey.setLotName(createRawInfo.getLotName());
			
			// Validation - Factory Name
			//		* Type - FactoryNotFound
			//		* Rule - 
			//			** 등록되지 않은 Factory를 사용할 수 없음			
			if(!factoryNameList.contains(createRawInfo.getFactoryName()))
			{
				executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound", 
						newLotData.getKey(), new Object[] {createRawInfo.getFactoryName()});
				
				// The name is recorded after the check returns, so a later lot with the same
				// factory skips the lookup.
				factoryNameList.add(createRawInfo.getFactoryName());
			}
			
			// Validation - Product Spec Name
			//		* Type - ProductSpecNotFound
			//		* Rule - 
			//			** 등록되지 않은 Product Spec을 사용할 수 없음					
			String productSpecKey = new StringBuilder(String.valueOf(createRawInfo.getFactoryName()))
										.append(createRawInfo.getProductSpecName())
										.append(createRawInfo.getProductSpecVersion()).toString();
			// With factory F1, spec S and version 2 the key is "F1S2"; a second lot with the same
			// triple skips ProductSpecNotFound.
			if(!productSpecNameList.contains(productSpecKey))
			{
				executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", 
						lotKey, new Object[] {createRawInfo.getFactoryName(), createRawInfo.getProductSpecName(), createRawInfo.getProductSpecVersion()});
				
				productSpecNameList.add(productSpecKey);
			}
			
			String productSpec2Key = new StringBuilder(String.valueOf(createRawInfo.getFactoryName()))
										.append(createRawInfo.getProductSpec2Name())
										.append(createRawInfo.getProductSpec2Version()).toString();
			// The second spec is optional. An empty ProductSpec2Name skips its check, and a set
			// one reuses the ProductSpecNotFound rule with the second spec's name and version.
			if(StringUtils.isNotEmpty(createRawInfo.getProductSpec2Name()) && !productSpec2NameList.contains(productSpec2Key)) {
				executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", 
						lotKey, new Object[] {createRawInfo.getFactoryName(), createRawInfo.getProductSpec2Name(), createRawInfo.getProductSpec2Version()});
				
				productSpec2NameList.add(productSpec2Key);
			}
			
			// Validation (Run Time)
			//		* Type - ProductRequestNotFound
			//		* Rule-
			//			** 등록되지 않은 Product Request를 사용할 수 없음				
			if(!productRequestNameList.contains(createRawInfo.getProductRequestName()))
			{
				// The cache is keyed by request name alone. ArrayList.contains accepts null, so a
				// missing name is also checked once per batch.
				executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound", 
						lotKey, new Object[] {createRawInfo.getProductRequestName()});
				
				productRequestNameList.add(createRawInfo.getProductRequestName());
			}
			
			// Validation (Run Time)
			//		* Type - SubProductUnitQuantityOutOfRange
			executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", 
					lotKey, new Object[] {createRawInfo.getSubProductUnitQuantity1()});
			
			// Each unit quantity goes through the same range rule on its own, uncached, because
			// these are per-lot numbers.
			executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", 
					lotKey, new Object[] {createRawInfo.getSubProductUnitQuantity2()});
			
			// Validation (RunTime)
			//		* Type - UndefinedLotGrade
			//		* Rule - 
			//			** Lot Grade 가 정의되지 않았으면 사용할 수 없음					
			executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", 
					lotKey, new Object[] {createRawInfo.getFactoryName(), createRawInfo.getLotGrade()});
			
			// Validation (RunTime)
			//		* Type - InvalidDueDate
			executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate", 
					lotKey, new Object[] {createRawInfo.getDueDate(), eventInfo.getEventTime()});
			
			// Validation (RunTime)
			//		* Type - PriorityOutOfRange
			executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange", 
					lotKey, new Object[] {createRawInfo.getPriority()});
			
			// Validation (Run Time)
			//		* Type - InvalidLotState
			executeValidation(eventInfo.getBehaviorName(), "InvalidLotState", 
					lotKey, new Object[] {createRawInfo.getLotState(), createRawInfo.getLotProcessState(), createRawInfo.getLotHoldState()});			
			
			// Validation (Run Time)
			// Type - Machine not found
			// Target - Machine
			// Note   - Machine 이 정의되지 않은 경우 사용할 수 없음
			if(StringUtils.isNotEmpty(createRawInfo.getMachineName())){			
				// The machine checks use the executeValidation form that also takes this class's
				// name. A machine name is looked up once per batch.
				if(!machineNameList.contains(createRawInfo.getMachineName()))
				{
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", 
							newLotData.getKey(), new Object[] {createRawInfo.getMachineName()});
					
					machineNameList.add(createRawInfo.getMachineName());
				}
				
				// Validation (Run Time)
				// Type - Machine recipe not found
				// Target - Machine Recipe
				// Note   - Machine Recipe 가 정의되지 않은 경우 사용할 수 없음					
				if(StringUtils.isNotEmpty(createRawInfo.getMachineRecipeName())){
					// Recipes are cached per machine-and-recipe pair: machine M1 with recipe R1
					// gives "M1R1", so the same recipe on another machine is checked again. When a
					// machine is named but the recipe is empty, the else branch runs
					// MachineRecipeNotFound uncached for each such lot.
					String machineRecipeKey = new StringBuilder(String.valueOf(createRawInfo.getMachineName()))
												.append(createRawInfo.getMachineRecipeName()).toString();
					if(!machineRecipeNameList.contains(machineRecipeKey)){				
						
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", 
								newLotData.getKey(), new Object[] {createRawInfo.getMachineName(), createRawInfo.getMachineRecipeName()});
						
						machineRecipeNameList.add(machineRecipeKey);
					}
					
				}else{
					
					// Validation (Run Time)
					// Type - Machine recipe not found
					// Target - Machine Recipe
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", 
							newLotData.getKey(), new Object[] {createRawInfo.getMachineName(), createRawInfo.getMachineRecipeName()});
				}
				
			}else{
				// With no machine name, MachineNotFound runs with the empty name for every such
				// lot, because this branch does not consult machineNameList before calling it.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", 
						newLotData.getKey(), new Object[] {createRawInfo.getMachineName()});
				
				machineNameList.add(createRawInfo.getMachineName());
			}
			
			// Copying starts only after the first round of checks; from here on the new lot's key
			// carries the requested lot name.
			newLotData.getKey().setLotName(createRawInfo.getLotName());
			newLotData.setProductionType(createRawInfo.getProductionType());	
			newLotData.setProductSpecName(createRawInfo.getProductSpecName());
			newLotData.setProductSpecVersion(createRawInfo.getProductSpecVersion());
			
			newLotData.setProductSpec2Name(createRawInfo.getProductSpec2Name());
			newLotData.setProductSpec2Version(createRawInfo.getProductSpec2Version());
			
			newLotData.setProcessGroupName(createRawInfo.getProcessGroupName());
			newLotData.setProductRequestName(createRawInfo.getProductRequestName());
			
			// An empty original name makes the lot its own origin: LOT01 with no original lot gets
			// LOT01.
			if ( StringUtils.isEmpty(createRawInfo.getOriginalLotName()) )
				newLotData.setOriginalLotName(createRawInfo.getLotName());
			else
				newLotData.setOriginalLotName(createRawInfo.getOriginalLotName());
			
			newLotData.setSourceLotName(createRawInfo.getSourceLotName());
			newLotData.setDestinationLotName("");
			
			if(StringUtils.isNotEmpty(newLotData.getSourceLotName()))
			{
				newLotData.setLastEventFlag("D"); // Source Lot 이 있는 Lot 은 LastEventFlag 를 'D' 로 설정함
			}
			
			// The root lot is always the lot itself, whether or not a source lot is named.
			newLotData.setRootLotName(createRawInfo.getLotName());
			newLotData.setParentLotName("");
							
			// The carrier is blanked here and is set from the request only by assignCarrier. That
			// method compares the old lot's carrier with this value to decide what to release or
			// take into use.
			newLotData.setCarrierName(""); 
			
			newLotData.setProductType(createRawInfo.getProductType());
			newLotData.setSubProductType(createRawInfo.getSubProductType());
			newLotData.setSubProductUnitQuantity1(createRawInfo.getSubProductUnitQuantity1());
			newLotData.setSubProductUnitQuantity2(createRawInfo.getSubProductUnitQuantity2());
			
			// Created and current product quantities start at the requested quantity, with every
			// sub-product quantity at zero. calculateQuantity later overwrites both sets from the
			// common policy util.
			newLotData.setCreateProductQuantity(createRawInfo.getProductQuantity());
			newLotData.setCreateSubProductQuantity(0.0);
			newLotData.setCreateSubProductQuantity1(0.0);
			newLotData.setCreateSubProductQuantity2(0.0);
			
			newLotData.setProductQuantity(createRawInfo.getProductQuantity());
			newLotData.setSubProductQuantity(0.0);
			newLotData.setSubProductQuantity1(0.0);
			newLotData.setSubProductQuantity2(0.0);
			
			newLotData.setLotGrade(createRawInfo.getLotGrade());
			newLotData.setDueDate(createRawInfo.getDueDate());
			newLotData.setPriority(createRawInfo.getPriority());
			
			newLotData.setFactoryName(createRawInfo.getFactoryName());
			newLotData.setDestinationFactoryName("");
			
			newLotData.setAreaName(createRawInfo.getAreaName());
			
			newLotData.setLotState(createRawInfo.getLotState());
			newLotData.setLotProcessState(createRawInfo.getLotProcessState());
			newLotData.setLotHoldState(createRawInfo.getLotHoldState());
			
			// Create and release time and user both come from the event, so the lot is released at
			// the moment it is created.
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
			
			// Rework fields are reset to not-in-rework with count 0 and no node. The request's own
			// rework flag, count and node id go to the operation move below instead.
			newLotData.setReworkState(GenericServiceProxy.getConstantMap().Lot_NotInRework);			
			newLotData.setReworkCount(0L);
			newLotData.setReworkNodeId("");
			
			newLotData.setMachineName(createRawInfo.getMachineName());
			newLotData.setMachineRecipeName(createRawInfo.getMachineRecipeName());
			
			// Move Process Operation
			LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(
					oldLotData,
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
			
			// Validation - Area
			//		* Type - AreaNotFound
			//		* Rule - 
			//			** 등록되지 않은 Area를 사용할 수 없음
	
			executeValidation(eventInfo.getBehaviorName(), "AreaNotFound",
					lotKey, new Object[] {newLotData.getAreaName()});
			
			// Validation - Process Flow
			//		* Type - ProcessFlowNotFound
			//		* Rule - 
			//			** 등록되지 않은 ProcessFlow를 사용할 수 없음					
			String processFlowKey = new StringBuilder(String.valueOf(newLotData.getFactoryName()))
										.append(newLotData.getProcessFlowName())
										.append(newLotData.getProcessFlowVersion()).toString();
			// The flow key and the operation keys are built from the new lot after the MoveFirst
			// operation move. This method never sets the operation name or version itself, so
			// those values come from that call. The AreaNotFound check just before runs uncached
			// for every lot with the requested area, empty or not.
			if(!processFlowNameList.contains(processFlowKey))
			{
				executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", 
						newLotData.getKey(), new Object[] {newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion()});
				
				processFlowNameList.add(processFlowKey);
			}
			
			// Validation - Process Operation
			//		* Type - ProcessOperationNotFound
			//		* Rule -
			// 			** 등록되지 않은 ProcessOperation를 사용할 수 없음			
			String processOperationKey = new StringBuilder(String.valueOf(newLotData.getFactoryName()))
											.append(newLotData.getProcessOperationName())
											.append(newLotData.getProcessOperationVersion()).toString();
			if(!processOperationNameList.contains(processOperationKey))
			{
				executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", 
						newLotData.getKey(), new Object[] {newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion()});
				
				processOperationNameList.add(processOperationKey);
			}
			
			// Machine-definition checks apply only when a machine is named. The key joins factory,
			// spec, spec version, flow, flow version, operation, operation version and machine, so
			// the same machine is checked again for each distinct combination.
			if(StringUtils.isNotEmpty(createRawInfo.getMachineName())){
				// Validation (Run Time)
				// Type - Undefined machine
				// Target - Machine of Defined
				// Note - Machine 이 정의되지 않은 경우 사용할 수 없음					
				String machineKeyValue = new StringBuilder(String.valueOf(newLotData.getFactoryName()))
									     .append(newLotData.getProductSpecName())
									     .append(newLotData.getProductSpecVersion())
									     .append(newLotData.getProcessFlowName())
									     .append(newLotData.getProcessFlowVersion())
									     .append(newLotData.getProcessOperationName())
									     .append(newLotData.getProcessOperationVersion())
									     .append(createRawInfo.getMachineName())
									     .toString();
				
				if(!definedMachineList.contains(machineKeyValue))
				{	
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", 
							newLotData.getKey(), new Object[] {newLotData.getFactoryName(),
																newLotData.getProductSpecName(),
																newLotData.getProductSpecVersion(),
																newLotData.getProcessFlowName(),
																newLotData.getProcessFlowVersion(),
																newLotData.getProcessOperationName(),
																newLotData.getProcessOperationVersion(), 
																createRawInfo.getMachineName()});				
					
					definedMachineList.add(machineKeyValue);
				}
				
				if(StringUtils.isNotEmpty(createRawInfo.getMachineRecipeName())){
					// Validation (Run Time)
					// Type - Undefined machine recipe
					// Target - Machine recipe of Defined
					// Note   - MachineRecipe 가 정의되지 않은 경우 사용할 수 없음						
					String machineRecipeKeyValue = new StringBuilder(machineKeyValue)
												   .append(createRawInfo.getMachineRecipeName())
												   .toString();
					if(!definedMachineRecipeList.contains(machineRecipeKeyValue))
					{
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe", 
								newLotData.getKey(), new Object[] {newLotData.getFactoryName(),
																	newLotData.getProductSpecName(),
																	newLotData.getProductSpecVersion(),
																	newLotData.getProcessFlowName(),
																	newLotData.getProcessFlowVersion(),
																	newLotData.getProcessOperationName(),
																	newLotData.getProcessOperationVersion(),
																	createRawInfo.getMachineName(),
																	createRawInfo.getMachineRecipeName()});
						
						definedMachineRecipeList.add(machineRecipeKeyValue);
					}
				}
			}
			
			// Validation - Assign LotData
			//		* Type - AreaNotFound
			//		* Rule - 
			//			** 등록되지 않은 Area를 사용할 수 없음			
			if(StringUtils.isNotEmpty(createRawInfo.getAreaName()))
			{		
				// This second AreaNotFound check runs only for a non-empty requested area and is
				// cached per name, unlike the uncached check after the operation move.
				if(!areaNameList.contains(createRawInfo.getAreaName()))
				{
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", 
							newLotData.getKey(), new Object[] {createRawInfo.getAreaName()});
					
					areaNameList.add(createRawInfo.getAreaName());
				}
				
				newLotData.setAreaName(createRawInfo.getAreaName());
			}
			else
			{
				// Area Name 이 없으면 Process Operation 의 기본 Area 를 사용함
				String defaultAreaKey = new StringBuilder(String.valueOf(newLotData.getFactoryName()))
												 .append(newLotData.getProcessOperationName())
												 .append(newLotData.getProcessOperationVersion()).toString();
				
				// Without a requested area, the default area of the lot's operation is looked up
				// through getAreaName once per factory-operation-version key and reused for later
				// lots. A null result is cached too, because the test is containsKey rather than a
				// null check.
				if ( !defaultAreaNameMap.containsKey(defaultAreaKey) ) {
					String areaName = getAreaName(newLotData.getFactoryName(),newLotData.getProcessOperationName(),newLotData.getProcessOperationVersion());
					newLotData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				// This runs on every pass, so lots served from the cache get the same area as the
				// first lot with that key.
				newLotData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
			}
		}
	}
	
	/**
	 * Releases and acquires carriers for the batch. A non-empty requested carrier replaces the new
	 * lot's carrier. When the old and new names differ, the old carrier is queued to be made not
	 * in use and the new one to be made in use, each with info built from the lot name, event time
	 * key, current operation and the request's carrier udfs. For example, old C1 with request C2
	 * releases C1 and takes C2; old C1 with an empty request, after setCreateInfo blanked the
	 * carrier, only releases C1.
	 */
	public void assignCarrier(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		// Each key list is filled together with its info list, so entry j of one matches entry j
		// of the other in the batch call.
		List<MakeInUseInfo> assignCarrierList = new ArrayList<>();
		List<DurableKey> assignCarrierKeyList = new ArrayList<>();
		
		List<MakeNotInUseInfo> deassignCarrierList = new ArrayList<>();
		List<DurableKey> deassignCarrierKeyList = new ArrayList<>();
		
		for (int i = 0 ; i < oldLotList.length ; i++)
		{
			Lot newLotData				= (Lot)newLotList[i];
			Lot oldLotData				= (Lot)oldLotList[i];
			CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfoList[i];
			
			if ( StringUtils.isNotEmpty(createRawInfo.getCarrierName()) ) {
				newLotData.setCarrierName(createRawInfo.getCarrierName());
			}
			
			// A carrier change releases a non-empty old carrier and takes a non-empty new carrier
			// into use.
			if ( !StringUtils.equals(oldLotData.getCarrierName(), newLotData.getCarrierName()) ) {
				
				// StringUtils.equals treats null and "" as different, so a null old carrier
				// against a blank new one enters this branch, but the two isNotEmpty checks then
				// queue nothing.
				if ( StringUtils.isNotEmpty(oldLotData.getCarrierName()) ) {
					deassignCarrierKeyList.add(new DurableKey(oldLotData.getCarrierName()));
					deassignCarrierList.add(makedeassingDurableInfo(
									newLotData.getKey().getLotName(),
									eventInfo.getEventTimeKey(),
									newLotData.getProcessOperationName(),
									newLotData.getProcessOperationVersion(),
									createRawInfo.getAssignCarrierUdfs()));
				}
				if ( StringUtils.isNotEmpty(newLotData.getCarrierName()) ) {
					assignCarrierKeyList.add(new DurableKey(newLotData.getCarrierName()));
					assignCarrierList.add(makeAssingDurableInfo(
							newLotData.getKey().getLotName(),
							eventInfo.getEventTimeKey(),
							newLotData.getProcessOperationName(),
							newLotData.getProcessOperationVersion(),
							createRawInfo.getAssignCarrierUdfs()));
				}
				
			}
		}
		
		if ( assignCarrierKeyList.size() > 0 ) {
			
			// New carriers are taken into use before the old ones are released, each in one batch
			// call. An empty list skips its call.
			DurableServiceProxy.getDurableService().makeInUseForBatch(assignCarrierKeyList, eventInfo, assignCarrierList);
			
			assignCarrierKeyList.clear();
			assignCarrierList.clear();
		}
		
		if ( deassignCarrierKeyList.size() > 0 ) {
			
			DurableServiceProxy.getDurableService().makeNotInUseForBatch(deassignCarrierKeyList,eventInfo,deassignCarrierList);
			
			deassignCarrierKeyList.clear();
			deassignCarrierList.clear();
		}
	}
	
	/**
	 * Public product-assignment step; it only delegates to the batch version with the same
	 * arguments.
	 */
	public void assignAllProducts(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		assignAllProductsForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
		
	}
	
	/**
	 * Binds the requested products to each new lot and to the carrier the lot holds at this point,
	 * using one product-service batch call. The carrier is read from the new lot, which
	 * setCreateInfo blanks, so products get a carrier only if assignCarrier ran first. For each
	 * lot, the quantity check compares the requested product quantity with the number of listed
	 * products before any product from that lot is collected.
	 */
	public void assignAllProductsForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		List<AssignLotAndCarrierInfo> assignLotAndCarrierInfoList = new ArrayList<>();
		List<ProductKey> productKeyList = new ArrayList<>();
		
		for (int i = 0 ; i < oldLotList.length ; i++)
		{
			Lot newLotData				= (Lot)newLotList[i];
			Lot oldLotData				= (Lot)oldLotList[i];			
			CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfoList[i];
			
			LotKey lotKey = new LotKey();
			
			lotKey.setLotName(createRawInfo.getLotName());
			
			// Validation - Product List
			//		* Type - InvalidProductQuantity
			executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", 
					lotKey, new Object[] {
							createRawInfo.getProductQuantity(),
							createRawInfo.getProductPSequence().size()});
			
			// Without a source lot, every listed product is taken as given, with its position and
			// udfs from the request.
			if(StringUtils.isEmpty(createRawInfo.getSourceLotName()))
			{
				for(ProductP productP: createRawInfo.getProductPSequence())
				{
					AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();
					prodALACInfo.setLotName(newLotData.getKey().getLotName());
					prodALACInfo.setCarrierName(newLotData.getCarrierName());
					prodALACInfo.setPosition(productP.getPosition());
					prodALACInfo.setUdfs(productP.getUdfs());
					
					ProductKey productKey = new ProductKey();
					productKey.setProductName(productP.getProductName());
					
					productKeyList.add(productKey);
					
					assignLotAndCarrierInfoList.add(prodALACInfo);
				}				
			}
			else
			{
				List<String> sequence = null;
				try {
					// With a source lot, its product names are fetched and each listed product
					// must belong to it. With source products P1 and P2 and a request for P1 and
					// P3, P1 is collected and then P3 raises ProductNotInLotException with the new
					// lot key as text, the product name and the requested lot name.
					sequence = LotServiceProxy.getLotService().allProductNames(createRawInfo.getSourceLotName());
					
					// A null or empty product list from the source lot means this lot contributes
					// no products, and no error is raised.
					if(sequence != null && sequence.size() > 0){
					
						for(ProductP productP: createRawInfo.getProductPSequence())
						{
							AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();
							prodALACInfo.setLotName(newLotData.getKey().getLotName());
							prodALACInfo.setCarrierName(newLotData.getCarrierName());
							prodALACInfo.setPosition(productP.getPosition());
							prodALACInfo.setUdfs(productP.getUdfs());
							if(sequence.contains(productP.getProductName())){
								prodALACInfo.setPosition(productP.getPosition());
								prodALACInfo.setUdfs(productP.getUdfs());
								
								ProductKey productKey = new ProductKey();
								productKey.setProductName(productP.getProductName());
								
								productKeyList.add(productKey);
								
								assignLotAndCarrierInfoList.add(prodALACInfo);
							}else{
								throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] {ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), lotKey.getLotName()});
							}						
						}					
					}					
				} catch (NotFoundSignal e) {
					// Source Lot 의 Product 가 없으면 건너뜀
				}
			}
		}
		
		if ( assignLotAndCarrierInfoList.size() > 0 ) {
			
			// The single batch call comes after the loop, so products are assigned only after
			// every lot has been processed. When nothing was gathered, no call is made.
			ProductServiceProxy.getProductService().assignLotAndCarrierForBatch(productKeyList, eventInfo, assignLotAndCarrierInfoList);			
			
			productKeyList.clear();
			assignLotAndCarrierInfoList.clear();
		}
	}
	
	/**
	 * Recomputes each new lot's quantities through the common policy util, then copies the current
	 * product and sub-product quantities into the created quantities. This replaces the values
	 * setCreateInfo took from the request, so the created quantities match whatever the util
	 * computed.
	 */
	public void calculateQuantity(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		for (int i = 0 ; i < oldLotList.length ; i++)
		{
			Lot newLotData				= (Lot)newLotList[i];
			Lot oldLotData				= (Lot)oldLotList[i];			
			CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfoList[i];
			
			getCommonPolicyUtil().calculateQuantity(newLotData);
			
			newLotData.setCreateProductQuantity(newLotData.getProductQuantity());
			newLotData.setCreateSubProductQuantity(newLotData.getSubProductQuantity());
			newLotData.setCreateSubProductQuantity1(newLotData.getSubProductQuantity1());
			newLotData.setCreateSubProductQuantity2(newLotData.getSubProductQuantity2());			
		}		
	}
	

	/**
	 * Inserts all new lots with one lot-service insert call. Old lots and requests are not read
	 * here, and an empty batch makes no call.
	 */
	public void create(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		List<Lot> lotList = new ArrayList<>();
		
		for (int i = 0 ; i < oldLotList.length ; i++)
		{
			Lot newLotData				= (Lot)newLotList[i];
			
			lotList.add(newLotData);
		}
		
		if ( lotList.size() > 0 ) {
			
			LotServiceProxy.getLotService().insert(lotList);
			
			lotList.clear();
		}		
	}
}
