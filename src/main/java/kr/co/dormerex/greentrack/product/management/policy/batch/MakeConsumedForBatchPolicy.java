/*
 * Marks batch products as consumed and writes their history rows. makeConsumed validates each old
 * record's state, sets the consumed state through the product policy util, and copies the consumer
 * product name from the matching MakeConsumedInfo into the destination product name. addHistory
 * takes the same three arrays by index, builds one ProductHistory per product from the old and new
 * records plus the consumer details, and inserts them all in a single call. Both methods expect
 * every transitionInfoList entry to be a MakeConsumedInfo.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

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
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;
import kr.co.dormerex.greentrack.product.management.policy.util.ProductHistoryDataAdaptor;

import org.apache.commons.lang.StringUtils;

public class MakeConsumedForBatchPolicy extends AbstractProductPolicy
{
	public void makeConsumed(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{

		for (int i = 0; i < oldDataList.length; i++)
		{
			Product oldProductData = (Product) oldDataList[i];
			Product newProductData = (Product) newDataList[i];

			MakeConsumedInfo makeConsumedInfo = (MakeConsumedInfo) transitionInfoList[i];

			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState",
					newProductData.getKey(),
					new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(),
							oldProductData.getProductHoldState() });

			ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Consumed);

			newProductData.setDestinationProductName(makeConsumedInfo.getConsumerProductName());

			// The flag is set only when a consumer product name was supplied. With an empty or
			// null name, the last event flag is not touched here.
			if (StringUtils.isNotEmpty(newProductData.getDestinationProductName()))
			{
				newProductData.setLastEventFlag("S");
			}
		}
	}

	public DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<ProductHistory> historyList = new ArrayList<ProductHistory>();

		for (int i = 0; i < oldDataList.length; i++)
		{
			Product oldProductData = (Product) oldDataList[i];
			Product newProductData = (Product) newDataList[i];

			MakeConsumedInfo makeConsumedInfo = (MakeConsumedInfo) transitionInfoList[i];

			ProductHistory historyData = new ProductHistory();

			ProductHistoryDataAdaptor historyDataAdaptor = ProductServiceProxy.getProductHistoryDataAdaptor();

			historyDataAdaptor.setHV(oldProductData, newProductData, historyData);

			// A missing consumer time key falls back to the event's time key. This writes into the
			// MakeConsumedInfo itself, so the caller's transition info keeps the filled value
			// after the call.
			if (StringUtils.isEmpty(makeConsumedInfo.getConsumerTimeKey()))
			{
				makeConsumedInfo.setConsumerTimeKey(eventInfo.getEventTimeKey());
			}

			historyDataAdaptor.setAdditionalInfo(historyData, makeConsumedInfo.getConsumerLotName(),
					makeConsumedInfo.getConsumerProductName(), makeConsumedInfo.getConsumerTimeKey(), "", "", "");

			historyList.add(historyData);
		}

		// An empty batch makes no insert call, and the list is cleared after the insert.
		if (historyList.size() > 0)
		{
			ProductServiceProxy.getProductHistoryService().insert(historyList);
			historyList.clear();
		}

		// The method always returns null; the history rows are written here rather than handed
		// back.
		return null;
	}
}
