/*
 * Consumes stock from one consumable. decrement checks that it is Available and that the amount
 * fits, lowers the quantity on the new data and makes it NotAvailable at zero. makeHistory builds
 * a history row with the consumer's details, and addHistory inserts it. The history row reads the
 * new data, so it only shows the lowered quantity if decrementQuantity has already run on it. Both
 * static helpers are also called by the batch policy, so changing them changes batch decrements
 * too.
 */
package kr.co.dormerex.greentrack.consumable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.consumable.management.ConsumableHistoryService;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableHistory;
import kr.co.dormerex.greentrack.consumable.management.info.DecrementQuantityInfo;
import kr.co.dormerex.greentrack.consumable.management.policy.util.ConsumableHistoryDataAdaptor;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

/**
 * Takes a quantity from a consumable and makes it NotAvailable once nothing is left. The history
 * row records the lot, product and operation that consumed it.
 */
public class DecrementQuantityPolicy extends CommonPolicy {

	/**
	 * Casts and forwards to decrement; eventInfo is not used.
	 */
	public void decrementQuantity(DataInfo oldConsumableData, DataInfo newConsumableData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
		decrement((Consumable) oldConsumableData, (Consumable) newConsumableData, (DecrementQuantityInfo) transitionInfo);
	}

	public DataInfo addHistory(DataInfo oldConsumableData, DataInfo newConsumableData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		ConsumableHistory historyData = makeHistory((Consumable) oldConsumableData, (Consumable) newConsumableData, (DecrementQuantityInfo) transitionInfo);

		// The row is inserted through the bundle's history service, and the same object is then
		// returned to the caller.
		BundleUtil.getBundleServiceClass(ConsumableHistoryService.class).insert(historyData);

		return historyData;
	}

	/**
	 * Only an Available consumable can be consumed, and no more than it holds.
	 */
	public static void decrement(Consumable oldData, Consumable newData, DecrementQuantityInfo decrementQuantityInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal {
		// The state is read from the old data, not the new, so a state set on newData earlier in
		// the same transition is not what decides.
		if (!GenericServiceProxy.getConstantMap().Cons_Available.equals(oldData.getConsumableState()))
			throw new InvalidStateTransitionSignal(ObjectUtil.getString(oldData.getKey()), oldData.getConsumableState(), "decrementQuantity");

		// Rejects zero, negative and over-stock amounts: with 10 held, 0 or 10.5 throws while 10
		// passes.
		if (decrementQuantityInfo.getQuantity() <= 0 || decrementQuantityInfo.getQuantity() > oldData.getQuantity())
			throw new FrameworkErrorSignal("InvalidQuantityException", ObjectUtil.getString(oldData.getKey()), oldData.getQuantity(),
					decrementQuantityInfo.getQuantity());

		// Example: 10 held minus 4 leaves 6 on the new data, while the old data still says 10.
		newData.setQuantity(oldData.getQuantity() - decrementQuantityInfo.getQuantity());

		// Because the check above caps the amount at the stock, this is reached only when
		// everything is taken: 10 of 10 sets NotAvailable, while 9.5 of 10 leaves 0.5 and the
		// state as it was.
		if (newData.getQuantity() <= 0)
			newData.setConsumableState(GenericServiceProxy.getConstantMap().Cons_NotAvailable);
	}

	/**
	 * The history row of a decrement, with its consumer.
	 */
	public static ConsumableHistory makeHistory(Consumable oldData, Consumable newData, DecrementQuantityInfo decrementQuantityInfo) {
		ConsumableHistoryDataAdaptor historyDataAdaptor = BundleUtil.getBundleServiceClass(ConsumableHistoryDataAdaptor.class);

		ConsumableHistory historyData = new ConsumableHistory();
		// setHV copies the standard values from the old and new data onto the row, the time key
		// included, before the consumer details are added.
		historyDataAdaptor.setHV(oldData, newData, historyData);
		historyDataAdaptor.setAdditionalInfo(historyData, decrementQuantityInfo.getConsumerLotName(), decrementQuantityInfo.getConsumerProductName(),
				decrementQuantityInfo.getConsumerTimeKey(), decrementQuantityInfo.getConsumerPOName(), decrementQuantityInfo.getConsumerPOVersion());

		return historyData;
	}
}
