/*
 * Puts batches of lots on hold. Each method walks the old and new lot arrays by the same index,
 * checks the old lot's state, and then writes the hold state onto the new lot. The product variant
 * works differently: it gathers every lot's unscrapped products into one product-service hold
 * call. Both arrays, and transitionInfoList where it is read, must be at least as long as
 * oldLotList. State checks either go through executeValidation or, in the inline variants, run
 * only when a "CanNotDoAtLotState" rule is defined for the behavior name and this class.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class MakeOnHoldForBatchPolicy extends AbstractLotPolicy
{
	/**
	 * Plain hold for each lot: it runs the shared validation hook, then moves the lot to OnHold
	 * through makeLotState from the parent policy. transitionInfoList is not read here.
	 */
	public void makeOnHold(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) 
					throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for ( int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];

			// The validation arguments come from the old lot, so the check sees the state, process
			// state and hold state as they were before this transition.
			this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(), 
					new Object[]{
					oldLotData.getLotState(),
					oldLotData.getLotProcessState(),
					oldLotData.getLotHoldState()
			});    

			this.makeLotState(oldLotData,
					newLotData,
					GenericServiceProxy.getConstantMap().Lot_OnHold);

		}
	}
	
	/**
	 * Each lot also gets a multi-hold record, and that record is added even when the lot is
	 * already OnHold.
	 */
	public void makeOnHoldM(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) 
					throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for ( int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			MakeOnHoldInfo makeOnHoldInfo = (MakeOnHoldInfo) transitionInfoList[i];
			boolean isDefined = GenericServiceProxy.getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState");

			if( isDefined )
			{
				// When the rule is defined, only lots whose old state is Released get through. For
				// example, an old state of Shipped throws CanNotDoAtLotStateException with the lot
				// key, "makeOnHold" and the three old states.
				if(!(oldLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Released)))
				{
					throw new FrameworkErrorSignal("CanNotDoAtLotStateException",
							new Object[]{ObjectUtil.getString(newLotData.getKey()),
								"makeOnHold",
								oldLotData.getLotState(),
								oldLotData.getLotProcessState(),
								oldLotData.getLotHoldState()
							});
				}
			}

			// The per-lot hold info's UDFs are passed to addMultiHoldLot only when that map is
			// non-null and non-empty; otherwise the overload without UDFs is used.
			if(makeOnHoldInfo.getMultiHoldUdfs() != null && makeOnHoldInfo.getMultiHoldUdfs().size() > 0)
				addMultiHoldLot(newLotData.getKey().getLotName(), eventInfo, makeOnHoldInfo.getMultiHoldUdfs());
			else
				addMultiHoldLot(newLotData.getKey().getLotName(), eventInfo);

			// A lot whose new data is already OnHold skips makeLotState, so holding a held lot
			// only adds another multi-hold record.
			if(!GenericServiceProxy.getConstantMap().Lot_OnHold.equals(newLotData.getLotHoldState()))
			{	//Make Lot OnHold
				makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_OnHold);		
			}

			// Every lot processed here gets last event flag "H", whether or not its hold state
			// changed.
			newLotData.setLastEventFlag("H");

		} //Lot Loop
	}
	
	/**
	 * This variant sets the hold state field directly instead of calling makeLotState, and it
	 * records no multi-hold entry.
	 */
	public void makeOnHoldWS(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) 
					throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for ( int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];

			boolean isDefined = GenericServiceProxy.getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState");

			if( isDefined )
			{
				// When the rule is defined, a lot passes only if its old state is Released or
				// Shipped and its old hold state is NotOnHold. For example, a Released lot that is
				// already OnHold throws.
				if(!(oldLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Released) ||
						oldLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Shipped)) ||
						!oldLotData.getLotHoldState().equals(GenericServiceProxy.getConstantMap().Lot_NotOnHold))
				{
					throw new FrameworkErrorSignal("CanNotDoAtLotStateException",
							new Object[]{ObjectUtil.getString(newLotData.getKey()),
								"makeOnHold",
								oldLotData.getLotState(),
								oldLotData.getLotProcessState(),
								oldLotData.getLotHoldState()
							});
				}
			}

			newLotData.setLotHoldState(GenericServiceProxy.getConstantMap().Lot_OnHold);		
		} //Lot Loop

	}
	
	public void makeAllProductsOnHold(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) 
					throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		makeAllProductsOnHoldForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}

	/**
	 * Product keys from all lots go into one list, so the product service is called at most once
	 * for the whole batch.
	 */
	public void makeAllProductsOnHoldForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) 
					throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		//Product MakeOnHold
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo> makeOnHoldInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo>();
		
		for ( int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			MakeOnHoldInfo makeOnHoldInfo = (MakeOnHoldInfo) transitionInfoList[i];
			
			List<String> sequence = null;
			
			// A NotFoundSignal from the lookup leaves sequence null, so that lot contributes no
			// products and the loop moves on to the next lot.
			try
			{
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			}
			catch ( NotFoundSignal e ){
				// no products found: this lot is skipped
			}

			if( sequence != null)
			{
				// The map links each product name to UDFs taken from the lot's hold info. A
				// product missing from the map gets a hold info with no UDFs.
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeOnHoldInfo.getProductUSequence());

				for (String productName : sequence)
				{
					kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo prodMOHInfo = 
						new kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo();

					if(productUMap.get(productName) != null)
					{
						prodMOHInfo.setUdfs((UdfAccessor) productUMap.get(productName));
					}
					
					// A key and its hold info are appended together, so index k in both lists
					// always refers to the same product.
					productKeyList.add(new ProductKey(productName));
					makeOnHoldInfoList.add(prodMOHInfo);
				}
			}
		}

		// If no lot yielded any products, the product service is not called.
		if(productKeyList.size() > 0)
		{			
			ProductServiceProxy.getProductService().makeOnHoldForBatch(productKeyList, eventInfo, 
					  makeOnHoldInfoList);
			
			productKeyList.clear();
			makeOnHoldInfoList.clear();
		}
	}
}
