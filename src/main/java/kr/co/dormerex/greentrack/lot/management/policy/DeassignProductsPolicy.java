/*
 * Handles a lot giving up some or all of its products. decrementQuantity subtracts the requested
 * count from the lot, checks the count before and after, and can mark the lot Emptied.
 * deassignSelectedProducts checks that each named ProductP is among the lot's unscrapped products
 * and has the product service remove it from its lot and carrier. setEventUnselectedProducts
 * passes the selected sequence and the lot's unscrapped names to the lot policy util. Both of
 * these choose a per-product or a batched path, depending on whether the framework reports that
 * batch actions are possible. calculateQuantity and makeLotEmptied run the common quantity
 * calculation and may set Emptied, and addHistory writes one LotHistory row built from the old and
 * new lot.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.exception.greenFrameDBErrorSignal;
import kr.co.dormerex.greenframe.greenFrameServiceProxy;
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
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.DeassignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

import org.apache.commons.lang.StringUtils;

public class DeassignProductsPolicy extends AbstractLotPolicy
{
	public void decrementQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfo;
		
		// check a availability to deassign a products
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", 
				newLotData.getKey(), new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
		
		// The consumer lot name becomes the destination. The last-event flag is set to "S" only
		// when that name is non-empty; otherwise the flag is left as it was.
		newLotData.setDestinationLotName(deassignProductsInfo.getConsumerLotName());
		if (StringUtils.isNotEmpty(newLotData.getDestinationLotName()))
			newLotData.setLastEventFlag("S");
		
		// set new data
		executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", 
				newLotData.getKey(), new Object[] { deassignProductsInfo.getProductQuantity() });
		// The count is validated before and after the subtraction. For example, a lot of 25 giving
		// up 10 leaves 15, and the second rule sees 15.
		newLotData.setProductQuantity(newLotData.getProductQuantity() - deassignProductsInfo.getProductQuantity());

		// check current product quantity
		executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange", 
				newLotData.getKey(), new Object[] { newLotData.getProductQuantity() });
		
		// Both conditions are needed. A lot of 25 giving up 25 reaches 0 and becomes Emptied only
		// when the empty flag is "Y"; with any other flag it keeps its state at quantity 0.
		if ( newLotData.getProductQuantity() == 0 && 
				StringUtils.equals(deassignProductsInfo.getEmptyFlag(), "Y") )
		{
			// if emptyFlag is "Y", set the lot state to Emptied and product quantity 0
			makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
			
			// The sub-product quantities are forced to zero as well, since only the product
			// quantity was reduced above.
			newLotData.setProductQuantity(0);
			newLotData.setSubProductQuantity(0);
			newLotData.setSubProductQuantity1(0);
			newLotData.setSubProductQuantity2(0);
		}
	}
	
	public void deassignSelectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Same dispatch as the carrier policy: the two paths apply the same membership check, but
		// they call the product service differently.
		if(!greenFrameServiceProxy.isPossibleBatchAction()) {
			deassignSelectedProductsEach(oldLot, newLot, eventInfo, transitionInfo);
		} else {
			deassignSelectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	public void deassignSelectedProductsEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfo;
		
		// check product quantity
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", 
				newLotData.getKey(), new Object[] { deassignProductsInfo.getProductQuantity(), 
						deassignProductsInfo.getProductPSequence().size()});
		
		// The rule above receives both the requested quantity and the ProductP count. A
		// NotFoundSignal turns into an empty list here, so the membership check below rejects
		// every named product instead of meeting a null.
		List<String> sequence = null;
		
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ex)
		{
			// a lot without unscrapped products holds none of the products named
			sequence = new ArrayList<String>();
		}
		{
			// deassign lot and carrier of each product in the product p seq
			for ( ProductP productP : deassignProductsInfo.getProductPSequence() )
			{
				// The check runs inside the loop, so products earlier in the sequence have already
				// gone to deassignLotAndCarrier when a later one fails. The exception carries the
				// new lot's key as a string, the product name and the lot name.
				if (!sequence.contains(productP.getProductName()))
				{
					throw new FrameworkErrorSignal( "ProductNotInLotException", 
							new Object[] { ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), oldLotData.getKey().getLotName() });
				}
				
				DeassignLotAndCarrierInfo prodDLACInfo = new DeassignLotAndCarrierInfo();
				// Each product's own UDFs from its ProductP entry travel with its call.
				prodDLACInfo.setUdfs(productP.getUdfs());
				
				ProductServiceProxy.getProductService().deassignLotAndCarrier(new ProductKey(productP.getProductName()), eventInfo, prodDLACInfo);
			}
		}
	}
	
	public void deassignSelectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfo;
		
		// check product quantity
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", 
				newLotData.getKey(), new Object[] { deassignProductsInfo.getProductQuantity(), 
						deassignProductsInfo.getProductPSequence().size()});
		
		List<String> sequence = null;
		
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ex)
		{
			// a lot without unscrapped products holds none of the products named
			sequence = new ArrayList<String>();
		}
		{
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<DeassignLotAndCarrierInfo> deassignLotAndCarrierInfoList = new ArrayList<DeassignLotAndCarrierInfo>();
			
			for ( ProductP productP : deassignProductsInfo.getProductPSequence() )
			{
				// Here every product is checked before any product-service call, so one name
				// outside the lot means the batch call is never made.
				if (!sequence.contains(productP.getProductName()))
				{
					throw new FrameworkErrorSignal( "ProductNotInLotException", 
							new Object[] { ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), oldLotData.getKey().getLotName() });
				}
				
				DeassignLotAndCarrierInfo prodDLACInfo = new DeassignLotAndCarrierInfo();
				prodDLACInfo.setUdfs(productP.getUdfs());
				
				productKeyList.add(new ProductKey(productP.getProductName()));
				deassignLotAndCarrierInfoList.add(prodDLACInfo);
			}
			
			// The guard skips the batch call when the ProductP sequence is empty.
			if(productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().deassignLotAndCarrierForBatch(productKeyList,
						eventInfo, deassignLotAndCarrierInfoList);
				productKeyList.clear();
				deassignLotAndCarrierInfoList.clear();
			}
		}
	}
	
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if(!greenFrameServiceProxy.isPossibleBatchAction()) {
			setEventUnselectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		} else {
			setEventUnselectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfo;
		
		List<String> sequence = null;
		
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ex)
		{
		}
		
		// sequence stays null when the lookup throws NotFoundSignal, and the null test and the
		// size test together skip the call for a lot with no unscrapped products. Otherwise the
		// selected ProductP sequence and every unscrapped name go to the util with the flag false.
		if (sequence != null && sequence.size() > 0)
		{
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(
					deassignProductsInfo.getProductPSequence(), sequence, eventInfo, false);
		}
	}
	
	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot) oldLot;
		DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfo;
		
		List<String> sequence = null;
				
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ex)
		{
		}
		catch(greenFrameDBErrorSignal ex)
		{
			// This is the only difference from the per-product variant: a database error is logged
			// at debug level and rethrown, while NotFoundSignal is still swallowed.
			log.debug(ex);
			throw ex;
		}
		
		if (sequence != null && sequence.size() > 0)
		{
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(
					deassignProductsInfo.getProductPSequence(), sequence, eventInfo, false);
		}
	}
	
	public void calculateQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfo;
		
		// The common policy util's calculateQuantity runs on newLotData before the checks, so the
		// zero test below reads the lot as that call leaves it.
		getCommonPolicyUtil().calculateQuantity(newLotData);
		
		// A lot that is already Emptied, for example one emptied by decrementQuantity in the same
		// event, is not passed through makeLotState again.
		if(!StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Emptied))
		{
			if(	newLotData.getProductQuantity() == 0 &&
				StringUtils.equals(deassignProductsInfo.getEmptyFlag(), "Y") )
			{					
				makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
				
				// Here the create quantities are zeroed, whereas decrementQuantity zeroes the
				// current product and sub-product quantities.
				newLotData.setCreateProductQuantity(0);
				newLotData.setCreateSubProductQuantity(0);
				newLotData.setCreateSubProductQuantity1(0);
				newLotData.setCreateSubProductQuantity2(0);
			}
		}
	}
	
	public DataInfo addHistory(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		DeassignProductsInfo deassignProductsInfo = (DeassignProductsInfo) transitionInfo;
		
		LotHistory lotHistory = new LotHistory();
		
		// make a new lot history information
		LotServiceProxy.getLotHistoryDataAdaptor().setHV(oldLotData, newLotData, lotHistory);
		// The row is first built from both old and new lot data. The consumer lot name and the
		// event time key are then attached, with empty strings for the three remaining arguments.
		LotServiceProxy.getLotHistoryDataAdaptor().setAdditionalInfo(lotHistory, 
				deassignProductsInfo.getConsumerLotName(), 
				eventInfo.getEventTimeKey(),"","","");
		
		// insert new lot history information
		LotServiceProxy.getLotHistoryService().insert(lotHistory);
		
		// The same row that was inserted is returned, so the caller can use it after the insert.
		return lotHistory;
	}
	
	public void makeLotEmptied(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		
		getCommonPolicyUtil().calculateQuantity(newLotData);
		
		if(!StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Emptied))
		{
			// Same flow as calculateQuantity but without the empty-flag test: any lot that reaches
			// 0 here becomes Emptied. For example, a lot at 0 after the calculation is emptied
			// even when the flag is "N".
			if(	newLotData.getProductQuantity() == 0 )
			{				
				makeLotState(oldLotData, newLotData, getConstantMap().Lot_Emptied);
				
				newLotData.setCreateProductQuantity(0);
				newLotData.setCreateSubProductQuantity(0);
				newLotData.setCreateSubProductQuantity1(0);
				newLotData.setCreateSubProductQuantity2(0);
			}
		}
	}
}
