/*
 * Helpers for lot policies that record changes against other objects when a lot changes. They
 * write and count multi-hold rows for a lot, move a machine's state on log-in or log-out, and
 * consume materials (consumables, durables and source lots), one at a time or batched. They also
 * swap a lot's carrier, compute the lot's new state through the lot state machine, and write
 * history rows that name the consumed materials. The methods share no fields; everything they need
 * comes in through parameters, EventInfo and the static service proxies.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.consumable.ConsumableServiceProxy;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableKey;
import kr.co.dormerex.greentrack.consumable.management.info.DecrementQuantityInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.DurableKey;
import kr.co.dormerex.greentrack.durable.management.info.IncrementTimeUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeInUseInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotInUseInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.state.LotStateModel;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotHistory;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.data.LotMultiHold;
import kr.co.dormerex.greentrack.lot.management.data.LotMultiHoldKey;
import kr.co.dormerex.greentrack.lot.management.info.DeassignProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.ext.ConsumedMaterial;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.info.MakeMachineStateByStateInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;

/**
 * Subclasses get these helpers on top of the product helpers in AbstractProductPolicy; the class
 * holds no state, so the helpers can be called in any order within a policy.
 */
public abstract class AbstractLotPolicy extends AbstractProductPolicy
{
    /**
     * 
     * Method Name : removeMultiHoldLot
     * Method Desc : Remove MultiHoldLot
     * 
     * @param lotName
     * @param reasonCode
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal 
     */
    protected int removeMultiHoldLot(String lotName, String reasonCode) throws FrameworkErrorSignal, NotFoundSignal
    {
    	// Lot name plus reason code form the key, so one row models one hold reason on one lot.
    	LotMultiHoldKey key = new LotMultiHoldKey();
        key.setLotName(lotName);
        key.setReasonCode(reasonCode);

    	// A missing row for this reason is swallowed, so removing a hold that was never placed is
    	// not an error and still yields the remaining count.
    	try
    	{
            LotServiceProxy.getLotMultiHoldService().delete(key);
    	}
    	catch(NotFoundSignal ex){}
    	
    	// The count covers all reason codes left on the lot; 0 tells the caller no hold remains,
    	// while 2 holds with one removed gives 1.
    	String query = "SELECT COUNT(*) FROM LotMultiHold WHERE lotName=?";
		return GenericServiceProxy.getSqlMesTemplate().queryForInt(query, new Object[]{lotName});
    }
    
    /**
     * 
     * Method Name : addMultiHoldLot
     * Method Desc : Add MultiHoldLot
     * 
     * @param lotName
     * @param eventInfo
     * @throws FrameworkErrorSignal
     * @throws DuplicateNameSignal 
     */
    protected void addMultiHoldLot(String lotName, EventInfo eventInfo) throws FrameworkErrorSignal, DuplicateNameSignal
    {
    	// Same key shape that removeMultiHoldLot deletes by, so a hold added here can later be
    	// removed with the same reason code.
    	LotMultiHoldKey key = new LotMultiHoldKey();
    	key.setLotName(lotName);
    	key.setReasonCode(eventInfo.getReasonCode());
    	
    	LotMultiHold lotMultiHold = new LotMultiHold();
    	lotMultiHold.setKey(key);
    	// Event time, name, user and comment come straight from eventInfo; nothing is defaulted
    	// here, so the caller must fill them.
    	lotMultiHold.setEventTime(eventInfo.getEventTime());
    	lotMultiHold.setEventName(eventInfo.getEventName());
    	lotMultiHold.setEventUser(eventInfo.getEventUser());
    	lotMultiHold.setEventComment(eventInfo.getEventComment());
    	
		LotServiceProxy.getLotMultiHoldService().insert(lotMultiHold);
    }
    
    /**
     * 
     * Method Name : addMultiHoldLot
     * Method Desc : Add MultiHolde Lot
     * 
     * @param lotName
     * @param eventInfo
     * @param udfs
     * @throws FrameworkErrorSignal
     * @throws DuplicateNameSignal 
     */
    protected void addMultiHoldLot(String lotName, EventInfo eventInfo, Map<String, String> udfs) throws FrameworkErrorSignal, DuplicateNameSignal
    {
    	LotMultiHoldKey key = new LotMultiHoldKey();
    	key.setLotName(lotName);
    	key.setReasonCode(eventInfo.getReasonCode());
    	
    	LotMultiHold lotMultiHold = new LotMultiHold();
    	lotMultiHold.setKey(key);
    	lotMultiHold.setEventTime(eventInfo.getEventTime());
    	lotMultiHold.setEventName(eventInfo.getEventName());
    	lotMultiHold.setEventUser(eventInfo.getEventUser());
    	lotMultiHold.setEventComment(eventInfo.getEventComment());
    	// Only difference from the two-argument overload: the caller's udfs map is set on the row
    	// before insert.
    	lotMultiHold.setUdfs(udfs);
    	
		LotServiceProxy.getLotMultiHoldService().insert(lotMultiHold);
    }
    
