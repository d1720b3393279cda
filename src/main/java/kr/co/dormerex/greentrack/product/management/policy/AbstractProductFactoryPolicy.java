/*
 * Builds and stores history rows for transitions that create products, in single and batch form.
 * Each public method casts its inputs to Product, has makeHistory build a ProductHistory from an
 * old and a new state, inserts the rows through the product history service, and returns the rows
 * it stored. The N variants are for products with no earlier state, so the new product stands in
 * for both old and new. Subclasses get these history methods as they are and add the rest of the
 * policy.
 */
package kr.co.dormerex.greentrack.product.management.policy;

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

/**
 * Writes product history rows for product-creating transitions and records the new product's
 * source product name as the consumed product of the event.
 */
public abstract class AbstractProductFactoryPolicy extends AbstractProductPolicy
{
	/**
	 * Both inputs must be Product instances; any other DataInfo type fails the cast with a
	 * ClassCastException.
	 */
	@Override
	public DataInfo addHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductHistory productHistory = makeHistory((Product) oldData, (Product) newData);

		// The row is inserted before it is returned, so the caller gets back a stored row, and a
		// failing insert ends the call with no row.
		ProductServiceProxy.getProductHistoryService().insert(productHistory);

		return productHistory;
	}

	@Override
	public DataInfo addHistoryN(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal
	{
		// There is no prior state, so the new product is both old and new
		ProductHistory productHistory = makeHistory((Product) newData, (Product) newData);

		ProductServiceProxy.getProductHistoryService().insert(productHistory);

		return productHistory;
	}

	/**
	 * Builds one row per index and pairs oldDataList[i] with newDataList[i], so both arrays must
	 * be in the same order; for example, three products give three rows, stored in one insert and
	 * returned in that order.
	 */
	@Override
	public DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<ProductHistory> historyList = new ArrayList<ProductHistory>();

		// The loop runs over oldDataList, so newDataList must be at least as long, or indexing it
		// throws ArrayIndexOutOfBoundsException; empty arrays give an empty result.
		for (int i = 0; i < oldDataList.length; i++)
			historyList.add(makeHistory((Product) oldDataList[i], (Product) newDataList[i]));

		// All rows go in one insert call
		ProductServiceProxy.getProductHistoryService().insert(historyList);

		// Passing a zero-length array lets toArray make a DataInfo array exactly as long as the
		// list.
		return historyList.toArray(new DataInfo[0]);
	}

	@Override
	public DataInfo[] addHistoryN(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal
	{
		List<ProductHistory> historyList = new ArrayList<ProductHistory>();

		for (int i = 0; i < oldDataList.length; i++)
			historyList.add(makeHistory((Product) newDataList[i], (Product) newDataList[i]));

		ProductServiceProxy.getProductHistoryService().insert(historyList);

		return historyList.toArray(new DataInfo[0]);
	}

	/**
	 * The history row of the new product, with its source product as the consumed product.
	 */
	private ProductHistory makeHistory(Product oldProductData, Product newProductData)
	{
		ProductHistory productHistory = new ProductHistory();

		// setHV fills the history row from the old and new product states.
		ProductServiceProxy.getProductHistoryDataAdaptor().setHV(oldProductData, newProductData, productHistory);
		// Of the six extra values, only the source product name is given; the other five are empty
		// strings.
		ProductServiceProxy.getProductHistoryDataAdaptor().setAdditionalInfo(productHistory, "", "", "", newProductData.getSourceProductName(), "", "");

		return productHistory;
	}
}
