/*
 * Releases the hold on a lot, and separately releases the hold on every unscrapped product in a
 * lot. Three lot-level variants read the old lot's states and write the new lot's hold state. The
 * first validates through executeValidation and calls makeLotState. The second removes one hold
 * reason and releases the lot only when removeMultiHoldLot returns 0. The third also admits
 * shipped lots and writes the hold state directly. makeAllProductsNotOnHold makes one
 * product-service call per product or one batch call, depending on whether the framework allows
 * batch actions.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

/**
 * Each public method receives the old lot (before the event) and the new lot (being written) as
 * DataInfo and casts both to Lot; state checks read the old lot and changes go only to the new
 * lot.
 */
public class MakeNotOnHoldPolicy extends AbstractLotPolicy {

	/**
	 * Lot Hold 해제
	 * */

	/**
	 * 
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void makeNotOnHold(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {

		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		// Runs the configured CanNotDoAtLotState check for this behavior against the lot key and
		// the old lot's state, process state and hold state, before any change is written.
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), new Object[]{oldLotData.getLotState(),oldLotData.getLotProcessState(),oldLotData.getLotHoldState()});

		// makeLotState gets both lots and the target hold state NotOnHold; no hold reason is
		// consulted on this path.
		makeLotState(oldLotData, newLotData, getConstantMap().Lot_NotOnHold);

	}

	/**
	 * 
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void makeNotOnHoldM(DataInfo oldLot, DataInfo newLot,
			EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		// The state check below runs only when a CanNotDoAtLotState rule is defined for this
		// behavior and class; with no rule defined, any lot state goes straight to hold-reason
		// removal.
		boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState");
		if(isDefined){
			// The lot is rejected unless it is both released and on hold.
			if (!StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Released)||!StringUtils.equals(oldLotData.getLotHoldState(),getConstantMap().Lot_OnHold))
			{
				// The message arguments are the lot key as a string, the operation name and the
				// three old states, in that order.
				throw new FrameworkErrorSignal("CanNotDoAtLotStateException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), "makeNotOnHold",oldLotData.getLotState(),oldLotData.getLotProcessState(),oldLotData.getLotHoldState()});
			}
		}
		// Only release the lot when no hold remains after removing this reason
		if (removeMultiHoldLot(newLotData.getKey().getLotName(), eventInfo.getReasonCode())==0) {
			// The hold reason removed is the event's reason code. For example, a lot held under
			// reasons A and B stays OnHold after releasing A and is set NotOnHold only when B is
			// released.
			makeLotState(oldLotData, newLotData, getConstantMap().Lot_NotOnHold);
		}
		
		// The flag is written on every call, even when other reasons keep the lot OnHold.
		newLotData.setLastEventFlag("R");
	}
	
	
	/**
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void makeNotOnHoldWS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		// Policy Validation Section

		boolean isDefined =
				getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState");
		
		// Unlike makeNotOnHoldM, this accepts shipped lots, removes no hold reason and skips
		// makeLotState, so NotOnHold is set directly on the new lot.
		if(isDefined){
			// Should be Shipped/Released Lot and OnHold for MakeNotOnHoldWS
			if((!StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Released) &&
					!StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Shipped)) || 
					!StringUtils.equals(oldLotData.getLotHoldState(), getConstantMap().Lot_OnHold)) {
				throw new FrameworkErrorSignal("CanNotDoAtLotStateException",
						new Object[] { ObjectUtil.getString(newLotData.getKey()), "makeNotOnHold", oldLotData.getLotState(),
								oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
			}
		}

		// Update Section
		newLotData.setLotHoldState(getConstantMap().Lot_NotOnHold);
	}

	public void makeAllProductsNotOnHold(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Both branches look up the same unscrapped products; they differ in whether the product
		// service is called once per product or once for the whole list.
		if (!greenFrameServiceProxy.isPossibleBatchAction()) 
		{
			makeAllProductsNotOnHoldForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
		else 
		{
			makeAllProductsNotOnHoldForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}

	private void makeAllProductsNotOnHoldForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		MakeNotOnHoldInfo makeNotOnHoldInfo = (MakeNotOnHoldInfo) transitionInfo;
	
		List<String> sequence = null;
		try {
			// A NotFoundSignal here means the lot has no products; sequence stays null and the
			// method returns without touching the product service.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ns) { //There aren't any products in the lot
	
		}
	
		if (sequence != null)
		{
			// One info object is created before the loop and passed to every product's call; only
			// its udfs are handed to setProductUdfs for each product name.
			kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo prodMNOHInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo();
	
			for (String productName : sequence)
			{
				setProductUdfs(productName, prodMNOHInfo.getUdfs(), makeNotOnHoldInfo.getProductUSequence());
				// Each product is released by a separate call, so an exception from one product
				// propagates and the remaining products are not processed.
				ProductServiceProxy.getProductService().makeNotOnHold(new ProductKey(productName), eventInfo, prodMNOHInfo);
			}
		}
	}

	/**
	 * Public, unlike the per-product variant, so callers can reach it directly whatever the batch
	 * setting.
	 */
	public void makeAllProductsNotOnHoldForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		MakeNotOnHoldInfo makeNotOnHoldInfo = (MakeNotOnHoldInfo) transitionInfo;
	
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ns) { //There aren't any products in the lot
	
		}
	
		if (sequence != null)
		{
			// Make mapping Information between ProductName and ProductU
			Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeNotOnHoldInfo.getProductUSequence());
	
			// Variables needed to perform batch action
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			// The key list and the info list are filled in step, so entry i of each refers to the
			// same product.
			List<kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo> makeNotOnHoldInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo>();
	
			for (String productName : sequence)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo prodMNOHInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo();
	
				// Set udf information for each product
				if (productUMap.get(productName) != null) {
					// Products with no entry in the ProductU map keep the fresh info's default
					// udfs.
					prodMNOHInfo.setUdfs((UdfAccessor) productUMap.get(productName));
				}
	
				// Add information
				productKeyList.add(new ProductKey(productName));
				makeNotOnHoldInfoList.add(prodMNOHInfo);
			}
	
			// Perform batch action
			if (productKeyList.size() > 0)
			{
				// Skipped when the lot returned an empty name list, so the batch call never gets
				// empty lists.
				ProductServiceProxy.getProductService().makeNotOnHoldForBatch(productKeyList, eventInfo, makeNotOnHoldInfoList);
	
				// Clear batch actions variables
				productKeyList.clear();
				makeNotOnHoldInfoList.clear();
			}
		}
	}
}
