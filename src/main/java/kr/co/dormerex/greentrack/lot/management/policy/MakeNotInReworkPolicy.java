/*
 * Takes a lot out of rework by moving it to the target flow and operation given in the argument.
 * It then applies the same move to every unscrapped product in the lot, either with one call per
 * product or with one batch call, chosen by the framework's batch flag. makeNotInRework validates
 * the old state, moves the lot, checks the new flow and operation, and falls back to an
 * operation-derived area. The product methods copy the area, flow, operation and node stack from
 * newLot, so they carry whatever position makeNotInRework wrote there. The pre and post actions
 * only cast the lots and delegate to the lot process policy utility.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class MakeNotInReworkPolicy extends AbstractLotPolicy
{
	public void makeNotInRework ( DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo )
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MakeNotInReworkInfo makeNotInRework = (MakeNotInReworkInfo) transitionInfo;
		
		// 현재 Lot 의 Hold, State 그리고 ProcessState 가 적절하게 맞는지 확인 합니다.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(),
				new Object[]{newLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});

		// The area from the argument is written before the move and may be null or empty here; the
		// fallback at the end of the method replaces it in that case.
		newLotData.setAreaName(makeNotInRework.getAreaName());
		// The move writes the target flow, operation and node stack into newLotData. That is why
		// the two checks below read newLotData rather than oldLotData.
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData, makeNotInRework.getProcessFlowName(), makeNotInRework.getProcessFlowVersion(), 
				makeNotInRework.getProcessOperationName(), makeNotInRework.getProcessOperationVersion(), makeNotInRework.getNodeStack(), "N", 0L, "", MovePOFlag.MP_MoveNext);  	
		
		// 현재 ProcessFlow 가 유효한지 검사 합니다.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newLotData.getKey(),
				new Object[]{newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion()});

		// 현재 ProcessOperationName 과 ProcessOperationVersion 이 유효한지 검사 합니다.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newLotData.getKey(), 
				new Object[]{newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion()});

		// Lot의 Area Name 을 설정 합니다.
		if (StringUtils.isEmpty(makeNotInRework.getAreaName())) {
			// Runs when the argument has no area, whether null or empty. The area is looked up
			// from the factory and the operation that the move just set, not from the lot's
			// previous operation.
			String areaName = getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
			newLotData.setAreaName(areaName);
		}
	}

	// Batch 처리 여부 Method 
	public void makeAllProductsNotInRework ( DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo )
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// When batch actions are not possible, each product gets its own service call. Otherwise
		// all products go in one makeNotInReworkForBatch call.
		if( !greenFrameServiceProxy.isPossibleBatchAction()){
			makeAllProductsNotInReworkForEach( oldLot, newLot, eventInfo, transitionInfo);
		}else{
			makeAllProductsNotInReworkForBatch( oldLot, newLot, eventInfo, transitionInfo);
		}
	}	
	
	private void makeAllProductsNotInReworkForEach ( DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo )
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MakeNotInReworkInfo makeNotInRework = (MakeNotInReworkInfo) transitionInfo;
		List<String> sequence = null;
		// A NotFoundSignal here is swallowed and leaves sequence null, so a lot with no unscrapped
		// products completes without touching any product.
		try {
			// Lot에 속한 모든 제품에 대해 Processing이 수행되어야 한다.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {	}

		if (sequence != null) {
			for (String productName : sequence ) {
				// Each product gets a fresh product-level info that copies the lot's post-move
				// area, flow, operation and node stack, so products end at the same position as
				// the lot.
				kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo prodMNIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo();
				prodMNIRInfo.setAreaName(newLotData.getAreaName());
				prodMNIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
				prodMNIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
				prodMNIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
				prodMNIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
				prodMNIRInfo.setNodeStack(newLotData.getNodeStack());
				// The info's own udf container is passed together with the product name and the
				// argument's product sequence, so the per-product user fields are resolved by name
				// for each product.
				setProductUdfs(productName, prodMNIRInfo.getUdfs(), makeNotInRework.getProductUSequence());
				ProductServiceProxy.getProductService().makeNotInRework(new ProductKey(productName), eventInfo, prodMNIRInfo);
			}
		}
	}

	public void makeAllProductsNotInReworkForBatch ( DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo )
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MakeNotInReworkInfo makeNotInRework = (MakeNotInReworkInfo) transitionInfo;
		List<String> sequence = null;
		try {
			// Lot에 속한 모든 제품에 대해 Processing이 수행되어야 한다.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {	}
		{
			if (sequence != null) {

				List<ProductKey> productKeyList = new ArrayList<ProductKey>();
				List<kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo> makeNotInReworkList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo>();
				// The product sequence is turned into a map once, before the loop, so each
				// product's user fields are found by name lookup instead of a search per product.
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeNotInRework.getProductUSequence());

				for (String productName : sequence ) {
					kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo prodMNIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo();
					prodMNIRInfo.setAreaName(newLotData.getAreaName());
					prodMNIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
					prodMNIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
					prodMNIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
					prodMNIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
					prodMNIRInfo.setNodeStack(newLotData.getNodeStack());

					// A product with no entry in the map keeps the default udfs of its new info.
					if (productUMap.get(productName) != null) {
						prodMNIRInfo.setUdfs( (UdfAccessor)productUMap.get(productName) );
					}

					productKeyList.add(new ProductKey(productName));
					makeNotInReworkList.add(prodMNIRInfo);
				}

				// With an empty product list, no batch call is made. The lists are cleared only
				// after the call returns; they are local and are not reused.
				if(productKeyList.size() > 0){
					ProductServiceProxy.getProductService().makeNotInReworkForBatch(productKeyList, eventInfo, makeNotInReworkList);
					productKeyList.clear();
					makeNotInReworkList.clear();
				}
			}
		}
	}

	public void executePreAction ( DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo )
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;		
		// Only the two lots are passed to the pre-action; the event info is not.
		LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);
	}
	
	public void executePostAction ( DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo )
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		// Unlike the pre-action, the post-action also receives the event info.
		LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);
	}	
}
