/*
 * Reverses a product's last recorded event and keeps linked products and multi-hold records in
 * step with it. undo has the history adaptor cancel the event named in the transition info, stores
 * the canceled time key back into that info, and rejects the undo unless that key is the product's
 * last one. Unless the undo flag is 'E', undo then also undoes the linked destination or source
 * product when its last event shares that time key. undoMultiHold reverses the multi-hold record
 * matching the last event flag.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.info.UndoInfoTK;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.UndoInfo;

import org.apache.commons.lang.StringUtils;

public class UndoPolicy extends AbstractProductPolicy
{
	/**
	 * Undo Product.
	 */
	public void undo(DataInfo aOldData, DataInfo aNewData, EventInfo aEventInfo, TransitionInfo aTransitionInfo) 
	{
		// Set oldData and newData
		Product oldData = (Product)aOldData;
		Product newData = (Product)aNewData;
		
		// Set UndoInfo(For save Canceled EventTimeKey)
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;
		
		// Set canceledEventTimeKey
		String canceledTimeKey = ProductServiceProxy.getProductHistoryDataAdaptor().undo(newData, 
																info.getFirst().getEventTimeKey(), 
																info.getFirst().getEventTime(),
																info.getFirst().getEventName(),
																info.getFirst().getEventUser());
		info.setSecond(canceledTimeKey);
		
		// Unless the carrier undo flag is 'Y' (any case, null counts as not 'Y'), newData gets
		// oldData's carrier name back, so the undo leaves the carrier as it was.
		if(!"Y".equalsIgnoreCase(info.getFirst().getCarrierUndoFlag()))
		{
			newData.setCarrierName(oldData.getCarrierName());
		}
		
		// The canceled event must be the latest one: canceling key K2 while oldData's last key is
		// K3 throws, and so does a null canceled key.
		if(!StringUtils.equals(info.getSecond(), oldData.getLastEventTimeKey()))
			throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]
					{
						"Product", oldData.getKey().getProductName(), oldData.getLastEventTimeKey(),
						"Product", oldData.getKey().getProductName(), info.getSecond()
					});
		// UndoForWholeLifeCycle Flag Check
		if(!"E".equalsIgnoreCase(info.getFirst().getUndoFlag()))
		{
			// New ProductKey and New Product Data
			ProductKey prodKey = new ProductKey();
			// The linked product is undone with flag 'E'; when that undo reaches this method, the
			// 'E' skips this block, so the two products do not undo each other in turn.
			Product prodData = null;
			
			// Copy UndoInfo for the related product
			UndoInfo prodUndoInfo = (UndoInfo) ObjectUtil.copyTo(info.getFirst());
			
			// If oldData.LastEventFlag is 'S' -> LastEvent of SourceProduct is Splited
			if("S".equalsIgnoreCase(oldData.getLastEventFlag()))
			{
				// set DestinationProductName
				prodKey.setProductName(oldData.getDestinationProductName());
				// The destination product's last key is compared: equal means its last event is
				// the same one, so it is undone too; a later key means it has newer events and the
				// undo is rejected; an earlier key leaves it alone.
				prodData = ProductServiceProxy.getProductService().selectByKey(prodKey);
				// Compare LastEventTimeKey
				int cmpTk = prodData.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
				if(cmpTk == 0)
				{
					prodUndoInfo.setUndoFlag("E");
					ProductServiceProxy.getProductService().undo(prodKey, aEventInfo, prodUndoInfo);
				}
				else if(cmpTk > 0)
					throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]
					{
						"Product", oldData.getKey().getProductName(), oldData.getLastEventTimeKey(),
						"Product", prodKey.getProductName(), prodData.getLastEventTimeKey()
					});
			}
			
			// If oldData.LastEventFlag is 'D' -> LastEvent of DestinationProduct is Deleted
			if("D".equalsIgnoreCase(oldData.getLastEventFlag()))
			{
				// set SourceProductName
				prodKey.setProductName(oldData.getSourceProductName());
				// For flag 'D' the source is compared the same way, but it is undone only if its
				// own last flag is 'S', and the key that undo cancels must again equal oldData's
				// last key.
				prodData = ProductServiceProxy.getProductService().selectByKey(prodKey);
				// Compare LastEventTimeKey
				int cmpTk = prodData.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
				if(cmpTk == 0)
				{
					if ("S".equalsIgnoreCase(prodData.getLastEventFlag()))
					{
						prodUndoInfo.setUndoFlag("E");
						UndoTimeKeys productTimeKeys = ProductServiceProxy.getProductService().undo(prodKey, aEventInfo, prodUndoInfo);
						
						if(!StringUtils.equals(productTimeKeys.getCanceledTimeKey(), oldData.getLastEventTimeKey()))
							throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]
									{
										"Product", oldData.getKey().getProductName(), oldData.getLastEventTimeKey(),
										"Product", prodKey.getProductName(), productTimeKeys.getCanceledTimeKey()
									});
					}
				}
				else if(cmpTk > 0)
					throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]
					{
						"Product", oldData.getKey().getProductName(), oldData.getLastEventTimeKey(),
						"Product", prodKey.getProductName(), prodData.getLastEventTimeKey()
					});
			}
		}
	}
	
	/**
	 * Flag 'H' removes the hold entry for oldData's reason code; flag 'R' re-adds one; any other
	 * flag changes nothing.
	 */
	public void undoMultiHold(DataInfo aOldData, DataInfo aNewData, EventInfo aEventInfo, TransitionInfo aTransitionInfo) 
	{
		// Set oldData and newData
		Product oldData = (Product)aOldData;
		Product newData = (Product)aNewData;
				
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;
		
		if("H".equalsIgnoreCase(oldData.getLastEventFlag()))
		{
			removeMultiHoldProduct(newData.getKey().getProductName(), oldData.getReasonCode());
		}
		else if("R".equalsIgnoreCase(oldData.getLastEventFlag()))
		{
			// The rebuilt EventInfo carries the time, name, user, comment and reason code of the
			// event being undone, not those of the undo event.
			EventInfo eventInfo = new EventInfo();
			eventInfo.setEventTime(oldData.getLastEventTime());
			eventInfo.setEventName(oldData.getLastEventName());
			eventInfo.setEventUser(oldData.getLastEventUser());
			eventInfo.setEventComment(oldData.getLastEventComment());
			eventInfo.setReasonCode(oldData.getReasonCode());
			
			addMultiHoldProduct(oldData.getKey().getProductName(), eventInfo);
		}
	}
}
