/*
 * Puts a lot on hold, and separately puts every unscrapped product in a lot on hold. makeOnHold
 * validates through executeValidation and sets the state via makeLotState. makeOnHoldM records a
 * hold reason for the lot and moves it to OnHold only if it is not there already. makeOnHoldWS
 * writes OnHold directly for released or shipped lots not yet on hold. makeAllProductsOnHold
 * routes to a per-product or batch path by the framework's batch setting. Both paths give each
 * product its own udfs and multi-hold udfs, and fall back to the lot-wide product multi-hold udfs
 * when a product has none.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Public methods take the old lot (before the event) and the new lot (being written) as DataInfo;
 * checks read the old lot, and changes go to the new lot or to the products of the old lot's name.
 */
public class MakeOnHoldPolicy extends AbstractLotPolicy{

	/**
	 * Lot Hold 설정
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
	public void makeOnHold(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal,
			FrameworkErrorSignal, InvalidStateTransitionSignal {
		


		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		// Runs the configured CanNotDoAtLotState check for this behavior and class against the lot
		// key and the old lot's state, process state and hold state, before OnHold is written.
		executeValidation(eventInfo.getBehaviorName(),this.getClass().getName(),"CanNotDoAtLotState",newLotData.getKey(),new Object[]{oldLotData.getLotState(),oldLotData.getLotProcessState(),oldLotData.getLotHoldState()});
		makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_OnHold);
		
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
	public void makeOnHoldM(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MakeOnHoldInfo makeOnHoldInfo = (MakeOnHoldInfo)transitionInfo;

		// The state check below runs only when a CanNotDoAtLotState rule is defined for this
		// behavior and class; with none defined, any lot state proceeds to adding a hold.
		boolean isDefined =	GenericServiceProxy.getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState");

		if(isDefined){
			// Only the lot state is checked, not the hold state, so a released lot that is already
			// on hold can be held again under another reason.
			if (!oldLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Released))
			{
				throw new FrameworkErrorSignal("CanNotDoAtLotStateException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), "makeOnHold",oldLotData.getLotState(),oldLotData.getLotProcessState(),oldLotData.getLotHoldState()});
			}
		}
		
		// Check Hold Reason
		if (makeOnHoldInfo.getMultiHoldUdfs() != null && makeOnHoldInfo.getMultiHoldUdfs().size() > 0)
			addMultiHoldLot(newLotData.getKey().getLotName(), eventInfo, makeOnHoldInfo.getMultiHoldUdfs());
		else
		{
			// When the transition info carries multi-hold udfs they go with the hold record; a
			// null or empty map takes this overload with the event info only.
			addMultiHoldLot(newLotData.getKey().getLotName(), eventInfo);
		}
		
		// The check reads the new lot, so the first hold moves NotOnHold to OnHold through
		// makeLotState, while a second hold on the same lot only adds its record above.
		if (!GenericServiceProxy.getConstantMap().Lot_OnHold.equals(newLotData.getLotHoldState())) {
			makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_OnHold);
		}
		
		// The flag is written on every call, including repeated holds that leave the state
		// unchanged.
		newLotData.setLastEventFlag("H");
	}

	public void makeOnHoldWS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		boolean isDefined =
				GenericServiceProxy.getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState");

		// Here the lot may be released or shipped but must not be on hold; no hold record is added
		// and makeLotState is skipped, so OnHold is written straight onto the new lot.
		if(isDefined){
			// Should be Shipped/Released Lot and not OnHold for MakeOnHoldWS
			if(!(oldLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Released) ||
					oldLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Shipped)) ||
					!oldLotData.getLotHoldState().equals(GenericServiceProxy.getConstantMap().Lot_NotOnHold)) {
				throw new FrameworkErrorSignal("CanNotDoAtLotStateException",
						new Object[] { ObjectUtil.getString(newLotData.getKey()), "makeOnHold", oldLotData.getLotState(),
								oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
			}
		}

		newLotData.setLotHoldState(GenericServiceProxy.getConstantMap().Lot_OnHold);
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
	public void makeAllProductsOnHold(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {

		// Both branches act on the same unscrapped products; they differ only in one
		// product-service call per product versus one batch call.
		if (!greenFrameServiceProxy.isPossibleBatchAction()) 
		{
			makeAllProductsOnHoldForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
		else 
		{
			makeAllProductsOnHoldForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}

	private void makeAllProductsOnHoldForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot oldLotData = (Lot) oldLot;
		MakeOnHoldInfo makeOnHoldInfo = (MakeOnHoldInfo)transitionInfo;
		
		List<String> sequence = null;
		try {
			// A NotFoundSignal here means the lot has no products; sequence stays null and nothing
			// is sent to the product service.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ns) { //There aren't any products in the lot

		}

		if (sequence != null)
		{
			for (String productName : sequence)
			{
				// Each product gets a fresh info object, so no udfs carry over to the next product.
				kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo prodMOHInfo = new kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo();
				setProductUdfs(productName, prodMOHInfo.getUdfs(), makeOnHoldInfo.getProductUSequence());
				// If individual multiHoldUdfs are given, set multi hold udfs for each product. If not, use multiHoldUdfsForProducts.
				if (makeOnHoldInfo.getProductMultiHoldUdfs() != null && makeOnHoldInfo.getProductMultiHoldUdfs().size() > 0)
				{
					setProductUdfs(productName, prodMOHInfo.getMultiHoldUdfs(), makeOnHoldInfo.getProductMultiHoldUdfs());
				}

				// Example: if per-product multi-hold udfs cover product P1 but not P2, P1 keeps
				// its own, P2 receives the lot-wide multiHoldUdfsForProducts, and with neither
				// given P2 stays empty.
				if ((prodMOHInfo.getMultiHoldUdfs() == null || prodMOHInfo.getMultiHoldUdfs().size() == 0) && 
						(makeOnHoldInfo.getMultiHoldUdfsForProducts() != null && makeOnHoldInfo.getMultiHoldUdfsForProducts().size() > 0)) {
					// Set Product's MultiHoldUdfs
					prodMOHInfo.setMultiHoldUdfs(makeOnHoldInfo.getMultiHoldUdfsForProducts());
				}
				
				// Each product is held by a separate call, so an exception on one product stops
				// the loop for the rest.
				ProductServiceProxy.getProductService().makeOnHold(new ProductKey(productName), eventInfo, prodMOHInfo);
			}
		}
	}

	/**
	 * Public, unlike the per-product variant, so it can be called directly whatever the batch
	 * setting.
	 */
	public void makeAllProductsOnHoldForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		MakeOnHoldInfo makeOnHoldInfo = (MakeOnHoldInfo)transitionInfo;
		
