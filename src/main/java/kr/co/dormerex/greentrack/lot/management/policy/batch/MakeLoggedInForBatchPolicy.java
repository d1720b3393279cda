package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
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
import kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.lot.management.policy.util.FindUtils;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductC;

import org.apache.commons.lang.StringUtils;

public class MakeLoggedInForBatchPolicy extends AbstractLotPolicy {

	public void makeLoggedIn(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {

		// These lists hold keys already validated in this call, so each distinct area, machine,
		// recipe and spec/flow/operation combination is checked once per batch rather than once
		// per lot.
		List<String> areaNameList = new ArrayList<String>();
		List<String> machineNameList = new ArrayList<String>();
		List<String> machineRecipeNameList = new ArrayList<String>();
		List<String> definedMachineList = new ArrayList<String>();
		List<String> definedMachineRecipeList = new ArrayList<String>();
		// oldLotList, newLotList and transitionInfoList are read in parallel by index and bounded
		// by oldLotList's length, so the other two must be at least as long.
		for (int i = 0; i < oldLotList.length; i++) {
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo) transitionInfoList[i];

			executeValidation(eventInfo.getBehaviorName(), this.getClass()
					.getName(), "CanNotDoAtLotState", newLotData.getKey(),
					new Object[] { oldLotData.getLotState(),oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

			if (!areaNameList.contains(makeLoggedInfo.getAreaName())) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newLotData.getKey(), new Object[]{makeLoggedInfo.getAreaName()});
				areaNameList.add(makeLoggedInfo.getAreaName());
			}

			if (StringUtils.isNotEmpty(makeLoggedInfo.getMachineName())) {
				if (!machineNameList.contains(makeLoggedInfo.getMachineName())) {
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newLotData.getKey(), new Object[]{makeLoggedInfo.getMachineName()});
					machineNameList.add(makeLoggedInfo.getMachineName());
				}
				
				// The key joins factory, spec, flow, operation and their versions with the machine
				// name. A lot that differs in any of these gets its own UndefinedMachine check.
				String machineKeyValue = new StringBuilder(String.valueOf(newLotData.getFactoryName()))
				.append(newLotData.getProductSpecName())
				.append(newLotData.getProductSpecVersion())
				.append(newLotData.getProcessFlowName())
				.append(newLotData.getProcessFlowVersion())
				.append(newLotData.getProcessOperationName())
				.append(newLotData.getProcessOperationVersion())
				.append(makeLoggedInfo.getMachineName()).toString();
				
				if(!definedMachineList.contains(machineKeyValue)){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", newLotData.getKey(), new Object[]{
							newLotData.getFactoryName(),
							newLotData.getProductSpecName(),
							newLotData.getProductSpecVersion(),
							newLotData.getProcessFlowName(),
							newLotData.getProcessFlowVersion(),
							newLotData.getProcessOperationName(),
							newLotData.getProcessOperationVersion(),
							makeLoggedInfo.getMachineName()});
					definedMachineList.add(machineKeyValue);
				}
				
				if (StringUtils.isNotEmpty(makeLoggedInfo.getMachineRecipeName())) {
					String machineRecipeNameKey = makeLoggedInfo.getMachineName() + "\u0000" + makeLoggedInfo.getMachineRecipeName();
					if (!machineRecipeNameList.contains(machineRecipeNameKey)){
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newLotData.getKey(), new Object[]{makeLoggedInfo.getMachineName(), makeLoggedInfo.getMachineRecipeName()});
						machineRecipeNameList.add(machineRecipeNameKey);
					}
					
					String machineRecipeKeyValue = new StringBuilder(machineKeyValue).append(makeLoggedInfo.getMachineRecipeName()).toString();
					
