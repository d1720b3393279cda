/*
 * Prepares and stores a batch of raw products. setCreateInfo walks the old-product, new-product
 * and transition arrays together by index. For each CreateRawInfo request it runs named checks
 * through executeValidation, copies the request onto the new Product, adjusts the state from the
 * grade definition, places the product on its process flow, and fills in a default area. Local
 * lists and one map hold keys already checked in this call, so lookup-style checks run once per
 * distinct key, while per-product value checks run for every item. create then gathers those same
 * new Product objects and inserts them in one call, so it must run after setCreateInfo has filled
 * them.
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
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductFactoryPolicy;

import org.apache.commons.lang.StringUtils;

/*******************************************
 * 
 * Batch-Create
 * 
 *
 *******************************************/
public class CreateRawForBatchPolicy extends AbstractProductFactoryPolicy
{	
    /**
     * The three arrays are read at the same index i, up to oldProductList.length. newProductList
     * and transitionInfoList must be at least that long, and each transition must be a
     * CreateRawInfo, or the loop throws an index or cast exception. Products are filled in place
     * one after another, so an exception partway leaves the earlier entries already modified.
     */
    public void setCreateInfo(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal,
    DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
    {
		// Each list lives only for this call and records keys whose validation has already run, so
		// a repeated key skips its check. contains on an ArrayList scans linearly, so the cost
		// grows with the number of distinct keys in the batch.
		List<String> factoryNameList = new ArrayList<String>(); 
		List<String> areaNameList = new ArrayList<String>();
		List<String> productSpecNameList = new ArrayList<String>();
		List<String> productSpec2NameList = new ArrayList<String>();
		List<String> machineNameList = new ArrayList<String>();
		List<String> machineRecipeNameList = new ArrayList<String>();
		List<String> processFlowNameList = new ArrayList<String>(); 
		List<String> processOperationNameList = new ArrayList<String>();
		List<String> definedMachineList = new ArrayList<String>();
		List<String> definedMachineRecipeList = new ArrayList<String>();
		// Caches the area resolved for a factory, operation name and version, so getAreaName runs
		// once per distinct combination when requests leave the area empty.
		Map<String,String> defaultAreaNameMap = new HashMap<String,String>();
		
		// One pass per product, in array order. The caches above make only the first occurrence of
		// a key pay for its lookup validation.
		for (int i = 0; i < oldProductList.length; i++){
        	Product newProductData = (Product)newProductList[i];
        	Product oldProductData = (Product)oldProductList[i];
        	
        	CreateRawInfo createRawInfo = (CreateRawInfo)transitionInfoList[i];
        	
       		// This key carries only the requested product name. It is passed to the checks that do
       		// not use newProductData's own key.
       		ProductKey productKey = new ProductKey();
        	productKey.setProductName(createRawInfo.getProductName());
        	
    		//invoke validation
	    	if(!factoryNameList.contains(createRawInfo.getFactoryName()))
	    	{
	    		// The factory name is recorded only after executeValidation returns, so a later
	    		// product in the same factory skips this check.
	    		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound",
	    				productKey, new Object[] { createRawInfo.getFactoryName() });
	    		factoryNameList.add(createRawInfo.getFactoryName());
	    	}
	    	
	    	// The key is the factory, spec name and version joined with "|".
	    	if(!productSpecNameList.contains(createRawInfo.getFactoryName() + "|" + createRawInfo.getProductSpecName() + "|" + createRawInfo.getProductSpecVersion()))
	    	{
	    		// Example: factory F1, spec S, version 1 gives the key "F1|S|1". A second product
	    		// with the same three values skips this check.
	    		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound",
	    				newProductData.getKey(),  new Object[] { createRawInfo.getFactoryName(), createRawInfo.getProductSpecName(), createRawInfo.getProductSpecVersion() });
	    		productSpecNameList.add(createRawInfo.getFactoryName() + "|" + createRawInfo.getProductSpecName() + "|" + createRawInfo.getProductSpecVersion());
	    	}

	    	// The second spec is optional. An empty name skips its validation entirely, but the
	    	// name and version are still copied further down.
	    	if (StringUtils.isNotEmpty(createRawInfo.getProductSpec2Name()))
	    	{
		    	if(!productSpec2NameList.contains(createRawInfo.getFactoryName() + "|" + createRawInfo.getProductSpec2Name() + "|" + createRawInfo.getProductSpec2Version()))
		    	{
		    		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound",
		    				newProductData.getKey(),  new Object[] { createRawInfo.getFactoryName(), createRawInfo.getProductSpec2Name(), createRawInfo.getProductSpec2Version() });
		    		productSpec2NameList.add(createRawInfo.getFactoryName() + "|" + createRawInfo.getProductSpec2Name() + "|" + createRawInfo.getProductSpec2Version());
		    	}
	    	}
	    	
