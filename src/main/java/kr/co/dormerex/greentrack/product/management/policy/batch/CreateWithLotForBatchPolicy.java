/*
 * Prepares and stores new product records that are created together with a lot, for a whole batch
 * in one call. setCreateInfo walks the old, new and transition arrays in parallel. For each
 * product it runs named checks through executeValidation, copies the request fields from its
 * CreateWithLotInfo into the new Product, moves it to its process operation, and then checks the
 * flow, the operation and the area. Factory, spec, flow, operation and area checks are remembered
 * in per-call lists of joined keys, so each distinct value is checked once per batch. create
 * inserts the new products as they stand, so they hold the prepared values only if setCreateInfo
 * has run on them.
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
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.CreateWithLotInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductFactoryPolicy;

import org.apache.commons.lang.StringUtils;

/**
 * Batch form of product creation with a lot; it declares no fields, so the two public methods keep
 * no state between calls.
 */
public class CreateWithLotForBatchPolicy extends AbstractProductFactoryPolicy
{

    /**
     * Fills each new Product from the transition at the same index. The arrays are read up to
     * oldProductList.length, so newProductList and transitionInfoList need at least that many
     * entries, each a Product or a CreateWithLotInfo, or the casts fail. The per-product checks
     * run in a fixed order, and the flow, operation and area checks run only after the operation
     * move, because they read values that the move leaves on the new record.
     */
    public void setCreateInfo(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
	    TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
	    InvalidStateTransitionSignal
    {
	// Each list caches keys already validated in this call, so a value shared by many products,
	// such as one factory for a whole batch, is checked once; contains is a linear scan.
	List<String> factoryNameList = new ArrayList<String>();
	List<String> areaNameList = new ArrayList<String>();
	List<String> productSpecNameList = new ArrayList<String>();
	List<String> productSpec2NameList = new ArrayList<String>();
	List<String> processFlowNameList = new ArrayList<String>();
	List<String> processOperationNameList = new ArrayList<String>();

	// Maps a factory, operation name and version key to the default area found for it, so
	// getAreaName runs once per distinct key.
	Map<String, String> defaultAreaNameMap = new HashMap<String, String>();

	for (int i = 0; i < oldProductList.length; i++)
	{
	    Product newProductData = (Product) newProductList[i];
	    Product oldProductData = (Product) oldProductList[i];
	    // For this policy, each transition entry must be a CreateWithLotInfo.
	    CreateWithLotInfo createWithLotInfo = (CreateWithLotInfo) transitionInfoList[i];

	    // Create ProductKey
	    ProductKey productKey = new ProductKey();
	    // Key built from the requested product name only, and passed to the checks that concern
	    // the request itself.
	    productKey.setProductName(createWithLotInfo.getProductName());

	    // Check FactoryName
	    if (!factoryNameList.contains(createWithLotInfo.getFactoryName()))
	    {
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound",
			productKey, new Object[] { createWithLotInfo.getFactoryName() });
		// Recorded after the check, so later products in the same factory skip it.
		factoryNameList.add(createWithLotInfo.getFactoryName());
	    }

	    // Check ProductSpecName
	    if (!productSpecNameList.contains(createWithLotInfo.getFactoryName() + "|" + createWithLotInfo.getProductSpecName() + "|" + createWithLotInfo.getProductSpecVersion()))
	    {
		// The cache key is the factory, spec name and version joined with "|", so each version of
		// a spec is checked separately.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound",
			newProductData.getKey(),
			new Object[] { createWithLotInfo.getFactoryName(), createWithLotInfo.getProductSpecName(),
				createWithLotInfo.getProductSpecVersion() });
		// The factory is part of the key, so F1|S|01 and F2|S|01 are separate entries and the same
		// spec is checked once in each factory.
		productSpecNameList.add(createWithLotInfo.getFactoryName() + "|" + createWithLotInfo.getProductSpecName() + "|" + createWithLotInfo.getProductSpecVersion());
	    }

	    // Check ProductSpec2Name
	    if (StringUtils.isNotEmpty(createWithLotInfo.getProductSpec2Name())
		    && !productSpec2NameList.contains(createWithLotInfo.getFactoryName() + "|" + createWithLotInfo.getProductSpec2Name()
			    + "|" + createWithLotInfo.getProductSpec2Version()))
	    {
		// The second spec is optional: the check runs only when its name is non-empty, and it
		// reuses the ProductSpecNotFound check with the second spec's name and version.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound",
			newProductData.getKey(),
			new Object[] { createWithLotInfo.getFactoryName(), createWithLotInfo.getProductSpec2Name(),
				createWithLotInfo.getProductSpec2Version() });
		productSpec2NameList.add(createWithLotInfo.getFactoryName() + "|" + createWithLotInfo.getProductSpec2Name() + "|" + createWithLotInfo.getProductSpec2Version());
	    }

