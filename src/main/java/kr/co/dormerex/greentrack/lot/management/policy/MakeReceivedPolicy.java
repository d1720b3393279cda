/*
 * Performs a lot's receive transition: it validates the lot, copies product spec, flow and area
 * values from a MakeReceivedInfo into the new lot, moves the lot to the requested process
 * operation, and then receives each unscrapped product. makeReceived and makeReceivedWS both work
 * on an old/new Lot pair; they differ in how the lot state is checked and how the new states are
 * set. makeAllProductsReceived reads the values those methods wrote into the new lot and passes
 * them to the product service, either as one batch or one product at a time. executePreAction and
 * executePostAction hand the same lot pair to the lot process policy utility.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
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
import kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class MakeReceivedPolicy extends AbstractLotPolicy
{
	/**
	 * Validates the old lot and the request, then fills the new lot, which the caller later saves;
	 * nothing is written here, and each failed validation leaves newLot partly changed.
	 */
	public void makeReceived(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		// The cast means the caller must pass a lot MakeReceivedInfo; any other TransitionInfo
		// fails with a ClassCastException before any check runs.
		MakeReceivedInfo makeReceivedInfo = (MakeReceivedInfo)transitionInfo;
		
		//CanNotDoAtLotStateException
		executeValidation(
				eventInfo.getBehaviorName(), 
				"CanNotDoAtLotState", 
				newLotData.getKey(), 
				new Object[]{oldLotData.getLotState(),
						oldLotData.getLotProcessState(),
						oldLotData.getLotHoldState()});
		
		//areaNameNotFound
		executeValidation(
				eventInfo.getBehaviorName(), 
				"AreaNotFound", 
				newLotData.getKey(), 
				new Object[]{
						makeReceivedInfo.getAreaName()
						});
		
		//ProductSpec Information Check
		executeValidation(
				eventInfo.getBehaviorName(), 
				"ProductSpecNotFound", 
				newLotData.getKey(), 
				new Object[]{
						oldLotData.getDestinationFactoryName(), 
						makeReceivedInfo.getProductSpecName(),  
						makeReceivedInfo.getProductSpecVersion()});
		
		// The second spec is optional and is checked only when a name is given; its version is
		// passed along unchecked.
		if(StringUtils.isNotEmpty(makeReceivedInfo.getProductSpec2Name()))
		{
			executeValidation(
					eventInfo.getBehaviorName(), 
					"ProductSpecNotFound", 
					newLotData.getKey(), 
					new Object[]{
							oldLotData.getDestinationFactoryName(), 
							makeReceivedInfo.getProductSpec2Name(),  
							makeReceivedInfo.getProductSpec2Version()});
		}

		// Release time and user come from the event, so every lot received in one event shares the
		// same values.
		newLotData.setReleaseTime(eventInfo.getEventTime());
		newLotData.setReleaseUser(eventInfo.getEventUser());
		
		//Lot State Set
		makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Released);		
		
		newLotData.setProductionType(makeReceivedInfo.getProductionType());
		newLotData.setProductSpecName(makeReceivedInfo.getProductSpecName());
		newLotData.setProductSpecVersion(makeReceivedInfo.getProductSpecVersion());
		newLotData.setProductSpec2Name(makeReceivedInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(makeReceivedInfo.getProductSpec2Version());
		newLotData.setProductRequestName(makeReceivedInfo.getProductRequestName());
		newLotData.setProductType(makeReceivedInfo.getProductType());
		newLotData.setSubProductType(makeReceivedInfo.getSubProductType());
		// The destination factory becomes the lot's factory, and only then is the destination
		// cleared. Swapping these two lines would leave both empty. This is also why the spec
		// checks above read the destination from oldLotData.
		newLotData.setFactoryName(newLotData.getDestinationFactoryName());
		newLotData.setDestinationFactoryName("");
		
		//area Setting
		newLotData.setAreaName(makeReceivedInfo.getAreaName());
		
		newLotData.setProcessFlowName(makeReceivedInfo.getProcessFlowName());
		newLotData.setProcessFlowVersion(makeReceivedInfo.getProcessFlowVersion());
		newLotData.setNodeStack(makeReceivedInfo.getNodeStack());
		// Clears any rework node carried over from before the receive; makeReceivedWS does not do
		// this.
		newLotData.setReworkNodeId("");
		
		//RouteSetting
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData,
																		  newLotData, 
																		  makeReceivedInfo.getProcessFlowName(),
																		  makeReceivedInfo.getProcessFlowVersion(),
																		  makeReceivedInfo.getProcessOperationName(),
																		  makeReceivedInfo.getProcessOperationVersion(), 
																		  makeReceivedInfo.getNodeStack(), 
																		  "",
																		  0,
																		  "",
																		  MovePOFlag.MP_MoveFirst);
		
		//ProcessFlowNotFoundException
		executeValidation(
				eventInfo.getBehaviorName(), 
				"ProcessFlowNotFound", 
				newLotData.getKey(), 
				new Object[]{newLotData.getFactoryName(),  
						newLotData.getProcessFlowName(),
						newLotData.getProcessFlowVersion()});
		
		//ProcessOperationNotFound(SpecSetting Need)  
		executeValidation(
				eventInfo.getBehaviorName(), 
				"ProcessOperationNotFound", 
				newLotData.getKey(), 
				new Object[]{newLotData.getFactoryName(),
						newLotData.getProcessOperationName(),
						newLotData.getProcessOperationVersion()});
		
		//No area given: derive it from the process operation
		if(!StringUtils.isEmpty(makeReceivedInfo.getAreaName()) == false)
		{
			// Reached only when the request has no area: an empty or null name makes isEmpty true,
			// and the double negation turns that into true. A name such as "AR1" makes the
			// condition false and keeps it. The lookup must come after moveLotProcessOperation and
			// uses the factory and operation that the move left on the new lot.
			String areaName = getAreaName(newLotData.getFactoryName(), 
									  newLotData.getProcessOperationName(), 
									  newLotData.getProcessOperationVersion());		
			
			newLotData.setAreaName(areaName);
		}		
	}
	
	/**
	 * Web-service form of makeReceived. It checks the area only through the derivation at the end,
	 * not by validation, and sets the three states directly instead of going through makeLotState.
	 */
	public void makeReceivedWS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		MakeReceivedInfo makeReceivedInfo = (MakeReceivedInfo)transitionInfo;
		
		//WebService는 Shipped 상태에서만 받을 수 있도록 한다. (CanNotDoAtLotStateException)
		boolean isDefined = getCommonValidateExecutor().isDefined(
				eventInfo.getBehaviorName(), 
				this.getClass().getName(), 
				"CanNotDoAtLotState");

		if(isDefined == true)
		{
			// The check runs only when a CanNotDoAtLotState rule is configured for this behaviour
			// and class; otherwise any state passes. Shipped plus NotOnHold makes both equals
			// calls true and nothing is thrown. Shipped but on hold, or any other state, throws.
			if (!StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Shipped)|| 
					!StringUtils.equals(oldLotData.getLotHoldState(), getConstantMap().Lot_NotOnHold))
			{
				// The message arguments are the lot key as a string, the fixed name "makeReceived"
				// and the old lot's three states.
				throw new FrameworkErrorSignal("CanNotDoAtLotStateException", new Object[]{ObjectUtil.getString(newLotData.getKey()), "makeReceived", oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
			}
		}
		
		//ProductSpec validation
		executeValidation(
				eventInfo.getBehaviorName(), 
				"ProductSpecNotFound",
				newLotData.getKey(), 
				new Object[]{oldLotData.getDestinationFactoryName(), 
							 makeReceivedInfo.getProductSpecName(),  
							 makeReceivedInfo.getProductSpecVersion()});
		
		if(StringUtils.isNotEmpty(makeReceivedInfo.getProductSpec2Name()))
		{
			executeValidation(
					eventInfo.getBehaviorName(), 
					"ProductSpecNotFound", 
					newLotData.getKey(), 
					new Object[]{oldLotData.getDestinationFactoryName(), 
								 makeReceivedInfo.getProductSpec2Name(),  
								 makeReceivedInfo.getProductSpec2Version()});
		}

		newLotData.setReleaseTime(eventInfo.getEventTime());
		newLotData.setReleaseUser(eventInfo.getEventUser());
		
		//set next state
		newLotData.setLotState(getConstantMap().Lot_Released);
		// The process and hold states are reset to their initial constants, so a lot that arrives
		// in any process state starts fresh.
		newLotData.setLotProcessState(getConstantMap().Lot_InitialProcessState);
		newLotData.setLotHoldState(getConstantMap().Lot_InitialHoldState);
		
		newLotData.setProductionType(makeReceivedInfo.getProductionType());
		newLotData.setProductSpecName(makeReceivedInfo.getProductSpecName());
		newLotData.setProductSpecVersion(makeReceivedInfo.getProductSpecVersion());
		newLotData.setProductSpec2Name(makeReceivedInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(makeReceivedInfo.getProductSpec2Version());
		newLotData.setProductRequestName(makeReceivedInfo.getProductRequestName());
		newLotData.setProductType(makeReceivedInfo.getProductType());
		newLotData.setSubProductType(makeReceivedInfo.getSubProductType());
		// As in makeReceived, the factory is taken from the destination before the destination is
		// blanked, so this order must stay.
		newLotData.setFactoryName(newLotData.getDestinationFactoryName());
		newLotData.setDestinationFactoryName("");
		
		newLotData.setAreaName(makeReceivedInfo.getAreaName());
		
		newLotData.setProcessFlowName(makeReceivedInfo.getProcessFlowName());
		newLotData.setProcessFlowVersion(makeReceivedInfo.getProcessFlowVersion());
		newLotData.setNodeStack(makeReceivedInfo.getNodeStack());
				
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, 
																		  newLotData, 
																		  makeReceivedInfo.getProcessFlowName(),
																		  makeReceivedInfo.getProcessFlowVersion(),
																		  makeReceivedInfo.getProcessOperationName(),
																		  makeReceivedInfo.getProcessOperationVersion(),
																		  makeReceivedInfo.getNodeStack(), "", 0,
																		  "", MovePOFlag.MP_MoveFirst);
		
		//ProcessFlowNotFound
		executeValidation(
				eventInfo.getBehaviorName(), 
				"ProcessFlowNotFound", 
				newLotData.getKey(), 
				new Object[]{newLotData.getFactoryName(), 
							 newLotData.getProcessFlowName(),
							 newLotData.getProcessFlowVersion()});
		
		//ProcessOperationNotFound
		executeValidation(
				eventInfo.getBehaviorName(), 
				"ProcessOperationNotFound", 
				newLotData.getKey(), 
				new Object[]{newLotData.getFactoryName(), 
							 newLotData.getProcessOperationName(),
							 newLotData.getProcessOperationVersion()});
		
		//No area given: derive it from the process operation
		if(!StringUtils.isEmpty(makeReceivedInfo.getAreaName()) == false)
		{
			// Same area fallback as in makeReceived: a blank requested area is replaced by the one
			// found for the operation set by the move above.
			String areaName = getAreaName(newLotData.getFactoryName(), 
									  newLotData.getProcessOperationName(), 
									  newLotData.getProcessOperationVersion());		
			
			newLotData.setAreaName(areaName);
		}		
	}
	
	/**
	 * Picks the product path from the framework's batch flag: with batch allowed, all products go
	 * in one service call; without it, each product is received separately.
	 */
	public void makeAllProductsReceived(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllProductsReceivedForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			makeAllProductsReceivedForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	/**
	 * Reads spec, type, area, flow, operation and node stack from newLot, not from the request, so
	 * it relies on newLot already holding the values written by makeReceived or makeReceivedWS.
	 */
	public void makeAllProductsReceivedForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		MakeReceivedInfo makeReceivedInfo = (MakeReceivedInfo)transitionInfo;
		
		List<String> sequence = null;
		
		try 
		{
			// A lot whose product list cannot be found is treated like a lot with no products; the
			// NotFoundSignal is swallowed.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne) 
		{ /* if you can't find the list of product, just skip */}
		{
			
			// The braces after the catch form a plain block that runs whether or not the lookup
			// failed; a null or empty list returns with no product update.
			if(sequence == null || sequence.size() <= 0)
				return;
			
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo> makeReceivedInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo>();
			
			kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo prodMRInfo = null;
			// Per-product UDF values are parsed once from the request's product sequence and then
			// looked up by product name.
			Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeReceivedInfo.getProductUSequence());
			
			for(String productName : sequence)
			{
				// Each product gets its own info object, so UDFs set for one product never reach
				// another in the batch.
				prodMRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo();
				
				prodMRInfo.setProductionType(newLotData.getProductionType());
				prodMRInfo.setProductSpecName(newLotData.getProductSpecName());
				prodMRInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
				prodMRInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
				prodMRInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
				prodMRInfo.setProductRequestName(newLotData.getProductRequestName());
				prodMRInfo.setProductType(newLotData.getProductType());
				prodMRInfo.setSubProductType(newLotData.getSubProductType());
				prodMRInfo.setAreaName(newLotData.getAreaName());
				prodMRInfo.setProcessOperationName(newLotData.getProcessOperationName());
				prodMRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
				prodMRInfo.setProcessFlowName(newLotData.getProcessFlowName());
				prodMRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
				prodMRInfo.setNodeStack(newLotData.getNodeStack());

				// Products missing from the UDF map keep the info object's default UDFs.
				if(productUMap.get(productName) != null)
					prodMRInfo.setUdfs((UdfAccessor)productUMap.get(productName));
				
				productKeyList.add(new ProductKey(productName));
				makeReceivedInfoList.add(prodMRInfo);
			}
			
			// A single call sends the parallel key and info lists, so element i of each list
			// refers to the same product.
			if(productKeyList.size() > 0)
			{
				// A NotFoundSignal raised by the batch update propagates to the caller.
				ProductServiceProxy.getProductService().makeReceivedForBatch(productKeyList, eventInfo, makeReceivedInfoList);
				productKeyList.clear();
				makeReceivedInfoList.clear();
			}
		}
	}
	
	/**
	 * Unlike the batch path, this builds one info object and reuses it for every product, changing
	 * only its UDFs before each call.
	 */
	private void makeAllProductsReceivedForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		MakeReceivedInfo makeReceivedInfo = (MakeReceivedInfo)transitionInfo;
		
		List<String> sequence = null;
		try 
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne) 
		{ /* if you can't find the list of product, just skip */}
		
		// An empty list loops zero times, so only a failed lookup, which leaves sequence null,
		// needs this guard.
		if(sequence != null)
		{
			kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo prodMRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo();
			
			prodMRInfo.setProductionType(newLotData.getProductionType());
			prodMRInfo.setProductSpecName(newLotData.getProductSpecName());
			prodMRInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
			prodMRInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
			prodMRInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
			prodMRInfo.setProductRequestName(newLotData.getProductRequestName());
			prodMRInfo.setProductType(newLotData.getProductType());
			prodMRInfo.setSubProductType(newLotData.getSubProductType());
			prodMRInfo.setAreaName(newLotData.getAreaName());
			prodMRInfo.setProcessOperationName(newLotData.getProcessOperationName());
			prodMRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
			prodMRInfo.setProcessFlowName(newLotData.getProcessFlowName());
			prodMRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
			prodMRInfo.setNodeStack(newLotData.getNodeStack());
			
			for(String productName : sequence)
			{
				// Writes the product's UDF values from the request sequence into the shared info's
				// UDF holder; the next makeReceived call sends whatever that holder contains at
				// that moment.
				setProductUdfs(productName, prodMRInfo.getUdfs(), makeReceivedInfo.getProductUSequence());
				ProductServiceProxy.getProductService().makeReceived(new ProductKey(productName), eventInfo, prodMRInfo);
			}
		}
		
	}
	
	/**
	 * Delegates to the lot process policy utility with only the lot pair; the event and transition
	 * info are not forwarded.
	 */
	public void executePreAction(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal
	{
		
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);
	}
	
	/**
	 * Delegates post-transition work to the lot process policy utility, passing the event along
	 * with both lots.
	 */
	public void executePostAction(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);
	}
}
