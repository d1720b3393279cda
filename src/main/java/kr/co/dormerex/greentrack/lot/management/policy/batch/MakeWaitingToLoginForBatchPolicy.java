/*
 * Moves a batch of lots to WaitingToLogin after validating the requested machine, machine recipe
 * and area, then records those values on each new lot. makeWaitingToLogin walks the parallel
 * old-lot, new-lot and MakeWaitingToLoginInfo arrays by index. Local lists let each distinct
 * validation run once per call, and a map resolves a default area once per factory and operation.
 * makeAllProductsIdle forwards to makeAllProductsIdleForBatch, which builds one MakeIdleInfo per
 * unscrapped product from the new lot's route and the request, and sends them all in one
 * product-service batch call.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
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
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

/**
 * MakeWaitingToLogin Transaction 을 위한 Policy Class
 * 
 * 1)	MakeWaitingToLogin Transaction 검증을 수행한다.(Validation)
 * 		- Machine 이 정의 되어있는지 검증한다.
 * 			- ProductSpec, Process Flow, Process Operation 에 정의되어 있어야한다.
 * 		- Operation Mode 가 정의된 Machine Recipe Name 인지 확인한다.
 * 			- Machine Name 과 Operation Mode 가 정의 되었는지 검증한다.
 * 		- Area 를 확인한다.
 * 			- 정의된 Area 인지 확인한다.
 * 2)	LOT 의 상태를 WaitingToLogin 으로 변경한다.
 * 3)	선택한 Machine 과 Operation Mode 를 저장한다.
 *
 */
