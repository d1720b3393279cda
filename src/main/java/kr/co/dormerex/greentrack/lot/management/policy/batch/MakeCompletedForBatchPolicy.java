/*
 * Completes lots in a batch and, separately, their products. makeCompleted validates each old
 * lot's state against a named rule, then sets the new lot's state to the completed constant
 * through makeLotState. makeAllProductsCompleted forwards to makeAllProductsCompletedForBatch.
 * That method gathers the unscrapped product names of every lot into one key list and one matching
 * info list, then hands both to the product service in a single batch call.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MakeCompletedForBatchPolicy extends AbstractLotPolicy {
	private static Log log = LogFactory.getLog(MakeCompletedForBatchPolicy.class);

	public void makeCompleted(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		// Arrays are paired by index i. newLotList, and transitionInfoList in the product method,
		// must be at least as long as oldLotList and hold Lot and lot MakeCompletedInfo objects,
		// or the indexing and casts throw.
		for (int i = 0; i < oldLotList.length; i++) {
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];

			// The rule is keyed by the new lot's key but receives the old lot's three state
			// values, so it judges the state before the transition.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState",
					newLotData.getKey(), new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(),
					oldLotData.getLotHoldState()});
			
			makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Completed);
		}
	}

	public void makeAllProductsCompleted(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		makeAllProductsCompletedForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}

	public void makeAllProductsCompletedForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<MakeCompletedInfo> makeCompletedInfoList = new ArrayList<MakeCompletedInfo>();
		
		for (int i = 0; i < oldLotList.length; i++) {
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			
			kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo makeCompletedInfo = (kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo)transitionInfoList[i];
			
			List<String> sequence = null;
			
			try {
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
				
				if (sequence != null && sequence.size() > 0) {
					// Product-level udfs come from the lot info's ProductU sequence, indexed by
					// product name; products absent from the map still get an info, just with no
					// udfs set.
					Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeCompletedInfo.getProductUSequence());
					
					for (String productName : sequence) {
						MakeCompletedInfo prodMCInfo = new MakeCompletedInfo();
						
						if (productUMap.get(productName) != null) {
							prodMCInfo.setUdfs((UdfAccessor)productUMap.get(productName));
						}
						
						// Keys and infos are appended together, so position n in both lists refers
						// to the same product across all lots; for example lot A with p1, p2 and
						// lot B with p3 give keys [p1, p2, p3] and three infos in that order.
						productKeyList.add(new ProductKey(productName));
						makeCompletedInfoList.add(prodMCInfo);
					}
				}
			}
			catch (NotFoundSignal nfs){
				
			}
		}
		
		// No product service call is made when no lot contributed an unscrapped product.
		if (productKeyList.size() > 0) {
			ProductServiceProxy.getProductService().makeCompletedForBatch(productKeyList, eventInfo, makeCompletedInfoList);
			
			productKeyList.clear();
			makeCompletedInfoList.clear();
		}
	}
}
