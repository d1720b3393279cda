/*
 * Reverses a lot's last event across the lot and its linked objects: the lot history, the lot at
 * the other end of a transfer, the products, the carriers and the multi-hold records. Each step
 * receives the before and after lot and an `UndoInfoTK` whose first value holds the event to
 * cancel. `undo` stores the cancelled time key as that object's second value. Each linked object
 * is compared with the lot by last-event time key. Equal keys mean it took part in the same event
 * and is undone too. A later key means it has changed since, so the undo throws
 * `MismatchedEventTimeKeyException`. An earlier key leaves it alone.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.HashMap;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableKey;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.info.UndoInfoTK;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.UndoInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;

import org.apache.commons.lang.StringUtils;

/**
 * 1. Undo(Common)<br>
 * 		1) Last event관련 Lot정보 Undo<br>
 * 		2) History Undo<br>
 * 		3) Hold Undo<br>
 * 2. UndoAllProducts<br>
 * 		1) Product 전체 Undo<br>
 */
public class UndoPolicy extends AbstractLotPolicy
{
	//Lot Transfer : First Undo
	public void undo( DataInfo aOldData, DataInfo aNewData, EventInfo eventInfo, TransitionInfo aTransitionInfo )
	{
		// The first undo step: it cancels the lot's last history event, checks that the cancelled
		// event is the lot's current last event, and then undoes the linked source or destination
		// lot for transfers.
		Lot oldData = (Lot) aOldData;
		Lot newData = (Lot) aNewData;
		
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;
		
		// The history adaptor returns the time key it cancelled. Saving it as the second value of
		// `info` passes it on to the check below.
		String cancelTimeKey = LotServiceProxy.getLotHistoryDataAdaptor().undo(newData
						 ,info.getFirst().getEventTimeKey()
						 ,info.getFirst().getEventTime()
						 ,info.getFirst().getEventName()
						 ,info.getFirst().getEventUser());
		info.setSecond(cancelTimeKey);

		
		// Unless the carrier is being undone as well ("Y", any case), the after-lot keeps the
		// before-lot's carrier. This leaves carrier changes to `undoCarrier` and
		// `assignDeassignCarrier` only when they are requested.
		if( !"Y".equalsIgnoreCase(info.getFirst().getCarrierUndoFlag()) )
			newData.setCarrierName(oldData.getCarrierName());
		
		//TimeKey
		if( !StringUtils.equals( info.getSecond(), oldData.getLastEventTimeKey() ) ) 
			throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", 
					new Object[]{
							"Lot", oldData.getKey().getLotName(), oldData.getLastEventTimeKey(), 
							"Lot", oldData.getKey().getLotName(), info.getSecond() });
		
		// An undo flag of "E" marks a call made on behalf of a linked lot. Skipping the linked-lot
		// section here stops two lots from undoing each other back and forth.
		if(!"E".equalsIgnoreCase(info.getFirst().getUndoFlag()))
		{
			LotKey lotKey = new LotKey();
			Lot lotData = null;
			kr.co.dormerex.greentrack.lot.management.info.UndoInfo lotUndoInfo = ( kr.co.dormerex.greentrack.lot.management.info.UndoInfo )ObjectUtil.copyTo(info.getFirst());
			//Source01 
			if("S".equalsIgnoreCase(oldData.getLastEventFlag()))
			{
				//Sub lot get
				lotKey.setLotName(oldData.getDestinationLotName());
				// For a source lot, the other lot is the destination recorded by
				// `TransferProductsToLotPolicy.decrementQuantity`.
				lotData = LotServiceProxy.getLotService().selectByKey(lotKey);
				
				// Time keys are compared as strings. Equal means the destination's last event is
				// this transfer. Greater means the destination has had a later event, so undoing
				// the transfer would discard it. Less leaves the destination untouched.
				int cmpTK = lotData.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
				//Case 1 : Normal
				if(cmpTK == 0 ) 
				{
					// The linked lot is undone with flag "E" so that its own `undo` does not come
					// back to this lot.
					lotUndoInfo.setUndoFlag("E");
					LotServiceProxy.getLotService().undo(lotKey,eventInfo, lotUndoInfo);
				}
				//Case 2 : SapUndo
				else if(cmpTK > 0 ) 
				{
					throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", 
							new Object[]{
									"Lot", oldData.getKey().getLotName(), oldData.getLastEventTimeKey(), 
									"Lot", lotKey.getLotName(), lotData.getLastEventTimeKey()});
				}
			}
			
