/*
 * Moves a batch of products into rework and then settles their area name. The arrays
 * oldProductList, newProductList and transitionInfoList are parallel by index. For each product
 * the state check reads the old entry, the operation move reads both entries, and the later checks
 * and the area assignment work on the new entry. executePreAction and executePostAction pass the
 * same index pairs, one at a time, to the product process policy utility.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.Arrays;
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
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class MakeInReworkForBatchPolicy extends AbstractProductPolicy {
	/**
	 * The loop runs over oldProductList.length, so newProductList and transitionInfoList must be
	 * at least that long or an ArrayIndexOutOfBoundsException is thrown. The first signal thrown
	 * stops the batch, and products at earlier indexes have already been changed in memory.
	 */
	public void makeInRework(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		//PO Move//
		List<String> areaNameList = new ArrayList<String>();
		// These lists and the map only cache lookups within one call, so each flow and operation
		// (by factory, name and version) and each area name is validated once per batch and skipped for later products.
		List<List<String>> processFlowNameList = new ArrayList<List<String>>();
		// Each entry is the same three-part key that is built for flows, but made from the
		// operation name and version.
		List<List<String>> processOperationNameList = new ArrayList<List<String>>();
		// Maps a concatenated factory+operation+version string to the default area found by
		// getAreaName, so repeated operations in one batch need one lookup.
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();
		
		for(int i=0;i<oldProductList.length;i++){
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			// Every transition entry must be a MakeInReworkInfo, or this cast throws
			// ClassCastException.
			MakeInReworkInfo makeInReworkInfo = (MakeInReworkInfo)transitionInfoList[i];
			
			//Validation
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[]{
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
			
			// The rework flag is "Y" and the reworkNodeId from the input is passed through. The
			// flow and operation checks below read newProductData after this call, so they
			// validate the position the move produced rather than the raw input names.
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(
				oldProductData, newProductData,
				makeInReworkInfo.getProcessFlowName(), makeInReworkInfo.getProcessFlowVersion(),
				makeInReworkInfo.getProcessOperationName(), makeInReworkInfo.getProcessOperationVersion(),
				makeInReworkInfo.getNodeStack(), "Y", 0L, makeInReworkInfo.getReworkNodeId(), MovePOFlag.MP_MoveNext);
			
			//ProcessFlow where ProductData is in must exist.
			List<String> processFlowKey = Arrays.asList(newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion());
			// Lists built by Arrays.asList compare element by element. So ("F1","FLOW","00001")
			// and ("F1","FLOW","00002") are separate keys and each is validated on its own.
			if(!processFlowNameList.contains(processFlowKey)){
				// The key is added only after executeValidation returns. If the rule throws,
				// nothing is cached and the batch stops.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[]{
					newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion()});
				// Any later product with the same factory, flow and version skips the
				// "ProcessFlowNotFound" rule.
				processFlowNameList.add(processFlowKey);
			}
			//ProcessOperation where ProductData is in must exist.					
			List<String> processOperationKey = Arrays.asList(newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion());
			// Same caching rule as for flows, keyed on factory, operation name and operation
			// version.
			if(!processOperationNameList.contains(processOperationKey)){
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[]{
					newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion()});
					processOperationNameList.add(processOperationKey);
			}
			
			//If input areaName exist, check area exist.
			if(StringUtils.isNotEmpty(makeInReworkInfo.getAreaName())){
				// This cache is keyed on the area name alone, without the factory, so one
				// successful check covers that name for every later product in the batch.
				if(!areaNameList.contains(makeInReworkInfo.getAreaName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[]{
							makeInReworkInfo.getAreaName()});
					areaNameList.add(makeInReworkInfo.getAreaName());
				}
				// An area given in the input always overrides the default area of the operation.
				newProductData.setAreaName(makeInReworkInfo.getAreaName());
			}
			//If input areaName is null, set default areaName.
			else{
				// String.valueOf and append both turn a null into the text "null", so a missing
				// part never throws here. The parts are joined with no separator, for example "F1"
				// + "OP10" + "00001" gives "F1OP1000001".
				String defaultAreaKey = new StringBuilder(String.valueOf(newProductData.getFactoryName()))
														.append(newProductData.getProcessOperationName())
														.append(newProductData.getProcessOperationVersion())
														.toString();
				// containsKey is used rather than a null check, so a null area returned by
				// getAreaName is cached too and reused without a second lookup.
				if(!defaultAreaNameMap.containsKey(defaultAreaKey)){
					String areaName = getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion());
					newProductData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}else{
					newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
				}
			}
		}
		areaNameList.clear();
		processFlowNameList.clear();
		processOperationNameList.clear();
	}

	/**
	 * Delegates per index with only the two product entries. eventInfo and transitionInfo are not
	 * passed on.
	 */
	public void executePreAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfo)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i=0;i<oldProductList.length;i++){
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			ProductServiceProxy.getProductProcessPolicyUtil().executePreAction(oldProductData, newProductData);
		}
	}

	/**
	 * Same per-index delegation as the pre-action, but eventInfo is also passed.
	 */
	public void executePostAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfo)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i=0;i<oldProductList.length;i++){
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			ProductServiceProxy.getProductProcessPolicyUtil().executePostAction(oldProductData, newProductData, eventInfo);
		}
	}
}