public class MakeWaitingToLoginForBatchPolicy extends AbstractLotPolicy
{
	/**
	 * Entry i of newLotList and transitionInfoList must belong to oldLotList[i]. Shorter arrays
	 * fail on indexing, and wrong element types fail the casts.
	 */
	public void makeWaitingToLogin(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// machineNameList and machineRecipeNameList hold bare names. The defined lists hold keys
		// that also carry the lot's factory, spec, flow and operation with versions, so the same
		// machine is checked again for each distinct route.
		List<String> areaNameList   = new ArrayList<String>();
		List<String> machineNameList = new ArrayList<String>();
		List<String> machineRecipeNameList = new ArrayList<String>();
		List<String> definedMachineList = new ArrayList<String>();
		List<String> definedMachineRecipeList = new ArrayList<String>();
		
		// Maps factory, operation name and operation version, concatenated, to the area returned
		// by getAreaName, so lots at the same operation share one lookup.
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			MakeWaitingToLoginInfo makeWaitingToLoginInfo = (MakeWaitingToLoginInfo) transitionInfoList[i];
			
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(), 
					new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
			
			
			// A non-empty machine name goes through the cached checks; a null or empty one falls
			// to the else branch below.
			if ( StringUtils.isNotEmpty(makeWaitingToLoginInfo.getMachineName()) )
			{
				if (!machineNameList.contains(makeWaitingToLoginInfo.getMachineName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newLotData.getKey(), 
							new Object[]{makeWaitingToLoginInfo.getMachineName()});
					machineNameList.add(makeWaitingToLoginInfo.getMachineName());
				}
				/*	machinename 존재 유무 체크 */
				String machineKeyValue = newLotData.getFactoryName() + newLotData.getProductSpecName() + newLotData.getProductSpecVersion() +
						newLotData.getProcessFlowName() + newLotData.getProcessFlowVersion() + newLotData.getProcessOperationName() + newLotData.getProcessOperationVersion() + makeWaitingToLoginInfo.getMachineName();
				// The key is compared as one whole string, so two lots on the same spec, flow and
				// operation with the same machine share one UndefinedMachine check.
				if ( !definedMachineList.contains(machineKeyValue) )
				{
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", newLotData.getKey(), 
							new Object[]{newLotData.getFactoryName(), newLotData.getProductSpecName(), newLotData.getProductSpecVersion(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion(), makeWaitingToLoginInfo.getMachineName()});
	
					definedMachineList.add(machineKeyValue);
				}
				// With a recipe, MachineRecipeNotFound is cached on machine name plus recipe name,
				// and UndefinedMachineRecipe is cached on the full route key plus recipe.
				if ( StringUtils.isNotEmpty(makeWaitingToLoginInfo.getMachineRecipeName()) )
				{
					if (!machineRecipeNameList.contains(makeWaitingToLoginInfo.getMachineName() + makeWaitingToLoginInfo.getMachineRecipeName())){
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newLotData.getKey(), 
								new Object[]{makeWaitingToLoginInfo.getMachineName(), makeWaitingToLoginInfo.getMachineRecipeName()});
						machineRecipeNameList.add(makeWaitingToLoginInfo.getMachineName() + makeWaitingToLoginInfo.getMachineRecipeName());
					}
					/*	machineRecipeName 존재 유무 체크 */
					String machineRecipeKeyValue = machineKeyValue + makeWaitingToLoginInfo.getMachineRecipeName();
					if ( !definedMachineRecipeList.contains(machineRecipeKeyValue) )
					{
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe", newLotData.getKey(), 
								new Object[]{newLotData.getFactoryName(), newLotData.getProductSpecName(), newLotData.getProductSpecVersion(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion(), makeWaitingToLoginInfo.getMachineName(), makeWaitingToLoginInfo.getMachineRecipeName()});
						definedMachineRecipeList.add(machineRecipeKeyValue);
					}
				} 
				else
				{
					// Without a recipe, MachineRecipeNotFound runs for each such lot with the
					// empty recipe, because no list is consulted on this path.
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newLotData.getKey(), 
							new Object[]{makeWaitingToLoginInfo.getMachineName(), makeWaitingToLoginInfo.getMachineRecipeName()});
				}				
			}
			else
			{
				// With no machine name, MachineNotFound runs for each such lot; the value added to
				// machineNameList is not consulted on this path.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newLotData.getKey(), 
						new Object[]{makeWaitingToLoginInfo.getMachineName()});
				machineNameList.add(makeWaitingToLoginInfo.getMachineName());
			}
			
			// The state change goes through the inherited makeLotState after all validations for
			// this lot and before the area and machine fields are written.
			makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_WaitingToLogin);
			
			// Area Name
			if ( StringUtils.isNotEmpty(makeWaitingToLoginInfo.getAreaName()) )
			{
				// A given area is validated and set on the lot, as the single form does.
				newLotData.setAreaName(makeWaitingToLoginInfo.getAreaName());
				// AreaNotFound runs once per distinct area name in the call.
				if (!areaNameList.contains(makeWaitingToLoginInfo.getAreaName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newLotData.getKey(), 
							new Object[]{makeWaitingToLoginInfo.getAreaName()});
					areaNameList.add(makeWaitingToLoginInfo.getAreaName());
				}
			}
			else
			{
				// With no requested area, the default comes from getAreaName for the lot's factory
				// and operation. For example, three lots at one factory, operation and version
				// call getAreaName once and reuse the cached result for the other two.
				String defaultAreaKey = newLotData.getFactoryName() + newLotData.getProcessOperationName() + newLotData.getProcessOperationVersion();
				
				if(!defaultAreaNameMap.containsKey(defaultAreaKey))
				{
					String areaName = getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
					newLotData.setAreaName(areaName);
					
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				else
				{
					newLotData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
				}
			}
			
			/* Machine정보 세팅 */
			newLotData.setMachineName(makeWaitingToLoginInfo.getMachineName());
			// Machine and recipe are copied from the request as given, including an empty recipe
			// when the lot took the no-recipe path.
			newLotData.setMachineRecipeName(makeWaitingToLoginInfo.getMachineRecipeName());
		}
	}
	
	/**
	 * Delegates unchanged to the batch form.
	 */
	public void makeAllProductsIdle(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		makeAllProductsIdleForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}
	
	/**
	 * Lot내 Unscrapped Product 모두에 대하여 makeIdle를 Call한다.
	 * 
	 * @param oldLotList
	 * @param newLotList
	 * @param eventInfo
	 * @param transitionInfoList
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void makeAllProductsIdleForBatch(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The two lists grow in step, so index k of each describes the same product. They are sent
		// together after all lots.
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<MakeIdleInfo> makeIdleInfoList = new ArrayList<MakeIdleInfo>();
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			MakeWaitingToLoginInfo makeWaitingToLoginInfo = (MakeWaitingToLoginInfo) transitionInfoList[i];
			Map<String, ExtractedProductInfoForPolicy> sequence = null;
			
			try{
				// Only this lookup is guarded: a NotFoundSignal leaves sequence null and the lot
				// is skipped. Failures from the udf map or the service call propagate.
				sequence = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
			}
			catch(NotFoundSignal ne){}
			
			if(sequence != null)
			{
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeWaitingToLoginInfo.getProductUSequence());
				
				// Products are visited in the iteration order of the map the lot service returns.
				for(String productName : sequence.keySet())
				{
					ExtractedProductInfoForPolicy product = sequence.get(productName);
					
					MakeIdleInfo prodMIInfo = new MakeIdleInfo();
					
					// Route fields, node stack, branch end node and carrier are read from the new
					// lot, so products get whatever the new lot holds when this method runs.
					prodMIInfo.setProcessFlowName(newLotData.getProcessFlowName()); 
					prodMIInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
					prodMIInfo.setProcessOperationName(newLotData.getProcessOperationName());
					prodMIInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
					prodMIInfo.setNodeStack(newLotData.getNodeStack());
					prodMIInfo.setBranchEndNodeId(newLotData.getBranchEndNodeId());
					prodMIInfo.setCarrierName(newLotData.getCarrierName());
					// Area, machine and recipe come from the request rather than the new lot, so a
					// default area resolved for the lot in makeWaitingToLogin is not carried here.
					prodMIInfo.setAreaName(makeWaitingToLoginInfo.getAreaName());
					prodMIInfo.setMachineName(makeWaitingToLoginInfo.getMachineName());
					prodMIInfo.setMachineRecipeName(makeWaitingToLoginInfo.getMachineRecipeName());
					// Complete 상태이면 CompleteFlag 설정
					if(newLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Completed))
						prodMIInfo.setCompleteFlag("Y");
					// Position, grade, sub-grades and sub-quantities come from each product's own
					// extracted info, not from the lot.
					prodMIInfo.setPosition(product.getPosition());
					// ProductGrade 정보 설정
					prodMIInfo.setProductGrade(product.getProductGrade());
					prodMIInfo.setSubProductGrades1(product.getSubProductGrades1());
					prodMIInfo.setSubProductGrades2(product.getSubProductGrades2());
					prodMIInfo.setSubProductQuantity1(product.getSubProductQuantity1());
					prodMIInfo.setSubProductQuantity2(product.getSubProductQuantity2());
					
					if(productUMap.get(productName) != null)
						prodMIInfo.setUdfs(productUMap.get(productName));
					
					productKeyList.add(new ProductKey(productName));
					makeIdleInfoList.add(prodMIInfo);
				}
				
			}
			
		}	// for End
		
		// The product service is called once for the whole batch, and not at all when no lot had
		// unscrapped products.
		if(productKeyList.size() > 0)
		{
			ProductServiceProxy.getProductService().makeIdleForBatch(productKeyList, eventInfo, makeIdleInfoList);
			
			productKeyList.clear();
			makeIdleInfoList.clear();
		}
	}
}
