/*
 * Moves lots into rework in a batch and carries the change to their products. makeInRework
 * validates each lot, sets or derives its area, and moves it to the requested flow and operation.
 * It then validates the destination flow and operation once per distinct key.
 * makeAllProductsInRework forwards to makeAllProductsInReworkForBatch, which sorts each lot's
 * unscrapped products into a rework bucket or a change-spec bucket, copying the route from the new
 * lot, and flushes each bucket with one product service call. executePreAction and
 * executePostAction hand each old and new lot pair to the lot process policy util.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.lot.management.policy.util.FindUtils;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductRU;

import org.apache.commons.lang.StringUtils;

public class MakeInReworkForBatchPolicy extends AbstractLotPolicy {

	/**
	 * For each index i it reads oldLotList, newLotList and transitionInfoList at the same
	 * position, so the two later arrays must be at least as long as the first and hold Lot and lot
	 * MakeInReworkInfo objects.
	 */
	public void makeInRework(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		// These are caches for one call, so each distinct area name, and each flow and operation by
		// factory, name and version, is validated once per batch rather than once per lot.
		List<String> areaNameList = new ArrayList<>();
		List<String> processFlowNameList = new ArrayList<>();
		List<String> processOperationNameList = new ArrayList<>();
		Map<String, String> defaultAreaNameMap = new HashMap<>();
		
		for (int i = 0; i < oldLotList.length; i++) {
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			MakeInReworkInfo makeInReworkInfo = (MakeInReworkInfo)transitionInfoList[i];
			
			// The state rule receives the old lot's states, taken before the move below changes
			// the new lot.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState",
					newLotData.getKey(), new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(),
					oldLotData.getLotHoldState()});
			
			// A given area is checked up front by rule name; an empty or null area skips this
			// check and is resolved from the destination operation after the move.
			if (StringUtils.isNotEmpty(makeInReworkInfo.getAreaName())) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound",
						newLotData.getKey(), new Object[]{makeInReworkInfo.getAreaName()});
			}
			// The given area, as the single form sets it; none given is filled in after the move.
			newLotData.setAreaName(makeInReworkInfo.getAreaName());
			
			// Moves the new lot to the requested flow and operation with the info's node stack and
			// rework node id; the fixed arguments "Y", 0L and MovePOFlag.MP_MoveNext are the same
			// for every lot. Everything after this line reads the new lot's post-move flow and
			// operation.
			LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(
					oldLotData,
					newLotData,
					makeInReworkInfo.getProcessFlowName(),
					makeInReworkInfo.getProcessFlowVersion(),
					makeInReworkInfo.getProcessOperationName(),
					makeInReworkInfo.getProcessOperationVersion(),
					makeInReworkInfo.getNodeStack(), "Y", 0L,
					makeInReworkInfo.getReworkNodeId(), MovePOFlag.MP_MoveNext);
			
			if (StringUtils.isEmpty(makeInReworkInfo.getAreaName())) {
				// The default area depends on the destination, so it is looked up only after the
				// move; the key joins factory, operation name and version, e.g. F1, OP10 and 1
				// give F1OP101.
				String defaultAreaKey = new StringBuilder().append(newLotData.getFactoryName()).append(newLotData.getProcessOperationName()).append(newLotData.getProcessOperationVersion()).toString();
				
				// Lots reaching the same operation share one getAreaName lookup; later lots reuse
				// the stored name, even a null one, since containsKey is true once it is put.
				if (!defaultAreaNameMap.containsKey(defaultAreaKey)) {
					String areaName = ProductServiceProxy.getProductPolicyUtil().getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
					
					newLotData.setAreaName(areaName);
					
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				else {
					newLotData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
				}
			}
			else if (!areaNameList.contains(makeInReworkInfo.getAreaName())) {
				executeValidation(eventInfo.getBehaviorName(), "AreaNotFound",
						newLotData.getKey(), new Object[]{makeInReworkInfo.getAreaName()});
				
				areaNameList.add(makeInReworkInfo.getAreaName());
			}
			
			// Flow validation uses the new lot's values as the move left them, keyed by factory,
			// flow name and version.
			String processFlowKey = newLotData.getFactoryName() + newLotData.getProcessFlowName() + newLotData.getProcessFlowVersion();
			if (!processFlowNameList.contains(processFlowKey)) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound",
						newLotData.getKey(), new Object[]{newLotData.getFactoryName(),
						newLotData.getProcessFlowName(),
						newLotData.getProcessFlowVersion()});
				
				processFlowNameList.add(processFlowKey);
			}
			
			// Same once-per-key pattern as the flow above, keyed by factory, operation name and
			// version.
			String processOperationKey = newLotData.getFactoryName() + newLotData.getProcessOperationName() + newLotData.getProcessOperationVersion();
			if (!processOperationNameList.contains(processOperationKey)) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound",
						newLotData.getKey(), new Object[]{newLotData.getFactoryName(),
						newLotData.getProcessOperationName(),
						newLotData.getProcessOperationVersion()});
				
				processOperationNameList.add(processOperationKey);
			}
		}
		
		// The caches are local and cleared here, so nothing carries over to the next call.
		areaNameList.clear();
		processFlowNameList.clear();
		processOperationNameList.clear();
		
		defaultAreaNameMap.clear();
	}

	public void makeAllProductsInRework(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		makeAllProductsInReworkForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}

	/**
	 * Reads the route from the new lots as they stand when called, such as the area, flow,
	 * operation, node stack and rework node id that makeInRework gives them. It expects lot
	 * MakeInReworkInfo objects in transitionInfoList at the same indexes.
	 */
	public void makeAllProductsInReworkForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		List<ProductKey> productKeyListForRework = new ArrayList<>();
		List<ProductKey> productKeyListForChangeSpec = new ArrayList<>();
		List<kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo> makeInReworkList = new ArrayList<>();
		List<ChangeSpecInfo> changeSpecList = new ArrayList<>();
		
		for (int i = 0; i < oldLotList.length; i++) {
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			
			MakeInReworkInfo makeInReworkInfo = (MakeInReworkInfo)transitionInfoList[i];
			
			List<Product> sequence = null;
			
			try {
				// A NotFoundSignal from this lookup, or from anything else in the try, skips the
				// whole lot; the other lots still go into the batch.
				sequence = LotServiceProxy.getLotService().allUnScrappedProducts(oldLotData.getKey().getLotName());
				
				if (sequence != null && sequence.size() > 0) {
					Map<String, Product> prodMIIndexes = new HashMap<>();
					
					// Only ProductRU entries whose name matches an unscrapped product of this lot
					// are used; other names are dropped silently.
					for (ProductRU productRU : makeInReworkInfo.getProductRUSequence()) {
						Product product = (Product)FindUtils.find(sequence, productRU.getProductName());
						
						if (product != null) {
							// Any flag other than exactly "N", null included, sends the product to
							// rework with its own udfs. "N" keeps it out of rework and issues a
							// spec change that copies the product's own spec, states and
							// placement, moving it only to the lot's new area, flow, operation and
							// node stack.
							if (!"N".equals(productRU.getReworkFlag())) {
								kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo prodMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo();
								
								prodMIRInfo.setAreaName(newLotData.getAreaName());
								prodMIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
								prodMIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
								prodMIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
								prodMIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
								prodMIRInfo.setNodeStack(newLotData.getNodeStack());
								prodMIRInfo.setReworkNodeId(newLotData.getReworkNodeId());
								
								prodMIRInfo.setUdfs(productRU.getUdfs());
								
								productKeyListForRework.add(product.getKey());
								makeInReworkList.add(prodMIRInfo);
							}
							else {
								ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();
								
								prodCSInfo.setProductionType(product.getProductionType());
								prodCSInfo.setProductSpecName(product.getProductSpecName());
								prodCSInfo.setProductSpecVersion(product.getProductSpecVersion());
								prodCSInfo.setProductSpec2Name(product.getProductSpec2Name());
								prodCSInfo.setProductSpec2Version(product.getProductSpec2Version());
								prodCSInfo.setProductRequestName(product.getProductRequestName());
								prodCSInfo.setLotName(product.getLotName());
								prodCSInfo.setCarrierName(product.getCarrierName());
								prodCSInfo.setPosition(product.getPosition());
								prodCSInfo.setSubProductUnitQuantity1(product.getSubProductUnitQuantity1());
								prodCSInfo.setSubProductUnitQuantity2(product.getSubProductUnitQuantity2());
								prodCSInfo.setDueDate(product.getDueDate());
								prodCSInfo.setPriority(product.getPriority());
								prodCSInfo.setFactoryName(product.getFactoryName());
								prodCSInfo.setAreaName(newLotData.getAreaName());
								prodCSInfo.setProductState(product.getProductState());
								prodCSInfo.setProductProcessState(product.getProductProcessState());
								prodCSInfo.setProductHoldState(product.getProductHoldState());
								prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
								prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
								prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
								prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
								prodCSInfo.setNodeStack(newLotData.getNodeStack());
								
								prodCSInfo.setUdfs(productRU.getUdfs());
								
								productKeyListForChangeSpec.add(product.getKey());
								changeSpecList.add(prodCSInfo);
							}
							
							// Records each product handled by the sequence so the sweep below can
							// tell which products the sequence left out.
							prodMIIndexes.put(product.getKey().getProductName(), product);
						}
					}

					/*
					 * If productRUSequence doesn't have specific products, MakeAllInRework
					 */
					for (Product product : sequence) {
						// Products the sequence did not name are reworked with the lot's route but
						// no udfs. For example, unscrapped p1, p2, p3 with entries p1 flag Y, p2
						// flag N and p9 give rework for p1 and p3 and a spec change for p2, and p9
						// is ignored.
						if (prodMIIndexes.get(product.getKey().getProductName()) == null) {
							kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo prodMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo();
							
							prodMIRInfo.setAreaName(newLotData.getAreaName());
							prodMIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
							prodMIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
							prodMIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
							prodMIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
							prodMIRInfo.setNodeStack(newLotData.getNodeStack());
							prodMIRInfo.setReworkNodeId(newLotData.getReworkNodeId());
							
							productKeyListForRework.add(product.getKey());
							makeInReworkList.add(prodMIRInfo);
						}
					}
				}
			}
			catch (NotFoundSignal nfs){
				
			}
		}
		
		// Both buckets collect products from all lots, so each product service method runs at most
		// once per call; rework is issued before the spec change.
		if (productKeyListForRework.size() > 0) {
			ProductServiceProxy.getProductService().makeInReworkForBatch(productKeyListForRework, eventInfo, makeInReworkList);
			
			productKeyListForRework.clear();
			makeInReworkList.clear();
		}
		
		if (productKeyListForChangeSpec.size() > 0) {
			ProductServiceProxy.getProductService().changeSpecForBatch(productKeyListForChangeSpec, eventInfo, changeSpecList);
			
			productKeyListForChangeSpec.clear();
			changeSpecList.clear();
		}
	}

	/**
	 * Delegates each old and new lot pair, in index order, to the lot process policy util;
	 * executePostAction below does the same but also passes the event info.
	 */
	public void executePreAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		for (int i = 0; i < oldLotList.length; i++) {
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			
			LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);
		}
	}

	public void executePostAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		for (int i = 0; i < oldLotList.length; i++) {
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			
			LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);
		}
	}
}