    /**
     * 
     * Method Name : setProductUdfs
     * Method Desc : Set Product Udfs
     * 
     * @param productName
     * @param targetUdfs
     * @param productUSequence
     */
    protected void setProductUdfs(String productName, Map<String, String> targetUdfs, List<ProductU> productUSequence) 
    {
    	// The target is emptied first, so when no product matches, or the sequence is null or
    	// empty, the caller ends up with an empty map rather than stale values.
    	targetUdfs.clear();
    	
		if (CollectionUtils.isEmpty(productUSequence))
			return;
		
		for (ProductU productU : productUSequence) 
		{
			// Only the first ProductU whose product name matches is copied; later entries with the
			// same name are ignored because of the break.
			if (StringUtils.equals(productName, productU.getProductName()))
			{
				for (String key : productU.getUdfs().keySet()) 
					targetUdfs.put(key, (String) productU.getUdfs().get(key));
	
				break;
			}
		}
    }
    
    /**
     * 
     * Method Name : makeMachineState
     * Method Desc : Make Machine State
     * 
     * @param eventInfo
     * @param machineName
     * @param lotName
     * @param productName
     * @param machineRecipeName
     * @param isLogIn
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     * @throws InvalidStateTransitionSignal 
     */
    protected void makeMachineState(EventInfo eventInfo, String machineName, String lotName, String productName, 
    	String machineRecipeName, boolean isLogIn) 
	throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
    {
    	// Finds the state name in the machine's own state model that maps to the wanted E10 state,
    	// so the method works whatever each model calls its states.
    	String query = "SELECT s.stateName FROM MachineSpec m, StateModelState s WHERE m.machineStateModelName=s.stateModelName AND m.machineName=? AND s.E10State=?";
		Object[] bindSet = new Object[0];
		
		// Log-in looks up the state for Mac_Productive; log-out looks up the state for
		// Mac_StandBy.
		if (isLogIn)
			bindSet = new Object[] { machineName, GenericServiceProxy.getConstantMap().Mac_Productive };
		else
			bindSet = new Object[] { machineName, GenericServiceProxy.getConstantMap().Mac_StandBy };
			
    	
    	List resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(query, bindSet);

    	// No matching state is reported as NotFoundSignal with a key string such as
    	// "machineName:M1,E10State:" followed by the looked-up constant, plus the query text.
    	if (CollectionUtils.isEmpty(resultList))
		{
			String keyString = new StringBuilder("machineName:").append(bindSet[0]).append(",E10State:").append(bindSet[1]).toString();
			throw new NotFoundSignal(keyString, query);
		}
    	
    	MachineKey machineKey = new MachineKey(); 
		machineKey.setMachineName(machineName);

		// When several states share the E10 state, the first row returned wins; its first column
		// is the state name.
		ListOrderedMap orderMap = (ListOrderedMap)resultList.get(0);
    	
		String stateName = (String)orderMap.getValue(0);

		MakeMachineStateByStateInfo stateInfo = new MakeMachineStateByStateInfo(); 
		stateInfo.setMachineStateName(stateName);
		// The flag is set to "N" before the state change is requested.
		stateInfo.setValidateEventFlag("N");
		
    	// The machine event is built from ObjectUtil.copyTo with its time key set to "" and its
    	// time set to null, so the lot event's time key and time are not passed to the machine
    	// service.
    	EventInfo newEventInfo = (EventInfo)ObjectUtil.copyTo(eventInfo);
    	newEventInfo.setEventTimeKey("");
    	newEventInfo.setEventTime(null);
    	
		MachineServiceProxy.getMachineService().makeMachineStateByState(machineKey, newEventInfo, stateInfo);
    }
    
    /**
     * 
     * Method Name : getSourceLotName
     * Method Desc : Get Source Lot Name
     * 
     * @param consumedMaterialSequence
     * @return
     */
    protected String getSourceLotName(List<ConsumedMaterial> consumedMaterialSequence)
    {
		// Scans in list order and returns the first material whose type is "Lot", ignoring case; a
		// null list throws NullPointerException.
		for (ConsumedMaterial consumedMaterial : consumedMaterialSequence) 
		{
			if ("Lot".equalsIgnoreCase(consumedMaterial.getMaterialType()))
				return consumedMaterial.getMaterialName();
		}

		// The empty string, not null, means no lot material was found.
		return "";
    }
    
