/*
 * Undoes the latest event of a transport group and carries that undo down to the members that
 * event also touched. The group's history adaptor undoes first, and the time key it cancels must
 * match the group's last event time key. The group's material type then picks one member list:
 * products, durables, consumables, or child transport groups. Each member whose last event time
 * key equals the group's is undone through its own service with the same event details, while a
 * member with a later key aborts the whole undo.
 */
package kr.co.dormerex.greentrack.transportgroup.management.policy;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.ConsumableServiceProxy;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.info.UndoInfoTK;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.transportgroup.TransportGroupServiceProxy;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.info.UndoInfo;

import org.apache.commons.lang.StringUtils;

public class UndoPolicy extends CommonPolicy {
	
	/**
	 * The unchecked suppression covers the cast of the transition info to UndoInfoTK; callers must
	 * pass one whose first element holds the event time key, time, name and user to undo.
	 */
	@SuppressWarnings({ "unchecked" })
	public void undo(DataInfo aOldData, DataInfo aNewData, EventInfo aEventInfo, TransitionInfo aTransitionInfo) {
		TransportGroup oldData = (TransportGroup)aOldData;
		TransportGroup newData = (TransportGroup)aNewData;
		// The first slot carries the request; the second slot is filled below with the time key
		// the history undo actually canceled, so the caller can read it afterwards.
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;
		
		// Undo on the history adaptor goes first and must succeed before any member is touched,
		// because its returned key is the reference checked next.
		info.setSecond(TransportGroupServiceProxy.getTransportGroupHistoryDataAdaptor().undo(newData, info.getFirst().getEventTimeKey(), info.getFirst().getEventTime(), info.getFirst().getEventName(), info.getFirst().getEventUser()));
		
		// If the canceled key differs from the group's recorded last event key, the undone history
		// entry was not the group's latest event, so the operation stops with both keys in the
		// error.
		if(!StringUtils.equals(info.getSecond(), oldData.getLastEventTimeKey()))
			throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "TransportGroup", oldData.getKey().getTransportGroupName(), info.getSecond()});

		// Matching is case-insensitive, so "product" or "PRODUCT" also qualify; a material type
		// matching none of the four branches leaves only the group itself undone.
		if( StringUtils.equalsIgnoreCase("Product", newData.getMaterialType()) )
		{
			List<Product> productList = null;
			// A NotFoundSignal is treated as having no members: the list stays null and the
			// cascade is skipped.
			try {
				productList = ProductServiceProxy.getProductService().allProductsByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// DO NOTHING
			}
			
			if(productList != null)
			{
				for(Product product: productList)
				{
					// Time keys are compared as strings, so their lexical order must follow event
					// order for the greater-than test below to mean "later event".
					int cmpTk = product.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
					
					// An equal key means this product was changed by the same event as the group,
					// so it is undone with the group's event details copied into a product-level
					// undo request.
					if( cmpTk == 0 )
					{
						kr.co.dormerex.greentrack.product.management.info.UndoInfo prodUndoInfo = new kr.co.dormerex.greentrack.product.management.info.UndoInfo();
						prodUndoInfo.setEventTimeKey(info.getFirst().getEventTimeKey());
						prodUndoInfo.setEventTime(info.getFirst().getEventTime());
						prodUndoInfo.setEventName(info.getFirst().getEventName());
						prodUndoInfo.setEventUser(info.getFirst().getEventUser());
						
						UndoTimeKeys productTimeKeys = ProductServiceProxy.getProductService().undo(product.getKey(), aEventInfo, prodUndoInfo);
						
						// The product's own undo must cancel exactly the group's event key; any
						// other key means its history and the group's are out of step.
						if(!StringUtils.equals(productTimeKeys.getCanceledTimeKey(), oldData.getLastEventTimeKey()))
							throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "Product", product.getKey().getProductName(), productTimeKeys.getCanceledTimeKey()});
					}
					else if( cmpTk > 0 )
					{
						throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "Product", product.getKey().getProductName(), product.getLastEventTimeKey()});
					}
				}
			}
		}
		else if( StringUtils.equalsIgnoreCase("Durable", newData.getMaterialType()) )
		{
			List<Durable> durableList = null;
			try {
				// Durables follow the same rule as products: not found means no members, equal
				// keys are undone, later keys abort.
				durableList = DurableServiceProxy.getDurableService().allDurablesByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// DO NOTHING
			}
			
			if(durableList != null)
			{
				for(Durable durable : durableList)
				{
					int cmpTk = durable.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
					
					if( cmpTk == 0 )
					{
						kr.co.dormerex.greentrack.durable.management.info.UndoInfo durUndoInfo = new kr.co.dormerex.greentrack.durable.management.info.UndoInfo();
						durUndoInfo.setEventTimeKey(info.getFirst().getEventTimeKey());
						durUndoInfo.setEventTime(info.getFirst().getEventTime());
						durUndoInfo.setEventName(info.getFirst().getEventName());
						durUndoInfo.setEventUser(info.getFirst().getEventUser());
						
						UndoTimeKeys durableTimeKeys = DurableServiceProxy.getDurableService().undo(durable.getKey(), aEventInfo, durUndoInfo);
						
						// The durable undo must report the group's event key as canceled, or the
						// cascade is rejected.
						if(!StringUtils.equals(durableTimeKeys.getCanceledTimeKey(), oldData.getLastEventTimeKey()))
							throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "Durable", durable.getKey().getDurableName(), durableTimeKeys.getCanceledTimeKey()});
					}
					else if( cmpTk > 0 )
					{
						throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "Durable", durable.getKey().getDurableName(), durable.getLastEventTimeKey()});
					}
				}
			}
		}
		else if( StringUtils.equalsIgnoreCase("Consumable", newData.getMaterialType()) )
		{
			List<Consumable> consumableList = null;
			try {
				// Consumables are found by transport group name and checked exactly like products
				// and durables.
				consumableList = ConsumableServiceProxy.getConsumableService().allConsumablesByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// DO NOTHING
			}
			
			if(consumableList != null)
			{
				for(Consumable consumable : consumableList)
				{
					int cmpTk = consumable.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
					
					if( cmpTk == 0 )
					{
						kr.co.dormerex.greentrack.consumable.management.info.UndoInfo conUndoInfo = new kr.co.dormerex.greentrack.consumable.management.info.UndoInfo();
						conUndoInfo.setEventTimeKey(info.getFirst().getEventTimeKey());
						conUndoInfo.setEventTime(info.getFirst().getEventTime());
						conUndoInfo.setEventName(info.getFirst().getEventName());
						conUndoInfo.setEventUser(info.getFirst().getEventUser());
						
						UndoTimeKeys consumableTimeKeys = ConsumableServiceProxy.getConsumableService().undo(consumable.getKey(), aEventInfo, conUndoInfo);
						
						// A mismatch here names the consumable and the key it actually canceled,
						// so the two out-of-step histories can be traced.
						if(!StringUtils.equals(consumableTimeKeys.getCanceledTimeKey(), oldData.getLastEventTimeKey()))
							throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "Consumable", consumable.getKey().getConsumableName(), consumableTimeKeys.getCanceledTimeKey()});
					}
					else if( cmpTk > 0 )
					{
						throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "Consumable", consumable.getKey().getConsumableName(), consumable.getLastEventTimeKey()});
					}
				}
			}			
		}
		else if( StringUtils.equalsIgnoreCase("TransportGroup", newData.getMaterialType()) )
		{
			List<TransportGroup> transportGroupList = null;
			try {
				// Child groups are looked up by this group's name as their super group; not found
				// leaves the list null and skips the loop.
				transportGroupList = TransportGroupServiceProxy.getTransportGroupService().allTransportGroupsBySuperTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				//DO NOTHING
			}
			
			if(transportGroupList != null)
			{
				for(TransportGroup transportGroup : transportGroupList)
				{
					int cmpTk = transportGroup.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
					
					if( cmpTk == 0 )
					{
						kr.co.dormerex.greentrack.transportgroup.management.info.UndoInfo trgpUndoInfo = new kr.co.dormerex.greentrack.transportgroup.management.info.UndoInfo();
						trgpUndoInfo.setEventTimeKey(info.getFirst().getEventTimeKey());
						trgpUndoInfo.setEventTime(info.getFirst().getEventTime());
						trgpUndoInfo.setEventName(info.getFirst().getEventName());
						trgpUndoInfo.setEventUser(info.getFirst().getEventUser());
						
						// Each child group sharing the event key is undone through the transport
						// group service with a request built from the same event details.
						UndoTimeKeys tgTimeKeys = TransportGroupServiceProxy.getTransportGroupService().undo(transportGroup.getKey(), aEventInfo, trgpUndoInfo);
						
						if(!StringUtils.equals(tgTimeKeys.getCanceledTimeKey(), oldData.getLastEventTimeKey()))
							throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "TransportGroup", transportGroup.getKey().getTransportGroupName(), tgTimeKeys.getCanceledTimeKey()});
					}
					else if( cmpTk > 0 )
					{
						// A child group with a later event key blocks the undo, as for the other
						// member kinds.
						throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[]{"TransportGroup", oldData.getKey().getTransportGroupName(), oldData.getLastEventTimeKey(), "TransportGroup", transportGroup.getKey().getTransportGroupName(), transportGroup.getLastEventTimeKey()});
					}
				}
			}
	}
	

}
}
