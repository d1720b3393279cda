/*
 * Marks one product consumed and names its consumer product, then writes a history row carrying
 * the consumer lot, product and time key. makeConsumed and addHistory share one MakeConsumedInfo.
 * The first reads the consumer product name; the second reads the lot, product and time key and
 * may fill in the time key. makeConsumed changes only the new record, while addHistory inserts and
 * returns a new ProductHistory.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductHistory;
import kr.co.dormerex.greentrack.product.management.info.MakeConsumedInfo;
import kr.co.dormerex.greentrack.product.management.policy.util.ProductHistoryDataAdaptor;

import org.apache.commons.lang.StringUtils;

/**
 * Marks one product consumed and records which product consumed it, as
 * MakeConsumedForBatchPolicy does for many.
 */
public class MakeConsumedPolicy extends AbstractProductPolicy
{
	public void makeConsumed(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		// transitionInfo must be a MakeConsumedInfo, or the cast fails before any check runs.
		MakeConsumedInfo makeConsumedInfo = (MakeConsumedInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Consumed);

		// The name is copied as given, so an empty consumer name leaves the destination product
		// name empty.
		newProductData.setDestinationProductName(makeConsumedInfo.getConsumerProductName());

		// "S" only when a consumer product is named; undo reads it
		if (StringUtils.isNotEmpty(newProductData.getDestinationProductName()))
			newProductData.setLastEventFlag("S");
	}

	/**
	 * The history row of the product with its consumer lot, product and time key; the consumer
	 * time key defaults to the event's.
	 */
	@Override
	public DataInfo addHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		MakeConsumedInfo makeConsumedInfo = (MakeConsumedInfo) transitionInfo;

		ProductHistory historyData = new ProductHistory();
		ProductHistoryDataAdaptor historyDataAdaptor = ProductServiceProxy.getProductHistoryDataAdaptor();

		// The row is first filled from the old and new records, then the consumer fields are added
		// on top.
		historyDataAdaptor.setHV((Product) oldData, (Product) newData, historyData);

		// This writes back into the shared transition info: with an empty consumer time key and
		// event time key T, both the info and the row carry T afterwards.
		if (StringUtils.isEmpty(makeConsumedInfo.getConsumerTimeKey()))
			makeConsumedInfo.setConsumerTimeKey(eventInfo.getEventTimeKey());

		// The last three additional fields are passed empty.
		historyDataAdaptor.setAdditionalInfo(historyData, makeConsumedInfo.getConsumerLotName(),
				makeConsumedInfo.getConsumerProductName(), makeConsumedInfo.getConsumerTimeKey(), "", "", "");

		ProductServiceProxy.getProductHistoryService().insert(historyData);

		return historyData;
	}
}