		List<String> sequence = null;
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ns) { //There aren't any products in the lot

		}

		// The ProductU map is built once per lot, so each product's udfs are found by name instead
		// of through setProductUdfs.
		if (sequence != null)
		{
			// Make mapping Information between ProductName and ProductU
			Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeOnHoldInfo.getProductUSequence());

			// Variables needed to perform batch action
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			// The key list and the info list grow in step, so entry i of each refers to the same
			// product.
			List<kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo> makeOnHoldInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo>();

			for (String productName : sequence)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo prodMOHInfo = new kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo();

				// Set udf information for each product
				if (productUMap.get(productName) != null) {
					// Products missing from the map keep the fresh info's default udfs.
					prodMOHInfo.setUdfs((UdfAccessor) productUMap.get(productName));
				}
				// If individual multiHoldUdfs are given, set multi hold udfs for each product. If not, use multiHoldUdfsForProducts.
				if (makeOnHoldInfo.getProductMultiHoldUdfs() != null && makeOnHoldInfo.getProductMultiHoldUdfs().size() > 0)
				{
					setProductUdfs(productName, prodMOHInfo.getMultiHoldUdfs(), makeOnHoldInfo.getProductMultiHoldUdfs());
				}

				// The multi-hold udf fallback is the same as in the per-product path, so both
				// paths give each product the same hold data.
				if ((prodMOHInfo.getMultiHoldUdfs() == null || prodMOHInfo.getMultiHoldUdfs().size() == 0) && 
						(makeOnHoldInfo.getMultiHoldUdfsForProducts() != null && makeOnHoldInfo.getMultiHoldUdfsForProducts().size() > 0)) {
					// Set Product's MultiHoldUdfs
					prodMOHInfo.setMultiHoldUdfs(makeOnHoldInfo.getMultiHoldUdfsForProducts());
				}

				// Add information
				productKeyList.add(new ProductKey(productName));
				makeOnHoldInfoList.add(prodMOHInfo);
			}

			// Perform batch action
			if (productKeyList.size() > 0)
			{
				// One call covers every product of the lot; it is skipped when the name list was
				// empty.
				ProductServiceProxy.getProductService().makeOnHoldForBatch(productKeyList, eventInfo, makeOnHoldInfoList);

				// Clear batch actions variables
				productKeyList.clear();
				makeOnHoldInfoList.clear();
			}
		}
	}
}
