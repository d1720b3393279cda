/*
 * Batch steps for recreating products, reading the old product, the new product record and the
 * RecreateInfo at the same index of three parallel arrays. makeConsumed marks each source record
 * consumed, points it at its replacement name and detaches it from lot, carrier and process group.
 * createNewProduct builds one CreateRawInfo per source, moves a copy onto the requested flow and
 * operation, and resolves its area. It then submits the whole batch in one createRawForBatch call.
 * Area validations and default-area lookups are remembered within a call, so a repeated value is
 * handled once.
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
import kr.co.dormerex.greentrack.product.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.product.management.info.RecreateInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no fields; each method works only on the arrays and event it is given.
 */
public class RecreateForBatchPolicy extends AbstractProductPolicy  {
	
	/**
	 * 	Source Product을 Consume함.
	 */
	public void makeConsumed(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// The three arrays are read by the same index, and the loop is bounded by
		// oldProductList.length. newProductList and transitionInfoList must therefore be at least
		// that long, and their elements must be Product and RecreateInfo, or the casts fail.
		for ( int i = 0; i < oldProductList.length; i++ ) {
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			RecreateInfo recreateInfo = (RecreateInfo)transitionInfoList[i];
			
			// The check gets the rule name "CanNotDoAtProductState", the new record's key and the
			// old product's state, process state and hold state, and it runs ahead of the consumed
			// transition below.
			executeValidation( eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState",
					   newProductData.getKey(), 
					   new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()} );
			
			// Moves the new record to Prod_Consumed through the inherited makeProductState, with
			// the old record as the starting point.
			makeProductState(oldProductData, newProductData, getConstantMap().Prod_Consumed);
			
			//---------------------------------------------------------------------------------------------------------
			// Set Dtail Information
			//---------------------------------------------------------------------------------------------------------
			newProductData.setProcessGroupName("");
			// Links the consumed source to the name that createNewProduct uses for the product it
			// creates from the same RecreateInfo.
			newProductData.setDestinationProductName(recreateInfo.getNewProductName());
			//---------------------------------------------------------------------------------------------------------
			
			//---------------------------------------------------------------------------------------------------------
			// Set Last Event Information
			//---------------------------------------------------------------------------------------------------------
			newProductData.setLastEventFlag("S");
			// Clearing lot and carrier detaches the consumed source from its container, along with
			// the process group cleared above.
			newProductData.setLotName("");
			newProductData.setCarrierName("");
			//---------------------------------------------------------------------------------------------------------
		}
	}
	
	/**
	 * Panel을 생성함.
	 */
	public void createNewProduct(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// Filled over the whole loop and submitted in one call at the end.
		List<CreateRawInfo> createRawInfoList = new ArrayList<CreateRawInfo>();
		// Area names already validated in this call. For example, three products naming area A
		// trigger a single AreaNotFound check.
		List<String> areaNameList = new ArrayList<String>();
    	// Default area per factory + operation name + operation version key, so getAreaName runs
    	// once per distinct key.
    	Map<String, String> defaultAreaNameMap = new HashMap<String, String>();
		
		for ( int i = 0; i < oldProductList.length; i++ ) {
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			RecreateInfo recreateInfo = (RecreateInfo)transitionInfoList[i];
			
			
			//---------------------------------------------------------------------------------------------------------
			// Create New Product
			//---------------------------------------------------------------------------------------------------------
			CreateRawInfo createRawInfo = new CreateRawInfo();
			
			//---------------------------------------------------------------------------------------------------------
			// Set Create Raw Product Information
			//---------------------------------------------------------------------------------------------------------
			createRawInfo.setProductName(recreateInfo.getNewProductName());
			// Spec, production type, request, lot and carrier come from the RecreateInfo. Process
			// group comes from the old record, and location and original name come from the new
			// record.
			createRawInfo.setProductionType(recreateInfo.getProductionType());
			createRawInfo.setProductSpecName(recreateInfo.getProductSpecName());
			createRawInfo.setProductSpecVersion(recreateInfo.getProductSpecVersion());
			createRawInfo.setProductSpec2Name(recreateInfo.getProductSpec2Name());
			createRawInfo.setProductSpec2Version(recreateInfo.getProductSpec2Version());
			createRawInfo.setProcessGroupName(oldProductData.getProcessGroupName());
			createRawInfo.setMaterialLocationName(newProductData.getMaterialLocationName());
			createRawInfo.setProductRequestName(recreateInfo.getProductRequestName());
			createRawInfo.setOriginalProductName(newProductData.getOriginalProductName());
			// The created product names the recreated product's key as its source.
			createRawInfo.setSourceProductName(newProductData.getKey().getProductName());
			createRawInfo.setLotName(recreateInfo.getLotName());
			createRawInfo.setCarrierName(recreateInfo.getCarrierName());
			
			createRawInfo.setPosition(recreateInfo.getPosition());
			createRawInfo.setProductType(recreateInfo.getProductType());
			createRawInfo.setSubProductType(recreateInfo.getSubProductType());
			createRawInfo.setSubProductUnitQuantity1(recreateInfo.getSubProductUnitQuantity1());
			createRawInfo.setSubProductUnitQuantity2(recreateInfo.getSubProductUnitQuantity2());
			createRawInfo.setProductGrade(recreateInfo.getProductGrade());
			createRawInfo.setSubProductGrades1(recreateInfo.getSubProductGrades1());
			createRawInfo.setSubProductGrades2(recreateInfo.getSubProductGrades2());
			createRawInfo.setSubProductQuantity1(recreateInfo.getSubProductQuantity1());
			createRawInfo.setSubProductQuantity2(recreateInfo.getSubProductQuantity2());
			createRawInfo.setDueDate(recreateInfo.getDueDate());
			createRawInfo.setPriority(recreateInfo.getPriority());
			
			// Factory comes from the new record, and all three states come from the old record, so
			// the new product starts in the states the source held.
			createRawInfo.setFactoryName(newProductData.getFactoryName());
			createRawInfo.setProductState(oldProductData.getProductState());
			createRawInfo.setProductProcessState(oldProductData.getProductProcessState());
			createRawInfo.setProductHoldState(oldProductData.getProductHoldState());
			
			// Routing is worked out on newProductData2, the object returned by ObjectUtil.copyTo
			// for newProductData. The flow, operation, node stack and rework fields set on
			// createRawInfo below are read back from it.
			Product newProductData2 = (Product)ObjectUtil.copyTo(newProductData);
			
			// The node stack is blanked before the move, which is given the RecreateInfo's own
			// node stack.
			newProductData2.setNodeStack("");
			
			// Places newProductData2 on the RecreateInfo's flow and operation with MP_MoveFirst;
			// the empty strings and 0L fill the remaining parameters.
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData2,
																						    recreateInfo.getProcessFlowName(), recreateInfo.getProcessFlowVersion(),
																						    recreateInfo.getProcessOperationName(), recreateInfo.getProcessOperationVersion(),
																						    recreateInfo.getNodeStack(), "", 0L, "", MovePOFlag.MP_MoveFirst);
			
			//Check AreaName Existence
	    	if( StringUtils.isNotEmpty(recreateInfo.getAreaName())){	// AreaName is available from input
	    		// An area given in the input is used as is, but it is validated with AreaNotFound
	    		// only the first time that name appears in this call.
	    		createRawInfo.setAreaName(recreateInfo.getAreaName());
	    		if(!areaNameList.contains(recreateInfo.getAreaName()))
	    		{
	    			this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(),  new Object[]{recreateInfo.getAreaName()});
	    			areaNameList.add(recreateInfo.getAreaName());
	    		}
	    	}
	    	else
	    	{
	    		// Without an input area, the default comes from the factory and the operation
	    		// reached after the move. For example, factory F1, operation 1000 and version
	    		// 00001 give the key "F1100000001".
	    		String defaultAreaKey = new StringBuilder().append(newProductData.getFactoryName())
	    												   .append(newProductData2.getProcessOperationName())
	    												   .append(newProductData2.getProcessOperationVersion())
	    												   .toString();
	    		// Only the first product with a given key calls getAreaName; later products with
	    		// the same key reuse the stored result.
	    		if( !defaultAreaNameMap.containsKey(defaultAreaKey))
	    		{
	    			String areaName = getAreaName(newProductData.getFactoryName(), newProductData2.getProcessOperationName(),newProductData2.getProcessOperationVersion());
	    			createRawInfo.setAreaName( areaName);
	    			defaultAreaNameMap.put(defaultAreaKey, areaName);
	    		}else 
	    		{
	    			createRawInfo.setAreaName( defaultAreaNameMap.get(defaultAreaKey));
	    		}
	    	}
			
			createRawInfo.setLastProcessingTime(newProductData.getLastProcessingTime());
			createRawInfo.setLastProcessingUser(newProductData.getLastProcessingUser());
			createRawInfo.setLastIdleTime(newProductData.getLastIdleTime());
			createRawInfo.setLastIdleUser(newProductData.getLastIdleUser());
			createRawInfo.setProcessFlowName(newProductData2.getProcessFlowName());
			createRawInfo.setProcessFlowVersion(newProductData2.getProcessFlowVersion());
			createRawInfo.setProcessOperationName(newProductData2.getProcessOperationName());
			createRawInfo.setProcessOperationVersion(newProductData2.getProcessOperationVersion());
			createRawInfo.setNodeStack(newProductData2.getNodeStack());
			
			// The rework flag is "Y" only when the moved copy's rework state equals Prod_InRework;
			// otherwise it is "N".
			if (newProductData2.getReworkState().equals(getConstantMap().Prod_InRework))
				createRawInfo.setReworkFlag("Y");
			else
				createRawInfo.setReworkFlag("N");
			
			createRawInfo.setReworkCount(newProductData2.getReworkCount());
			createRawInfo.setReworkNodeId(newProductData2.getReworkNodeId());
			createRawInfo.setMachineName(newProductData.getMachineName());
			createRawInfo.setMachineRecipeName(newProductData.getMachineRecipeName());
			
			// The new product's user-defined fields come only from the RecreateInfo, not from the
			// source record.
			createRawInfo.setUdfs(recreateInfo.getNewUdfs());
			
			createRawInfoList.add(createRawInfo);
		}
		
		// An empty input makes no service call; otherwise every product in the batch is created by
		// one createRawForBatch call.
		if (createRawInfoList.size() > 0)
		{
			ProductServiceProxy.getProductService().createRawForBatch(eventInfo, createRawInfoList);
			createRawInfoList.clear();
		}
	}

}
