/*
 * Ships a lot and then each of its unscrapped products. makeShipped runs its validations first,
 * then sets the shipped state on the new lot copy, and last records the target factory and area.
 * makeAllProductsShipped chooses a per-product path or a batch path from
 * greenFrameServiceProxy.isPossibleBatchAction. Both paths read the product names of the old lot
 * and copy the lot's factory, area, direct-ship flag and force flag into product-level
 * MakeShippedInfo objects for the product service.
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
import kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class MakeShippedPolicy extends AbstractLotPolicy {
	
	/**
	 * Every validation runs before any field of newLotData changes, so a failed check leaves the
	 * new lot copy untouched. The state check uses the old lot's state, process state and hold
	 * state.
	 */
	public void makeShipped(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeShippedInfo makeShippedInfo = (MakeShippedInfo)transitionInfo;		
		
		// validate canDo
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(),
				new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
		
		//Factory 및 AreaName validation
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", newLotData.getKey(),
				new Object[] { makeShippedInfo.getFactoryName() });
		
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newLotData.getKey(),
				new Object[] { makeShippedInfo.getAreaName() });
		
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedFactoryRelation", newLotData.getKey(),
				new Object[] { makeShippedInfo.getFactoryName(), oldLotData.getFactoryName() });

		// The forced path sets the hold state to NotOnHold and the state to Shipped, but leaves
		// the process state as it is.
		if (makeShippedInfo.isReleaseHoldAndShippedForcely()) {
			newLotData.setLotHoldState(GenericServiceProxy.getConstantMap().Lot_NotOnHold);
			newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_Shipped);
			
		} else {
			//Release state Check
			if(newLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Released)){
				
				newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_Shipped);
				newLotData.setLotProcessState("");
				newLotData.setLotHoldState("");
				
			}else {
				// Any other state goes to the inherited makeLotState, which gets both lot copies
				// and the Shipped target.
				makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Shipped);
			}
		}
		
		// Only the exact value "Y" moves the lot to the target factory. Any other value keeps the
		// current factory and records the target as the destination factory.
		if(makeShippedInfo.getDirectShipFlag().equals("Y"))
			newLotData.setFactoryName(makeShippedInfo.getFactoryName());
		else
			newLotData.setDestinationFactoryName(makeShippedInfo.getFactoryName());
		// The area is set on every path, whichever branch set the factory fields.
		newLotData.setAreaName(makeShippedInfo.getAreaName());
		
	}

	/**
	 * Unlike makeShipped, this runs only the state and factory-relation checks, ignores the force
	 * flag, and always sets Shipped with a blank process state and a NotOnHold hold state.
	 */
	@Deprecated
	public void makeShippedWS(
			DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
					throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeShippedInfo makeShippedInfo = (MakeShippedInfo)transitionInfo;

		// validate canDo
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(),
				new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
		
		//Factory Validation Logic
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedFactoryRelation", newLotData.getKey(),
				new Object[] { makeShippedInfo.getFactoryName(), oldLotData.getFactoryName() });

		newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_Shipped);
		newLotData.setLotProcessState("");
		newLotData.setLotHoldState(GenericServiceProxy.getConstantMap().Lot_NotOnHold);
		if(makeShippedInfo.getDirectShipFlag().equals("Y")){
			newLotData.setFactoryName(makeShippedInfo.getFactoryName());
		} else {
			newLotData.setDestinationFactoryName(makeShippedInfo.getFactoryName());
		}
		newLotData.setAreaName(makeShippedInfo.getAreaName());
	}

	
	public void makeAllProductsShipped(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		// Both paths take the same arguments; only how products reach the product service differs.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
		{
			makeAllProductsShippedForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
		else
		{
			makeAllProductsShippedForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}

	private void makeAllProductsShippedForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot oldLotData = (Lot)oldLot;
		MakeShippedInfo makeShippedInfo = (MakeShippedInfo)transitionInfo;

		List<String> sequence = null;
		try
		{
			// If the lookup throws NotFoundSignal, the signal is swallowed and sequence stays
			// null, so no product is shipped.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ex) { }

		if ( sequence != null)
		{
			// One info object is reused for every product, so its shared fields are set once,
			// before the loop.
			kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo prodMSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo();
			prodMSInfo.setFactoryName(makeShippedInfo.getFactoryName());
			prodMSInfo.setAreaName(makeShippedInfo.getAreaName());
			prodMSInfo.setDirectShipFlag(makeShippedInfo.getDirectShipFlag());
			prodMSInfo.setReleaseHoldAndShippedForcely(makeShippedInfo.isReleaseHoldAndShippedForcely());

			for ( String productName : sequence)
			{
				// The udfs of the shared info are refilled for each product before that product's
				// makeShipped call. The fill has to come first, or a product would get the
				// previous product's values.
				setProductUdfs(productName, prodMSInfo.getUdfs(), makeShippedInfo.getProductUSequence());
				ProductServiceProxy.getProductService().makeShipped(new ProductKey(productName), eventInfo, prodMSInfo);
			}
		}
	}

	
	public void makeAllProductsShippedForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		Lot oldLotData = (Lot)oldLot;
		MakeShippedInfo makeShippedInfo = (MakeShippedInfo)transitionInfo;

		List<String> sequence = null;
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ex) { }
		{
			// An empty name list is skipped the same way as a null one, so the batch service is
			// never called with no products.
			if(sequence != null && sequence.size() > 0){
				List<ProductKey> productKeyList = new ArrayList<ProductKey>();
				List<kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo> makeShippedInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo>();
				// The map is keyed by product name and built from the lot-level product sequence.
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeShippedInfo.getProductUSequence());
				for(String productName : sequence){
					// Each product gets its own info object here, since the list keeps every one
					// until the single batch call.
					kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo prodMSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo();
					prodMSInfo.setFactoryName(makeShippedInfo.getFactoryName());
					prodMSInfo.setAreaName(makeShippedInfo.getAreaName());
					prodMSInfo.setDirectShipFlag(makeShippedInfo.getDirectShipFlag());
					prodMSInfo.setReleaseHoldAndShippedForcely(makeShippedInfo.isReleaseHoldAndShippedForcely());
					
					// A product with no map entry keeps the default udfs of a new info object.
					if(productUMap.get(productName) != null){
						prodMSInfo.setUdfs((UdfAccessor) productUMap.get(productName));
					}
					productKeyList.add(new ProductKey(productName));
					makeShippedInfoList.add(prodMSInfo);
				}
				
				if(makeShippedInfoList.size() > 0) {
					// productKeyList and makeShippedInfoList are filled in the same loop, so the
					// entries at each index refer to the same product.
					ProductServiceProxy.getProductService().makeShippedForBatch(productKeyList, eventInfo, makeShippedInfoList);				
					productKeyList.clear();
					makeShippedInfoList.clear();
				}

			}
		}
	}
}
