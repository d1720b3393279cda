/*
 * Releases holds on a batch of lots and on their products. Each method walks old lots, new lots
 * and transition infos by the same index. makeNotOnHold validates the lot state and then sets the
 * hold state through makeLotState. makeNotOnHoldM and makeNotOnHoldWS check the state themselves,
 * but only when a CanNotDoAtLotState rule is defined, and differ in which lot states they accept
 * and in how they release the hold. makeAllProductsNotOnHoldForBatch gathers each lot's unscrapped
 * products into one product service call.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class MakeNotOnHoldForBatchPolicy extends AbstractLotPolicy
{
	public void makeNotOnHold(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for ( int i = 0; i < oldLotList.length; i++ )
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			
			// All three state values passed here come from the old lot.
			executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(),new Object[] {
					oldLotData.getLotState(),
					oldLotData.getLotProcessState(),
					oldLotData.getLotHoldState()});
			
			// Sets the new lot's state to not on hold.
			makeLotState(
					oldLotData,
					newLotData, 
					getConstantMap().Lot_NotOnHold); 
		}
	}
	
	public void makeNotOnHoldM(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for ( int i = 0; i < oldLotList.length; i++ )
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			
			// The arguments are the same on every pass, so every lot gets the same answer.
			boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtLotState");

			//	Condition
			if(isDefined)
			{
				// Throws unless the lot is Released and OnHold; for example, a Released lot that
				// is NotOnHold is rejected.
				if(		!StringUtils.equals(oldLotData.getLotState(),getConstantMap().Lot_Released) || !StringUtils.equals(oldLotData.getLotHoldState(),getConstantMap().Lot_OnHold))
				{
					throw new FrameworkErrorSignal("CanNotDoAtLotStateException",new Object[] {
							ObjectUtil.getString(newLotData.getKey()),
							"makeNotOnHold",
							oldLotData.getLotState(),
							oldLotData.getLotProcessState(),
							oldLotData.getLotHoldState()
						});
				}
			}
			
			//	Remove Multi Hold
			if(this.removeMultiHoldLot(newLotData.getKey().getLotName(), eventInfo.getReasonCode()) == 0)
			{ 
				// The hold is released only when removeMultiHoldLot returns 0; any other value
				// leaves the hold state unchanged, though the flag below is still set.
				makeLotState(
						oldLotData,
						newLotData, 
						getConstantMap().Lot_NotOnHold); 

			}
			
			//	Update lastEventFlag
			newLotData.setLastEventFlag("R");			
		}
	}

	public void makeNotOnHoldWS(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for ( int i = 0; i < oldLotList.length; i++ )
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			
			boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtLotState");

			//	Condition
			if(isDefined)
			{
				// && binds tighter than ||, so this throws when the lot is neither Released nor
				// Shipped, or is not OnHold; a Shipped lot that is OnHold passes.
				if(!StringUtils.equals(oldLotData.getLotState(),getConstantMap().Lot_Released) && !StringUtils.equals(oldLotData.getLotState(),getConstantMap().Lot_Shipped)
						|| !StringUtils.equals(oldLotData.getLotHoldState(),getConstantMap().Lot_OnHold))
				{
					throw new FrameworkErrorSignal("CanNotDoAtLotStateException",new Object[] {
							ObjectUtil.getString(newLotData.getKey()),
							"makeNotOnHold",
							oldLotData.getLotState(),
							oldLotData.getLotProcessState(),
							oldLotData.getLotHoldState()
						});
				}
			}
			
			// Sets the hold state field directly rather than through makeLotState.
			newLotData.setLotHoldState(getConstantMap().Lot_NotOnHold); 
		}		
	}
	
	public void makeAllProductsNotOnHold(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		makeAllProductsNotOnHoldForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}
	
	public void makeAllProductsNotOnHoldForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<MakeNotOnHoldInfo> makeNotOnHoldInfoList = new ArrayList<MakeNotOnHoldInfo>();
		
		for ( int i = 0; i < oldLotList.length; i++ )
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			// This is the lot-side MakeNotOnHoldInfo; the imported name refers to the product-side
			// class used for the batch list.
			kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo makeNotOnHoldInfo = (kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo) transitionInfoList[i];

			List<String> sequence = null;
			try
			{
				// Only this lookup is guarded; if it fails, sequence stays null and the lot
				// contributes no products.
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			}
			catch(NotFoundSignal ex)
			{
			}
			
			if(sequence != null)
			{
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeNotOnHoldInfo.getProductUSequence());
				
				for(String productName : sequence)
				{
					// Each product info carries only the optional udfs, with no area or flow
					// values.
					MakeNotOnHoldInfo prodMNOHInfo = new MakeNotOnHoldInfo();
					
					if(productUMap.get(productName) != null)
					{
						prodMNOHInfo.setUdfs(productUMap.get(productName));
					}
					
					productKeyList.add(new ProductKey(productName));
					makeNotOnHoldInfoList.add(prodMNOHInfo);
				}
			}
		}
		
		// No product service call is made when the whole batch has no products.
		if(productKeyList.size() > 0)
		{
			ProductServiceProxy.getProductService().makeNotOnHoldForBatch(productKeyList, eventInfo, makeNotOnHoldInfoList);

			productKeyList.clear();
			makeNotOnHoldInfoList.clear();
		}
	}
}
