/*
 * Takes a batch of products out of rework. The arrays of old products, new products and transition
 * infos are parallel by index. Each product is state-checked, moved through
 * moveProductProcessOperation with rework flag "N" and an empty rework node id, then its resulting
 * flow and operation are validated once per distinct key, and its area name is set from the input
 * or from a cached default. The deprecated pre- and post-action methods still forward each index
 * pair to the product process policy utility.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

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
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class MakeNotInReworkForBatchPolicy extends AbstractProductPolicy {

	/**
	 * Each transition entry must be a MakeNotInReworkInfo. The newProductList and
	 * transitionInfoList arrays must be at least as long as oldProductList. A thrown signal stops
	 * the loop, leaving earlier products already modified.
	 */
	public void makeNotInRework(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		//PO Move//
		List<String> areaNameList = new ArrayList<String>();
		// Flow and operation keys here are single strings made by plain concatenation, for example
		// "F1" + "FLOW" + "00001" gives "F1FLOW00001".
		List<String> processFlowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();
		// Maps the factory+operation+version string to the area returned by getAreaName, so each
		// distinct operation is looked up once per call.
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();
		
		for(int i=0;i<oldProductList.length;i++){
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			// A ClassCastException is thrown if the entry is not a MakeNotInReworkInfo.
			MakeNotInReworkInfo makeNotInReworkInfo = (MakeNotInReworkInfo)transitionInfoList[i];
			
			//Validation
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[]{
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
			
			//Move PO to normal
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(
				oldProductData, newProductData,
				makeNotInReworkInfo.getProcessFlowName(), makeNotInReworkInfo.getProcessFlowVersion(),
				makeNotInReworkInfo.getProcessOperationName(), makeNotInReworkInfo.getProcessOperationVersion(),
				makeNotInReworkInfo.getNodeStack(), "N", 0L, "", MovePOFlag.MP_MoveNext);
			
			//ProcessFlow where newProductData is in must exist.
			if(!processFlowNameList.contains(newProductData.getFactoryName() + newProductData.getProcessFlowName() + newProductData.getProcessFlowVersion())){
				// Runs only for the first product whose concatenated flow key is new. The key is
				// recorded after the rule passes, so a failure leaves nothing cached.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[]{
					newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion()});
				processFlowNameList.add(newProductData.getFactoryName() + newProductData.getProcessFlowName() + newProductData.getProcessFlowVersion());
			}
			//ProcessOperation where newProductData is in must exist.
			if(!processOperationNameList.contains(newProductData.getFactoryName() + newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion())){
				// Validates the operation that the move left on newProductData, once per distinct
				// concatenated operation key.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[]{
					newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion()});
					processOperationNameList.add(newProductData.getFactoryName() + newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion());
			}
			
			//If input areaName exist, check area exist.
			if(StringUtils.isNotEmpty(makeNotInReworkInfo.getAreaName())){
				// Area names are cached by name only, independent of factory or operation.
				if(!areaNameList.contains(makeNotInReworkInfo.getAreaName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[]{
						makeNotInReworkInfo.getAreaName()});
					areaNameList.add(makeNotInReworkInfo.getAreaName());
				}
				// An area supplied in the input is used as is, after the existence check on its
				// first appearance.
				newProductData.setAreaName(makeNotInReworkInfo.getAreaName());
			}
			//If input areaName is null, set default areaName.
			else{
				// A null factory becomes the text "null" through String.valueOf, and null
				// operation parts are appended as "null", so building the key never throws.
				String defaultAreaKey = new StringBuilder(String.valueOf(newProductData.getFactoryName()))
														.append(newProductData.getProcessOperationName())
														.append(newProductData.getProcessOperationVersion())
														.toString();
				// containsKey also treats a cached null area as present, so getAreaName is not
				// called again for that key.
				if(!defaultAreaNameMap.containsKey(defaultAreaKey)){
					String areaName = getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion());
					newProductData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				// Runs in both branches, so on the first sight of a key the product receives the
				// same area twice, and on later sights it receives the cached value.
				newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));			
			}
		}
	}

	/**
	 * Still works: it forwards each old/new pair to the utility's pre-action without eventInfo.
	 */
	@Deprecated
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
	 * Forwards each old/new pair together with eventInfo to the utility's post-action.
	 */
	@Deprecated
	public void executePostAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i=0;i<oldProductList.length;i++){
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			ProductServiceProxy.getProductProcessPolicyUtil().executePostAction(oldProductData, newProductData, eventInfo);
		}
	}
}
