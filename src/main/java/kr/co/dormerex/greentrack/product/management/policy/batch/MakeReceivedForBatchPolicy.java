/*
 * Applies the "make received" transition to a batch of products held in parallel old, new and
 * transition-info arrays. The new product moves from its destination factory into that factory and
 * takes its spec, request, type, flow and first process operation from the MakeReceivedInfo.
 * makeReceived runs every check through executeValidation, including the state check, and also
 * resolves the area. makeReceivedWS checks the state inline against the shipped and not-on-hold
 * constants, sets the three state fields directly and sets the area only from the info. In both
 * methods, spec, flow and operation checks are cached in per-call lists keyed by concatenated
 * strings. executePreAction and executePostAction pass each old and new product pair to the
 * process policy utility.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

/**
 * Relies on inherited members: executeValidation, getConstantMap, getCommonValidateExecutor and
 * getAreaName.
 */
public class MakeReceivedForBatchPolicy extends AbstractProductPolicy{
	
	/**
	 * The loop runs to oldProductList.length, so the other two arrays must be at least that long.
	 * Each transition entry must be a MakeReceivedInfo.
	 */
	public void makeReceived(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) 
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		// Per-call caches: the lists hold keys already validated, and the map holds area names
		// already resolved for a factory and operation.
		List<String> areaNameList = new ArrayList<String>();
		List<String> productSpecNameList = new ArrayList<String>();
		List<String> productSpec2NameList = new ArrayList<String>();
		List<String> processFlowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();
		
