/*
 * Implements the consumable service entirely by delegation to CommonServiceDAO. The query method
 * passes a where-clause fragment to the inherited select. Each single-consumable change calls the
 * inherited doWork with its key, event, info and a literal operation name, and returns that
 * result. The batch decrement turns its lists into arrays for doWorkForBatch and copies the
 * DataInfo results into a Consumable array. Undo goes to doUndo. The class declares no fields, so
 * any shared state lives in the inherited code.
 */
package kr.co.dormerex.greentrack.consumable.management.impl;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.management.ConsumableService;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableKey;
import kr.co.dormerex.greentrack.consumable.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.consumable.management.info.DeassignTransportGroupInfo;
import kr.co.dormerex.greentrack.consumable.management.info.DecrementQuantityInfo;
import kr.co.dormerex.greentrack.consumable.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.consumable.management.info.UndoInfo;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;

/**
 * Consumable operations. Each public method hands its key, event and info to the inherited
 * doWork, doWorkForBatch or doUndo under its own operation name.
 */
public class ConsumableServiceImpl extends CommonServiceDAO<ConsumableKey, Consumable> implements ConsumableService {

	@Override
	public List<Consumable> allConsumablesByTransportGroup(String transportGroupName) throws FrameworkErrorSignal, NotFoundSignal {
		// The condition is a where-clause fragment with one ? placeholder, bound from the Object
		// array in order. The ORDER BY rides in the same fragment.
		return select("transportGroupName = ? ORDER BY consumableName", new Object[] { transportGroupName });
	}

	@Override
	public Consumable decrementQuantity(ConsumableKey consumableKey, EventInfo eventInfo, DecrementQuantityInfo decrementQuantityInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// The last argument is the operation name handed to doWork. It is a string literal, so
		// renaming this Java method leaves the operation name unchanged.
		return doWork(consumableKey, eventInfo, decrementQuantityInfo, "decrementQuantity");
	}

	@Override
	public Consumable[] decrementQuantityForBatch(List<ConsumableKey> consumableKeyList, EventInfo eventInfo, List<DecrementQuantityInfo> decrementQuantityInfoList)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// toArray keeps list order, so key i stays paired with info i. The two lists must
		// therefore have the same length, which is not checked here. The batch runs under its own
		// name, decrementQuantityForBatch, not decrementQuantity.
		DataInfo[] returnData = doWorkForBatch(consumableKeyList.toArray(new ConsumableKey[0]), eventInfo,
				decrementQuantityInfoList.toArray(new DecrementQuantityInfo[0]), "decrementQuantityForBatch");

		// doWorkForBatch returns DataInfo[], and a direct cast would fail unless the runtime array
		// were a Consumable[]. So the elements are copied into a new array of the same length. For
		// three results, consumables has length 3 and consumables[i] is returnData[i].
		Consumable[] consumables = new Consumable[returnData.length];
		// arraycopy checks each element's type and throws ArrayStoreException if any result is not
		// a Consumable.
		System.arraycopy(returnData, 0, consumables, 0, returnData.length);
		return consumables;
	}

	@Override
	public Consumable assignTransportGroup(ConsumableKey consumableKey, EventInfo eventInfo, AssignTransportGroupInfo assignTransportGroupInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Same delegation as decrementQuantity, under the name assignTransportGroup.
		return doWork(consumableKey, eventInfo, assignTransportGroupInfo, "assignTransportGroup");
	}

	@Override
	public Consumable deassignTransportGroup(ConsumableKey consumableKey, EventInfo eventInfo, DeassignTransportGroupInfo deassignTransportGroupInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Same delegation, under the name deassignTransportGroup.
		return doWork(consumableKey, eventInfo, deassignTransportGroupInfo, "deassignTransportGroup");
	}

	@Override
	public Consumable setEvent(ConsumableKey consumableKey, EventInfo eventInfo, SetEventInfo setEventInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Same delegation, under the name setEvent.
		return doWork(consumableKey, eventInfo, setEventInfo, "setEvent");
	}

	@Override
	public Consumable setMaterialLocation(ConsumableKey consumableKey, EventInfo eventInfo, SetMaterialLocationInfo setMaterialLocationInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Same delegation, under the name setMaterialLocation.
		return doWork(consumableKey, eventInfo, setMaterialLocationInfo, "setMaterialLocation");
	}

	@Override
	public UndoTimeKeys undo(ConsumableKey consumableKey, EventInfo eventInfo, UndoInfo undoInfo)
			throws FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal, NotFoundSignal {
		// Unlike the other changes, no operation name is passed here. The result is the
		// UndoTimeKeys from doUndo, not a Consumable.
		return doUndo(consumableKey, eventInfo, undoInfo);
	}
}