			//Target01
			if("D".equalsIgnoreCase(oldData.getLastEventFlag()))
			{
				//Main lot undo
				//Sub Lot get
				lotKey.setLotName(oldData.getSourceLotName());
				// For a destination lot ("D"), the other lot is the recorded source lot, and the
				// same time-key comparison follows.
				lotData = LotServiceProxy.getLotService().selectByKey(lotKey);
				
				int cmpTK = lotData.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
				
				//Case 1 : Normal
				if(cmpTK == 0) 
				{
					// The source is undone only if its own last event flag still marks it as a
					// source. With equal keys and another flag, nothing happens.
					if("S".equalsIgnoreCase(lotData.getLastEventFlag()))
					{
						lotUndoInfo.setUndoFlag("E");
						UndoTimeKeys undoTimeKeys = LotServiceProxy.getLotService().undo(lotKey, eventInfo, lotUndoInfo);
						
						// The source's undo must cancel exactly this lot's last event time key.
						// Any other key means the two lots were not undone as one event, so the
						// undo fails.
						if(!StringUtils.equals(undoTimeKeys.getCanceledTimeKey(), oldData.getLastEventTimeKey()))
						{
							throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", 
									new Object[]{
											"Lot", oldData.getKey().getLotName(), oldData.getLastEventTimeKey(), 
											"Lot", lotKey.getLotName(), undoTimeKeys.getCanceledTimeKey()});
						}
					}
				}
				
