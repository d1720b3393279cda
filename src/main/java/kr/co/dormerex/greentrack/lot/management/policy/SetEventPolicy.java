/*
 * Applies a set-event to the selected products of a lot by delegating to the lot policy utility.
 * The framework's batch flag picks one of two variants. Both variants validate the declared
 * product quantity against the number of ProductU entries, load the old lot's unscrapped product
 * names, and pass both lists to the same utility method. The only difference is the final boolean
 * argument: false for the each variant and true for the batch variant.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.List;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.SetEventInfo;

public class SetEventPolicy extends AbstractLotPolicy 
{ 
	public SetEventPolicy()
	{
		
	}
	
	/**
	 * The batch flag is read on every call, so the path can change between calls.
	 */
	public void setEventSelectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if(greenFrameServiceProxy.isPossibleBatchAction() == false)
		{
			setEventSelectedProductsForEach(oldLot,newLot,eventInfo,transitionInfo);
		}else {
			
			setEventSelectedProductsForBatch(oldLot,newLot,eventInfo,transitionInfo);
		}
	}
	
	private void setEventSelectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;			
		SetEventInfo setEventInfo = (SetEventInfo) transitionInfo;
		
		// The declared quantity is compared with the size of the ProductU sequence before any
		// product names are loaded.
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), new Object[]{setEventInfo.getProductQuantity(),setEventInfo.getProductUSequence().size()});
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
		}
		
		// Nothing is called when the lookup threw NotFoundSignal, which leaves the list null, or
		// when the lot has no unscrapped products. The selection itself is passed along unfiltered
		// with the lot's names.
		if(sequence != null && sequence.size() > 0)
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfSelectedProductNames(setEventInfo.getProductUSequence(), sequence, eventInfo, false);
	}
	
	public void setEventSelectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;			
		SetEventInfo setEventInfo = (SetEventInfo) transitionInfo;
		
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), new Object[]{setEventInfo.getProductQuantity(),setEventInfo.getProductUSequence().size()});
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
		}
		
		// Same call as the each variant except that the last argument is true.
		if(sequence != null && sequence.size() > 0)
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfSelectedProductNames(setEventInfo.getProductUSequence(), sequence, eventInfo, true);
	}
}