	    // Check carrierPosition
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange",
		    productKey, new Object[] { createWithLotInfo.getPosition() });

	    // Check SubProductUnitQuantity
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
		    "SubProductUnitQuantityOutOfRange", productKey,
		    new Object[] { createWithLotInfo.getSubProductUnitQuantity1() });
	    // The same range check runs again for the second unit quantity.
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
		    "SubProductUnitQuantityOutOfRange", productKey,
		    new Object[] { createWithLotInfo.getSubProductUnitQuantity2() });

	    // Check ProductGrade
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade",
		    productKey, new Object[] { createWithLotInfo.getFactoryName(), createWithLotInfo.getProductGrade() });

	    // Check SubProductGrades
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
		    "InvalidLengthOfSubProductGrades", productKey,
		    new Object[] { createWithLotInfo.getSubProductGrades1(),
			    createWithLotInfo.getSubProductUnitQuantity1() });

	    // Each grade string is checked against its matching unit quantity: set 1 with quantity 1,
	    // set 2 with quantity 2.
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
		    "InvalidLengthOfSubProductGrades", productKey,
		    new Object[] { createWithLotInfo.getSubProductGrades2(),
			    createWithLotInfo.getSubProductUnitQuantity2() });

	    // Check DueDate
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate", productKey,
		    new Object[] { createWithLotInfo.getDueDate(), eventInfo.getEventTime() });

	    // Check Priority
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange",
		    productKey, new Object[] { createWithLotInfo.getPriority() });

	    // Check ProductState
	    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidProductState",
		    productKey, new Object[] { createWithLotInfo.getProductState(),
			    createWithLotInfo.getProductProcessState(), createWithLotInfo.getProductHoldState() });

	    // Set newProduct Data
	    newProductData.getKey().setProductName(createWithLotInfo.getProductName());
	    newProductData.setProductionType(createWithLotInfo.getProductionType());
	    newProductData.setProductSpecName(createWithLotInfo.getProductSpecName());
	    newProductData.setProductSpecVersion(createWithLotInfo.getProductSpecVersion());
	    newProductData.setProductSpec2Name(createWithLotInfo.getProductSpec2Name());
	    newProductData.setProductSpec2Version(createWithLotInfo.getProductSpec2Version());
	    newProductData.setMaterialLocationName(createWithLotInfo.getMaterialLocationName());
	    newProductData.setProcessGroupName(createWithLotInfo.getProcessGroupName());
	    newProductData.setTransportGroupName(createWithLotInfo.getTransportGroupName());
	    newProductData.setProductRequestName(createWithLotInfo.getProductRequestName());
	    // An empty original name falls back to the product's own name, so a new product P1 with no
	    // original becomes its own original, P1.
	    if (StringUtils.isEmpty(createWithLotInfo.getOriginalProductName()))
	    {
		newProductData.setOriginalProductName(createWithLotInfo.getProductName());
	    }
	    else
	    {
		newProductData.setOriginalProductName(createWithLotInfo.getOriginalProductName());
	    }
	    newProductData.setSourceProductName(createWithLotInfo.getSourceProductName());
	    // A newly created product has no destination product, and further down no destination
	    // factory either.
	    newProductData.setDestinationProductName("");
	    if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
	    {
		// The flag changes only when a source product is named; otherwise the new record keeps
		// whatever flag it already holds.
		newProductData.setLastEventFlag("D");
	    }
	    newProductData.setLotName(createWithLotInfo.getLotName());
	    newProductData.setCarrierName(createWithLotInfo.getCarrierName());
	    newProductData.setPosition(createWithLotInfo.getPosition());
	    newProductData.setProductType(createWithLotInfo.getProductType());
	    newProductData.setSubProductType(createWithLotInfo.getSubProductType());
	    newProductData.setSubProductUnitQuantity1(createWithLotInfo.getSubProductUnitQuantity1());
	    newProductData.setSubProductUnitQuantity2(createWithLotInfo.getSubProductUnitQuantity2());
	    // Created and current sub-product counts all start at zero.
	    newProductData.setCreateSubProductQuantity(0D);
	    newProductData.setCreateSubProductQuantity1(0D);
	    newProductData.setCreateSubProductQuantity2(0D);
	    newProductData.setSubProductQuantity(0D);
	    newProductData.setSubProductQuantity1(0D);
	    newProductData.setSubProductQuantity2(0D);
	    newProductData.setProductGrade(createWithLotInfo.getProductGrade());
	    // Grade strings are copied only when non-empty, so an empty request leaves the new
	    // record's existing grades in place.
	    if (StringUtils.isNotEmpty(createWithLotInfo.getSubProductGrades1()))
	    {
		newProductData.setSubProductGrades1(createWithLotInfo.getSubProductGrades1());
	    }
	    if (StringUtils.isNotEmpty(createWithLotInfo.getSubProductGrades2()))
	    {
		newProductData.setSubProductGrades2(createWithLotInfo.getSubProductGrades2());
	    }

	    // These overwrite the zeros set above for the same two fields, so their final values come
	    // from the request.
	    newProductData.setSubProductQuantity1(createWithLotInfo.getSubProductQuantity1());
	    newProductData.setSubProductQuantity2(createWithLotInfo.getSubProductQuantity2());

	    newProductData.setDueDate(createWithLotInfo.getDueDate());
	    newProductData.setPriority(createWithLotInfo.getPriority());
	    newProductData.setFactoryName(createWithLotInfo.getFactoryName());
	    newProductData.setDestinationFactoryName("");
	    newProductData.setAreaName(createWithLotInfo.getAreaName());
	    newProductData.setProductState(createWithLotInfo.getProductState());
	    newProductData.setProductProcessState(createWithLotInfo.getProductProcessState());
	    newProductData.setProductHoldState(createWithLotInfo.getProductHoldState());

	    newProductData.setCreateTime(eventInfo.getEventTime());
	    newProductData.setCreateUser(eventInfo.getEventUser());
	    // Products still NotAllocated or Allocated have not entered production, so in-production
	    // time stays null and the user stays empty; any other state is stamped with the event's
	    // time and user.
	    if (createWithLotInfo.getProductState().equals(getConstantMap().Prod_NotAllocated)
		    || createWithLotInfo.getProductState().equals(getConstantMap().Prod_Allocated))
	    {
		newProductData.setInProductionTime(null);
		newProductData.setInProductionUser("");
	    }
	    else
	    {
		newProductData.setInProductionTime(eventInfo.getEventTime());
		newProductData.setInProductionUser(eventInfo.getEventUser());
	    }
	    newProductData.setLastProcessingTime(createWithLotInfo.getLastProcessingTime());
	    newProductData.setLastProcessingUser(createWithLotInfo.getLastProcessingUser());
	    newProductData.setLastIdleTime(createWithLotInfo.getLastIdleTime());
	    newProductData.setLastIdleUser(createWithLotInfo.getLastIdleUser());

	    newProductData.setProcessFlowName(createWithLotInfo.getProcessFlowName());
	    newProductData.setProcessFlowVersion(createWithLotInfo.getProcessFlowVersion());
	    // Rework fields are reset here, before the operation move below, which is also given the
	    // request's rework flag, count and node id.
	    newProductData.setReworkState(getConstantMap().Prod_NotInRework);
	    newProductData.setReworkCount(0L);
	    newProductData.setReworkNodeId("");
	    newProductData.setMachineName("");
	    newProductData.setMachineRecipeName("");

	    // Move Process Operation
	    ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData,
		    newProductData, createWithLotInfo.getProcessFlowName(), createWithLotInfo.getProcessFlowVersion(),
		    createWithLotInfo.getProcessOperationName(), createWithLotInfo.getProcessOperationVersion(),
		    createWithLotInfo.getNodeStack(), createWithLotInfo.getReworkFlag(),
		    createWithLotInfo.getReworkCount(), createWithLotInfo.getReworkNodeId(),
		    MovePOFlag.MP_MoveFirst);

	    // Exist validation - ProcessFlow
	    if (!processFlowNameList.contains(newProductData.getFactoryName() + "|" + newProductData.getProcessFlowName() + "|" + newProductData.getProcessFlowVersion()))
	    {
		// The operation name and version are not set earlier in this method, so these two checks
		// read what newProductData holds after the move call above. Both cache keys join factory,
		// name and version with "|".
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound",
			newProductData.getKey(), new Object[] { newProductData.getFactoryName(),
				newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		processFlowNameList.add(newProductData.getFactoryName() + "|" + newProductData.getProcessFlowName() + "|" + newProductData.getProcessFlowVersion());
	    }
	    // Exist validation - ProcessOperation
	    if (!processOperationNameList.contains(newProductData.getFactoryName() + "|" + newProductData.getProcessOperationName()
		    + "|" + newProductData.getProcessOperationVersion()))
	    {
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound",
			newProductData.getKey(), new Object[] { newProductData.getFactoryName(),
				newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });
		processOperationNameList.add(newProductData.getFactoryName() + "|" + newProductData.getProcessOperationName()
			+ "|" + newProductData.getProcessOperationVersion());
	    }

	    // The area copied earlier is settled here. A requested area is checked once per name and
	    // kept, while an empty request takes the default area of the product's current operation.
	    if (StringUtils.isNotEmpty(createWithLotInfo.getAreaName()))
	    {
		if (!areaNameList.contains(createWithLotInfo.getAreaName()))
		{
		    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound",
			    newProductData.getKey(), new Object[] { createWithLotInfo.getAreaName() });
		    areaNameList.add(createWithLotInfo.getAreaName());
		}
		newProductData.setAreaName(createWithLotInfo.getAreaName());
	    }
	    else
	    {
		// The key joins factory, operation name and version with no separator, giving one cache
		// entry per combination.
		String defaultAreaKey = newProductData.getFactoryName() + newProductData.getProcessOperationName()
			+ newProductData.getProcessOperationVersion();
		if (!defaultAreaNameMap.containsKey(defaultAreaKey))
		{
		    String defaultAreaName = this.getAreaName(newProductData.getFactoryName(),
			    newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion());
		    newProductData.setAreaName(defaultAreaName);
		    defaultAreaNameMap.put(defaultAreaKey, defaultAreaName);
		}
		// Cache hits and misses both take the area from the map, so every product with the same
		// key gets the same default.
		newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
	    }
	}

	factoryNameList.clear();
	areaNameList.clear();
	productSpecNameList.clear();
	productSpec2NameList.clear();
	processFlowNameList.clear();
	processOperationNameList.clear();
    }

    /**
     * Inserts the new products through a single insert call, in array order, storing them exactly
     * as they stand. Each entry must be a Product.
     */
    public void create(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
	    TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
	    InvalidStateTransitionSignal
    {
	List<Product> productList = new ArrayList<Product>();
	for (DataInfo newDataInfo : newProductList)
	{
	    Product newProductData = (Product) newDataInfo;
	    productList.add(newProductData);
	}
	ProductServiceProxy.getProductService().insert(productList);
    }
}
