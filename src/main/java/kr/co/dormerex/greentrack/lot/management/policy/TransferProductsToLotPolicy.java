/*
 * Applies the lot-side steps of moving products from one lot into another named destination lot.
 * Each public method receives the lot before and after the event plus the event data, cast to
 * `Lot` and `TransferProductsToLotInfo`, and changes the after-lot object in place, so later steps
 * see what earlier ones wrote. Quantity is reduced or recomputed, and the lot may be switched to
 * the emptied state, with its carrier detached when empty. The selected products are assigned to
 * the destination lot after both lots are compared. Products left behind in the source lot get
 * their own events.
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
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.AssignProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.TransferProductsToLotInfo;

import org.apache.commons.lang.StringUtils;

public class TransferProductsToLotPolicy extends AbstractLotPolicy{

	/**
	 * Subtracts the transferred quantity from the after-lot and, when that leaves nothing, can
	 * switch the lot to the emptied state. It also records the destination name so a later undo
	 * can find the lot the products went to.
	 */
	public void decrementQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		TransferProductsToLotInfo transferProductsToLotInfo = (TransferProductsToLotInfo) transitionInfo;

		// Both checks run before the quantity changes, so a lot in a refused state, or a bad
		// requested quantity, fails with the lot still untouched.
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), new Object[] {
				oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

		executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", newLotData.getKey(),
				new Object[] { transferProductsToLotInfo.getProductQuantity() });

		// For example, a lot holding 25 that transfers 10 ends with 15; transferring 25 ends with
		// 0, which makes the emptied branch below possible.
		newLotData.setProductQuantity(newLotData.getProductQuantity() - transferProductsToLotInfo.getProductQuantity());

		// This check runs after the subtraction, so it judges the remaining amount rather than the
		// request; asking for 30 out of 25 leaves -5 for this rule to see.
		executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange", newLotData.getKey(),
				new Object[] { newLotData.getProductQuantity() });

		// All three must hold: nothing left, the caller asked to empty with "Y", and the after-lot
		// is still in the released state. If any fails, for example the flag is null or "N", a lot
		// at 0 keeps its current state.
		if ( newLotData.getProductQuantity() == 0
				&& StringUtils.equals(transferProductsToLotInfo.getEmptyFlag(), "Y")
				&& StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Released))
		{
			// The state is changed first and the counters are zeroed afterwards. Product quantity
			// is already 0 on this path, so only the sub-product counters can actually change.
			makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
			// Initialize Lot Quantity
			newLotData.setProductQuantity(0.0);
			newLotData.setSubProductQuantity(0.0);
			newLotData.setSubProductQuantity1(0.0);
			newLotData.setSubProductQuantity2(0.0);
		}

		/************************************************
		 * set destination lot name
		 ************************************************/
		newLotData.setDestinationLotName(transferProductsToLotInfo.getDestinationLotName());
		// The "S" flag is only written when a destination name was given. `UndoPolicy.undo` reads
		// this flag together with the destination name to find the lot that must be undone with
		// this one.
		if(StringUtils.isNotEmpty(newLotData.getDestinationLotName()))
		{
			newLotData.setLastEventFlag("S");//Source01
		}
	}

	/**
	 * Detaches the carrier only when the after-lot already shows zero products and the empty flag
	 * is "Y". It depends on the quantity left on the lot by the earlier quantity steps.
	 */
	public void deassignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		TransferProductsToLotInfo transferProductsToLotInfo = (TransferProductsToLotInfo) transitionInfo;

		if (   newLotData.getProductQuantity() == 0
			&& StringUtils.equals(transferProductsToLotInfo.getEmptyFlag(), "Y"))
		{
			// The name is blanked first, so the call below gets the old lot's carrier as the old
			// value and an empty string as the new one. The update UDFs and the deassign-specific
			// UDFs are passed separately.
			newLotData.setCarrierName("");

			assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(),
					newLotData.getCarrierName(), newLotData.getProcessOperationName(),
					newLotData.getProcessOperationVersion(), transferProductsToLotInfo.getUdfs(),
					transferProductsToLotInfo.getDeassignCarrierUdfs());
		}
	}

	/**
	 * Checks that the destination lot matches the source lot, then hands the chosen products to
	 * the destination through the lot service. The source lot's own quantity is not changed here.
	 */
	public void transferSelectedProductsToLot(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		TransferProductsToLotInfo transferProductsToLotInfo = (TransferProductsToLotInfo) transitionInfo;

		// Compares the requested quantity with the number of product positions supplied, so the
		// two inputs must agree before any product moves.
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(), new Object[] {
				transferProductsToLotInfo.getProductQuantity(), transferProductsToLotInfo.getProductPSequence().size() });

		// The assignment request names this lot as the source and carries the positions, grade and
		// validation flags. Its UDFs are the destination-lot UDFs from the transfer info, not the
		// source lot's UDFs.
		AssignProductsInfo assignProductsInfo = new AssignProductsInfo();
		assignProductsInfo.setSourceLotName(newLotData.getKey().getLotName());
		assignProductsInfo.setProductQuantity(transferProductsToLotInfo.getProductQuantity());
		assignProductsInfo.setProductPSequence(transferProductsToLotInfo.getProductPSequence());
		assignProductsInfo.setGradeFlag(transferProductsToLotInfo.getGradeFlag());
		assignProductsInfo.setValidationFlag(transferProductsToLotInfo.getValidationFlag());
		assignProductsInfo.setUdfs(transferProductsToLotInfo.getDestinationLotUdfs());

		LotKey lotKey = new LotKey();
		lotKey.setLotName(transferProductsToLotInfo.getDestinationLotName());
		// The destination is looked up by name alone, so `destinationLotName` must name an
		// existing lot for the checks below to have data to compare.
		Lot pLotData = LotServiceProxy.getLotService().selectByKey(lotKey);

		/************************************************************************
		 * validate for destination lot
		 * lot state, lot processState, lot holdState
		 * product spec name, version
		 * process flow name, version
		 * process operation name, version
		 ************************************************************************/
		executeValidation(eventInfo.getBehaviorName(), "DifferentLotState", newLotData.getKey(), new Object[] {
				oldLotData.getKey().getLotName(), oldLotData.getLotState(), oldLotData.getLotProcessState(),
				oldLotData.getLotHoldState(), pLotData.getKey().getLotName(), pLotData.getLotState(),
				pLotData.getLotProcessState(), pLotData.getLotHoldState() });

		// Each rule receives the source and destination lot names with their two values, the name
		// and the version. The rule name decides whether a difference is refused. The spec, flow
		// and operation checks run after the state check, in that order.
		executeValidation(eventInfo.getBehaviorName(), "DifferentProductSpec", newLotData.getKey(), new Object[] {
				oldLotData.getKey().getLotName(), oldLotData.getProductSpecName(), oldLotData.getProductSpecVersion(),
				pLotData.getKey().getLotName(), pLotData.getProductSpecName(), pLotData.getProductSpecVersion() });

		executeValidation(eventInfo.getBehaviorName(), "DifferentProcessFlow", newLotData.getKey(), new Object[] {
				oldLotData.getKey().getLotName(), oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(),
				pLotData.getKey().getLotName(), pLotData.getProcessFlowName(), pLotData.getProcessFlowVersion() });

		executeValidation(eventInfo.getBehaviorName(), "DifferentProcessOperation", newLotData.getKey(),
				new Object[] {
						oldLotData.getKey().getLotName(), oldLotData.getProcessOperationName(),
						oldLotData.getProcessOperationVersion(), pLotData.getKey().getLotName(),
						pLotData.getProcessOperationName(), pLotData.getProcessOperationVersion() });

		// This runs only after all four comparisons pass. Products go to the destination lot's key
		// under the same event info.
		LotServiceProxy.getLotService().assignProducts(pLotData.getKey(), eventInfo, assignProductsInfo);
	}

	/**
	 * Chooses between the two helpers based on whether the framework currently allows batch
	 * actions.
	 */
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal
	{
		// Both paths pass false as the batch flag and do the same work here.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
		{
			/*****************************************
			 * setEventUnselectedProducts for each
			 *****************************************/
			setEventUnselectedProductsForEach( oldLot,  newLot,  eventInfo,  transitionInfo); 
		}
		else
		{
			/*****************************************
			 * setEventUnselectedProducts for Batch
			 *****************************************/
			setEventUnselectedProductsForBatch( oldLot,  newLot,  eventInfo,  transitionInfo); 
		}
	}
	
	/**
	 * Reads the remaining unscrapped product names of the source lot and passes them, with the
	 * transferred positions, to the shared helper.
	 */
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal
	{

		Lot oldLotData = (Lot) oldLot;
		TransferProductsToLotInfo transferProductsToLotInfo = (TransferProductsToLotInfo) transitionInfo;

		boolean isBatch = false;
		/**********************************************
		 * generate event, unselected products
		 **********************************************/
		List<String> sequence = null;
		try
		{
			// A `NotFoundSignal` is swallowed, which leaves `sequence` null. A lot with no
			// unscrapped products therefore produces no events instead of failing the transfer.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData
					.getKey().getLotName());
		}
		catch  (NotFoundSignal ne)	{	}

		// A null or empty list means there is nothing left to mark, so the helper is not called.
		if(sequence != null && sequence.size() > 0)
		{
				// Products still in this lot and not in the transferred sequence get an event,
				// one product at a time.
				LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(transferProductsToLotInfo
					.getProductPSequence(), sequence, eventInfo, isBatch);
		}
	}
	
	/**
	 * Has the same lookup, guard and helper call as the per-product path, with the batch flag
	 * fixed to false.
	 */
	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		TransferProductsToLotInfo transferProductsToLotInfo = (TransferProductsToLotInfo) transitionInfo;

		/**********************************************
		 * generate event, unselected products
		 **********************************************/
		List<String> sequence = null;
		try
		{
			// As in the per-product path, a missing product list is treated as "no products"
			// rather than as an error.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData
					.getKey().getLotName());
		}
		catch  (NotFoundSignal ne)	{	}

		if(sequence != null && sequence.size() > 0)
		{
				LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(transferProductsToLotInfo
					.getProductPSequence(), sequence, eventInfo, false);
		}
	}
	

	/**
	 * Recomputes the lot's quantities through the shared policy utility, then applies the same
	 * emptying rule as `decrementQuantity`, against the recomputed value.
	 */
	public void calculateQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		TransferProductsToLotInfo transferProductsToLotInfo = (TransferProductsToLotInfo) transitionInfo;

		//Calculate Quantity
		getCommonPolicyUtil().calculateQuantity(newLotData);

		// Unlike `decrementQuantity`, this tests the before-lot for the released state and skips
		// lots already emptied. A lot emptied by an earlier step is therefore not moved to the
		// emptied state a second time.
		if (   newLotData.getProductQuantity() == 0
			&& ! StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Emptied)
			&& StringUtils.equals(transferProductsToLotInfo.getEmptyFlag(), "Y")
			&& StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Released))
		{
			// Zeroing after the state change keeps all four counters at 0 on an emptied lot, even
			// if the recomputation left sub-product counts behind.
			makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
			// Initialize Lot Quantity
			newLotData.setProductQuantity(0.0);
			newLotData.setSubProductQuantity(0.0);
			newLotData.setSubProductQuantity1(0.0);
			newLotData.setSubProductQuantity2(0.0);
		}
	}
}
