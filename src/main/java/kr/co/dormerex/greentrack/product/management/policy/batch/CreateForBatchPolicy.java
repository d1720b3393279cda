/*
 * Validates a batch of new products and fills each record from its creation request, then inserts
 * the whole batch at once. setCreateInfo walks three parallel arrays by shared index: old
 * products, new products and CreateInfo requests. For each entry it runs named checks through
 * executeValidation, copies request fields and initial state onto the new Product, moves it to its
 * first process operation, and then checks the flow and operation it ended up on. Factory, spec,
 * flow and operation checks are remembered in call-local lists, so each distinct key is checked
 * once per batch. create inserts the new products exactly as passed and copies nothing from the
 * requests itself.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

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
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.CreateInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductFactoryPolicy;

import org.apache.commons.lang.StringUtils;

/**
 * executeValidation and getConstantMap are not declared here and come through
 * AbstractProductFactoryPolicy.
 */
public class CreateForBatchPolicy extends AbstractProductFactoryPolicy{

	/**
	 * The loop runs to oldProductList.length, so newProductList and transitionInfoList must be at
	 * least that long or indexing fails. Each data entry must be a Product and each transition a
	 * CreateInfo, or the casts throw ClassCastException. A signal thrown mid-loop leaves earlier
	 * entries already filled and later ones untouched.
	 */
	public void setCreateInfo(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
    		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		// These caches live only for this call, so a second batch checks every key again; contains
		// is a linear scan over the keys seen so far.
		List<String> factoryNameList = new ArrayList<String>();		
		List<String> productSpecNameList = new ArrayList<String>();
		List<String> productSpec2NameList = new ArrayList<String>();
		List<String> processflowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();

		// Empty arrays skip the loop, so nothing is checked or filled.
		for( int i = 0; i < oldProductList.length; i++ ) {
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			CreateInfo createInfo = (CreateInfo)transitionInfoList[i];
			//// Validation
			ProductKey productKey = new ProductKey();
			productKey.setProductName(createInfo.getProductName());

			// A factory name is checked on its first appearance only; later products with the same
			// factory skip the check.
			if ( !factoryNameList.contains(createInfo.getFactoryName())) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), 
				"FactoryNotFound", productKey,new Object[]{createInfo.getFactoryName()});
				factoryNameList.add(createInfo.getFactoryName());
			}
			
			// The cache key is the factory, spec name and version joined with "|", so "F1", "SPEC"
			// and "01" give "F1|SPEC|01". Each distinct key is validated once per batch.
			if ( !productSpecNameList.contains(createInfo.getFactoryName() + "|" + createInfo.getProductSpecName() + "|" + createInfo.getProductSpecVersion() ) ) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), 
					"ProductSpecNotFound", productKey, new Object[]{createInfo.getFactoryName(), createInfo.getProductSpecName(), createInfo.getProductSpecVersion() });
				productSpecNameList.add(createInfo.getFactoryName() + "|" + createInfo.getProductSpecName() + "|" + createInfo.getProductSpecVersion() );
			}
			
			// The second spec is optional: a null or empty name skips its check, and its own cache
			// keeps the two spec checks apart.
			if ( StringUtils.isNotEmpty(createInfo.getProductSpec2Name() ))		{
				if ( !productSpec2NameList.contains(createInfo.getFactoryName() + "|" + createInfo.getProductSpec2Name() + "|" + createInfo.getProductSpec2Version() ) ) {
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
							"ProductSpecNotFound", productKey, new Object[]{createInfo.getFactoryName(), createInfo.getProductSpec2Name(), createInfo.getProductSpec2Version() });
					productSpec2NameList.add(createInfo.getFactoryName() + "|" + createInfo.getProductSpec2Name() + "|" + createInfo.getProductSpec2Version() );
				}
			}

			// The quantity, grade, due date and priority checks below are not cached and run for
			// every product, since their values differ per entry.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"SubProductUnitQuantityOutOfRange", productKey, new Object[]{createInfo.getSubProductUnitQuantity1()} );

			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"SubProductUnitQuantityOutOfRange", productKey, new Object[]{createInfo.getSubProductUnitQuantity2()} );
			
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
			    "UndefinedProductGrade", productKey, new Object[]{createInfo.getFactoryName(),createInfo.getProductGrade()} );
			
			// Each sub-grade string is checked together with its unit quantity, so a grade list is
			// judged against the count it describes.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
					"InvalidLengthOfSubProductGrades", productKey, new Object[] {
							createInfo.getSubProductGrades1(),
							createInfo.getSubProductUnitQuantity1() });
			
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
					"InvalidLengthOfSubProductGrades", productKey, new Object[] {
							createInfo.getSubProductGrades2(),
							createInfo.getSubProductUnitQuantity2() });
	
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"InvalidDueDate", productKey, new Object[]{createInfo.getDueDate(),eventInfo.getEventTime()} );
			
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
					"PriorityOutOfRange", productKey, new Object[] {createInfo.getPriority()});

			// From here the request fields are copied onto the new record, and values the request
			// does not carry are set to empty, zero or null.
			newProductData.getKey().setProductName(createInfo.getProductName());
			newProductData.setProductionType(createInfo.getProductionType());

			newProductData.setProductSpecName(createInfo.getProductSpecName());
			newProductData.setProductSpecVersion(createInfo.getProductSpecVersion());

			newProductData.setProductSpec2Name(createInfo.getProductSpec2Name());
			newProductData.setProductSpec2Version(createInfo.getProductSpec2Version());

			newProductData.setMaterialLocationName(createInfo.getMaterialLocationName());
			newProductData.setProcessGroupName(createInfo.getProcessGroupName());
			newProductData.setTransportGroupName(createInfo.getTransportGroupName());
			newProductData.setProductRequestName(createInfo.getProductRequestName());
			// The original name falls back to the product's own name when the request gives none,
			// so "P1" with no original name records "P1".
			if(StringUtils.isEmpty(createInfo.getOriginalProductName()))
				newProductData.setOriginalProductName(createInfo.getProductName());
			else
				newProductData.setOriginalProductName(createInfo.getOriginalProductName());
			newProductData.setSourceProductName(createInfo.getSourceProductName());
			newProductData.setDestinationProductName(StringUtils.EMPTY);
			
			// The "D" flag is set only when a source product is named; otherwise lastEventFlag
			// keeps whatever value newProductData already had.
			if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
			{
				newProductData.setLastEventFlag("D");
			}

			newProductData.setLotName(StringUtils.EMPTY);
			newProductData.setCarrierName(StringUtils.EMPTY);
			newProductData.setPosition(0);

			newProductData.setProductType(createInfo.getProductType());
			newProductData.setSubProductType(StringUtils.EMPTY);

			newProductData.setSubProductUnitQuantity1(createInfo.getSubProductUnitQuantity1());
			newProductData.setSubProductUnitQuantity2(createInfo.getSubProductUnitQuantity2());

			// Created-sub-product counters start at zero for a new product.
			newProductData.setCreateSubProductQuantity(0);
			newProductData.setCreateSubProductQuantity1(0);
			newProductData.setCreateSubProductQuantity2(0);

			// The per-unit quantities 1 and 2 are zeroed here but overwritten from the request
			// further down, so only the total SubProductQuantity stays at zero.
			newProductData.setSubProductQuantity(0);
			newProductData.setSubProductQuantity1(0);
			newProductData.setSubProductQuantity2(0);
			
			newProductData.setProductGrade(createInfo.getProductGrade());
			
			// A sub-grade string is written only when the request has one, so an empty request
			// value never replaces what the record already holds.
			if (StringUtils.isNotEmpty(createInfo.getSubProductGrades1()))
			{
				newProductData.setSubProductGrades1(createInfo.getSubProductGrades1());
			}
			
			if (StringUtils.isNotEmpty(createInfo.getSubProductGrades2()))
			{
				newProductData.setSubProductGrades2(createInfo.getSubProductGrades2());
			}
			newProductData.setSubProductQuantity1(createInfo.getSubProductQuantity1());
			newProductData.setSubProductQuantity2(createInfo.getSubProductQuantity2());
			newProductData.setDueDate(createInfo.getDueDate());
			newProductData.setPriority(createInfo.getPriority());

			newProductData.setFactoryName(createInfo.getFactoryName());
			newProductData.setDestinationFactoryName(StringUtils.EMPTY);
			newProductData.setAreaName(StringUtils.EMPTY);

			// The initial lifecycle state comes from the shared constant map, and the process and
			// hold states are left empty.
			newProductData.setProductState(getConstantMap().Prod_InitialState);
			newProductData.setProductProcessState(StringUtils.EMPTY);
			newProductData.setProductHoldState(StringUtils.EMPTY);

			// Creation time and user come from the event, so every product in a batch shares the
			// same timestamp.
			newProductData.setCreateTime(eventInfo.getEventTime());
			newProductData.setCreateUser(eventInfo.getEventUser());
			newProductData.setInProductionTime(null);
			newProductData.setInProductionUser(StringUtils.EMPTY);
			newProductData.setLastProcessingTime(null);
			newProductData.setLastProcessingUser(StringUtils.EMPTY);
			newProductData.setLastIdleTime(null);
			newProductData.setLastIdleUser(StringUtils.EMPTY);

			// These flow values are provisional; the move that follows sets the operation and may
			// adjust the flow before the checks further down read them back.
			newProductData.setProcessFlowName(createInfo.getProcessFlowName());
			newProductData.setProcessFlowVersion(createInfo.getProcessFlowVersion());

			// New products start outside rework with a zero count and no rework node.
			newProductData.setReworkState(getConstantMap().Prod_NotInRework);
			newProductData.setReworkCount(0);
			newProductData.setReworkNodeId(StringUtils.EMPTY);

			newProductData.setMachineName(StringUtils.EMPTY);
			newProductData.setMachineRecipeName(StringUtils.EMPTY);

			// Move OperationName
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,createInfo.getProcessFlowName(), createInfo.getProcessFlowVersion(), 
					createInfo.getProcessOperationName(), createInfo.getProcessOperationVersion(), createInfo.getNodeStack(), StringUtils.EMPTY, 0, StringUtils.EMPTY, MovePOFlag.MP_MoveFirst);	

			// This runs after the move because it validates the flow and operation now stored on
			// newProductData, not the values in createInfo. The caches are keyed by factory, name and version.
			if ( !processflowNameList.contains(newProductData.getFactoryName() + "|" + newProductData.getProcessFlowName() + "|" + newProductData.getProcessFlowVersion()) ) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
					"ProcessFlowNotFound", newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
				processflowNameList.add(newProductData.getFactoryName() + "|" + newProductData.getProcessFlowName() + "|" + newProductData.getProcessFlowVersion());
			}
			
			// The operation key is built from the name and version that the move wrote onto
			// newProductData. The check also uses that record's populated key, not the name-only
			// productKey.
			if ( !processOperationNameList.contains(newProductData.getFactoryName() + "|" + newProductData.getProcessOperationName() + "|" + newProductData.getProcessOperationVersion()) ) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
					"ProcessOperationNotFound", newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });
				processOperationNameList.add(newProductData.getFactoryName() + "|" + newProductData.getProcessOperationName() + "|" + newProductData.getProcessOperationVersion());
			}
		}

		// The lists are local, so clearing them only drops their entries before return;
		// productSpec2NameList is not cleared here.
		factoryNameList.clear();
		productSpecNameList.clear();
		processflowNameList.clear();
		processOperationNameList.clear();
	}

	/**
	 * No validation or field copying happens here; each entry is cast to Product and gathered, so
	 * a non-Product entry throws ClassCastException. oldProductList, eventInfo and
	 * transitionInfoList are not read.
	 */
	public void create(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		List<Product> productList = new ArrayList<Product>();
		for(DataInfo newDataInfo : newProductList)
		{
			Product newProductData = (Product)newDataInfo;
			productList.add(newProductData);
		}
		
		// The whole batch goes to the service in one insert call; an empty newProductList passes
		// an empty list.
		ProductServiceProxy.getProductService().insert(productList);
	}
}
