/*
 * Carries out the steps of merging a source lot into a parent lot. Each public step receives old
 * and new snapshots of the source lot and a MergeInfo, and casts them to Lot and MergeInfo, so any
 * other types fail at the cast. makeEmptied checks the lot state, marks the source Emptied,
 * records the parent as its destination and zeroes its quantities. deassignCarrier clears the
 * source's carrier. The product-assignment steps load the parent lot, check that it matches the
 * source, then have the lot service move the source's products into the parent.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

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
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.AssignProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.MergeInfo;

import org.apache.commons.lang.StringUtils;

public class MergePolicy extends AbstractLotPolicy {

	// when merging happens, initialize the source lot.
	public void makeEmptied(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MergeInfo mergeInfo = (MergeInfo) transitionInfo;

		// Hands the "CanNotDoAtLotState" check the new lot state plus the old process and hold
		// states; any signal it raises stops the step before the lot is changed.
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), new Object[]{
				newLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});

		// Change Lot State to Emptied
		makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);

		// The destination is copied from the merge request as given. With "P01" it is non-empty,
		// so the flag is set to "S". With null or "" isNotEmpty is false, and the flag keeps
		// whatever value it had.
		newLotData.setDestinationLotName(mergeInfo.getParentLotName());
		if(StringUtils.isNotEmpty(newLotData.getDestinationLotName()))
			newLotData.setLastEventFlag("S");
		
		// An emptied lot holds no products, so the main count and all three sub-product counts go
		// to zero together.
		newLotData.setProductQuantity(0);
		newLotData.setSubProductQuantity(0);
		newLotData.setSubProductQuantity1(0);
		newLotData.setSubProductQuantity2(0);
	}
	
	public void deassignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal,	FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MergeInfo mergeInfo = (MergeInfo) transitionInfo;
		
		// Clearing the new snapshot first means the call below gets the old carrier as the
		// previous carrier and "" as the new one, which detaches the lot.
		newLotData.setCarrierName("");
		assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(), newLotData.getCarrierName()
				, newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion()
				, mergeInfo.getUdfs(), mergeInfo.getDeassignCarrierUdfs());		
	}
	
	// both batch and non-batch modes use the per-lot assignment
	public void assignAllProductsToParentLot(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal,	FrameworkErrorSignal, InvalidStateTransitionSignal {

		if(!greenFrameServiceProxy.isPossibleBatchAction()){
			assignAllProductsToParentLotForEach(oldLot, newLot, eventInfo, transitionInfo);
		}else{
			assignAllProductsToParentLotForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	private void assignAllProductsToParentLotForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,	TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MergeInfo mergeInfo = (MergeInfo) transitionInfo;
	
		// Quantity comes from the old snapshot and not the new one, which makeEmptied sets to
		// zero.
		AssignProductsInfo assignProductsInfo = new AssignProductsInfo();
		assignProductsInfo.setSourceLotName(newLotData.getKey().getLotName());		
		assignProductsInfo.setProductQuantity(oldLotData.getProductQuantity());
		assignProductsInfo.setProductPSequence(mergeInfo.getProductPSequence());
		assignProductsInfo.setUdfs(mergeInfo.getParentLotUdfs());
				
		LotKey lotKey = new LotKey();
		lotKey.setLotName(mergeInfo.getParentLotName());		
		// The parent is looked up by the name in the merge request and not taken from either
		// snapshot, so the four checks below compare against its stored values.
		Lot parentLotData = LotServiceProxy.getLotService().selectByKey(lotKey);
	
		// Each check gets the source and parent values side by side, in the same order: source
		// name and fields, then parent name and fields. The checks cover lot state, product spec,
		// process flow and process operation, each with its version.
		executeValidation(eventInfo.getBehaviorName(), "DifferentLotState", newLotData.getKey(), new Object[]{
				oldLotData.getKey().getLotName(), oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState(),
				parentLotData.getKey().getLotName(), parentLotData.getLotState(), parentLotData.getLotProcessState(), parentLotData.getLotHoldState()});
	
		executeValidation(eventInfo.getBehaviorName(), "DifferentProductSpec", newLotData.getKey(), new Object[]{
				oldLotData.getKey().getLotName(), oldLotData.getProductSpecName(), oldLotData.getProductSpecVersion(),
				parentLotData.getKey().getLotName(), parentLotData.getProductSpecName(), parentLotData.getProductSpecVersion()});
	
		executeValidation(eventInfo.getBehaviorName(), "DifferentProcessFlow", newLotData.getKey(), new Object[]{
				oldLotData.getKey().getLotName(), oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(),
				parentLotData.getKey().getLotName(), parentLotData.getProcessFlowName(), parentLotData.getProcessFlowVersion()});
	
		executeValidation(eventInfo.getBehaviorName(), "DifferentProcessOperation", newLotData.getKey(), new Object[]{
				oldLotData.getKey().getLotName(), oldLotData.getProcessOperationName(), oldLotData.getProcessOperationVersion(),
				parentLotData.getKey().getLotName(), parentLotData.getProcessOperationName(), parentLotData.getProcessOperationVersion()});
	
		// The products move only after all four checks have run; the parent's key is the target
		// and the source name in assignProductsInfo says where the products come from.
		LotServiceProxy.getLotService().assignProducts(parentLotData.getKey(), eventInfo, assignProductsInfo);
	}

	/**
	 * The batch entry point runs the same per-lot assignment, so both paths give the same result.
	 */
	public void assignAllProductsToParentLotForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		assignAllProductsToParentLotForEach(oldLot, newLot, eventInfo, transitionInfo);
	}
}
