/*
 * Carries out the steps that empty a lot. makeEmptied checks the old lot's states, sets the new
 * lot to the emptied state and zeroes its four product quantities. deassignCarrier clears the new
 * lot's carrier and records the detach through assignLotCarrier. deassignAllProducts detaches
 * every unscrapped product of the lot from lot and carrier. It does this either with one
 * product-service call per product or with a single batch call, chosen by whether the framework
 * allows batch actions. Each step takes the same old/new lot pair, and the carrier and product
 * steps need the transition info to be a MakeEmptiedInfo.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeEmptiedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.DeassignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MakeEmptiedPolicy extends AbstractLotPolicy
{
	private static Log log = LogFactory.getLog(MakeEmptiedPolicy.class);
	
	public void makeEmptied(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
		DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;

		// The CanNotDoAtLotState rule receives the old lot's state, process state and hold state,
		// so it judges the lot as it was before this transition changes anything.
		executeValidation(
				eventInfo.getBehaviorName(),
				this.getClass().getName(), 
				"CanNotDoAtLotState", 
				newLotData.getKey(), 
				new Object[] { 
						oldLotData.getLotState(), 
						oldLotData.getLotProcessState(), 
						oldLotData.getLotHoldState() 
						} );
		
		// The state change comes after the validation, so a lot is moved to the emptied state only
		// after its prior states have been checked.
		makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Emptied);
		
		// An emptied lot carries nothing, so the product count and all three sub-product counts
		// are set to zero on the new lot only.
		newLotData.setProductQuantity(0);
		newLotData.setSubProductQuantity(0);
		newLotData.setSubProductQuantity1(0);
		newLotData.setSubProductQuantity2(0);
	}
	
	public void deassignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
		DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		
		// The cast requires callers to pass a MakeEmptiedInfo, because both udf sets below are
		// read from it.
		MakeEmptiedInfo makeEmptiedInfo = (MakeEmptiedInfo) transitionInfo;

		//carrierName receive overwrite
		newLotData.setCarrierName("");
		
		// The carrier name was cleared just above, so assignLotCarrier receives the old carrier as
		// the source and an empty name as the target. The lot's current operation and both the lot
		// and deassign-carrier udfs go with it.
		this.assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(), newLotData.getCarrierName(), 
				newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion(), makeEmptiedInfo.getUdfs(), makeEmptiedInfo.getDeassignCarrierUdfs());
	}
	
	public void deassignAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Batch support is decided by the framework at call time; both branches read the same
		// product list and deassign the same products.
		if(!greenFrameServiceProxy.isPossibleBatchAction()){
			deassignAllProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
		else{
			deassignAllProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	
	/**
	 * Deletes the products' lot/carrier info with one event per product.
	 */
	private void deassignAllProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
		DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot)oldLot;
		
		MakeEmptiedInfo makeEmptiedInfo = (MakeEmptiedInfo) transitionInfo;
		
		// Stays null when the lookup raises NotFoundSignal, and then no product is touched.
		List<String> allProductNames = null;
		try {
			allProductNames = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
			// not found case, allProductNames is null
		}
		if(allProductNames != null)
		{
			String		productName;
			// One info object is shared by every iteration; setProductUdfs refills its udf holder
			// for each product name from the info's ProductU sequence before that product's call.
			DeassignLotAndCarrierInfo prodDLACInfo = new DeassignLotAndCarrierInfo();
			
			for(int i = 0; i < allProductNames.size(); i++)
			{
				productName = allProductNames.get(i);
				
				setProductUdfs(productName, prodDLACInfo.getUdfs(), makeEmptiedInfo.getProductUSequence());
				// Each product gets its own deassign call under the shared event info.
				ProductServiceProxy.getProductService().deassignLotAndCarrier(new ProductKey(productName), eventInfo, prodDLACInfo);
			}
		}
	}
	
	public void deassignAllProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot)oldLot;
		
		MakeEmptiedInfo makeEmptiedInfo = (MakeEmptiedInfo) transitionInfo;
		
		List<String> allProductNames = null;
		try {
			allProductNames = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal e) {
			// not found case, allProductNames is null
		}
		
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<DeassignLotAndCarrierInfo> deassignLotAndCarrierInfoList = new ArrayList<DeassignLotAndCarrierInfo>();
		if(allProductNames != null)
			{
			// Maps product names to their ProductU entries, so each product's udfs are found by
			// name rather than by position in the sequence.
			Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeEmptiedInfo.getProductUSequence());
			DeassignLotAndCarrierInfo prodDLACInfo;
			for(String productName : allProductNames){
				// A fresh info object is made per product, so the batch list holds one independent
				// entry per key.
				prodDLACInfo = new DeassignLotAndCarrierInfo();
				// Products with no ProductU entry keep the default udfs of a new info object.
				if(productUMap.get(productName) != null){
					prodDLACInfo.setUdfs((UdfAccessor)productUMap.get(productName));
				}
				// The key list and the info list grow together, so the key at index i is paired
				// with the info at index i in the batch call.
				productKeyList.add(new ProductKey(productName));
				deassignLotAndCarrierInfoList.add(prodDLACInfo);
			}
			
			// An empty product list skips the batch call; for example, a lookup that returns zero
			// names makes no service call.
			if(productKeyList.size() > 0){
				ProductServiceProxy.getProductService().deassignLotAndCarrierForBatch(productKeyList, eventInfo, deassignLotAndCarrierInfoList);
				
				productKeyList.clear();
				deassignLotAndCarrierInfoList.clear();
			}
			
		}
	}
	
}
