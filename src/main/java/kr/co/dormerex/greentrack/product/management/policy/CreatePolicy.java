/*
 * Builds and stores one brand-new product record in two calls: setCreateInfo checks a CreateInfo
 * and fills the Product passed as newData, then create inserts that same object through the
 * product service. setCreateInfo runs its input checks by rule name through executeValidation
 * before writing any field. It then fills each field with a value from the info, a value from the
 * event or a fixed starting value, and hands both products to the process policy util to place the
 * product on its flow's operation. The flow and operation checks come last because only that move
 * supplies the operation.
 */
package kr.co.dormerex.greentrack.product.management.policy;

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

import org.apache.commons.lang.StringUtils;

/**
 * Creates one product in its initial state outside any lot or carrier, at the first operation of
 * its flow, as CreateForBatchPolicy does for many.
 */
public class CreatePolicy extends AbstractProductFactoryPolicy
{
	/**
	 * Checks the CreateInfo and fills the new product from it; create() inserts it.
	 */
	public void setCreateInfo(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The casts assume the caller passes Product objects and a CreateInfo; any other type
		// fails here with ClassCastException before anything is checked or written.
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		CreateInfo createInfo = (CreateInfo) transitionInfo;

		// A separate key carries the requested name into the early checks, because
		// newProductData's key gets its name only after validation.
		ProductKey productKey = new ProductKey();
		productKey.setProductName(createInfo.getProductName());

		// Each check names its rule and passes its arguments in an Object array, tagged with the
		// event's behavior name and this class's name; the rules run in the order written, before
		// any field of the new product is touched.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", productKey, new Object[] {
				createInfo.getFactoryName() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", productKey, new Object[] {
				createInfo.getFactoryName(), createInfo.getProductSpecName(), createInfo.getProductSpecVersion() });

		// The secondary spec is optional and checked only when named
		if (StringUtils.isNotEmpty(createInfo.getProductSpec2Name()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", productKey, new Object[] {
					createInfo.getFactoryName(), createInfo.getProductSpec2Name(), createInfo.getProductSpec2Version() });

		// Both sub-product unit quantities go through the same range rule, one call per quantity.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", productKey, new Object[] {
				createInfo.getSubProductUnitQuantity1() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", productKey, new Object[] {
				createInfo.getSubProductUnitQuantity2() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade", productKey, new Object[] {
				createInfo.getFactoryName(), createInfo.getProductGrade() });
		// Each grade string is checked together with its own unit quantity, pairing grades 1 with
		// quantity 1 and grades 2 with quantity 2.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", productKey, new Object[] {
				createInfo.getSubProductGrades1(), createInfo.getSubProductUnitQuantity1() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", productKey, new Object[] {
				createInfo.getSubProductGrades2(), createInfo.getSubProductUnitQuantity2() });
		// The due date is judged against the event time passed in, not against the clock.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate", productKey, new Object[] {
				createInfo.getDueDate(), eventInfo.getEventTime() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange", productKey, new Object[] {
				createInfo.getPriority() });

		// From here on the product's own key carries the name, and the flow and operation checks
		// at the end use that key.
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
		// Without an original product name the product is its own original
		if (StringUtils.isEmpty(createInfo.getOriginalProductName()))
			newProductData.setOriginalProductName(createInfo.getProductName());
		else
			newProductData.setOriginalProductName(createInfo.getOriginalProductName());
		newProductData.setSourceProductName(createInfo.getSourceProductName());
		// A new product has no destination product, and below no destination factory or area.
		newProductData.setDestinationProductName(StringUtils.EMPTY);

		// "D" marks a product made from a source product
		if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
			newProductData.setLastEventFlag("D");

		// A new product starts outside any lot or carrier, at position 0
		newProductData.setLotName(StringUtils.EMPTY);
		newProductData.setCarrierName(StringUtils.EMPTY);
		newProductData.setPosition(0);

		newProductData.setProductType(createInfo.getProductType());
		// No sub-product type is taken from CreateInfo; it starts empty.
		newProductData.setSubProductType(StringUtils.EMPTY);
		newProductData.setSubProductUnitQuantity1(createInfo.getSubProductUnitQuantity1());
		newProductData.setSubProductUnitQuantity2(createInfo.getSubProductUnitQuantity2());
		// The four sub-product counters start at zero, while sub-product quantities 1 and 2 are
		// copied from the info below.
		newProductData.setCreateSubProductQuantity(0);
		newProductData.setCreateSubProductQuantity1(0);
		newProductData.setCreateSubProductQuantity2(0);
		newProductData.setSubProductQuantity(0);

		newProductData.setProductGrade(createInfo.getProductGrade());
		// Empty sub-product grades leave the fields as they are
		if (StringUtils.isNotEmpty(createInfo.getSubProductGrades1()))
			newProductData.setSubProductGrades1(createInfo.getSubProductGrades1());
		if (StringUtils.isNotEmpty(createInfo.getSubProductGrades2()))
			newProductData.setSubProductGrades2(createInfo.getSubProductGrades2());
		newProductData.setSubProductQuantity1(createInfo.getSubProductQuantity1());
		newProductData.setSubProductQuantity2(createInfo.getSubProductQuantity2());
		newProductData.setDueDate(createInfo.getDueDate());
		newProductData.setPriority(createInfo.getPriority());

		newProductData.setFactoryName(createInfo.getFactoryName());
		newProductData.setDestinationFactoryName(StringUtils.EMPTY);
		newProductData.setAreaName(StringUtils.EMPTY);

		// The initial state comes from the constant map; process and hold states start empty
		newProductData.setProductState(getConstantMap().Prod_InitialState);
		newProductData.setProductProcessState(StringUtils.EMPTY);
		newProductData.setProductHoldState(StringUtils.EMPTY);

		// Creation time and user come from the event. The in-production, last processing and last
		// idle stamps stay null or empty because the product has not yet entered production.
		newProductData.setCreateTime(eventInfo.getEventTime());
		newProductData.setCreateUser(eventInfo.getEventUser());
		newProductData.setInProductionTime(null);
		newProductData.setInProductionUser(StringUtils.EMPTY);
		newProductData.setLastProcessingTime(null);
		newProductData.setLastProcessingUser(StringUtils.EMPTY);
		newProductData.setLastIdleTime(null);
		newProductData.setLastIdleUser(StringUtils.EMPTY);

		// The flow is stored here and also passed to the move below, which places the product on
		// an operation of it.
		newProductData.setProcessFlowName(createInfo.getProcessFlowName());
		newProductData.setProcessFlowVersion(createInfo.getProcessFlowVersion());

		// Rework starts in the not-in-rework state with a zero count, matching the empty rework
		// flag, count 0 and empty node id passed to the move.
		newProductData.setReworkState(getConstantMap().Prod_NotInRework);
		newProductData.setReworkCount(0);
		newProductData.setReworkNodeId(StringUtils.EMPTY);

		// No machine or recipe is recorded for a new product.
		newProductData.setMachineName(StringUtils.EMPTY);
		newProductData.setMachineRecipeName(StringUtils.EMPTY);

		// The move gets the old and new product, the flow, the operation, the node stack and
		// MP_MoveFirst. The operation name and version are set nowhere else in this method, so the
		// checks below depend on this call having written them.
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
				createInfo.getProcessFlowName(), createInfo.getProcessFlowVersion(), createInfo.getProcessOperationName(),
				createInfo.getProcessOperationVersion(), createInfo.getNodeStack(), StringUtils.EMPTY, 0, StringUtils.EMPTY, MovePOFlag.MP_MoveFirst);

		// The flow and operation checks read the location the move wrote
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		// The operation check reads the factory and the operation name and version from
		// newProductData, that is, the ones the move chose.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });
	}

	/**
	 * Inserts the new product; one of the same name fails with DuplicateNameSignal.
	 */
	public void create(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Stores the object that setCreateInfo filled, so setCreateInfo has to have run on the
		// same newData first.
		ProductServiceProxy.getProductService().insert((Product) newData);
	}
}
