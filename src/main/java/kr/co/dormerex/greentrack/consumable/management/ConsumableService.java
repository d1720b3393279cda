/*
 * Declares the consumable operations on top of the generic CommonService for ConsumableKey and
 * Consumable rows. Most single-consumable changes take the same three inputs: a key, an EventInfo,
 * and an info object specific to the operation. They return the Consumable produced by the change.
 * The batch decrement returns an array instead, and undo returns UndoTimeKeys.
 * ConsumableServiceImpl implements every method by passing the call to the inherited select,
 * doWork, doWorkForBatch or doUndo.
 */
package kr.co.dormerex.greentrack.consumable.management;

import java.util.List;

import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableKey;
import kr.co.dormerex.greentrack.consumable.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.consumable.management.info.DeassignTransportGroupInfo;
import kr.co.dormerex.greentrack.consumable.management.info.DecrementQuantityInfo;
import kr.co.dormerex.greentrack.consumable.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.consumable.management.info.UndoInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;

/**
 * Consumable operations: each state change runs the behaviour's consumable policies and writes a
 * history row.
 */
public interface ConsumableService extends CommonService<ConsumableKey, Consumable> {

	/**
	 * Matches consumables on transportGroupName and sorts them by consumableName. The
	 * implementation adds no emptiness check, so any NotFoundSignal comes from the inherited
	 * select.
	 */
	public List<Consumable> allConsumablesByTransportGroup(String transportGroupName) throws FrameworkErrorSignal, NotFoundSignal;

	/**
	 * The caller picks the consumable by key; everything else about the decrement travels in
	 * DecrementQuantityInfo.
	 */
	public Consumable decrementQuantity(ConsumableKey consumableKey, EventInfo eventInfo, DecrementQuantityInfo decrementQuantityInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * The keys and infos are paired by index; one event covers them all.
	 */
	public Consumable[] decrementQuantityForBatch(List<ConsumableKey> consumableKeyList, EventInfo eventInfo, List<DecrementQuantityInfo> decrementQuantityInfoList)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * Takes its input as AssignTransportGroupInfo, a type separate from the one
	 * deassignTransportGroup takes.
	 */
	public Consumable assignTransportGroup(ConsumableKey consumableKey, EventInfo eventInfo, AssignTransportGroupInfo assignTransportGroupInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	public Consumable deassignTransportGroup(ConsumableKey consumableKey, EventInfo eventInfo, DeassignTransportGroupInfo deassignTransportGroupInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * The implementation runs this under the operation name setEvent, with SetEventInfo as its
	 * only input besides the EventInfo.
	 */
	public Consumable setEvent(ConsumableKey consumableKey, EventInfo eventInfo, SetEventInfo setEventInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * SetMaterialLocationInfo comes from the generic info package rather than this module's info
	 * package.
	 */
	public Consumable setMaterialLocation(ConsumableKey consumableKey, EventInfo eventInfo, SetMaterialLocationInfo setMaterialLocationInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * Gives the consumable back the values it had before its last event; returns the canceled
	 * and the undo time keys.
	 */
	public UndoTimeKeys undo(ConsumableKey consumableKey, EventInfo eventInfo, UndoInfo undoInfo)
			throws FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal, NotFoundSignal;
}
