/*
 * Each public method takes the old lots, the new lots and their DeassignProductsInfo entries as
 * arrays read by the same index. Each loops over oldLotList's length, so the other two arrays must
 * be at least as long. decrementQuantity and calculateQuantity change only the new Lot objects in
 * memory. deassignSelectedProductsForBatch, setEventUnselectedProducts and addHistory call the
 * product, lot and history services. A lot already set to Emptied, as decrementQuantity can do, is
 * not emptied again by calculateQuantity.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotHistory;
import kr.co.dormerex.greentrack.lot.management.info.DeassignProductsInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.DeassignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

import org.apache.commons.lang.StringUtils;

/**
 * Takes products out of many lots at once, for example when other lots consume them: each lot's
 * quantity goes down, its listed products leave it and its carrier in one product batch call, and
 * a lot left without products is emptied when its info asks for it. The arrays are read in
 * parallel by index.
 */
public class DeassignProductsForBatchPolicy extends AbstractLotPolicy
{
	/**
	 * Subtracts each info's product quantity from its new lot, validating the lot's old states,
	 * the requested quantity and the remaining quantity; for example 25 minus 10 leaves 15, while
	 * 10 minus 10 with empty flag "Y" empties the lot.
	 */
	public void decrementQuantity(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for (int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfoList[i];

			executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(),
					new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

			// The consuming lot is recorded as the destination of the products.
			newLotData.setDestinationLotName(deassignProductsInfo.getConsumerLotName());
			// The last event flag becomes "S" only when a consumer lot is named; otherwise it
			// keeps its value.
			if (StringUtils.isNotEmpty(newLotData.getDestinationLotName()))
				newLotData.setLastEventFlag("S");

			executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", newLotData.getKey(),
					new Object[] { deassignProductsInfo.getProductQuantity() });

			// The subtraction starts from the new lot, so earlier changes to its quantity within
			// this event are counted.
			newLotData.setProductQuantity(newLotData.getProductQuantity() - deassignProductsInfo.getProductQuantity());

			// Checks the result of the subtraction, which goes below zero when more is taken than
			// the lot holds.
			executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange", newLotData.getKey(),
					new Object[] { newLotData.getProductQuantity() });

