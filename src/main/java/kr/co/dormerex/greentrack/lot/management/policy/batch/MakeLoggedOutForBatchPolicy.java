/*
 * Runs the batch form of a lot log-out. Every public step takes parallel arrays of old lot
 * snapshots, new lot objects and MakeLoggedOutInfo entries that share one index, and either
 * changes the new lots or sends one batch request to the product or machine service. makeLoggedOut
 * validates each lot, stamps the log-out, sets state and grade, moves the lot to its next
 * operation and resolves its area. makeAllProductsIdleForBatch copies route, carrier and state
 * from the new lots, so it sees whatever earlier steps such as makeLoggedOut and assignCarrier
 * wrote there. Within one call, local lists and maps remember checks already made, so a repeated
 * machine, recipe, area or operation is checked only once.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.processoperationspec.ProcessOperationSpecServiceProxy;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpec;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpecKey;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGSRC;

import org.apache.commons.lang.StringUtils;

/**
 * Lot policy whose methods each loop over the same index i in oldLotList, newLotList and
 * transitionInfoList, casting the entries to Lot and MakeLoggedOutInfo. The loops are bounded by
 * oldLotList.length, so the other two arrays must be at least as long, and every entry must be of
 * the cast type or a ClassCastException is thrown.
 */
public class MakeLoggedOutForBatchPolicy  extends AbstractLotPolicy
{
	/**
	 * Validates and updates each new lot in place, in order. A failing executeValidation or the
	 * log-in check stops the loop, so lots after the failing one are left untouched.
	 */
	public void makeLoggedOut(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		// These lists and the map live only for this call and record which names or composite keys
		// have already passed validation.
		List<String> areaNameList = new ArrayList<String>();
		List<String> machineNameList = new ArrayList<String>();
		List<String> machineRecipeNameList = new ArrayList<String>();
		List<String> definedMachineList = new ArrayList<String>();
		List<String> definedMachineRecipeList = new ArrayList<String>();
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();
		
		// Holds factory plus operation keys whose spec has already been checked for a required
		// log-in.
		List<String> processOperationKeyList = new ArrayList<String>();
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];			
			MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo)transitionInfoList[i];
			
			// Checks the lot's old state, process state and hold state against the current
			// behavior name before anything is changed.
			executeValidation(eventInfo.getBehaviorName(), 
					"CanNotDoAtLotState", 
					newLotData.getKey(),
					new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
			
			// A grade is checked only when one is supplied; an empty grade skips the check and
			// later leaves the lot grade unchanged.
			if(StringUtils.isNotEmpty(makeLoggedOutInfo.getLotGrade()))
			{
				executeValidation(eventInfo.getBehaviorName(), 
						"UndefinedLotGrade", 
						newLotData.getKey(),
						new Object[]{oldLotData.getFactoryName(),makeLoggedOutInfo.getLotGrade()});			
			}
			
			if(StringUtils.isNotEmpty(makeLoggedOutInfo.getMachineName()))
			{
				// Each distinct machine name is validated once; a second lot on the same machine
				// skips the lookup.
				if(!machineNameList.contains(makeLoggedOutInfo.getMachineName()))
				{
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
							"MachineNotFound", newLotData.getKey()
							,new Object[]{makeLoggedOutInfo.getMachineName()});
					machineNameList.add(makeLoggedOutInfo.getMachineName());
				}
				
				// The cache key is a plain concatenation of factory, spec, flow, operation and the
				// log-out machine name, with no separators. It is built
				// before the machine is overwritten below with the log-out machine.
				String machineKeyValue = new StringBuilder(String.valueOf(newLotData.getFactoryName()))
				.append(newLotData.getProductSpecName())
				.append(newLotData.getProductSpecVersion())
				.append(newLotData.getProcessFlowName())
				.append(newLotData.getProcessFlowVersion())
				.append(newLotData.getProcessOperationName())
				.append(newLotData.getProcessOperationVersion())
				.append(makeLoggedOutInfo.getMachineName()).toString();
				
				// Checks that the machine is defined for this lot's spec, flow and operation, once
				// per distinct composite key.
				if(!definedMachineList.contains(machineKeyValue))
				{
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
							"UndefinedMachine", newLotData.getKey()
							,new Object[]{newLotData.getFactoryName(),newLotData.getProductSpecName(),
						newLotData.getProductSpecVersion(),newLotData.getProcessFlowName(),
						newLotData.getProcessFlowVersion(),newLotData.getProcessOperationName(),
						newLotData.getProcessOperationVersion(),makeLoggedOutInfo.getMachineName()});
					definedMachineList.add(machineKeyValue);
				}
				
				// When a machine is given, a recipe is checked both by itself and against the
				// spec, flow and operation context.
				if(StringUtils.isNotEmpty(makeLoggedOutInfo.getMachineRecipeName()))
				{
					// Recipe existence is cached under the machine name followed by the recipe
					// name, so the same recipe on two machines is checked twice.
					String machineRecipeKey = new StringBuilder(String.valueOf(makeLoggedOutInfo.getMachineName()))
					.append(makeLoggedOutInfo.getMachineRecipeName()).toString();
					if(!machineRecipeNameList.contains(machineRecipeKey))
					{
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
								"MachineRecipeNotFound", newLotData.getKey()
								,new Object[]{makeLoggedOutInfo.getMachineName(),makeLoggedOutInfo.getMachineRecipeName()});
						
						machineRecipeNameList.add(machineRecipeKey);
					}
					
					// The recipe key extends the machine key with the log-out recipe, so one
					// check is made per machine-key and recipe pair.
					String machineRecipeKeyValue = new StringBuilder(machineKeyValue)
					.append(makeLoggedOutInfo.getMachineRecipeName()).toString();
					
					if(!definedMachineRecipeList.contains(machineRecipeKeyValue))
					{
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
								"UndefinedMachineRecipe", newLotData.getKey()
								,new Object[]{newLotData.getFactoryName(),newLotData.getProductSpecName(),
							newLotData.getProductSpecVersion(),newLotData.getProcessFlowName(),
							newLotData.getProcessFlowVersion(),newLotData.getProcessOperationName(),
							newLotData.getProcessOperationVersion(),makeLoggedOutInfo.getMachineName(),makeLoggedOutInfo.getMachineRecipeName()});
						definedMachineRecipeList.add(machineRecipeKeyValue);
					}
				}
				else
				{
					// A machine without a recipe runs the recipe check with an empty recipe name
					// on every lot, with nothing cached.
					executeValidation(eventInfo.getBehaviorName(),
							this.getClass().getName(),
							"MachineRecipeNotFound", newLotData.getKey()
							,new Object[]{makeLoggedOutInfo.getMachineName(),makeLoggedOutInfo.getMachineRecipeName()});
				}				
			}
			else
			{
				// With no machine name the machine check still runs, using the empty name, and it
				// runs for each such lot.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
						"MachineNotFound", newLotData.getKey()
						,new Object[]{makeLoggedOutInfo.getMachineName()});
				machineNameList.add(makeLoggedOutInfo.getMachineName());
			}
										
			// The log-out time and user come from the shared eventInfo, so every lot in the batch
			// gets the same stamp.
			newLotData.setLastLoggedOutTime(eventInfo.getEventTime());
			newLotData.setLastLoggedOutUser(eventInfo.getEventUser());
			
			// A lot still waiting to log in may log out only when the info gives a full target
			// flow and operation, or when its current operation does not require a log-in.
			if(StringUtils.equals(oldLotData.getLotProcessState(), getConstantMap().Lot_WaitingToLogin))
			{
				if(StringUtils.isEmpty(makeLoggedOutInfo.getProcessFlowName())||
				   StringUtils.isEmpty(makeLoggedOutInfo.getProcessFlowVersion()) ||
						StringUtils.isEmpty(makeLoggedOutInfo.getProcessOperationName()) ||
						StringUtils.isEmpty(makeLoggedOutInfo.getProcessOperationVersion()))
				{				
					String processOperationKeyString = new StringBuilder(String.valueOf(oldLotData.getFactoryName()))
					.append(oldLotData.getProcessOperationName())
					.append(oldLotData.getProcessOperationVersion()).toString();
							
					// The key is factory, operation name and version, so one spec lookup covers
					// every lot at the same operation.
					if(!processOperationKeyList.contains(processOperationKeyString))
					{
						ProcessOperationSpecKey key = new ProcessOperationSpecKey();
						key.setFactoryName(oldLotData.getFactoryName());
						key.setProcessOperationName(oldLotData.getProcessOperationName());
						key.setProcessOperationVersion(oldLotData.getProcessOperationVersion());
						
						ProcessOperationSpec pPosData = ProcessOperationSpecServiceProxy.getProcessOperationSpecService().selectByKey(key);
									
						// A spec flag of "Y" throws PORequireLogInException with the lot key and
						// operation. The key is cached only after the check passes.
						if(StringUtils.equals(pPosData.getIsLogInRequired(), "Y"))
							throw new FrameworkErrorSignal("PORequireLogInException", 
									new Object[]{ObjectUtil.getString(oldLotData.getKey()), 
									oldLotData.getProcessOperationName(), oldLotData.getProcessOperationVersion()});
						
						processOperationKeyList.add(processOperationKeyString);
					}							
				}
			}
			
			// A complete flag of exactly "Y" completes the lot; any other value, including null,
			// makes it logged out.
			if (StringUtils.equals(makeLoggedOutInfo.getCompleteFlag(), "Y"))
			{
				makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Completed);
			}
			else
			{
				makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_LoggedOut);
			}
			
			if(StringUtils.isNotEmpty(makeLoggedOutInfo.getLotGrade()))
			{
				newLotData.setLotGrade(makeLoggedOutInfo.getLotGrade());
			}
			
			// Source Lot 처리
			String sourceLotName = "";
			// The source lot name comes from the consumed material sequence. When it is not empty,
			// the last event flag is set to "D".
			sourceLotName = getSourceLotName(makeLoggedOutInfo.getConsumedMaterialSequence());			
			newLotData.setSourceLotName(sourceLotName);
			
			if (StringUtils.isNotEmpty(newLotData.getSourceLotName()))
				newLotData.setLastEventFlag("D");
			
		
			// Area, machine and recipe are copied as given, even when empty. The area may be
			// replaced further down for lots that are not completed.
			newLotData.setAreaName(makeLoggedOutInfo.getAreaName());	
			newLotData.setMachineName(makeLoggedOutInfo.getMachineName());
			newLotData.setMachineRecipeName(makeLoggedOutInfo.getMachineRecipeName());
			
			// Moves the lot to its next operation using the info's flow and operation (which may
			// be empty), its node stack, rework flag and rework node id, the literal 0 and
			// MovePOFlag.MP_MoveNext. The flow and operation checks below therefore see the moved
			// position.
			LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData,
					makeLoggedOutInfo.getProcessFlowName(), 
					makeLoggedOutInfo.getProcessFlowVersion(), 
					makeLoggedOutInfo.getProcessOperationName(), 
					makeLoggedOutInfo.getProcessOperationVersion(),
					makeLoggedOutInfo.getNodeStack(),
					makeLoggedOutInfo.getReworkFlag(),
					0,
					makeLoggedOutInfo.getReworkNodeId(),
					MovePOFlag.MP_MoveNext);
			
			// If LOT is not completed, area setting
			if (!StringUtils.equals(newLotData.getLotState(), GenericServiceProxy.getConstantMap().Lot_Completed))
			{
				// These checks use the lot's route after the move, not the route it had before
				// log-out.
				executeValidation(eventInfo.getBehaviorName(), 
						"ProcessFlowNotFound", 
						newLotData.getKey(),
						new Object[]{newLotData.getFactoryName(),newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion()});
				
				executeValidation(eventInfo.getBehaviorName(), 
								  "ProcessOperationNotFound", 
								  newLotData.getKey(),
								  new Object[]{newLotData.getFactoryName(),
											   newLotData.getProcessOperationName(),
											   newLotData.getProcessOperationVersion()});
								
				// An explicit area is validated once per distinct name and then kept.
				if (StringUtils.isNotEmpty(makeLoggedOutInfo.getAreaName()))
				{
					if(!areaNameList.contains(makeLoggedOutInfo.getAreaName()))
					{
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
								"AreaNotFound", newLotData.getKey(),
								new Object[]{makeLoggedOutInfo.getAreaName()});
						areaNameList.add(makeLoggedOutInfo.getAreaName());
					}
					
					newLotData.setAreaName(makeLoggedOutInfo.getAreaName());
				} 
				else 
				{
					// With no area given, a default is looked up per factory, operation name and
					// version of the new operation. Each key is fetched once through getAreaName
					// and cached in defaultAreaNameMap.
					String defaultAreaKey = new StringBuilder(String.valueOf(newLotData.getFactoryName()))
					.append(newLotData.getProcessOperationName())
					.append(newLotData.getProcessOperationVersion()).toString();
					
					if (!defaultAreaNameMap.containsKey(defaultAreaKey)){
						String areaName = getAreaName(newLotData.getFactoryName(), 
								newLotData.getProcessOperationName(), 
								newLotData.getProcessOperationVersion());
				
						newLotData.setAreaName(areaName);
						defaultAreaNameMap.put(defaultAreaKey, areaName);
					}
					
					// Every lot, including the one that filled the cache, takes its area from the
					// map.
					newLotData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
				}
			}
		}
	}

	/**
	 * Runs makeLoggedOut and then scraps lots whose grade changed to the value of the Lot_Released
	 * constant, when that grade's definition for the factory and "Lot" exists and has no quantity
	 * flag.
	 */
	public void makeLoggedOutS(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		this.makeLoggedOut(oldLotList, newLotList, eventInfo, transitionInfoList);
		
		for(int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];			
			MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo)transitionInfoList[i];
			
			if(!StringUtils.equals(newLotData.getLotGrade(), oldLotData.getLotGrade())
					&& StringUtils.equals(newLotData.getLotGrade(), this.getConstantMap().Lot_Released))
			{
				GradeDef pGradeDef = GenericServiceProxy.getGradeMap().getGradeDef(newLotData.getFactoryName(), "Lot", newLotData.getLotGrade());
				
				// An unknown grade definition leaves the lot state as makeLoggedOut set it.
				if(pGradeDef != null)
				{
					if(!pGradeDef.isQuantityFlag())
						makeLotState(oldLotData, newLotData, this.getConstantMap().Lot_Scrapped);
				}
			}
		}
	}

	/**
	 * Only lots whose info carries a carrier name get a new carrier. assignLotCarrier receives
	 * both the old and the new carrier along with the new operation and the assign and deassign
	 * UDFs. An empty name leaves the carrier unchanged.
	 */
	public void assignCarrier(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];			
			MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo)transitionInfoList[i];
			
			if (StringUtils.isNotEmpty(makeLoggedOutInfo.getCarrierName()))
			{
				newLotData.setCarrierName(makeLoggedOutInfo.getCarrierName());
				assignLotCarrier(eventInfo, 
								 newLotData.getKey().getLotName(), 
								 oldLotData.getCarrierName(), 
								 newLotData.getCarrierName(),
								 newLotData.getProcessOperationName(),
								 newLotData.getProcessOperationVersion(),
								 makeLoggedOutInfo.getAssignCarrierUdfs(),
								 makeLoggedOutInfo.getDeassignCarrierUdfs());
			}
		}
	}

	/**
	 * Delegates to the batch version with the same arguments.
	 */
	public void makeAllProductsIdle(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{		
		this.makeAllProductsIdleForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}
	
	/**
	 * Builds one MakeIdleInfo per unscrapped product of every lot and sends all of them in a
	 * single makeIdleForBatch call. Route, carrier, rework and state are read from the new lots,
	 * so these must already hold their post-log-out values.
	 */
	public void makeAllProductsIdleForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<MakeIdleInfo> makeIdleInfoList = new ArrayList<MakeIdleInfo>();
		
		// Product PGSRC entries are pooled across the whole batch and keyed by product name.
		Map<String, ProductPGSRC> productPGSRCMap = makeProductPGSRCMap(transitionInfoList);
		
		Map<String, List<String>> productNameListByLot = new HashMap<String, List<String>>();
		
		// Fills productNameListByLot with a list for each lot name, empty when the lot has no
		// products, so the get calls below find a list for every lot.
		Map<String, ExtractedProductInfoForPolicy> productMap = makeProductMap(oldLotList, productNameListByLot);
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];		
			MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo)transitionInfoList[i];
			
			// Narrows the pooled PGSRC entries to this lot's products. Products without an entry
			// are absent, so the map's size can be smaller than the product count.
			Map<String, ProductPGSRC> currentPGSRCMap = getProductPGSRCByLot(productPGSRCMap,productNameListByLot.get(oldLotData.getKey().getLotName()));
			
			// Compares the lot's old product quantity with the number of PGSRC entries that match
			// its products.
			executeValidation(eventInfo.getBehaviorName(), 
					"InvalidCurrentProductQuantity", 
					newLotData.getKey(),
					new Object[]{oldLotData.getProductQuantity(), currentPGSRCMap.size()});
			
			for(String productName : productNameListByLot.get(oldLotData.getKey().getLotName()))
			{
				ExtractedProductInfoForPolicy product = productMap.get(productName);
				ProductPGSRC productPGSRC = currentPGSRCMap.get(productName);
				
				MakeIdleInfo prodMIInfo = new MakeIdleInfo();
							
				// Common
				prodMIInfo.setProcessFlowName(newLotData.getProcessFlowName());
				prodMIInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
				prodMIInfo.setProcessOperationName(newLotData.getProcessOperationName());
				prodMIInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
				prodMIInfo.setNodeStack(newLotData.getNodeStack());
				prodMIInfo.setBranchEndNodeId(newLotData.getBranchEndNodeId());
				prodMIInfo.setCarrierName(newLotData.getCarrierName());
				prodMIInfo.setAreaName(makeLoggedOutInfo.getAreaName());
				prodMIInfo.setMachineName(makeLoggedOutInfo.getMachineName());
				prodMIInfo.setMachineRecipeName(makeLoggedOutInfo.getMachineRecipeName());
				
				// The complete flag is set only for completed lots; otherwise it is left at the
				// MakeIdleInfo default.
				if (StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Completed))
					prodMIInfo.setCompleteFlag("Y");
				
				// Set ProductPGSRC
				if ( productPGSRC != null )
				{
					// ReworkFlag
					if (StringUtils.equals(newLotData.getReworkState(), getConstantMap().Lot_InRework) )
					{
						// A rise in rework count sets the flag to "Y" unless the PGSRC entry
						// explicitly says "N"; for example, counts 1 then 2 with a null flag give
						// "Y".
						if (newLotData.getReworkCount() > oldLotData.getReworkCount() &&
								(productPGSRC.getReworkFlag() == null || !productPGSRC.getReworkFlag().equals("N")))
						{
							prodMIInfo.setReworkFlag("Y");	
							prodMIInfo.setReworkNodeId(newLotData.getReworkNodeId());
						}
						else if ( product.getReworkState().equals(getConstantMap().Prod_NotInRework) && 
								productPGSRCMap.get(productName).getReworkFlag() != null &&
								productPGSRCMap.get(productName).getReworkFlag().equals("Y") )
						{
							prodMIInfo.setReworkFlag("Y");
							prodMIInfo.setReworkNodeId(newLotData.getReworkNodeId());
						}
					}
					else if (StringUtils.equals(oldLotData.getReworkState(), getConstantMap().Lot_InRework) )
					{
						prodMIInfo.setReworkFlag("N");
					}
					
					// PGSRC Data
					prodMIInfo.setPosition(productPGSRC.getPosition());
					prodMIInfo.setProductGrade(productPGSRC.getProductGrade());
					prodMIInfo.setSubProductGrades1(productPGSRC.getSubProductGrades1());
					prodMIInfo.setSubProductGrades2(productPGSRC.getSubProductGrades2());
					prodMIInfo.setSubProductQuantity1(productPGSRC.getSubProductQuantity1());
					prodMIInfo.setSubProductQuantity2(productPGSRC.getSubProductQuantity2());
					prodMIInfo.setUdfs(productPGSRC.getUdfs());
					prodMIInfo.setConsumedMaterialSequence(productPGSRC.getConsumedMaterialSequence());
				}
				else
				{		
					// Reworkflag
					if (StringUtils.equals(newLotData.getReworkState(), getConstantMap().Lot_InRework) )
					{
						// With no PGSRC entry, only a rise in rework count marks the product as
						// reworked.
						if (newLotData.getReworkCount() > oldLotData.getReworkCount())
						{
							prodMIInfo.setReworkFlag("Y");
							prodMIInfo.setReworkNodeId(newLotData.getReworkNodeId());
						}
					}
					else if (StringUtils.equals(oldLotData.getReworkState(), getConstantMap().Lot_InRework) )
					{
						prodMIInfo.setReworkFlag("N");
					}
					
					// PR Data
					prodMIInfo.setPosition(product.getPosition());
					prodMIInfo.setProductGrade(product.getProductGrade());
					prodMIInfo.setSubProductGrades1(product.getSubProductGrades1());
					prodMIInfo.setSubProductGrades2(product.getSubProductGrades2());
					prodMIInfo.setSubProductQuantity1(product.getSubProductQuantity1());
					prodMIInfo.setSubProductQuantity2(product.getSubProductQuantity2());	
				}
				
				// Keys and infos are appended together, so the n-th key matches the n-th info.
				productKeyList.add(new ProductKey(productName));
				makeIdleInfoList.add(prodMIInfo);
			}			
		}
		
		// The service is called only when at least one product was collected; a batch of lots
		// without products makes no call.
		if(productKeyList.size() > 0)
		{
			ProductServiceProxy.getProductService().makeIdleForBatch(productKeyList, eventInfo, makeIdleInfoList);
			productKeyList.clear();
			makeIdleInfoList.clear();
		}	
	}

	/**
	 * Gathers each lot's consumed material sequence into an array indexed like the lots and passes
	 * it with both lot arrays to addConsumerLotHistoryForBatch. Always returns null.
	 */
	public DataInfo[] addHistory(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal 
	{		
		@SuppressWarnings("rawtypes")
		List[] consumedMaterialDataList = new ArrayList[transitionInfoList.length];
		for(int i = 0; i < oldLotList.length; i++)
		{
			consumedMaterialDataList[i] = ((MakeLoggedOutInfo)transitionInfoList[i]).getConsumedMaterialSequence();
		}
		addConsumerLotHistoryForBatch(oldLotList, newLotList, consumedMaterialDataList);		
		
		return null;
	}
	
	/**
	 * Same gathering as addHistory, but the array is sized by newLotList and only the new lots are
	 * passed on.
	 */
	public void consumeMaterials(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal 
	{
		@SuppressWarnings("rawtypes")
		List[] consumedMaterialDataList = new ArrayList[newLotList.length];
		for(int i = 0; i < oldLotList.length; i++)
		{
			consumedMaterialDataList[i] = ((MakeLoggedOutInfo)transitionInfoList[i]).getConsumedMaterialSequence();
		}
		consumeLotMaterialsForBatch(newLotList, eventInfo, consumedMaterialDataList);
	}

	/**
	 * Updates the machine state for each lot. A lot that was waiting to log in uses the machine
	 * from the info; any other lot uses the machine recorded on its old snapshot.
	 */
	public void makeMachineState(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];			
			MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo)transitionInfoList[i];
			
			String machineName = "";
			
			if(StringUtils.equals(oldLotData.getLotProcessState(), this.getConstantMap().Lot_WaitingToLogin))
			{
				machineName = makeLoggedOutInfo.getMachineName();
			}
			else
			{
				machineName = oldLotData.getMachineName();
			}

			// Passes the lot name, an empty string, the info's recipe and false.
			makeMachineState(eventInfo, machineName, 
							 newLotData.getKey().getLotName(), "", 
							 makeLoggedOutInfo.getMachineRecipeName(), false);
		}
	}

	/**
	 * Collects one empty SetEventInfo per lot that names a machine and sends them in one
	 * setEventForBatch call. A machine shared by several lots appears once for each of them.
	 */
	public void setEventMachine(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		SetEventInfo macSEInfo = null;
		List<MachineKey> machineKeyList = new ArrayList<MachineKey>();
		List<SetEventInfo> machineSetEventList = new ArrayList<SetEventInfo>();
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo)transitionInfoList[i];

			if(StringUtils.isNotEmpty(makeLoggedOutInfo.getMachineName()))
			{				
				macSEInfo = new SetEventInfo();
				
				MachineKey machineKey = new MachineKey();	
				machineKey.setMachineName(makeLoggedOutInfo.getMachineName());
				
				machineKeyList.add(machineKey);
				machineSetEventList.add(macSEInfo);
			}				
		}
		
		if(machineKeyList.size() > 0)
		{
			MachineServiceProxy.getMachineService().setEventForBatch(machineKeyList, eventInfo, machineSetEventList);
			machineKeyList.clear();
			machineSetEventList.clear();
		}
	}

	/**
	 * Runs the lot process pre-action for each old and new pair, in array order.
	 */
	public void executePreAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal 
	{
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);
		}
	}

	/**
	 * Runs the lot process post-action for each pair, passing the shared eventInfo.
	 */
	public void executePostAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal 
	{	
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);
		}
	}
	
	/**
	 * When several entries carry the same product name, the first one met in transition order is
	 * kept and later ones are ignored.
	 */
	private Map<String, ProductPGSRC> makeProductPGSRCMap(TransitionInfo[] transitionInfoList)
	{
		Map<String, ProductPGSRC> map = new HashMap<String, ProductPGSRC>();
		
		for(int i=0; i<transitionInfoList.length; i++)
		{
			MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo)transitionInfoList[i];
			
			for(ProductPGSRC data : makeLoggedOutInfo.getProductPGSRCSequence())
			{
				if(!map.containsKey(data.getProductName()))
				{
					map.put(data.getProductName(), data);
				}
			}
		}		
		
		return map;
	}
	
	/**
	 * Returns every lot's unscrapped products keyed by product name, and records through
	 * lotProductNameListMap which names belong to each lot.
	 */
	private Map<String, ExtractedProductInfoForPolicy> makeProductMap(DataInfo[] oldLotList, Map<String, List<String>> lotProductNameListMap)
	{
		Map<String, ExtractedProductInfoForPolicy> map = new HashMap<String, ExtractedProductInfoForPolicy>();
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot oldLotData = (Lot)oldLotList[i];
			
			List<String> productNameList = new ArrayList<String>();
			
			Map<String, ExtractedProductInfoForPolicy> sequence = null;
			
			try
			{ 
				
				// A NotFoundSignal is caught below; any other failure propagates and stops the
				// whole map build.
				sequence = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
				
				for(String productName : sequence.keySet())
				{
					ExtractedProductInfoForPolicy product = sequence.get(productName);
					map.put(productName, product);
					
					productNameList.add(productName);
				}
				
				lotProductNameListMap.put(oldLotData.getKey().getLotName(), productNameList);
			}
			catch(NotFoundSignal ex)
			{
				// a lot without products logs out with an empty product list
				lotProductNameListMap.put(oldLotData.getKey().getLotName(), productNameList);
			}
		
		}
		
		return map;
	}
	
	/**
	 * Returns the entries of productSequenceMap for the given names, skipping names that have no
	 * entry, as a new map.
	 */
	private Map<String, ProductPGSRC> getProductPGSRCByLot(Map<String, ProductPGSRC> productSequenceMap,List<String> productNameList)
	{
		Map<String, ProductPGSRC> validList = new HashMap<String, ProductPGSRC>();
		
		for(String productName : productNameList)
		{
			if(productSequenceMap.get(productName) != null)
			{
				validList.put(productName, productSequenceMap.get(productName));
			}
		}		
		
		return validList;
	}
}
