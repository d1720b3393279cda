/*
 * Undoes the last event of a batch of products, walking parallel arrays of old data, new data and
 * transition info by index. For each product, undo reverts its history through the history adaptor
 * and stores the cancelled time key in the transition info. It then requires that key to equal the
 * old data's last event time key. Unless the undo flag is "E", it also undoes the linked
 * destination product (last event flag "S") or source product (flag "D") when that product's last
 * event carries the same time key. undoMultiHold restores multi-hold rows: it deletes one when the
 * old last event flag is "H" and re-inserts one when it is "R".
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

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
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

@Deprecated
public class UndoForBatchPolicy extends AbstractProductPolicy {

	@SuppressWarnings("unchecked")
	public void undo(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo aEventInfo, TransitionInfo[] transitionInfoList) {
		// The loop length comes from oldProductList alone, so newProductList and
		// transitionInfoList must be at least as long and aligned by index. Otherwise the casts
		// below read another product's data or go out of bounds.
		for(int index = 0; index < oldProductList.length; index++) {
			
			Product newData = (Product)newProductList[index];
			Product oldData = (Product)oldProductList[index];
			
			// This cast is unchecked. The first element carries the undo request (event key, time,
			// name, user, flags), and the second slot receives the cancelled time key.
			UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>)transitionInfoList[index];
			
			// The adaptor's undo returns the time key of the history row it cancelled for newData.
			String canceledTimeKey = ProductServiceProxy.getProductHistoryDataAdaptor().undo(newData,
																					info.getFirst().getEventTimeKey(),
																					info.getFirst().getEventTime(),
																					info.getFirst().getEventName(),
																					info.getFirst().getEventUser());
			
			// Storing the key in the transition info lets the caller read it back through
			// transitionInfoList and lets the check below compare against it.
			info.setSecond(canceledTimeKey);
			
			// Unless the carrier undo flag is "Y" in any case, newData gets oldData's carrier name
			// back, so the undo leaves the carrier unchanged.
			if(!"Y".equalsIgnoreCase(info.getFirst().getCarrierUndoFlag()))
				newData.setCarrierName(oldData.getCarrierName());
			
			// The cancelled row must be the product's own last event. If oldData's last key is K1
			// but K2 was cancelled, the call throws MismatchedEventTimeKeyException, and products
			// at later indexes are not processed.
			if (!StringUtils.equals(info.getSecond(), oldData.getLastEventTimeKey())) {
				throw new FrameworkErrorSignal("MismatchedEventTimeKeyException",
						new Object[] { "Product", oldData.getKey().getProductName(), oldData.getLastEventTimeKey(),
								"Product", oldData.getKey().getProductName(), info.getSecond() });
			}
			
			// Linked products are handled only when the undo flag is not "E". The nested undos
			// below set "E" on their own UndoInfo.
			if (!"E".equalsIgnoreCase(info.getFirst().getUndoFlag())) {
				ProductKey prodKey = new ProductKey();
				Product prodData = null;
				UndoInfo prodUndoInfo = (UndoInfo) ObjectUtil.copyTo(info.getFirst());

				// 1.상위 처리.
				if ("S".equalsIgnoreCase(oldData.getLastEventFlag())) {
					prodKey.setProductName(oldData.getDestinationProductName());
					// 2.정보 추출.
					prodData = ProductServiceProxy.getProductService().selectByKey(prodKey);
					// 3.EventTimeKey-Compare
					int cmpTk = prodData.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
					// 4.Modification. Check
					if (cmpTk == 0) {
						prodUndoInfo.setUndoFlag("E");
						ProductServiceProxy.getProductService().undo(prodKey, aEventInfo, prodUndoInfo);
					} else if (cmpTk > 0) {
						throw new FrameworkErrorSignal("MismatchedEventTimeKeyException",
								new Object[] { "Product", oldData.getKey().getProductName(), oldData.getLastEventTimeKey(),
										"Product", prodKey.getProductName(), prodData.getLastEventTimeKey() });
					}
				}

				// Undo the source product.
				if ("D".equalsIgnoreCase(oldData.getLastEventFlag())) {
					// This reuses prodKey, which is safe because only one of "S" and "D" can match
					// a single flag value.
					prodKey.setProductName(oldData.getSourceProductName());
					// 2.정보 추출.
					prodData = ProductServiceProxy.getProductService().selectByKey(prodKey);
					// 3.EventTimeKey-Compare
					int cmpTk = prodData.getLastEventTimeKey().compareTo(oldData.getLastEventTimeKey());
					// 4.Modification. Check
					if (cmpTk == 0) {
						// With equal keys, the source is undone only if its own last event flag is
						// "S". Its cancelled key must then equal oldData's last key; otherwise the
						// call throws.
						if ("S".equalsIgnoreCase(prodData.getLastEventFlag())) {
							prodUndoInfo.setUndoFlag("E");
							UndoTimeKeys productTimeKeys = ProductServiceProxy.getProductService().undo(prodKey, aEventInfo,
									prodUndoInfo);
							if (!StringUtils.equals(productTimeKeys.getCanceledTimeKey(), oldData.getLastEventTimeKey())) {
								throw new FrameworkErrorSignal("MismatchedEventTimeKeyException", new Object[] { "Product",
										oldData.getKey().getProductName(), oldData.getLastEventTimeKey(), "Product",
										prodKey.getProductName(), productTimeKeys.getCanceledTimeKey() });
							}
						}
					} else if (cmpTk > 0) {
						throw new FrameworkErrorSignal("MismatchedEventTimeKeyException",
								new Object[] { "Product", oldData.getKey().getProductName(), oldData.getLastEventTimeKey(),
										"Product", prodKey.getProductName(), prodData.getLastEventTimeKey() });
					}
				}
			}
		}
		
	}

	@SuppressWarnings("unchecked")
	public void undoMultiHold(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo aEventInfo, TransitionInfo[] transitionInfoList) {
		// transitionInfoList is cast per entry but not read here. Only the last event flag and
		// fields of the old data decide the action.
		for(int index = 0; index < oldProductList.length; index++) {
			Product newData = (Product)newProductList[index];
			Product oldData = (Product)oldProductList[index];
			
			UndoInfoTK<UndoInfo> info = (UndoInfoTK<UndoInfo>)transitionInfoList[index];
			
			if ("H".equalsIgnoreCase(oldData.getLastEventFlag())) {
				// This deletes the multi-hold row keyed by product name and the old reason code.
				// The remaining count returned by the helper is ignored.
				removeMultiHoldProduct(newData.getKey().getProductName(), oldData.getReasonCode());

			} else if("R".equalsIgnoreCase(oldData.getLastEventFlag())) {
				// A fresh EventInfo is filled from the old data's last event fields and reason
				// code, so the re-inserted row carries those values rather than aEventInfo's.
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

}