		for(int i = 0 ; i < oldProductList.length ; i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			MakeReceivedInfo makeReceivedInfo = (MakeReceivedInfo)transitionInfoList[i];
			//Validation 1 : Can not do at current product condition.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), 
	        		"CanNotDoAtProductState", newProductData.getKey(),
	        		new Object[]{oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
			//Validation 2 : Product Spec for new product should be defined
			if(!productSpecNameList.contains(new StringBuilder(String.valueOf(oldProductData.getDestinationFactoryName())).append(makeReceivedInfo.getProductSpecName()).append(makeReceivedInfo.getProductSpecVersion()).toString())){
				// The new factory is not set yet, so the old product's destination factory is
				// passed. Key example: factory "F2", spec "SPEC_A" and version "01" are cached as "F2SPEC_A01".
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound"
						, newProductData.getKey(), new Object[]{oldProductData.getDestinationFactoryName(), makeReceivedInfo.getProductSpecName(), makeReceivedInfo.getProductSpecVersion()});
				// Records the key only after validation has run, so later products with the same
				// factory, spec and version skip the check.
				productSpecNameList.add(new StringBuilder(String.valueOf(oldProductData.getDestinationFactoryName())).append(makeReceivedInfo.getProductSpecName()).append(makeReceivedInfo.getProductSpecVersion()).toString());
			}
			// The second spec is optional; when its name is empty, no check runs for it.
			if(StringUtils.isNotEmpty(makeReceivedInfo.getProductSpec2Name())
					&& !productSpec2NameList.contains(new StringBuilder(String.valueOf(oldProductData.getDestinationFactoryName())).append(makeReceivedInfo.getProductSpec2Name()).append(makeReceivedInfo.getProductSpec2Version()).toString())){
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound"
						, newProductData.getKey(), new Object[]{oldProductData.getDestinationFactoryName(), makeReceivedInfo.getProductSpec2Name(), makeReceivedInfo.getProductSpec2Version()});
				productSpec2NameList.add(new StringBuilder(String.valueOf(oldProductData.getDestinationFactoryName())).append(makeReceivedInfo.getProductSpec2Name()).append(makeReceivedInfo.getProductSpec2Version()).toString());
			}
			newProductData.setInProductionTime(eventInfo.getEventTime());
			newProductData.setInProductionUser(eventInfo.getEventUser());
			// Unlike makeReceivedWS, the state change goes through the policy utility rather than
			// setting the three state fields directly.
			ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);
			newProductData.setProductionType(makeReceivedInfo.getProductionType());
			newProductData.setProductSpecName(makeReceivedInfo.getProductSpecName());
			newProductData.setProductSpecVersion(makeReceivedInfo.getProductSpecVersion());
			newProductData.setProductSpec2Name(makeReceivedInfo.getProductSpec2Name());
			newProductData.setProductSpec2Version(makeReceivedInfo.getProductSpec2Version());
			newProductData.setProductRequestName(makeReceivedInfo.getProductRequestName());
			newProductData.setProductType(makeReceivedInfo.getProductType());
			newProductData.setSubProductType(makeReceivedInfo.getSubProductType());
			//Lack 3 : Set factory name 
			newProductData.setFactoryName(newProductData.getDestinationFactoryName());
			newProductData.setDestinationFactoryName("");
			// This value is set again by the area branch below, so the final area is decided
			// there.
			newProductData.setAreaName(makeReceivedInfo.getAreaName());
			//Lack 4 : Set process flow name, version, first process operation, node stack
			newProductData.setProcessFlowName(makeReceivedInfo.getProcessFlowName());
			newProductData.setProcessFlowVersion(makeReceivedInfo.getProcessFlowVersion());
			// The flow, version and node stack are set before the move call, so it sees them on
			// the new product.
			newProductData.setNodeStack(makeReceivedInfo.getNodeStack());
			// MP_MoveFirst with empty strings and 0L for the other arguments positions the product
			// in the given flow. The flow and operation checks below read the new product after
			// this call, so they must stay after it.
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData, 
					makeReceivedInfo.getProcessFlowName(), makeReceivedInfo.getProcessFlowVersion(), 
					makeReceivedInfo.getProcessOperationName(), makeReceivedInfo.getProcessOperationVersion(), 
					makeReceivedInfo.getNodeStack(), "", 0L, "", MovePOFlag.MP_MoveFirst);
			//Validation 5 : Process flow for new product should be defined
			if(!processFlowNameList.contains(new StringBuilder(String.valueOf(newProductData.getFactoryName())).append(newProductData.getProcessFlowName()).append(newProductData.getProcessFlowVersion()).toString())){
				// Cached by factory, flow name and version, so the check runs once per distinct
				// flow version in the batch.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound"
						, newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion()});
				processFlowNameList.add(new StringBuilder(String.valueOf(newProductData.getFactoryName())).append(newProductData.getProcessFlowName()).append(newProductData.getProcessFlowVersion()).toString());
			}
			//Validation 6 : Process operation for new product should be defined
			if(!processOperationNameList.contains(new StringBuilder(String.valueOf(newProductData.getFactoryName())).append(newProductData.getProcessOperationName()).append(newProductData.getProcessOperationVersion()).toString())){
				// Cached by factory, operation name and version.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound"
						, newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion()});
				processOperationNameList.add(new StringBuilder(String.valueOf(newProductData.getFactoryName())).append(newProductData.getProcessOperationName()).append(newProductData.getProcessOperationVersion()).toString());
			}
			// An explicit area is validated once per distinct name. An empty area falls back to
			// the default area of the product's current factory and operation.
			if(StringUtils.isNotEmpty(makeReceivedInfo.getAreaName())){
				//Validation 7 : if not null, Area name for new product should be defined
				if(!areaNameList.contains(makeReceivedInfo.getAreaName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound"
							, newProductData.getKey(), new Object[]{makeReceivedInfo.getAreaName()});
					areaNameList.add(makeReceivedInfo.getAreaName());
				}
				newProductData.setAreaName(makeReceivedInfo.getAreaName());
			}else{
				//Bypass 8 : if null, set area name by process operation info
				String defaultAreaKey = new StringBuilder(String.valueOf(newProductData.getFactoryName()))
											.append(newProductData.getProcessOperationName())
											.append(newProductData.getProcessOperationVersion()).toString();
				// containsKey is used rather than a null test, so a null area from getAreaName is
				// also cached and not looked up again.
				if(!defaultAreaNameMap.containsKey(defaultAreaKey)){
					// Looks up the area for the factory, operation and version only on the first
					// product with this key.
					String areaName = getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion());
					newProductData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				// Covers both cases: the value just stored, or one cached by an earlier product
				// with the same key.
				newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
			}
		}	
	}
	
	/**
	 * Variant of makeReceived: the state check and state fields are handled inline, and no area
	 * check or default-area lookup is done, so the area is whatever the transition info supplies.
	 */
	public void makeReceivedWS(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		List<String> processflowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();
		List<String> productSpecNameList = new ArrayList<String>();
		List<String> productSpec2NameList = new ArrayList<String>();
	      
		// Asked once before the loop: the inline state check runs only if the
		// CanNotDoAtProductState rule is defined for this behavior and class.
		boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(),"CanNotDoAtProductState");
		for(int i = 0 ; i < oldProductList.length ; i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			MakeReceivedInfo makeReceivedInfo = (MakeReceivedInfo)transitionInfoList[i];
			//Validation 1 : Can not do at current product condition.
			if (isDefined) {
		        // Rejects a product whose old state is not Shipped or whose hold state is not
		        // NotOnHold, e.g. a shipped product on hold, by throwing FrameworkErrorSignal with
		        // its key, "makeReceived" and its three state values. The process state is
		        // reported but not tested.
		        if ((!oldProductData.getProductState().equals(getConstantMap().Prod_Shipped))
		          || (!oldProductData.getProductHoldState().equals(getConstantMap().Prod_NotOnHold))) {
		          throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[] {
		            ObjectUtil.getString(newProductData.getKey()), 
		            "makeReceived", 
		            oldProductData.getProductState(), 
		            oldProductData.getProductProcessState(), 
		            oldProductData.getProductHoldState() });
		        }
			}
			//Validation 2 : Product Spec for new product should be defined
			if(!productSpecNameList.contains(new StringBuilder(String.valueOf(oldProductData.getDestinationFactoryName())).append(makeReceivedInfo.getProductSpecName()).append(makeReceivedInfo.getProductSpecVersion()).toString())){
				// Same factory, spec and version key as in makeReceived, built from the old
				// product's destination factory.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound"
						, newProductData.getKey(), new Object[]{oldProductData.getDestinationFactoryName(), makeReceivedInfo.getProductSpecName(), makeReceivedInfo.getProductSpecVersion()});
				productSpecNameList.add(new StringBuilder(String.valueOf(oldProductData.getDestinationFactoryName())).append(makeReceivedInfo.getProductSpecName()).append(makeReceivedInfo.getProductSpecVersion()).toString());
			}
			if(StringUtils.isNotEmpty(makeReceivedInfo.getProductSpec2Name())){
				// Only reached when a second spec name is given; an empty name skips the check.
				if(!productSpec2NameList.contains(new StringBuilder(String.valueOf(oldProductData.getDestinationFactoryName())).append(makeReceivedInfo.getProductSpec2Name()).append(makeReceivedInfo.getProductSpec2Version()).toString())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound"
							, newProductData.getKey(), new Object[]{oldProductData.getDestinationFactoryName(), makeReceivedInfo.getProductSpec2Name(), makeReceivedInfo.getProductSpec2Version()});
					productSpec2NameList.add(new StringBuilder(String.valueOf(oldProductData.getDestinationFactoryName())).append(makeReceivedInfo.getProductSpec2Name()).append(makeReceivedInfo.getProductSpec2Version()).toString());
				}
			}
			newProductData.setInProductionTime(eventInfo.getEventTime());
			newProductData.setInProductionUser(eventInfo.getEventUser());					
			// The three state fields are set directly to InProduction and the initial process and
			// hold states, without consulting the old product's state.
			newProductData.setProductState(getConstantMap().Prod_InProduction);
			newProductData.setProductProcessState(getConstantMap().Prod_InitialProcessState);
			newProductData.setProductHoldState(getConstantMap().Prod_InitialHoldState);
			newProductData.setProductionType(makeReceivedInfo.getProductionType());
			newProductData.setProductSpecName(makeReceivedInfo.getProductSpecName());
			newProductData.setProductSpecVersion(makeReceivedInfo.getProductSpecVersion());
			newProductData.setProductSpec2Name(makeReceivedInfo.getProductSpec2Name());
			newProductData.setProductSpec2Version(makeReceivedInfo.getProductSpec2Version());
			newProductData.setProductRequestName(makeReceivedInfo.getProductRequestName());
			newProductData.setProductType(makeReceivedInfo.getProductType());
			newProductData.setSubProductType(makeReceivedInfo.getSubProductType());
			//Lack 3 : Set factory name 
			newProductData.setFactoryName(newProductData.getDestinationFactoryName());
			newProductData.setDestinationFactoryName("");
			// This is the final area for this method; an empty area from the info stays empty.
			newProductData.setAreaName(makeReceivedInfo.getAreaName());
			//Lack 4 : Set process flow name, version, first process operation, node stack
			newProductData.setProcessFlowName(makeReceivedInfo.getProcessFlowName());
			newProductData.setProcessFlowVersion(makeReceivedInfo.getProcessFlowVersion());
			newProductData.setNodeStack(makeReceivedInfo.getNodeStack());
			// Same first-operation move as makeReceived; the flow and operation checks below
			// depend on its result and so follow it.
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData, 
					makeReceivedInfo.getProcessFlowName(), makeReceivedInfo.getProcessFlowVersion(), 
					makeReceivedInfo.getProcessOperationName(), makeReceivedInfo.getProcessOperationVersion(), 
					makeReceivedInfo.getNodeStack(), "", 0L, "", MovePOFlag.MP_MoveFirst);

			//Validation 5 : Process flow for new product should be defined
			if(!processflowNameList.contains(new StringBuilder(String.valueOf(newProductData.getFactoryName())).append(newProductData.getProcessFlowName()).append(newProductData.getProcessFlowVersion()).toString())){
				// Cached by factory, flow name and version, like the matching check in
				// makeReceived.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound"
						, newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion()});
				processflowNameList.add(new StringBuilder(String.valueOf(newProductData.getFactoryName())).append(newProductData.getProcessFlowName()).append(newProductData.getProcessFlowVersion()).toString());
			}
			//Validation 6 : Process operation for new product should be defined
			if(!processOperationNameList.contains(new StringBuilder(String.valueOf(newProductData.getFactoryName())).append(newProductData.getProcessOperationName()).append(newProductData.getProcessOperationVersion()).toString())){
				// Cached by factory, operation name and version; the operation is read from
				// newProductData after the move.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound"
						, newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion()});
				processOperationNameList.add(new StringBuilder(String.valueOf(newProductData.getFactoryName())).append(newProductData.getProcessOperationName()).append(newProductData.getProcessOperationVersion()).toString());
			}
		}
		processflowNameList.clear();
		processOperationNameList.clear();
		productSpecNameList.clear();
		productSpec2NameList.clear();
	}
	
	/**
	 * Calls the process policy utility's pre-action for each old and new pair in index order;
	 * eventInfo and transitionInfoList are not used here.
	 */
	public void executePreAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		for(int i=0; i<oldProductList.length; i++){
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			ProductServiceProxy.getProductProcessPolicyUtil().executePreAction(oldProductData, newProductData);

		}
	}	

	/**
	 * Same per-pair loop as executePreAction, but eventInfo is passed on to the post-action;
	 * transitionInfoList is still unused.
	 */
	public void executePostAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		for(int i=0; i<oldProductList.length; i++){
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			ProductServiceProxy.getProductProcessPolicyUtil().executePostAction(oldProductData, newProductData, eventInfo);
		}		
	}

}