					if(!definedMachineRecipeList.contains(machineRecipeKeyValue)){
						executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe", newLotData.getKey(), new Object[]{
								newLotData.getFactoryName(),
								newLotData.getProductSpecName(),
								newLotData.getProductSpecVersion(),
								newLotData.getProcessFlowName(),
								newLotData.getProcessFlowVersion(),
								newLotData.getProcessOperationName(),
								newLotData.getProcessOperationVersion(),
								makeLoggedInfo.getMachineName(), 
								makeLoggedInfo.getMachineRecipeName()});
						definedMachineRecipeList.add(machineRecipeKeyValue);
					}
				} else {
					// With a machine but no recipe name, MachineRecipeNotFound runs for every such
					// lot because nothing is cached for an empty recipe.
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newLotData.getKey(), new Object[]{makeLoggedInfo.getMachineName(), makeLoggedInfo.getMachineRecipeName()});
				}
			} else {
				// With no machine name, MachineNotFound is validated for every such lot, since
				// this branch does not consult machineNameList first.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newLotData.getKey(), new Object[]{makeLoggedInfo.getMachineName()});
				machineNameList.add(makeLoggedInfo.getMachineName());
			}

			//Set LastLoggedInTime
			newLotData.setLastLoggedInTime(eventInfo.getEventTime());
			newLotData.setLastLoggedInUser(eventInfo.getEventUser());

			makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_LoggedIn);

			// Log-In Info
			newLotData.setAreaName(makeLoggedInfo.getAreaName());
			// When no area is given but a machine is, the lot takes the area of that machine; an
			// explicit area is always kept.
			if (StringUtils.isEmpty(makeLoggedInfo.getAreaName())
					&& (StringUtils.isNotEmpty(makeLoggedInfo.getMachineName()))) {
				String areaName = getAreaName(makeLoggedInfo.getMachineName());
				newLotData.setAreaName(areaName);
			}
			newLotData.setMachineName(makeLoggedInfo.getMachineName());
			newLotData.setMachineRecipeName(makeLoggedInfo.getMachineRecipeName());
			// Update Source Lot Name
			String sourceLotName = "";
			sourceLotName = getSourceLotName(makeLoggedInfo
					.getConsumedMaterialSequence());
			newLotData.setSourceLotName(sourceLotName);

			// Set LastEventFlag when a source lot exists
			if(StringUtils.isNotEmpty(newLotData.getSourceLotName()))
				newLotData.setLastEventFlag("D");
		}
		
		areaNameList.clear();
		machineNameList.clear();
		machineRecipeNameList.clear();
		definedMachineList.clear();
		definedMachineRecipeList.clear();
	}

	public void makeAllProductsProcessing(DataInfo[] oldLotList,
			DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {

		makeAllProductsProcessingForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}
	
	public void makeAllProductsProcessingForBatch(DataInfo[] oldLotList,
			DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<MakeProcessingInfo> makeProcessingInfoList = new ArrayList<MakeProcessingInfo>();
		
		for (int i = 0; i < oldLotList.length; i++) {

			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo) transitionInfoList[i];

			List<String> sequence = null;
			// A lot whose product lookup throws NotFoundSignal contributes no products, and the
			// rest of the batch still proceeds.
			try {
				sequence = LotServiceProxy.getLotService()
						.allUnScrappedProductNames(
								oldLotData.getKey().getLotName());

				if (sequence != null) {
					for (String productName : sequence) {
						MakeProcessingInfo prodMPInfo = new MakeProcessingInfo();

						prodMPInfo.setAreaName(makeLoggedInfo.getAreaName());
						prodMPInfo.setMachineName(makeLoggedInfo.getMachineName());
						prodMPInfo.setMachineRecipeName(makeLoggedInfo.getMachineRecipeName());
						// Products without a matching ProductC entry get only area, machine and
						// recipe, with no consumed materials or udfs.
						ProductC productC = (ProductC) FindUtils.find(
								makeLoggedInfo.getProductCSequence(),
								productName);
						if (productC != null) {
							prodMPInfo.setConsumedMaterialSequence(productC.getConsumedMaterialSequence());
							prodMPInfo.setUdfs(productC.getUdfs());
						}
						
						// productKeyList and makeProcessingInfoList stay index-aligned, one entry
						// per product, for the single batch call below.
						productKeyList.add(new ProductKey(productName));
						makeProcessingInfoList.add(prodMPInfo);
					}
				}
			} catch (NotFoundSignal notfoundSig) {
			}
		}
		
		// Products of all lots go to the product service in one call, which is skipped when no lot
		// yielded a product.
		if (productKeyList.size() > 0) {
			ProductServiceProxy.getProductService().makeProcessingForBatch(
					productKeyList, eventInfo, makeProcessingInfoList);
			
			productKeyList.clear();
			makeProcessingInfoList.clear();
		}
	}

	public DataInfo[] addHistory(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal {

		// Each lot's consumed material sequence is passed by index to the batch history call. This
		// method always returns null.
		List[] consumedMaterialDataList = new ArrayList[transitionInfoList.length];
		for (int i = 0; i < oldLotList.length; i++) {
			consumedMaterialDataList[i] = ((MakeLoggedInInfo) transitionInfoList[i])
					.getConsumedMaterialSequence();
		}
		addConsumerLotHistoryForBatch(oldLotList, newLotList, consumedMaterialDataList);
		return null;
	}

	public void makeMachineState(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {

		for (int i = 0; i < oldLotList.length; i++) {

			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo) transitionInfoList[i];

			// Each lot updates its machine state individually, with an empty fourth argument and
			// the flag true.
			makeMachineState(eventInfo, makeLoggedInfo.getMachineName(),
					newLotData.getKey().getLotName(), "",
					makeLoggedInfo.getMachineRecipeName(), true);
		}
	}

	// Consume Material
	public void consumeMaterials(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		
		// Entry i holds the consumed materials of lot i, matching newLotList by index.
		List[] consumedMaterialDataList = new ArrayList[newLotList.length];

		for (int i = 0; i < oldLotList.length; i++) {
			consumedMaterialDataList[i] = ((MakeLoggedInInfo) transitionInfoList[i])
					.getConsumedMaterialSequence();
		}

		consumeLotMaterialsForBatch(newLotList, eventInfo, consumedMaterialDataList);
	}

	public void setEventMachine(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		List<MachineKey> machineKeyList = new ArrayList<MachineKey>();
		List<Map<String, String>> setEventUdfList = new ArrayList<Map<String, String>>();
		List<SetEventInfo> machineSetEventList = new ArrayList<SetEventInfo>();
		
		// The batch call is used only when no machine name repeats; a repeated machine is sent
		// through setEvent instead.
		MachineKeyMixed keyState = hasMixedKey(transitionInfoList);
		
		if( keyState == MachineKeyMixed.OnlyOne)
		{
			// if keys are same, run setEvent
			int first = 0;
			while (StringUtils.isEmpty(((MakeLoggedInInfo) transitionInfoList[first]).getMachineName()))
				first++;
			Lot newLotData = (Lot) newLotList[first];
			Lot oldLotData = (Lot) oldLotList[first];
			MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo) transitionInfoList[first];

			// Update Machine
			if (StringUtils.isNotEmpty(makeLoggedInfo.getMachineName())) {
				SetEventInfo macSEInfo = new SetEventInfo();

				MachineKey machineKey = new MachineKey();
				machineKey.setMachineName(makeLoggedInfo.getMachineName());
				
				MachineServiceProxy.getMachineService().setEvent(machineKey, eventInfo, macSEInfo);
			}
		}
		else if( keyState == MachineKeyMixed.Independent )
		{
			// if keys are independent, runSetEventForBatch
			for (int i = 0; i < oldLotList.length; i++) {
				Lot newLotData = (Lot) newLotList[i];
				Lot oldLotData = (Lot) oldLotList[i];
				MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo) transitionInfoList[i];

				// Update Machine
				if (StringUtils.isNotEmpty(makeLoggedInfo.getMachineName())) {
					SetEventInfo macSEInfo = new SetEventInfo();

					MachineKey machineKey = new MachineKey();
					machineKey.setMachineName(makeLoggedInfo.getMachineName());
					machineKeyList.add(machineKey);
					machineSetEventList.add(macSEInfo);
				}
			}
			
			// All distinct machines go in one batch call, which is skipped when no lot names a
			// machine.
			if (machineKeyList.size() > 0) {
				MachineServiceProxy.getMachineService().setEventForBatch(machineKeyList, eventInfo, machineSetEventList);
				
				machineKeyList.clear();
				machineSetEventList.clear();
			}
		}
		else if(keyState == MachineKeyMixed.Mixed)
		{
			// if duplicated keys are mixed, run setEvent one by one
			for (int i = 0; i < oldLotList.length; i++) {
				Lot newLotData = (Lot) newLotList[i];
				Lot oldLotData = (Lot) oldLotList[i];
				MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo) transitionInfoList[i];

				// Update Machine
				if (StringUtils.isNotEmpty(makeLoggedInfo.getMachineName())) {
					SetEventInfo macSEInfo = new SetEventInfo();

					MachineKey machineKey = new MachineKey();
					machineKey.setMachineName(makeLoggedInfo.getMachineName());
					
					MachineServiceProxy.getMachineService().setEvent(machineKey, eventInfo, macSEInfo);
				}
			}
		}
		else
		{
			log.debug("There is no machine to set Event");
		}
	}
	
	/**
	 * Result of hasMixedKey, which chooses how setEventMachine reaches the machine service.
	 */
	private enum MachineKeyMixed
	{
		OnlyOne,
		Independent,
		Mixed,
		notValid;
	}
	
	/**
	 * Classifies the machine names of the batch, ignoring empty ones. For example M1,M1 gives
	 * OnlyOne, M1,M2 or a single M1 gives Independent, M1,M1,M2 gives Mixed, and no named machine
	 * gives notValid.
	 */
	private MachineKeyMixed hasMixedKey(TransitionInfo[] transitionInfoList) {
		
		boolean isDuplicated = false;
		
		List<String> machineNameList = new ArrayList<String>();

		for (int i = 0; i < transitionInfoList.length; i++) {
			MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo) transitionInfoList[i];
			
			if (StringUtils.isNotEmpty(makeLoggedInfo.getMachineName())) {
				if(machineNameList.isEmpty())
					machineNameList.add(makeLoggedInfo.getMachineName());
				else {
					if(machineNameList.contains(makeLoggedInfo.getMachineName()))
						isDuplicated = true;
					else
						machineNameList.add(makeLoggedInfo.getMachineName());
				}
			}			
		}
		
		if(isDuplicated)
		{
			// OnlyOne needs a repeated name, so a batch naming one machine only once is
			// Independent, not OnlyOne.
			if(machineNameList.size()==1)
				return MachineKeyMixed.OnlyOne;
			else
				return MachineKeyMixed.Mixed;
		}
		else
		{
			if(machineNameList.size()==0)
				return MachineKeyMixed.notValid;
			else
				return MachineKeyMixed.Independent;
		}
	}
}
