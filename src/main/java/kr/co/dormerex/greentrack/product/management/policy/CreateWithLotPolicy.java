/*
 * Builds and stores one product placed in a given lot and carrier at a given position, with its
 * states, grade, history stamps, rework position and area taken from a CreateWithLotInfo, in two
 * calls: setCreateInfo checks and fills the Product passed as newData, and create inserts that
 * same object. It keeps the same order as the raw create: input checks, field copy, move onto the
 * operation, the checks that need the operation, then the area. It records no machine or recipe
 * and changes no state because of the grade, so the given states are stored as passed.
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
import kr.co.dormerex.greentrack.product.management.info.CreateWithLotInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Creates one product in the lot and carrier given, with the state, flow, operation, rework and
 * area given, as CreateWithLotForBatchPolicy does for many.
 */
public class CreateWithLotPolicy extends AbstractProductFactoryPolicy
{
	/**
	 * Checks the CreateWithLotInfo and fills the new product from it; create() inserts it.
	 */
	public void setCreateInfo(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The casts assume Product objects and a CreateWithLotInfo; any other type fails here with
		// ClassCastException before any check runs.
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		CreateWithLotInfo createWithLotInfo = (CreateWithLotInfo) transitionInfo;

		// This temporary key carries the requested name for the factory check and for the checks
		// from the position onward, since newProductData's key is named only later.
		ProductKey productKey = new ProductKey();
		productKey.setProductName(createWithLotInfo.getProductName());

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", productKey, new Object[] {
				createWithLotInfo.getFactoryName() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[] {
				createWithLotInfo.getFactoryName(), createWithLotInfo.getProductSpecName(), createWithLotInfo.getProductSpecVersion() });