	    	// These range, grade, due-date, priority and state checks are not cached, because they
	    	// depend on values that differ per product.
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange",
	        		productKey, new Object[] { createRawInfo.getPosition() });
	    	
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange",
	    		productKey, new Object[] { createRawInfo.getSubProductUnitQuantity1() });
	    	
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange",
		    	productKey, new Object[] { createRawInfo.getSubProductUnitQuantity2() });
	    
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade",
	    		productKey, new Object[]{ createRawInfo.getFactoryName(), createRawInfo.getProductGrade() });
	    	
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades",
		    	productKey, new Object[] { createRawInfo.getSubProductGrades1(), createRawInfo.getSubProductUnitQuantity1() });
	
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades",
			    	productKey, new Object[]{createRawInfo.getSubProductGrades2(), createRawInfo.getSubProductUnitQuantity2()});
	    	
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate",
	    		productKey, new Object[] { createRawInfo.getDueDate(), eventInfo.getEventTime() });
	    	
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange",
	    		productKey, new Object[] { createRawInfo.getPriority() });
	    	
	    	// validate product state with key, State, ProcessState and HoldState
	    	
	    	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidProductState",
	        		productKey, new Object[] { createRawInfo.getProductState(), createRawInfo.getProductProcessState(), createRawInfo.getProductHoldState() });	    	
	
	    	// A machine is checked only when one is named. A blank machine skips both this check
	    	// and the defined-machine checks further down.
	    	if(StringUtils.isNotEmpty(createRawInfo.getMachineName()) && !machineNameList.contains(createRawInfo.getMachineName()))
	        {
	        	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound",
	    			productKey, new Object[] { createRawInfo.getMachineName() });
	        	machineNameList.add(createRawInfo.getMachineName());
	        }
	    	
	    	// machine recipe in machine
	    	if(StringUtils.isNotEmpty(createRawInfo.getMachineRecipeName())&& !machineRecipeNameList.contains(createRawInfo.getMachineRecipeName()) && !machineNameList.contains(createRawInfo.getMachineName()))
	    	{
	    		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound",
	    			productKey, new Object[] { createRawInfo.getMachineName(), createRawInfo.getMachineRecipeName() });
	    		machineRecipeNameList.add(createRawInfo.getMachineRecipeName());
	    	}
	    	
	    	//set create data
	    	newProductData.getKey().setProductName(createRawInfo.getProductName());
	    	// Straight copies from the request into the new product, with no transformation.
	    	newProductData.setProductionType(createRawInfo.getProductionType());
	    	newProductData.setProductSpecName(createRawInfo.getProductSpecName());
	    	newProductData.setProductSpecVersion(createRawInfo.getProductSpecVersion());
	    	newProductData.setProductSpec2Name(createRawInfo.getProductSpec2Name());
	    	newProductData.setProductSpec2Version(createRawInfo.getProductSpec2Version());
	    	newProductData.setMaterialLocationName(createRawInfo.getMaterialLocationName());
	    	newProductData.setProcessGroupName(createRawInfo.getProcessGroupName());
	    	newProductData.setTransportGroupName(createRawInfo.getTransportGroupName());
	    	newProductData.setProductRequestName(createRawInfo.getProductRequestName());
	    	// if original product name doesn't exist, product name is same product name 
	    	if(StringUtils.isEmpty(createRawInfo.getOriginalProductName()))
	    	{
	    		// Without an explicit original, the product becomes its own original. For example,
	    		// a request for P1 with an empty original name stores P1.
	    		newProductData.setOriginalProductName(createRawInfo.getProductName());
	    	}
	    	else
	    	{
	    		newProductData.setOriginalProductName(createRawInfo.getOriginalProductName());
	    	}
	    	newProductData.setSourceProductName(createRawInfo.getSourceProductName());
	    	// A newly created product starts with no destination.
	    	newProductData.setDestinationProductName("");
		    if(StringUtils.isNotEmpty(newProductData.getSourceProductName()))
		    {
		    	// Set only when a source product name came in. Otherwise the flag keeps whatever
		    	// value newProductData already held.
		    	newProductData.setLastEventFlag("D");
		    }	    	
	    	newProductData.setLotName(createRawInfo.getLotName());
	    	newProductData.setCarrierName(createRawInfo.getCarrierName());
	    	newProductData.setPosition(createRawInfo.getPosition());
	    	newProductData.setProductType(createRawInfo.getProductType());
	    	newProductData.setSubProductType(createRawInfo.getSubProductType());
	    	newProductData.setSubProductUnitQuantity1(createRawInfo.getSubProductUnitQuantity1());
	    	newProductData.setSubProductUnitQuantity2(createRawInfo.getSubProductUnitQuantity2());
	    	// All created and current sub-product quantities start at zero.
	    	newProductData.setCreateSubProductQuantity(0.0);
	    	newProductData.setCreateSubProductQuantity1(0.0);
	    	newProductData.setCreateSubProductQuantity2(0.0);
	    	newProductData.setSubProductQuantity(0.0);
	    	newProductData.setSubProductQuantity1(0.0);
	    	newProductData.setSubProductQuantity2(0.0);

	    	newProductData.setProductGrade(createRawInfo.getProductGrade());
	    	// Grades are copied only when present. An empty value in the request leaves the
	    	// existing value on newProductData unchanged.
	    	if(StringUtils.isNotEmpty(createRawInfo.getSubProductGrades1()))
	    	{
	    		newProductData.setSubProductGrades1(createRawInfo.getSubProductGrades1());
	    	}
	    	if(StringUtils.isNotEmpty(createRawInfo.getSubProductGrades2()))
	        {
	        	newProductData.setSubProductGrades2(createRawInfo.getSubProductGrades2());
	        }
	    	
	    	// Replaces the zero set a few lines above with the requested quantity. The same
	    	// happens for quantity 2 below.
	    	newProductData.setSubProductQuantity1(createRawInfo.getSubProductQuantity1());	   

	    	newProductData.setSubProductQuantity2(createRawInfo.getSubProductQuantity2());	   

	    	newProductData.setDueDate(createRawInfo.getDueDate());
	    	newProductData.setPriority(createRawInfo.getPriority());
	    	
	    	newProductData.setFactoryName(createRawInfo.getFactoryName());
	    	// Destination factory is cleared, matching the empty destination product name.
	    	newProductData.setDestinationFactoryName("");
	    	newProductData.setAreaName(createRawInfo.getAreaName());
	    	
	    	// product state management
	    	newProductData.setProductState(createRawInfo.getProductState());
	    	newProductData.setProductProcessState(createRawInfo.getProductProcessState());
	    	newProductData.setProductHoldState(createRawInfo.getProductHoldState());
	    	
	    	// create information
	    	newProductData.setCreateTime(eventInfo.getEventTime());
	    	// Creation is stamped with the event's time and user, not with values from the
	    	// request.
	    	newProductData.setCreateUser(eventInfo.getEventUser());

	    	// validate gradeDef end from grade data
	    	if(StringUtils.isNotEmpty(newProductData.getProductGrade()))
	        {
		        // The grade definition is looked up by factory, the fixed type "Product" and the
		        // grade. A null result skips every state adjustment below.
		        GradeDef pGradeDef = getGradeMap().getGradeDef(newProductData.getFactoryName(), "Product", newProductData.getProductGrade());
		        if(pGradeDef !=null)
		         {
		        	// A quantity-flagged grade turns a requested Scrapped product into
		        	// InProduction, with process state Processing if that was requested and Idle
		        	// otherwise. A grade without the flag turns a requested InProduction product
		        	// into Scrapped. Any other state is left as requested.
		        	if(pGradeDef.isQuantityFlag())
		        	{
		        		if(StringUtils.equals(newProductData.getProductState(), getConstantMap().Prod_Scrapped))
			            {
		        		    // qty product changed to InProduction
			            	ProductServiceProxy.getProductPolicyUtil().makeProductState(newProductData, newProductData, getConstantMap().Prod_InProduction );
			            	
			            	// The process state is read from the original request, so the value on
			            	// newProductData after makeProductState does not affect this choice.
			            	if(StringUtils.equals(createRawInfo.getProductProcessState(), getConstantMap().Prod_Processing))
			            		newProductData.setProductProcessState(getConstantMap().Prod_Processing);
			            	else
			            		newProductData.setProductProcessState(getConstantMap().Prod_Idle);
			            }
		        	}
		         	else if(StringUtils.equals(newProductData.getProductState(), getConstantMap().Prod_InProduction))
		         	{
		         		ProductServiceProxy.getProductPolicyUtil().makeProductState(newProductData, newProductData, getConstantMap().Prod_Scrapped);
		         		
		         	}	        	
		        	 
	         	}

	    	}
	    	
	    	// productState value is confirm
	    	if(createRawInfo.getProductState().equals(getConstantMap().Prod_NotAllocated) ||
	    			createRawInfo.getProductState().equals(getConstantMap().Prod_Allocated))
		    {	
		    	// This branch reads the requested state from createRawInfo, not the grade-adjusted
		    	// one on newProductData. Only NotAllocated and Allocated products lack an
		    	// in-production stamp; every other requested state gets the event time and user. A
		    	// null requested state would throw here.
		    	newProductData.setInProductionTime(null);
		    	newProductData.setInProductionUser("");

		    }
		    else
		    {
		    	newProductData.setInProductionTime(eventInfo.getEventTime());
		    	newProductData.setInProductionUser(eventInfo.getEventUser());
		    }
	    	
	    	// Last processing and idle stamps are taken as given by the request.
	    	newProductData.setLastProcessingTime(createRawInfo.getLastProcessingTime());
	    	newProductData.setLastProcessingUser(createRawInfo.getLastProcessingUser());
	    	newProductData.setLastIdleTime(createRawInfo.getLastIdleTime());
	    	newProductData.setLastIdleUser(createRawInfo.getLastIdleUser());
	    	
	    	newProductData.setProcessFlowName(createRawInfo.getProcessFlowName());
	    	newProductData.setProcessFlowVersion(createRawInfo.getProcessFlowVersion());
	    	
	    	// rework
	    	newProductData.setReworkState(getConstantMap().Prod_NotInRework);
	    	// Rework fields are reset before the move call below, which receives the request's own
	    	// rework flag, count and node id.
	    	newProductData.setReworkCount(0L);
	    	newProductData.setReworkNodeId("");
	    	
	    	newProductData.setMachineName(createRawInfo.getMachineName());
	    	newProductData.setMachineRecipeName(createRawInfo.getMachineRecipeName());
	    	
	    	// Places the product on the requested flow and operation using the MoveFirst mode. The
	    	// flow, operation and machine checks that follow read their values from newProductData
	    	// after this call, so they validate what the move produced.
	    	ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
	    			 createRawInfo.getProcessFlowName(), createRawInfo.getProcessFlowVersion(), 
	    			createRawInfo.getProcessOperationName(), createRawInfo.getProcessOperationVersion(),
	    			 createRawInfo.getNodeStack(), createRawInfo.getReworkFlag(), createRawInfo.getReworkCount(), createRawInfo.getReworkNodeId(), 
			    	 MovePOFlag.MP_MoveFirst);  // Move type
	    	
	    	// validate process flow data
	    	if(!processFlowNameList.contains(newProductData.getFactoryName() + "|" + newProductData.getProcessFlowName() + "|" + newProductData.getProcessFlowVersion()))
	    	{
	    		// validate create operation and tracking operation for sending with process flow 
	    		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound",
		    			newProductData.getKey(), new Object[] { newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
	    		
		    	// Same "|"-joined key scheme as the spec checks. Example: factory F1, flow W,
		    	// version 2 gives "F1|W|2".
		    	processFlowNameList.add(newProductData.getFactoryName() + "|" + newProductData.getProcessFlowName() + "|" + newProductData.getProcessFlowVersion());
	    	}
	    	
	    	// The de-duplication key is the factory, operation name and version joined with "|".
	    	if(!processOperationNameList.contains(newProductData.getFactoryName() + "|" + newProductData.getProcessOperationName() + "|" + newProductData.getProcessOperationVersion()))
	    	{
	    		
	    		// validate create operation and tracking operation for sending with process flow 
	    		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound",
		    			newProductData.getKey(), new Object[] { newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });
	    		
	    		// Recorded after validation, so each distinct factory, operation and version is
	    		// checked once per batch.
	    		processOperationNameList.add(newProductData.getFactoryName() + "|" + newProductData.getProcessOperationName() + "|" + newProductData.getProcessOperationVersion());
	    	}	    	
	    	
    		// check for defined machine
	    	if(StringUtils.isNotEmpty(createRawInfo.getMachineName()))
	    	{
		    	// Unlike the "|" keys, this one is joined without separators. Example: F, S, 1, W,
		    	// 1, O, 1, M gives "FS1W1O1M". It identifies the full spec, flow, operation and
		    	// machine combination that UndefinedMachine checks.
		    	String machineKeyValue = newProductData.getFactoryName() + newProductData.getProductSpecName() + newProductData.getProductSpecVersion() +
		    			newProductData.getProcessFlowName()  + newProductData.getProcessFlowVersion() +
		    			newProductData.getProcessOperationName()+ newProductData.getProcessOperationVersion() +newProductData.getMachineName(); 
    		
		    	if(!definedMachineList.contains(machineKeyValue))
		    	{
		    		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine",
		    			    newProductData.getKey(), new Object[] { newProductData.getFactoryName(), newProductData.getProductSpecName(), newProductData.getProductSpecVersion(), 
				   			     newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion(),
				   			     newProductData.getMachineName() });
		    		definedMachineList.add(machineKeyValue);
		    	}
		    	
		    	if(StringUtils.isNotEmpty(createRawInfo.getMachineRecipeName()))
		    	{			    
		    		// The recipe key extends the machine key with the recipe name. For example,
		    		// recipe R on the key above gives "FS1W1O1MR". It is checked only when both a
		    		// machine and a recipe are named.
		    		String machineRecipeKeyValue = machineKeyValue+newProductData.getMachineRecipeName();
		    		
		    		if(!definedMachineRecipeList.contains(machineRecipeKeyValue))
		    		{	
			    		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe",
			    			    newProductData.getKey(), new Object[] { newProductData.getFactoryName(), newProductData.getProductSpecName(), newProductData.getProductSpecVersion(), 
					   			     newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion(),
					   			     newProductData.getMachineName(),  newProductData.getMachineRecipeName() });
		    			definedMachineRecipeList.add(machineRecipeKeyValue);
		    		}
		    	}
	    	}    	
	    	// An explicit area is validated once per distinct name and kept as copied from the
	    	// request.
	    	if(StringUtils.isNotEmpty(createRawInfo.getAreaName()))
	    	{
		    	if(!areaNameList.contains(createRawInfo.getAreaName()))
		        {
		        	executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound",
		    			newProductData.getKey(), new Object[] { createRawInfo.getAreaName() });
		        	areaNameList.add(createRawInfo.getAreaName());
		        }
		
	    	}
	    	else
	    	{	    		
				// Example: factory F, operation O, version 1 gives "FO1". The first product with
				// that key calls getAreaName and caches the result. Because containsKey is used,
				// even a null area is cached, and later products reuse it without another call.
				String defaultAreaKey = newProductData.getFactoryName() +  newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion();
				// set default areaName when AreaName is empty
	    		if(!defaultAreaNameMap.containsKey(defaultAreaKey))
	    		{
	    			String areaName = this.getAreaName(newProductData.getFactoryName(),newProductData.getProcessOperationName(),newProductData.getProcessOperationVersion());
	    			newProductData.setAreaName(areaName);
	    			defaultAreaNameMap.put(defaultAreaKey, areaName);
	    		}
	    		else
	    		{
	    			newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
	    		}
	    	}	           
		}
		
		//clear memory
		factoryNameList.clear();
		// These collections are local to this call, so clearing only drops their contents early.
		// Each new batch starts with fresh, empty caches either way.
		areaNameList.clear();
		productSpecNameList.clear();
		machineNameList.clear();
		machineRecipeNameList.clear();
		processFlowNameList.clear();
		processOperationNameList.clear();
		definedMachineList.clear();
		definedMachineRecipeList.clear();
    }
    
    /**
     * Only newProductList is read here. The other parameters are accepted but not used. Each entry
     * must be a Product, or the cast throws before anything is inserted.
     */
    public void create(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal,
        DuplicateNameSignal, FrameworkErrorSignal,
        InvalidStateTransitionSignal
        {
	    	
	    	List<Product> productList = new ArrayList<Product>();
			for (DataInfo newDataInfo : newProductList) {
				Product newProductData = (Product)newDataInfo;
				
				productList.add(newProductData);
			}
			//batch insert
			ProductServiceProxy.getProductService().insert(productList);	 
       }

}