			// Only an exact zero together with the "Y" flag empties the lot; a zero without the
			// flag leaves the lot's state as it was.
			if (newLotData.getProductQuantity() == 0 && StringUtils.equals(deassignProductsInfo.getEmptyFlag(), "Y"))
			{
				// The state change comes first, then every current quantity counter, including the
				// three sub quantities, is set to zero.
				makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
				newLotData.setProductQuantity(0);
				newLotData.setSubProductQuantity(0);
				newLotData.setSubProductQuantity1(0);
				newLotData.setSubProductQuantity2(0);
			}
		}
	}

	public void deassignSelectedProducts(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Delegates unchanged to the batch form.
		deassignSelectedProductsForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}

	/**
	 * Checks every listed product against its lot, then takes the products of all lots out in one
	 * product batch call, so a product outside its lot stops the call before anything changes.
	 */
	public void deassignSelectedProductsForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<DeassignLotAndCarrierInfo> deassignLotAndCarrierInfoList = new ArrayList<DeassignLotAndCarrierInfo>();

		for (int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfoList[i];

			// Compares the requested quantity with the number of products the info lists.
			executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(),
					new Object[] { deassignProductsInfo.getProductQuantity(), deassignProductsInfo.getProductPSequence().size() });

			// An info that lists no products takes none out of its lot.
			if (deassignProductsInfo.getProductPSequence().isEmpty())
				continue;

			List<String> sequence = null;
			try
			{
				// Reads the names of the lot's unscrapped products by the old lot's name; a lot
				// that is not found counts as holding none, so any product it lists fails the
				// check below.
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			}
			catch (NotFoundSignal ex)
			{
				sequence = new ArrayList<String>();
			}

			for (ProductP productP : deassignProductsInfo.getProductPSequence())
			{
				if (!sequence.contains(productP.getProductName()))
				{
					// The batch call below has not run yet, so when this throws, no product of any
					// lot has been deassigned.
					throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] { ObjectUtil.getString(newLotData.getKey()),
							productP.getProductName(), oldLotData.getKey().getLotName() });
				}

				DeassignLotAndCarrierInfo prodDLACInfo = new DeassignLotAndCarrierInfo();
				// Only the product's udfs are passed on; the info's other fields keep their
				// defaults.
				prodDLACInfo.setUdfs(productP.getUdfs());

				// Keys and infos are added in pairs, so the two lists stay aligned by index for
				// the batch call.
				productKeyList.add(new ProductKey(productP.getProductName()));
				deassignLotAndCarrierInfoList.add(prodDLACInfo);
			}
		}

		// No service call is made when no info listed a product.
		if (productKeyList.size() > 0)
		{
			ProductServiceProxy.getProductService().deassignLotAndCarrierForBatch(productKeyList, eventInfo, deassignLotAndCarrierInfoList);
			productKeyList.clear();
			deassignLotAndCarrierInfoList.clear();
		}
	}

	/**
	 * Records the event on the products that stay in each lot.
	 */
	public void setEventUnselectedProducts(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for (int i = 0; i < oldLotList.length; i++)
		{
			Lot oldLotData = (Lot) oldLotList[i];
			DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfoList[i];

			List<String> sequence = null;
			try
			{
				// Unlike the batch deassign, a lot that is not found leaves sequence null, and
				// that lot is skipped.
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			}
			catch (NotFoundSignal ex)
			{
			}

			if (sequence != null && sequence.size() > 0)
			{
				// Passes both the listed products and the lot's current unscrapped names, so the
				// util can tell the unselected names from the listed ones.
				LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(deassignProductsInfo.getProductPSequence(),
						sequence, eventInfo, true);
			}
		}
	}

	/**
	 * Recounts each lot's quantities from its remaining products and empties a lot left without
	 * products when its info asks for it.
	 */
	public void calculateQuantity(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for (int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfoList[i];

			// Recounts the lot from its products through the common policy util before the empty
			// check reads the quantity.
			getCommonPolicyUtil().calculateQuantity(newLotData);

			// Three conditions must all hold: the lot is not already emptied, its quantity is zero
			// after the recount, and its empty flag is "Y"; a lot that decrementQuantity emptied
			// is skipped here.
			if (!StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Emptied) && newLotData.getProductQuantity() == 0
					&& StringUtils.equals(deassignProductsInfo.getEmptyFlag(), "Y"))
			{
				makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
				// Here the create quantities are zeroed, whereas decrementQuantity zeroes the
				// current ones.
				newLotData.setCreateProductQuantity(0);
				newLotData.setCreateSubProductQuantity(0);
				newLotData.setCreateSubProductQuantity1(0);
				newLotData.setCreateSubProductQuantity2(0);
			}
		}
	}

	/**
	 * Writes each lot's history row with the consuming lot and this event's time key, all rows in
	 * one insert.
	 */
	public DataInfo[] addHistory(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<LotHistory> lotHistoryList = new ArrayList<LotHistory>();

		for (int i = 0; i < oldLotList.length; i++)
		{
			DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfoList[i];

			LotHistory lotHistory = new LotHistory();
			// Fills the history row from the old and the new lot of the same index.
			LotServiceProxy.getLotHistoryDataAdaptor().setHV((Lot) oldLotList[i], (Lot) newLotList[i], lotHistory);
			// The consumer lot name and the caller's event time key go into the additional info;
			// the three remaining fields are empty strings.
			LotServiceProxy.getLotHistoryDataAdaptor().setAdditionalInfo(lotHistory, deassignProductsInfo.getConsumerLotName(),
					eventInfo.getEventTimeKey(), "", "", "");
			lotHistoryList.add(lotHistory);
		}

		// The insert is skipped for empty arrays, and the returned array is then empty.
		if (lotHistoryList.size() > 0)
			LotServiceProxy.getLotHistoryService().insert(lotHistoryList);

		return lotHistoryList.toArray(new DataInfo[0]);
	}
}
