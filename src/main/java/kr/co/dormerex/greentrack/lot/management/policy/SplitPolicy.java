/*
 * Steps of a lot split, each given the parent lot before (old) and after (new) the transition plus
 * the split's SplitInfo. The parent's product quantity is validated and reduced; a parent left at
 * zero is marked Emptied and may release its carrier. A child lot is created from the parent's
 * attributes, with the split quantity and the child carrier. Products still counted in the parent
 * get an event through the lot policy util, per product or in batch depending on the framework,
 * and quantities can be recomputed. deassignCarrier and calculateQuantity read newLot's quantity,
 * so they depend on the decrement having been applied first.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.List;

import kr.co.dormerex.greenframe.exception.greenFrameDBErrorSignal;
import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.CreateWithParentLotInfo;
import kr.co.dormerex.greentrack.lot.management.info.SplitInfo;

import org.apache.commons.lang.StringUtils;

public class SplitPolicy extends AbstractLotPolicy
{
	public void decrementQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
				   DuplicateNameSignal, 
				   FrameworkErrorSignal, 
				   InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		SplitInfo splitInfo = (SplitInfo) transitionInfo;
		
		// Validations are looked up by the event's behavior name plus a rule name. This one
		// receives the parent's new lot state together with the old process and hold states.
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(),
						  new Object[] { newLotData.getLotState(),
								  		 oldLotData.getLotProcessState(),
								  		 oldLotData.getLotHoldState()});
		
		executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", newLotData.getKey(),
						  new Object[] { splitInfo.getProductQuantity()});
		
		// Example: a parent at 25 splitting off 10 leaves 15, while splitting all 25 leaves 0 and
		// takes the Emptied branch below. The current-quantity check runs after this subtraction,
		// so it judges the remainder rather than the original count.
		newLotData.setProductQuantity(newLotData.getProductQuantity() - splitInfo.getProductQuantity());
		
		executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange", newLotData.getKey(),
						  new Object[] { newLotData.getProductQuantity()});
		if(newLotData.getProductQuantity() == 0)
		{
			// A remainder of zero marks the parent Emptied and resets its four create-quantity
			// fields to 0.0.
			makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
			
			newLotData.setCreateProductQuantity(0.0);
			newLotData.setCreateSubProductQuantity(0.0);
			newLotData.setCreateSubProductQuantity1(0.0);
			newLotData.setCreateSubProductQuantity2(0.0);	
		}
		
		// Records the child as the destination. The "S" flag is set only when a child lot name was
		// given, so a null or empty name leaves the last event flag as it was.
		newLotData.setDestinationLotName(splitInfo.getChildLotName());
		if(StringUtils.isNotEmpty(newLotData.getDestinationLotName()))
			newLotData.setLastEventFlag("S");
	}
	
	@Deprecated
	public void decrementQuantityWS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
				   DuplicateNameSignal, 
				   FrameworkErrorSignal, 
				   InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		SplitInfo splitInfo = (SplitInfo) transitionInfo;
		
		// Same checks as decrementQuantity but with no subtraction. The current-quantity check and
		// the zero test see newLot's quantity as it arrived, and the state check uses the old lot
		// state instead of the new one.
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(),
						  new Object[] { oldLotData.getLotState(),
								  		 oldLotData.getLotProcessState(),
								  		 oldLotData.getLotHoldState()});
		
		executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", newLotData.getKey(),
						  new Object[] { splitInfo.getProductQuantity()});
		
		executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange", newLotData.getKey(),
				  		  new Object[] { newLotData.getProductQuantity()});
		
		if(newLotData.getProductQuantity() == 0)
		{
			makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
			
			newLotData.setCreateProductQuantity(0.0);
			newLotData.setCreateSubProductQuantity(0.0);
			newLotData.setCreateSubProductQuantity1(0.0);
			newLotData.setCreateSubProductQuantity2(0.0);	
		}
		
		newLotData.setDestinationLotName(splitInfo.getChildLotName());
		
		if(StringUtils.isNotEmpty(newLotData.getDestinationLotName()))
			newLotData.setLastEventFlag("S");
	}
	
	public void deassignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
				   DuplicateNameSignal, 
				   FrameworkErrorSignal, 
				   InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		SplitInfo splitInfo = (SplitInfo) transitionInfo;
		
		// Acts only when the parent has been emptied; a parent still holding products keeps its
		// carrier.
		if(newLotData.getProductQuantity() == 0)
		{
			// Cleared first so that assignLotCarrier receives the old carrier and an empty new
			// carrier, along with the current operation and both UDF sets from the split info.
			newLotData.setCarrierName("");
			assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(),newLotData.getCarrierName(),
					newLotData.getProcessOperationName(),newLotData.getProcessOperationVersion(), splitInfo.getUdfs(), splitInfo.getDeassignCarrierUdfs());
			
			// Applies when the child goes into the same carrier the parent just left and the event
			// checks time keys. The event time key is advanced, so a carrier event recorded later
			// with this eventInfo does not share the deassign's time key; createChildLot is one
			// such event, since it asks for carrier assignment.
			if(StringUtils.equals(oldLotData.getCarrierName(), splitInfo.getChildCarrierName()))
			{
				if(eventInfo.isCheckTimekeyValidation())
					eventInfo.setEventTimeKey(TimeUtils.getNextTimeValueForTimeKey(eventInfo.getEventTimeKey()));
			}
		}			
	}
	
	public void createChildLot(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
			throws NotFoundSignal, 
				   DuplicateNameSignal, 
				   FrameworkErrorSignal, 
				   InvalidStateTransitionSignal 
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		SplitInfo splitInfo = (SplitInfo) transitionInfo;
		
		// Most attributes come from the new parent lot, but grade, lot state, process state, hold
		// state and the logged-in/out fields come from the old one. decrementQuantity may already
		// have set the new parent to Emptied, and the child takes the state from before that.
		CreateWithParentLotInfo lotCWPLInfo = new CreateWithParentLotInfo();
		lotCWPLInfo.setLotName(splitInfo.getChildLotName());
		lotCWPLInfo.setProductionType(newLotData.getProductionType());
		lotCWPLInfo.setProductSpecName(newLotData.getProductSpecName());
		lotCWPLInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
		lotCWPLInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
		lotCWPLInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
		// The process group is left blank for the child rather than copied.
		lotCWPLInfo.setProcessGroupName("");
		lotCWPLInfo.setProductRequestName(newLotData.getProductRequestName());
		lotCWPLInfo.setOriginalLotName(newLotData.getOriginalLotName());
		// Links the child back to the parent by the parent's name; the original and root lot names
		// are carried through unchanged.
		lotCWPLInfo.setSourceLotName(newLotData.getKey().getLotName());
		lotCWPLInfo.setRootLotName(newLotData.getRootLotName());
		lotCWPLInfo.setCarrierName(splitInfo.getChildCarrierName());
		lotCWPLInfo.setProductType(newLotData.getProductType());
		lotCWPLInfo.setSubProductType(newLotData.getSubProductType());
		lotCWPLInfo.setSubProductUnitQuantity1(newLotData.getSubProductUnitQuantity1());
		lotCWPLInfo.setSubProductUnitQuantity2(newLotData.getSubProductUnitQuantity2());
		// The child's quantity is the split amount, the same figure subtracted from the parent in
		// decrementQuantity.
		lotCWPLInfo.setProductQuantity(splitInfo.getProductQuantity());
		lotCWPLInfo.setLotGrade(oldLotData.getLotGrade());
		lotCWPLInfo.setDueDate(newLotData.getDueDate());
		lotCWPLInfo.setPriority(newLotData.getPriority());
		lotCWPLInfo.setFactoryName(newLotData.getFactoryName());
		lotCWPLInfo.setAreaName(newLotData.getAreaName());
		lotCWPLInfo.setLotState(oldLotData.getLotState());
		lotCWPLInfo.setLotProcessState(oldLotData.getLotProcessState());
		lotCWPLInfo.setLotHoldState(oldLotData.getLotHoldState());
		lotCWPLInfo.setLastLoggedInTime(oldLotData.getLastLoggedInTime());
		lotCWPLInfo.setLastLoggedInUser(oldLotData.getLastLoggedInUser());
		lotCWPLInfo.setLastLoggedOutTime(oldLotData.getLastLoggedOutTime());
		lotCWPLInfo.setLastLoggedOutUser(oldLotData.getLastLoggedOutUser());
		lotCWPLInfo.setProcessFlowName(newLotData.getProcessFlowName());
		lotCWPLInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
		lotCWPLInfo.setProcessOperationName(newLotData.getProcessOperationName());
		lotCWPLInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
		lotCWPLInfo.setNodeStack(newLotData.getNodeStack());
		
		// The rework state is turned into a Y/N flag. It must not be null here, since equals is
		// called on it.
		if(newLotData.getReworkState().equals(getConstantMap().Lot_InRework))
		{	
			lotCWPLInfo.setReworkFlag("Y");
		}
		else
		{
			lotCWPLInfo.setReworkFlag("N");
		}

		lotCWPLInfo.setReworkCount(newLotData.getReworkCount());
		lotCWPLInfo.setReworkNodeId(newLotData.getReworkNodeId());
		lotCWPLInfo.setMachineName(newLotData.getMachineName());
		lotCWPLInfo.setMachineRecipeName(newLotData.getMachineRecipeName());
		// Passes on the split's product sequence and asks for carrier assignment with the child
		// carrier name set above, using the split's child-lot and assign-carrier UDFs.
		lotCWPLInfo.setProductPSequence(splitInfo.getProductPSequence());
		lotCWPLInfo.setAssignCarrierFlag("Y");
		lotCWPLInfo.setUdfs(splitInfo.getChildLotUdfs());
		lotCWPLInfo.setAssignCarrierUdfs(splitInfo.getAssignCarrierUdfs());
		
		LotKey lotKey = new LotKey();
		lotKey.setLotName(lotCWPLInfo.getLotName());
		
		// The child lot is created through the lot service under the same eventInfo, whose time
		// key deassignCarrier may have advanced.
		LotServiceProxy.getLotService().createWithParentLot(eventInfo, lotCWPLInfo);
	}
	
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		// Same switch as in setMaterialLocationAllProducts: per product when batch actions are not
		// possible, otherwise batch. Downstream, the two paths differ only in the final boolean
		// passed to the lot policy util.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
		{
			setEventUnselectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
		else
		{
			setEventUnselectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		SplitInfo splitInfo = (SplitInfo) transitionInfo;
		
		List<String> sequence=null;
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne)
		{
			// lot has no unscrapped products
		}
		
		// Nothing is sent when the lookup threw NotFoundSignal or returned an empty list.
		// Otherwise the split's product sequence and the parent's unscrapped names go to the lot
		// policy util with false; the batch variant passes true.
		if(sequence!=null&&sequence.size()>0)
		{
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(splitInfo.getProductPSequence(),sequence,eventInfo,false);
		}
	}


	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		SplitInfo splitInfo = (SplitInfo) transitionInfo;
		
		List<String> sequence=null;
		
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne)
		{
			// lot has no unscrapped products
		}
		catch(greenFrameDBErrorSignal ne)
		{
			// A database error is logged at debug level and rethrown unchanged, so it still ends
			// the step; only NotFoundSignal is swallowed.
			log.debug(ne);
			throw ne;
		}
		
		if(sequence!=null&&sequence.size()>0)
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(splitInfo.getProductPSequence(),sequence,eventInfo,true);
	}
	
	public void calculateQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		
		// Recomputes newLot's quantities through the common policy util before the zero test
		// below.
		getCommonPolicyUtil().calculateQuantity(newLotData);
		
		// The state check keeps a lot that decrementQuantity already emptied from being made
		// Emptied a second time. When this branch runs, it also zeroes the current product
		// quantity and the three sub-product quantities.
		if(newLotData.getProductQuantity() == 0 && !StringUtils.equals(newLotData.getLotState(), this.getConstantMap().Lot_Emptied))
		{
			makeLotState(oldLotData, newLotData, this.getConstantMap().Lot_Emptied);

			newLotData.setProductQuantity(0.0);
			newLotData.setSubProductQuantity(0.0);
			newLotData.setSubProductQuantity1(0.0);
			newLotData.setSubProductQuantity2(0.0);		
		}
	}
}
