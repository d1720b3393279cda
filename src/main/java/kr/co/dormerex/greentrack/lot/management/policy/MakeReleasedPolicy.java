/*
 * Carries out the steps of releasing a lot, each method taking the old and new lot snapshots plus
 * the event and transition info and updating the new Lot in place. makeReleased validates the
 * lot's current state and the requested release values, stamps the release time and user, and sets
 * the released state. It then copies the requested quantity, due date, priority and area, moves
 * the lot to its process operation, and checks the resulting flow and operation. The other methods
 * assign a carrier, create products one by one or in batch, recompute quantities into the
 * create-quantity fields, and pass pre- and post-actions to the lot process policy util.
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
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeReleasedInfo;

import org.apache.commons.lang.StringUtils;

public class MakeReleasedPolicy extends AbstractLotPolicy {

	public void makeReleased(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		
		// Each of these casts expects a Lot or a MakeReleasedInfo; if the caller passes any other
		// type, it fails here with ClassCastException.
		Lot l = (Lot) newLot;		
		Lot oldL = (Lot) oldLot;
		MakeReleasedInfo info = (MakeReleasedInfo) transitionInfo;
		
		// 1. update lot property information
		// 1-1. validation
		this.executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", l.getKey(), new Object[] {oldL.getLotState(), oldL.getLotProcessState(), oldL.getLotHoldState()});
		// The due-date rule receives both the requested due date and the event time.
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate", l.getKey(), new Object[] {info.getDueDate(), eventInfo.getEventTime()});
		this.executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange", l.getKey(), new Object[] {info.getPriority()});
		this.executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", l.getKey(), new Object[] {info.getProductQuantity()});
		this.executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", l.getKey(), new Object[] {info.getAreaName()});

		// 1-2 set timestamp
		l.setReleaseTime(eventInfo.getEventTime());
		// The release stamp and the last-logged-out stamp take the same event time and user.
		l.setReleaseUser(eventInfo.getEventUser());
		l.setLastLoggedOutTime(eventInfo.getEventTime());
		l.setLastLoggedOutUser(eventInfo.getEventUser());

		// 1-3 makeLotState
		this.makeLotState(oldL, l, this.getConstantMap().Lot_Released);
		
		// The create quantity and the current quantity both start from the requested product
		// quantity.
		l.setCreateProductQuantity(info.getProductQuantity());
		l.setProductQuantity(info.getProductQuantity());
		l.setDueDate(info.getDueDate());
		l.setPriority(info.getPriority());
		l.setAreaName(info.getAreaName());

		// 2. process movement
		MovePOFlag flag = null;
		
		// A null or empty node stack selects MP_MoveFirst and copies the flow name and version
		// from the info onto the lot; any other node stack keeps the lot's flow and passes
		// MP_NoMove.
		if(StringUtils.isEmpty(l.getNodeStack())) {
			flag = MovePOFlag.MP_MoveFirst;
			l.setProcessFlowName(info.getProcessFlowName());
			l.setProcessFlowVersion(info.getProcessFlowVersion());
		}else {
			flag = MovePOFlag.MP_NoMove;
		}
		
		// The requested flow, operation and node stack are passed whichever flag was chosen. The
		// two validations below read the flow and operation from the lot after this call, so they
		// check whatever the move left on it.
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldL, l,
				info.getProcessFlowName(), 
				info.getProcessFlowVersion(),
				info.getProcessOperationName(),
				info.getProcessOperationVersion(), 
				info.getNodeStack(), "", 0, "", flag);
		
		
		
		// 2-2. validation
		this.executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", l.getKey(), new Object[] {l.getFactoryName(), l.getProcessFlowName(), l.getProcessFlowVersion()});
		// Both lookups are keyed by the lot's factory name, so a flow or operation that exists
		// only under another factory is not accepted.
		this.executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", l.getKey(), new Object[] {l.getFactoryName(), l.getProcessOperationName(), l.getProcessOperationVersion()});

		// no area given: take it from the current process operation
		if (StringUtils.isEmpty(info.getAreaName())){
			// This lookup uses the operation that the move set, so it must stay after
			// moveLotProcessOperation. It replaces the empty area copied from the info above.
			String areaname = getAreaName(l.getFactoryName(), l.getProcessOperationName(), l.getProcessOperationVersion());
			l.setAreaName(areaname);
		}
	}

	public void assignCarrier(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
				
		Lot l = (Lot) newLot;
		Lot oldL = (Lot) oldLot;
		MakeReleasedInfo info = (MakeReleasedInfo) transitionInfo;
		

		// The rule receives both the lot's existing carrier and the requested carrier.
		this.executeValidation(eventInfo.getBehaviorName(), "AlreadyAssignedToCarrier", l.getKey(), new Object[] {oldL.getCarrierName(), info.getCarrierName()});
	
		// If the info has an empty carrier name, the lot keeps the carrier name it already has.
		if(StringUtils.isNotEmpty(info.getCarrierName())){
			l.setCarrierName(info.getCarrierName());
		}
		
		// The old carrier comes from the old snapshot and the resulting carrier from the new one,
		// together with the lot's current operation and both UDF sets.
		this.assignLotCarrier(eventInfo, l.getKey().getLotName(), oldL.getCarrierName(), l.getCarrierName(),
				l.getProcessOperationName(), l.getProcessOperationVersion(), info.getAssignCarrierUdfs(), info.getUdfs());
	}

	public void createAllProducts(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {	
		
		// Both paths run the same quantity validation. They differ only in the final boolean
		// passed to callProductCreateWithLot.
		if(  !greenFrameServiceProxy.isPossibleBatchAction() ){
			createAllProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		}else{
			createAllProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	private void createAllProductsForEach(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
	InvalidStateTransitionSignal {	
		Lot l = (Lot) newLot;
		MakeReleasedInfo info = (MakeReleasedInfo) transitionInfo;
		// The rule receives the requested quantity and the number of product entries supplied.
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", l.getKey() , new Object[] {info.getProductQuantity(), info.getProductPGSSequence().size()});
		// This passes false, where the batch variant passes true.
		LotServiceProxy.getLotPolicyUtil().callProductCreateWithLot(info.getProductPGSSequence(), l, eventInfo, false);	
	}

	public void createAllProductsForBatch(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
	InvalidStateTransitionSignal {
		Lot l = (Lot) newLot;
		MakeReleasedInfo info = (MakeReleasedInfo) transitionInfo;
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", l.getKey() , new Object[] {info.getProductQuantity(), info.getProductPGSSequence().size()});
		LotServiceProxy.getLotPolicyUtil().callProductCreateWithLot(info.getProductPGSSequence(), l, eventInfo, true);
	}

	@Override
	public void calculateQuantity(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {

		Lot l = (Lot) newLot;
		// The lot's quantities are recomputed first, so the create-quantity fields below copy the
		// computed values.
		this.getCommonPolicyUtil().calculateQuantity(l);

		// This overwrites any create quantity set earlier, such as the one makeReleased copies
		// from the info.
		l.setCreateProductQuantity(l.getProductQuantity());
		l.setCreateSubProductQuantity(l.getSubProductQuantity());
		l.setCreateSubProductQuantity1(l.getSubProductQuantity1());
		l.setCreateSubProductQuantity2(l.getSubProductQuantity2());
	

	}

	public void executePreAction(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal,
			InvalidStateTransitionSignal, FrameworkErrorSignal {

		Lot l = (Lot) newLot;
		Lot oldL = (Lot) oldLot;
			
		// The pre-action receives only the two lot snapshots.
		LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldL, l);
	}

	public void executePostAction(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal 
			{
		Lot l = (Lot) newLot;
		Lot oldL = (Lot) oldLot;
		
		// Unlike the pre-action, the post-action also receives the event info.
		LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldL, l, eventInfo);
	}
}