				//Case 2 : SapUndo
				else if(cmpTK > 0 ) 
				{
					throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", 
							new Object[]{
									"Lot", oldData.getKey().getLotName(), oldData.getLastEventTimeKey(), 
									"Lot", lotKey.getLotName(), lotData.getLastEventTimeKey()});
				}
			}
		}
	}
	
	 
	//Product Undo
	public void undoAllProducts( DataInfo aOldData, DataInfo aNewData, EventInfo eventInfo, TransitionInfo aTransitionInfo )
	{
		// Undoes every product of the lot whose last event is the lot's last event, and verifies
		// each undo, failing if any product has moved on since.
		Lot oldData = (Lot) aOldData;
		Lot newData = (Lot) aNewData;
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;
		
		List<Product> productList = null;
		try
		{
			// A missing product list is swallowed, so a lot without products skips the loop.
			productList = LotServiceProxy.getLotService().allProducts(newData.getKey().getLotName());
		}
		catch  (NotFoundSignal ne)	{	}
		
		if(productList != null)
		{
			// On a source lot, products flagged "S" are skipped when the lot's last event flag is
			// also "S"; every other product goes on to the time-key comparison.
			for(Product product : productList)
			{
				//Source lot: skip products flagged as source
				if("S".equalsIgnoreCase(oldData.getLastEventFlag())
						&& "S".equalsIgnoreCase(product.getLastEventFlag()))
				{
					continue;
				}
				
				// For example, a product whose key equals the lot's is undone, one with a later
				// key throws, and one with an earlier key is left as is.
				int cmpTk = product.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
				
				//Case 1 : Normal
				if(cmpTk == 0)
				{
					kr.co.dormerex.greentrack.product.management.info.UndoInfo prodUndoInfo
							= new kr.co.dormerex.greentrack.product.management.info.UndoInfo();
					prodUndoInfo.setEventTimeKey(info.getFirst().getEventTimeKey());
					prodUndoInfo.setEventTime(info.getFirst().getEventTime());
					prodUndoInfo.setEventName(info.getFirst().getEventName());
					prodUndoInfo.setEventUser(info.getFirst().getEventUser());
					// The product undo uses an empty undo flag but keeps the caller's carrier
					// flag, so carrier handling at product level follows the lot request.
					prodUndoInfo.setUndoFlag("");
					prodUndoInfo.setCarrierUndoFlag(info.getFirst().getCarrierUndoFlag());
					
					UndoTimeKeys undoTimeKeys = ProductServiceProxy.getProductService().undo(product.getKey(), 
							eventInfo,prodUndoInfo );
					
					// The product service returns the key it actually cancelled. It must match the
					// lot's last event, or the product and lot histories no longer line up.
					if(!StringUtils.equals(undoTimeKeys.getCanceledTimeKey(), oldData.getLastEventTimeKey()))
					{
						throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", 
								new Object[]{
										"Lot", oldData.getKey().getLotName(), oldData.getLastEventTimeKey(), 
										"Product", product.getKey().getProductName(), undoTimeKeys.getCanceledTimeKey()});
					}
				}
				//Case 2 : SapUndo
				else if(cmpTk > 0 ) 
				{
					throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", 
							new Object[]{
									"Lot", oldData.getKey().getLotName(), oldData.getLastEventTimeKey(), 
									"Product", product.getKey().getProductName(), product.getLastEventTimeKey()});
				
				}
				
				
			}
		}
	}
	
	//Carrier Undo
	public void undoCarrier( DataInfo aOldData, DataInfo aNewData, EventInfo eventInfo, TransitionInfo aTransitionInfo )
	{
		
		// Runs only when carrier undo is requested and the carrier differs between the two lot
		// snapshots. It then undoes each non-empty carrier whose last event is the lot's last
		// event.
		Lot oldData = (Lot) aOldData;
		Lot newData = (Lot) aNewData;
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;
		/*************************************
		 * Carrier Undo Flag(Carrier Use)
		 * Carrier 및 Durable History 정보 Undo
		 ************************************/
		if( "Y".equalsIgnoreCase(info.getFirst().getCarrierUndoFlag())
			&& !StringUtils.equals(oldData.getCarrierName(), newData.getCarrierName()))
		{
			kr.co.dormerex.greentrack.durable.management.info.UndoInfo carUndoInfo = new kr.co.dormerex.greentrack.durable.management.info.UndoInfo();
			carUndoInfo.setEventName(info.getFirst().getEventName());
			carUndoInfo.setEventTimeKey(info.getFirst().getEventTimeKey());
			carUndoInfo.setEventTime(info.getFirst().getEventTime());
			carUndoInfo.setEventUser(info.getFirst().getEventUser());

			DurableKey carrierKey = new DurableKey();
			Durable carrier = new Durable();
			
			
			//oldCarrier
			if(StringUtils.isNotEmpty(oldData.getCarrierName()))
			{
				// The same key object is reused for both carriers. Each lookup sets the name
				// first, so the second block does not depend on the first.
				carrierKey.setDurableName(oldData.getCarrierName());
				carrier = DurableServiceProxy.getDurableService().selectByKey(carrierKey);
				
				// Same time-key rule as for lots: an equal key triggers the durable undo, a later
				// key throws, and an earlier key leaves the carrier as is.
				int cmpTk = carrier.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
				
				//Case 1 : Normal
				if(cmpTk == 0)
				{
					DurableServiceProxy.getDurableService().undo(carrierKey, eventInfo, carUndoInfo);
				}
				//Case 2 : SapUndo
				else if(cmpTk > 0 ) 
				{
					throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", 
							new Object[]{
									"Lot", oldData.getKey().getLotName(), oldData.getLastEventTimeKey(), 
									"Durable", carrier.getKey().getDurableName(), carrier.getLastEventTimeKey()});
				}
			}
			
			//newCarrier
			if(StringUtils.isNotEmpty(newData.getCarrierName()))
			{
				// The carrier named on the after-lot is checked separately, because both the
				// released and the gained carrier may carry the event being undone.
				carrierKey.setDurableName(newData.getCarrierName());
				carrier = DurableServiceProxy.getDurableService().selectByKey(carrierKey);
				
				int cmpTk = carrier.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
				
				//Case 1 : Normal
				if(cmpTk == 0)
				{
					DurableServiceProxy.getDurableService().undo(carrierKey, eventInfo, carUndoInfo);
				}
				//Case 2 : SapUndo
				else if(cmpTk > 0 ) 
				{
					throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", 
							new Object[]{
									"Lot", oldData.getKey().getLotName(), oldData.getLastEventTimeKey(), 
									"Durable", carrier.getKey().getDurableName(), carrier.getLastEventTimeKey()});
				}
			}
		}
	}
	//Assign Carrier
	public void assignDeassignCarrier( DataInfo aOldData, DataInfo aNewData, EventInfo eventInfo, TransitionInfo aTransitionInfo )
	{
		// When carrier undo is requested, it re-runs the carrier assignment between the two
		// snapshots' carriers. The event info is built from the undo info's event name, time key,
		// time and user.
		Lot oldData = (Lot) aOldData;
		Lot newData = (Lot) aNewData;
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;
		
		/*************************************
		 * Carrier Undo Flag(Carrier Use)
		 * Carrier assign/deassign 복원
		 ************************************/

		if( "Y".equalsIgnoreCase(info.getFirst().getCarrierUndoFlag()))
		{
			EventInfo carEventInfo = new EventInfo();
			carEventInfo.setEventName(info.getFirst().getEventName());
			carEventInfo.setEventTimeKey(info.getFirst().getEventTimeKey());
			carEventInfo.setEventTime(info.getFirst().getEventTime());
			carEventInfo.setEventUser(info.getFirst().getEventUser());

			// Fresh empty maps are passed for both UDF arguments, so no UDF values are written
			// during this reassignment.
			assignLotCarrier(carEventInfo, newData.getKey().getLotName(), oldData.getCarrierName(),
					newData.getCarrierName(), newData.getProcessOperationName(),
					newData.getProcessOperationVersion(), new HashMap<>(), new HashMap<>());
		}
	}
	
	
	public void undoMultiHold(DataInfo aOldData, DataInfo aNewData, EventInfo aEventInfo, TransitionInfo aTransitionInfo)
	{
		// Reverses the lot's last multi-hold change according to the before-lot's last event flag,
		// compared ignoring case; any other flag leaves the multi-hold records unchanged.
		Lot oldData = (Lot) aOldData;
		Lot newData = (Lot) aNewData;
		
		UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>) aTransitionInfo;
		
		if(StringUtils.equalsIgnoreCase(oldData.getLastEventFlag(), "H"))
		{
			// For flag "H", the multi-hold entry matching the before-lot's reason code is removed
			// from the lot.
			removeMultiHoldLot(newData.getKey().getLotName(), oldData.getReasonCode());
		}
		else if(StringUtils.equalsIgnoreCase(oldData.getLastEventFlag(), "R"))
		{
			// For flag "R", a multi-hold entry is added back using the before-lot's last event
			// time, name, user and comment, with its reason code. No event time key is set on this
			// event info.
			EventInfo eventInfo = new EventInfo();
			eventInfo.setEventTime(oldData.getLastEventTime());
			eventInfo.setEventName(oldData.getLastEventName());
			eventInfo.setEventUser(oldData.getLastEventUser());
			eventInfo.setEventComment(oldData.getLastEventComment());
			eventInfo.setReasonCode(oldData.getReasonCode());
			addMultiHoldLot(oldData.getKey().getLotName(), eventInfo);
		}

	}
}