    /**
     * 
     * Method Name : consumeLotMaterials
     * Method Desc : Consume Lot Materials
     * 
     * @param newLot
     * @param eventInfo
     * @param consumedMaterialSequence
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     * @throws InvalidStateTransitionSignal 
     */
	protected void consumeLotMaterials(Lot newLot, EventInfo eventInfo, List<ConsumedMaterial> consumedMaterialSequence) 
	throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		// Each material is handled on its own with a direct service call, in list order; a
		// material whose type is none of the three known ones is skipped.
		for (ConsumedMaterial consumedMaterial : consumedMaterialSequence) 
		{				
			// A fresh EventInfo is built for every material from the caller's fields, so no
			// service call shares an event object with another or with the caller.
			EventInfo matEventInfo = new EventInfo(); 
			matEventInfo.setEventName(eventInfo.getEventName());
			matEventInfo.setEventTimeKey(eventInfo.getEventTimeKey());
			matEventInfo.setEventTime(eventInfo.getEventTime());
			matEventInfo.setEventUser(eventInfo.getEventUser());
			matEventInfo.setEventComment(eventInfo.getEventComment());
			matEventInfo.setReasonCodeType(eventInfo.getReasonCodeType());
			matEventInfo.setReasonCode(eventInfo.getReasonCode());
			matEventInfo.setBehaviorName(eventInfo.getBehaviorName());
			matEventInfo.setCheckTimekeyValidation(eventInfo.isCheckTimekeyValidation());   	    	    	
			
			if ("Consumable".equalsIgnoreCase(consumedMaterial.getMaterialType()))
			{
		    	ConsumableKey conKey = new ConsumableKey();
		    	conKey.setConsumableName(consumedMaterial.getMaterialName());
		    	    	    	
		    	DecrementQuantityInfo conDQInfo = new DecrementQuantityInfo();
		    	conDQInfo.setQuantity(consumedMaterial.getQuantity());
		    	// The consumer fields point back at newLot, so newLot's key, last event time key
		    	// and operation must already be set before this runs.
		    	conDQInfo.setConsumerLotName(newLot.getKey().getLotName());
		    	conDQInfo.setConsumerProductName("");
		    	conDQInfo.setConsumerTimeKey(newLot.getLastEventTimeKey());
		    	conDQInfo.setConsumerPOName(newLot.getProcessOperationName());
		    	conDQInfo.setConsumerPOVersion(newLot.getProcessOperationVersion());
		    	conDQInfo.setUdfs(consumedMaterial.getUdfs());
		    		    	
		    	// The consumable is decremented by the material's quantity.
		    	ConsumableServiceProxy.getConsumableService().decrementQuantity(conKey, matEventInfo, conDQInfo);
			}
			else if ("Durable".equalsIgnoreCase(consumedMaterial.getMaterialType()))
			{
				DurableKey durableKey = new DurableKey();
		    	durableKey.setDurableName(consumedMaterial.getMaterialName());
		    	
		    	IncrementTimeUsedInfo incrementTimeUsedInfo = new IncrementTimeUsedInfo();
		    	// Each durable entry adds exactly 1.0 to its time-used count, whatever quantity
		    	// the material carries.
		    	incrementTimeUsedInfo.setTimeUsed(1.0);
		    	incrementTimeUsedInfo.setConsumerLotName(newLot.getKey().getLotName());
		    	incrementTimeUsedInfo.setConsumerProductName("");
		    	incrementTimeUsedInfo.setConsumerTimeKey(newLot.getLastEventTimeKey());
		    	incrementTimeUsedInfo.setConsumerPOName(newLot.getProcessOperationName());
		    	incrementTimeUsedInfo.setConsumerPOVersion(newLot.getProcessOperationVersion());
		    	incrementTimeUsedInfo.setUdfs(consumedMaterial.getUdfs());
		    	
		    	DurableServiceProxy.getDurableService().incrementTimeUsed(durableKey, matEventInfo, incrementTimeUsedInfo);
			}
			else if ("Lot".equalsIgnoreCase(consumedMaterial.getMaterialType()))
			{
				LotKey lotKey = new LotKey();
				lotKey.setLotName(consumedMaterial.getMaterialName());
				
				DeassignProductsInfo deassignProductsInfo = new DeassignProductsInfo();
				deassignProductsInfo.setConsumerLotName(newLot.getKey().getLotName());
				deassignProductsInfo.setProductQuantity(consumedMaterial.getQuantity());
				deassignProductsInfo.setProductPSequence(consumedMaterial.getProductPSequence());
				// The flag on the source lot's deassignment is set to "Y".
				deassignProductsInfo.setEmptyFlag("Y");
				deassignProductsInfo.setUdfs(consumedMaterial.getUdfs());
				
				LotServiceProxy.getLotService().deassignProducts(lotKey, matEventInfo, deassignProductsInfo);
			}
		}
	}
	 
	/**
	 * Batch form of consumeLotMaterials: lotArray[i] pairs with consumedMaterialListArray[i], so
	 * the second array must be at least as long as the first, and every element of lotArray must
	 * be a Lot. Calls are gathered per material type and sent as batch calls at the end, with
	 * early flushes for repeats.
	 */
	protected void consumeLotMaterialsForBatch(DataInfo[] lotArray, EventInfo eventInfo, List<ConsumedMaterial>[] consumedMaterialListArray)
	throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		// One EventInfo is shared by every batch call; its time key is moved forward on each early
		// flush, so later batches get later keys.
		EventInfo matEventInfo = new EventInfo(); 
		matEventInfo.setEventName(eventInfo.getEventName());
		matEventInfo.setEventTimeKey(eventInfo.getEventTimeKey());
		matEventInfo.setEventTime(eventInfo.getEventTime());
		matEventInfo.setEventUser(eventInfo.getEventUser());
		matEventInfo.setEventComment(eventInfo.getEventComment());
		matEventInfo.setReasonCodeType(eventInfo.getReasonCodeType());
		matEventInfo.setReasonCode(eventInfo.getReasonCode());
		matEventInfo.setBehaviorName(eventInfo.getBehaviorName());
		// Time key checking is switched off here, unlike consumeLotMaterials, which copies the
		// caller's setting.
		matEventInfo.setCheckTimekeyValidation(false);
		
		List<ConsumableKey> consumableKeyList = new ArrayList<ConsumableKey>();
		List<DurableKey> durableKeyList = new ArrayList<DurableKey>();
		List<LotKey> newLotKeyList = new ArrayList<LotKey>();
		
		List<DecrementQuantityInfo> decrementQuantityListForCS = new ArrayList<DecrementQuantityInfo>();
		List<IncrementTimeUsedInfo> incrementTimeUsedListForDR = new ArrayList<IncrementTimeUsedInfo>();
		List<DeassignProductsInfo> deassignProductsInfoList = new ArrayList<DeassignProductsInfo>();
		
		// These name lists only track what is pending in the current batch, so a repeat can be
		// spotted before it is added.
		List<String> consumableNameList = new ArrayList<String>();
		List<String> durableNameList = new ArrayList<String>();
		
		for(int i = 0; i < lotArray.length; i++)
		{
			Lot newLot = (Lot)lotArray[i];
			List<ConsumedMaterial> consumedMaterialSequence = consumedMaterialListArray[i];
			
			for (ConsumedMaterial consumedMaterial : consumedMaterialSequence) 
			{
				if ("Consumable".equalsIgnoreCase(consumedMaterial.getMaterialType()))
				{
					// Same consumable again: flush the pending batch and move on to the next time key
					if (consumableNameList.contains(consumedMaterial.getMaterialName()) && consumableKeyList.size() > 0)
					{
						// Example: lot A uses consumable C1 and lot B also uses C1. A's C1 is
						// queued; at B's C1 the name is pending, so [C1 for A] is sent, the time
						// key is advanced, and B's C1 is queued and later sent under the new key.
						ConsumableServiceProxy.getConsumableService().decrementQuantityForBatch(consumableKeyList, matEventInfo, decrementQuantityListForCS);
						matEventInfo.setEventTimeKey(TimeUtils.getNextTimeValueForTimeKey(matEventInfo.getEventTimeKey()));
						consumableKeyList.clear();
						decrementQuantityListForCS.clear();
						consumableNameList.clear();
					}
						
					ConsumableKey conKey = new ConsumableKey();
			    	conKey.setConsumableName(consumedMaterial.getMaterialName());
			    	
			    	DecrementQuantityInfo conDQInfo = new DecrementQuantityInfo();
			    	conDQInfo.setQuantity(consumedMaterial.getQuantity());
			    	conDQInfo.setConsumerLotName(newLot.getKey().getLotName());
			    	conDQInfo.setConsumerProductName("");
			    	conDQInfo.setConsumerTimeKey(newLot.getLastEventTimeKey());
			    	conDQInfo.setConsumerPOName(newLot.getProcessOperationName());
			    	conDQInfo.setConsumerPOVersion(newLot.getProcessOperationVersion());
			    	conDQInfo.setUdfs(consumedMaterial.getUdfs());
			    	
					consumableKeyList.add(conKey);
					consumableNameList.add(consumedMaterial.getMaterialName());
					
					decrementQuantityListForCS.add(conDQInfo);
				}
				else if ("Durable".equalsIgnoreCase(consumedMaterial.getMaterialType()))
				{
					// Same repeat rule as for consumables: a pending durable name forces a flush
					// first. This also advances the shared time key, which every later consumable,
					// durable and lot batch then uses.
					if (durableNameList.contains(consumedMaterial.getMaterialName()) && durableKeyList.size() > 0)
					{
						DurableServiceProxy.getDurableService().incrementTimeUsedForBatch(durableKeyList, matEventInfo, incrementTimeUsedListForDR);
						matEventInfo.setEventTimeKey(TimeUtils.getNextTimeValueForTimeKey(matEventInfo.getEventTimeKey()));
						durableKeyList.clear();
						incrementTimeUsedListForDR.clear();
						durableNameList.clear();
					}
					
					DurableKey durableKey = new DurableKey();
			    	durableKey.setDurableName(consumedMaterial.getMaterialName());
			    	
			    	IncrementTimeUsedInfo incrementTimeUsedInfo = new IncrementTimeUsedInfo();
			    	// As in the single form, each durable entry adds 1.0 to its time used.
			    	incrementTimeUsedInfo.setTimeUsed(1.0);
			    	incrementTimeUsedInfo.setConsumerLotName(newLot.getKey().getLotName());
			    	incrementTimeUsedInfo.setConsumerProductName("");
			    	incrementTimeUsedInfo.setConsumerTimeKey(newLot.getLastEventTimeKey());
			    	incrementTimeUsedInfo.setConsumerPOName(newLot.getProcessOperationName());
			    	incrementTimeUsedInfo.setConsumerPOVersion(newLot.getProcessOperationVersion());
			    	incrementTimeUsedInfo.setUdfs(consumedMaterial.getUdfs());
			    	
					durableKeyList.add(durableKey);
					durableNameList.add(consumedMaterial.getMaterialName());
					
					incrementTimeUsedListForDR.add(incrementTimeUsedInfo);
				}
				else if ("Lot".equalsIgnoreCase(consumedMaterial.getMaterialType()))
				{
					LotKey lotKey = new LotKey();
					lotKey.setLotName(consumedMaterial.getMaterialName());
					
					DeassignProductsInfo deassignProductsInfo = new DeassignProductsInfo();
					deassignProductsInfo.setConsumerLotName(newLot.getKey().getLotName());
					deassignProductsInfo.setProductQuantity(consumedMaterial.getQuantity());
					deassignProductsInfo.setProductPSequence(consumedMaterial.getProductPSequence());
					deassignProductsInfo.setEmptyFlag("Y");
					deassignProductsInfo.setUdfs(consumedMaterial.getUdfs());
					
					// Lot deassignments are never flushed early; all of them go out in one batch
					// at the end, even if the same source lot appears twice.
					newLotKeyList.add(lotKey);
					deassignProductsInfoList.add(deassignProductsInfo);
				}
			}
		}


		//Batch 작업 
		if(consumableKeyList.size() > 0)
		{
			// Leftovers are sent consumables first, then durables, then lots, each under whatever
			// time key the early flushes have reached.
			ConsumableServiceProxy.getConsumableService().decrementQuantityForBatch(consumableKeyList, matEventInfo, decrementQuantityListForCS);
			consumableKeyList.clear();
			decrementQuantityListForCS.clear();
		}
		if(durableKeyList.size() > 0)
		{
			DurableServiceProxy.getDurableService().incrementTimeUsedForBatch(durableKeyList, matEventInfo, incrementTimeUsedListForDR);
			durableKeyList.clear();
			incrementTimeUsedListForDR.clear();
		}

		// Empty lists are skipped, so an input with no materials makes no service calls.
		if(newLotKeyList.size() > 0)
		{
			LotServiceProxy.getLotService().deassignProductsForBatch(newLotKeyList, matEventInfo, deassignProductsInfoList);
			newLotKeyList.clear();
			deassignProductsInfoList.clear();
		}
	}
    /**
     * 
     * Method Name : assignLotCarrier
     * Method Desc : Assign Lot Carrier
     * 
     * @param eventInfo
     * @param lotName
     * @param oldCarrierName
     * @param newCarrierName
     * @param processOperationName
     * @param processOperationVersion
     * @param assignDurableUdfs
     * @param deAssignDurableUdfs
     * @throws FrameworkErrorSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     * @throws NotFoundSignal
     */
    protected void assignLotCarrier(
			EventInfo eventInfo, 
			String lotName, 
			String oldCarrierName, 
			String newCarrierName, 
			String processOperationName, 
			String processOperationVersion, 
			Map<String, String> assignDurableUdfs, 
			Map<String, String> deAssignDurableUdfs) 
	throws FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal, NotFoundSignal 
	{
		// Same old and new carrier, including both null or both empty, means nothing changes and
		// no durable service is called.
		if (StringUtils.equals(oldCarrierName, newCarrierName))
			return;
		
		// One EventInfo copy built from the caller's fields is shared by the release and the
		// assign calls below.
		EventInfo durEventInfo = new EventInfo();
		durEventInfo.setEventName(eventInfo.getEventName());
		durEventInfo.setEventTimeKey(eventInfo.getEventTimeKey());
		durEventInfo.setEventTime(eventInfo.getEventTime());
		durEventInfo.setEventUser(eventInfo.getEventUser());
		durEventInfo.setEventComment(eventInfo.getEventComment());
		durEventInfo.setReasonCodeType(eventInfo.getReasonCodeType());
		durEventInfo.setReasonCode(eventInfo.getReasonCode());
		durEventInfo.setBehaviorName(eventInfo.getBehaviorName());
		durEventInfo.setCheckTimekeyValidation(eventInfo.isCheckTimekeyValidation());
        
		// The old carrier is released first, then the new one is taken into use; an empty name on
		// either side skips that half, so a first assignment or a pure removal takes one call.
		if (StringUtils.isNotEmpty(oldCarrierName))
		{
	        DurableKey carrierKey = new DurableKey();
			carrierKey.setDurableName(oldCarrierName);
			
			MakeNotInUseInfo makeNotInUseInfo = new MakeNotInUseInfo();
			makeNotInUseInfo.setConsumerLotName(lotName);
			// The consumer time key comes from the caller's eventInfo, not from the copied
			// durEventInfo, though both start with the same value.
			makeNotInUseInfo.setConsumerTimeKey(eventInfo.getEventTimeKey());
			makeNotInUseInfo.setConsumerPOName(processOperationName);
			makeNotInUseInfo.setConsumerPOVersion(processOperationVersion);
			makeNotInUseInfo.setUdfs(deAssignDurableUdfs);
			
			DurableServiceProxy.getDurableService().makeNotInUse(carrierKey, durEventInfo, makeNotInUseInfo);
		}
		
		if (StringUtils.isNotEmpty(newCarrierName))
		{
	        DurableKey carrierKey = new DurableKey();
			carrierKey.setDurableName(newCarrierName);
			
			MakeInUseInfo makeInUseInfo = new MakeInUseInfo();
			makeInUseInfo.setConsumerLotName(lotName);
			makeInUseInfo.setConsumerTimeKey(eventInfo.getEventTimeKey());
			makeInUseInfo.setConsumerPOName(processOperationName);
			makeInUseInfo.setConsumerPOVersion(processOperationVersion);
			makeInUseInfo.setUdfs(assignDurableUdfs);
			
			DurableServiceProxy.getDurableService().makeInUse(carrierKey, durEventInfo, makeInUseInfo);
		}

	}
    
    /**
     * 
     * Method Name : makeAssingDurableInfo
     * Method Desc :Make Asslgn Durable Info 
     * 
     * @param consumerLotName
     * @param consumerTimeKey
     * @param ConsumerPOName
     * @param consumerPOVersion
     * @param assignDurableUdfs
     * @return
     */
    protected MakeInUseInfo makeAssingDurableInfo(String consumerLotName,
			String consumerTimeKey, String ConsumerPOName,
			String consumerPOVersion, Map<String, String> assignDurableUdfs) {
		// Builds the same MakeInUseInfo that assignLotCarrier fills inline, for callers that
		// invoke makeInUse themselves; the udfs map is set as given.
		MakeInUseInfo makeInUseInfo = new MakeInUseInfo();
		makeInUseInfo.setConsumerLotName(consumerLotName);
		makeInUseInfo.setConsumerTimeKey(consumerTimeKey);
		makeInUseInfo.setConsumerPOName(ConsumerPOName);
		makeInUseInfo.setConsumerPOVersion(consumerPOVersion);
		makeInUseInfo.setUdfs(assignDurableUdfs);

		return makeInUseInfo;

	}

	/**
     * 
     * Method Name : makedeassingDurableInfo
     * Method Desc :Make DeAssign Durable Info 
     * 
     * @param consumerLotName
     * @param consumerTimeKey
     * @param ConsumerPOName
     * @param consumerPOVersion
     * @param deassignDurableUdfs
     * @return
     */
    protected MakeNotInUseInfo makedeassingDurableInfo(String consumerLotName,
			String consumerTimeKey, String ConsumerPOName,
			String consumerPOVersion, Map<String, String> deassignDurableUdfs) {
		// Counterpart of makeAssingDurableInfo for the release side, filling MakeNotInUseInfo with
		// the same consumer fields.
		MakeNotInUseInfo makeNotInUseInfo = new MakeNotInUseInfo();
		makeNotInUseInfo.setConsumerLotName(consumerLotName);
		makeNotInUseInfo.setConsumerTimeKey(consumerTimeKey);
		makeNotInUseInfo.setConsumerPOName(ConsumerPOName);
		makeNotInUseInfo.setConsumerPOVersion(consumerPOVersion);
		makeNotInUseInfo.setUdfs(deassignDurableUdfs);
		
		return makeNotInUseInfo;
	}
    
    /**
     * 
     * Method Name : makeLotState
     * Method Desc : Make Lot State
     * 
     * @param oldData
     * @param newData
     * @param lotState
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal 
     */
	protected DataInfo makeLotState(DataInfo oldData, DataInfo newData, String lotState) 
	throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal 
	{
		// Both DataInfo arguments must be Lot instances, or the casts throw ClassCastException.
		Lot oldLotData = (Lot)oldData;
		Lot newLotData = (Lot)newData;

		LotStateModel lotStateModel = GenericServiceProxy.getStateModelManager().getLotStateModel();
		StateMachine stateMachine = lotStateModel.getLotStateMachine();
		
		// The text is used only in the exception messages, joining the old lot state and process
		// state with "$": old state "X" and process state "Y" give "X$Y", and a null process state
		// gives "X$null".
		String currentLotState = "";
		currentLotState += oldLotData.getLotState();
		currentLotState += "$";
		currentLotState += oldLotData.getLotProcessState();
				
		// The machine is first positioned at the lot's stored state without a transition; a stored
		// state it cannot take is reported as an invalid transition.
		if (!stateMachine.changeStateRaw(oldLotData.getLotState()))
		{
			throw new InvalidStateTransitionSignal(oldLotData.getKey().getLotName(), currentLotState, lotState);
		}
		
		// Only a lot whose old state equals Lot_Released has its process state and hold state set
		// on child machines 0 and 1; for other states the children are left as they are.
		if (StringUtils.equals(oldLotData.getLotState(), 
				GenericServiceProxy.getConstantMap().Lot_Released))
		{
			StateMachine psm = stateMachine.findChildStateMachine(0);//LotProcessStateControl
			StateMachine hsm = stateMachine.findChildStateMachine(1);//LotHoldStateControl
			
			if (!psm.changeStateRaw(oldLotData.getLotProcessState()) || 
					!hsm.changeStateRaw(oldLotData.getLotHoldState()))
			{
				throw new InvalidStateTransitionSignal(oldLotData.getKey().getLotName(), currentLotState, lotState);
			}
		}
		
		// This is the real transition to the requested lotState from the positioned state; a
		// refusal throws InvalidStateTransitionSignal.
		if (!stateMachine.changeState(lotState))
		{
			throw new InvalidStateTransitionSignal(oldLotData.getKey().getLotName(), currentLotState, lotState);
		}
		
		// A successful change that still leaves an empty state name is treated as a failure as
		// well.
		if (StringUtils.isEmpty(stateMachine.getCurrentState().getStateName()))
		{
			throw new InvalidStateTransitionSignal(oldLotData.getKey().getLotName(), currentLotState, lotState);
		}
		

		newLotData.setLotState(stateMachine.getCurrentState().getStateName());

		// Child states are copied only when the new state equals Lot_Released; either child with
		// an empty state name throws.
		if (StringUtils.equals(newLotData.getLotState(), 
				GenericServiceProxy.getConstantMap().Lot_Released))
		{
			StateMachine psm = stateMachine.findChildStateMachine(0);
			StateMachine hsm = stateMachine.findChildStateMachine(1);
			
			if (StringUtils.isEmpty(psm.getCurrentState().getStateName()) || StringUtils.isEmpty(hsm.getCurrentState().getStateName()))
			{
				throw new InvalidStateTransitionSignal(oldLotData.getKey().getLotName(), currentLotState, lotState);
			}
			
			newLotData.setLotProcessState(psm.getCurrentState().getStateName());
			newLotData.setLotHoldState(hsm.getCurrentState().getStateName());
		}
		else
		{
			// Any other new state blanks the process and hold states, so a lot leaving
			// Lot_Released carries no stale substate.
			newLotData.setLotProcessState("");
			newLotData.setLotHoldState("");
		}

		// The same newData object is mutated and returned; oldData is only read.
		return newLotData;
	}
	
	/**
     * 
     * Method Name : addConsumerLotHistory
     * Method Desc : Add Consumer Lot History
     * 
     * @param oldLot
     * @param newLot
     * @param consumedMaterialSequence
     * @throws FrameworkErrorSignal
     * @throws DuplicateNameSignal 
     */
	protected void addConsumerLotHistory(Lot oldLot, Lot newLot, List<ConsumedMaterial> consumedMaterialSequence) 
	throws FrameworkErrorSignal, DuplicateNameSignal 
	{
		// Each name stays "" unless a material of that type appears; only the first material of
		// each type is recorded, so a second durable in the list is left out of the history.
		String consumedLotName        = "";
		String consumedDurableName    = "";
		String consumedConsumableName = "";
		
		for (ConsumedMaterial consumedMaterial : consumedMaterialSequence) 
		{
			if ("Consumable".equalsIgnoreCase(consumedMaterial.getMaterialType()))
			{
				if (StringUtils.isEmpty(consumedConsumableName))
					consumedConsumableName = consumedMaterial.getMaterialName();
			}
			else if ("Durable".equalsIgnoreCase(consumedMaterial.getMaterialType()))
			{
				if (StringUtils.isEmpty(consumedDurableName))
					consumedDurableName = consumedMaterial.getMaterialName();
			}
			else if ("Lot".equalsIgnoreCase(consumedMaterial.getMaterialType()))
			{
				if (StringUtils.isEmpty(consumedLotName))
					consumedLotName = consumedMaterial.getMaterialName();
			}
		}
		
		LotHistory lotHistory = new LotHistory();
		// setHV is given both lots and the empty history, then setAdditionalInfo adds the consumed
		// names with two empty strings before them, and a single row is inserted.
		LotServiceProxy.getLotHistoryDataAdaptor().setHV(oldLot, newLot, lotHistory);
		LotServiceProxy.getLotHistoryDataAdaptor().setAdditionalInfo(lotHistory, "", "", consumedLotName, consumedDurableName, consumedConsumableName);
		LotServiceProxy.getLotHistoryService().insert(lotHistory);
	}
	
	/**
	 * Batch form of addConsumerLotHistory: the three arrays are read by the same index, so the
	 * new-lot and material arrays must be at least as long as oldLotList.
	 */
	protected void addConsumerLotHistoryForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, List<ConsumedMaterial>[] consumedMaterialSequenceList) 
	throws FrameworkErrorSignal, DuplicateNameSignal 
	{
		String consumedLotName        = "";
		String consumedDurableName    = "";
		String consumedConsumableName = "";
		
		List<LotHistory> lotHistoryList = new ArrayList<LotHistory>();
		
		for(int i = 0; i < oldLotList.length; i++)
		{
			Lot oldLot = (Lot)oldLotList[i];
			Lot newLot = (Lot)newLotList[i];
			List<ConsumedMaterial> consumedMaterialSequence = consumedMaterialSequenceList[i];
			
			// Names are reset for every lot, so a lot with no durable does not inherit the
			// previous lot's durable name.
			consumedLotName        = "";
			consumedDurableName    = "";
			consumedConsumableName = "";
			
			for (ConsumedMaterial consumedMaterial : consumedMaterialSequence) 
			{
				if ("Consumable".equalsIgnoreCase(consumedMaterial.getMaterialType()))
				{
					if (StringUtils.isEmpty(consumedConsumableName))
						consumedConsumableName = consumedMaterial.getMaterialName();
				}
				else if ("Durable".equalsIgnoreCase(consumedMaterial.getMaterialType()))
				{
					if (StringUtils.isEmpty(consumedDurableName))
						consumedDurableName = consumedMaterial.getMaterialName();
				}
				else if ("Lot".equalsIgnoreCase(consumedMaterial.getMaterialType()))
				{
					if (StringUtils.isEmpty(consumedLotName))
						consumedLotName = consumedMaterial.getMaterialName();
				}
			}
			
			LotHistory lotHistory = new LotHistory();
			LotServiceProxy.getLotHistoryDataAdaptor().setHV(oldLot, newLot, lotHistory);
			LotServiceProxy.getLotHistoryDataAdaptor().setAdditionalInfo(lotHistory, "", "", consumedLotName, consumedDurableName, consumedConsumableName);
			
			// An empty cancel flag is defaulted to "A"; a flag already set by the adaptor is kept.
			String cancelFlag = lotHistory.getCancelFlag();
			if(StringUtils.isEmpty(cancelFlag))
				lotHistory.setCancelFlag("A");
			
			// The cancel time key is always blanked on these rows.
			lotHistory.setCancelTimeKey("");
			
			lotHistoryList.add(lotHistory);
			
		}
		// All rows go in one insert call; an empty input array writes nothing.
		if(lotHistoryList.size()>0)
		{
			LotServiceProxy.getLotHistoryService().insert(lotHistoryList);
			lotHistoryList.clear();
		}
	}
}