		// The secondary spec is optional and checked only when named
		if (StringUtils.isNotEmpty(createWithLotInfo.getProductSpec2Name()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[] {
					createWithLotInfo.getFactoryName(), createWithLotInfo.getProductSpec2Name(), createWithLotInfo.getProductSpec2Version() });

		// The position is taken from the info, so it is range-checked before the product is placed
		// in the given carrier.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange", productKey, new Object[] {
				createWithLotInfo.getPosition() });
		// Both unit quantities go through the same range rule, and each grade string below is
		// checked against its own unit quantity.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", productKey, new Object[] {
				createWithLotInfo.getSubProductUnitQuantity1() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", productKey, new Object[] {
				createWithLotInfo.getSubProductUnitQuantity2() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade", productKey, new Object[] {
				createWithLotInfo.getFactoryName(), createWithLotInfo.getProductGrade() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", productKey, new Object[] {
				createWithLotInfo.getSubProductGrades1(), createWithLotInfo.getSubProductUnitQuantity1() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", productKey, new Object[] {
				createWithLotInfo.getSubProductGrades2(), createWithLotInfo.getSubProductUnitQuantity2() });
		// The due date is judged against the event time passed in.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate", productKey, new Object[] {
				createWithLotInfo.getDueDate(), eventInfo.getEventTime() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange", productKey, new Object[] {
				createWithLotInfo.getPriority() });
		// The three given states are checked together as one combination before any of them is
		// copied.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidProductState", productKey, new Object[] {
				createWithLotInfo.getProductState(), createWithLotInfo.getProductProcessState(), createWithLotInfo.getProductHoldState() });

		// From here on the product's own key carries the name used by the later checks.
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
		// Without an original product name the product is its own original
		if (StringUtils.isEmpty(createWithLotInfo.getOriginalProductName()))
			newProductData.setOriginalProductName(createWithLotInfo.getProductName());
		else
			newProductData.setOriginalProductName(createWithLotInfo.getOriginalProductName());
		newProductData.setSourceProductName(createWithLotInfo.getSourceProductName());
		newProductData.setDestinationProductName("");
		// "D" marks a product made from a source product
		if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
			newProductData.setLastEventFlag("D");
		// Lot, carrier and position come straight from the info, so the product is created already
		// inside them.
		newProductData.setLotName(createWithLotInfo.getLotName());
		newProductData.setCarrierName(createWithLotInfo.getCarrierName());
		newProductData.setPosition(createWithLotInfo.getPosition());
		newProductData.setProductType(createWithLotInfo.getProductType());
		newProductData.setSubProductType(createWithLotInfo.getSubProductType());
		newProductData.setSubProductUnitQuantity1(createWithLotInfo.getSubProductUnitQuantity1());
		newProductData.setSubProductUnitQuantity2(createWithLotInfo.getSubProductUnitQuantity2());
		// The sub-product counters start at zero, while quantities 1 and 2 are copied from the
		// info below.
		newProductData.setCreateSubProductQuantity(0D);
		newProductData.setCreateSubProductQuantity1(0D);
		newProductData.setCreateSubProductQuantity2(0D);
		newProductData.setSubProductQuantity(0D);
		newProductData.setProductGrade(createWithLotInfo.getProductGrade());
		// Empty sub-product grades leave the fields as they are
		if (StringUtils.isNotEmpty(createWithLotInfo.getSubProductGrades1()))
			newProductData.setSubProductGrades1(createWithLotInfo.getSubProductGrades1());
		if (StringUtils.isNotEmpty(createWithLotInfo.getSubProductGrades2()))
			newProductData.setSubProductGrades2(createWithLotInfo.getSubProductGrades2());
		newProductData.setSubProductQuantity1(createWithLotInfo.getSubProductQuantity1());
		newProductData.setSubProductQuantity2(createWithLotInfo.getSubProductQuantity2());

		newProductData.setDueDate(createWithLotInfo.getDueDate());
		newProductData.setPriority(createWithLotInfo.getPriority());
		newProductData.setFactoryName(createWithLotInfo.getFactoryName());
		newProductData.setDestinationFactoryName("");
		// The given area is stored now and is settled again after the move.
		newProductData.setAreaName(createWithLotInfo.getAreaName());
		// The given states are stored as they are; no grade lookup changes them here.
		newProductData.setProductState(createWithLotInfo.getProductState());
		newProductData.setProductProcessState(createWithLotInfo.getProductProcessState());
		newProductData.setProductHoldState(createWithLotInfo.getProductHoldState());

		newProductData.setCreateTime(eventInfo.getEventTime());
		newProductData.setCreateUser(eventInfo.getEventUser());
		// Not yet allocated and allocated products have not gone into production
		if (createWithLotInfo.getProductState().equals(getConstantMap().Prod_NotAllocated)
				|| createWithLotInfo.getProductState().equals(getConstantMap().Prod_Allocated))
		{
			// The branch calls equals on the state as given, so that state must not be null.
			// Example: given InProduction, the product takes the event time and user; given
			// NotAllocated, both stay empty.
			newProductData.setInProductionTime(null);
			newProductData.setInProductionUser("");
		}
		else
		{
			newProductData.setInProductionTime(eventInfo.getEventTime());
			newProductData.setInProductionUser(eventInfo.getEventUser());
		}
		// Last processing and last idle stamps are taken as given rather than cleared.
		newProductData.setLastProcessingTime(createWithLotInfo.getLastProcessingTime());
		newProductData.setLastProcessingUser(createWithLotInfo.getLastProcessingUser());
		newProductData.setLastIdleTime(createWithLotInfo.getLastIdleTime());
		newProductData.setLastIdleUser(createWithLotInfo.getLastIdleUser());

		// The flow is stored here and also passed to the move below, which places the product on
		// an operation of it.
		newProductData.setProcessFlowName(createWithLotInfo.getProcessFlowName());
		newProductData.setProcessFlowVersion(createWithLotInfo.getProcessFlowVersion());
		// Rework starts reset; the move below takes the rework flag, count and node id given
		newProductData.setReworkState(getConstantMap().Prod_NotInRework);
		newProductData.setReworkCount(0L);
		newProductData.setReworkNodeId("");
		// Machine and recipe always start empty here, so no machine or recipe check follows the
		// move.
		newProductData.setMachineName("");
		newProductData.setMachineRecipeName("");

		// The operation name and version are set only by this call, with MP_MoveFirst, along with
		// the given rework flag, count and node id; the checks after it read what it wrote.
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
				createWithLotInfo.getProcessFlowName(), createWithLotInfo.getProcessFlowVersion(), createWithLotInfo.getProcessOperationName(),
				createWithLotInfo.getProcessOperationVersion(), createWithLotInfo.getNodeStack(), createWithLotInfo.getReworkFlag(),
				createWithLotInfo.getReworkCount(), createWithLotInfo.getReworkNodeId(), MovePOFlag.MP_MoveFirst);

		// The flow and operation checks read the location the move wrote
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		// The operation is checked under the factory, name and version the move wrote, not under
		// values from the info.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });

		// A given area wins; otherwise the operation's default area is used
		if (StringUtils.isNotEmpty(createWithLotInfo.getAreaName()))
		{
			// A given area is checked only for existence, not against the operation.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					createWithLotInfo.getAreaName() });
			// The given area is set again after the move, so the stored value is the info's area.
			newProductData.setAreaName(createWithLotInfo.getAreaName());
		}
		else
		{
			// With no area given, the area is looked up from the factory and the operation the
			// move placed the product on.
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
		}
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
