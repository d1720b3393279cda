/*
 * Builds and stores one product whose lot, carrier, position, states, machine, recipe, area,
 * history stamps and rework position all come from a CreateRawInfo, in two calls: setCreateInfo
 * checks and fills the Product passed as newData, and create inserts that same object.
 * setCreateInfo first runs the input checks by rule name through executeValidation, then copies
 * the info's values, lets the product grade override the given state, and moves the product onto
 * its flow's operation. The checks that depend on the operation (flow, operation, machine and
 * recipe) run only after that move, and the area is settled last because its default depends on
 * the operation.
 */
package kr.co.dormerex.greentrack.product.management.policy;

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

import org.apache.commons.lang.StringUtils;

/**
 * Creates one product with every value given: lot, carrier, state, machine, flow, operation,
 * rework and area, as CreateRawForBatchPolicy does for many.
 */
public class CreateRawPolicy extends AbstractProductFactoryPolicy
{
	/**
	 * Checks the CreateRawInfo and fills the new product from it; create() inserts it.
	 */
	public void setCreateInfo(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The casts assume Product objects and a CreateRawInfo; any other type fails here with
		// ClassCastException before any check runs.
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		CreateRawInfo createRawInfo = (CreateRawInfo) transitionInfo;

		// This temporary key carries the requested name for the factory check and for the checks
		// from the position onward, since newProductData's key is named only later.
		ProductKey productKey = new ProductKey();
		productKey.setProductName(createRawInfo.getProductName());

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", productKey, new Object[] {
				createRawInfo.getFactoryName() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[] {
				createRawInfo.getFactoryName(), createRawInfo.getProductSpecName(), createRawInfo.getProductSpecVersion() });

		// The secondary spec is optional and checked only when named
		if (StringUtils.isNotEmpty(createRawInfo.getProductSpec2Name()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[] {
					createRawInfo.getFactoryName(), createRawInfo.getProductSpec2Name(), createRawInfo.getProductSpec2Version() });

		// The position comes from the info here, so it is range-checked before the product is
		// placed in a carrier.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange", productKey, new Object[] {
				createRawInfo.getPosition() });
		// Both unit quantities go through the same range rule, and each grade string below is
		// checked against its own unit quantity.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", productKey, new Object[] {
				createRawInfo.getSubProductUnitQuantity1() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", productKey, new Object[] {
				createRawInfo.getSubProductUnitQuantity2() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade", productKey, new Object[] {
				createRawInfo.getFactoryName(), createRawInfo.getProductGrade() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", productKey, new Object[] {
				createRawInfo.getSubProductGrades1(), createRawInfo.getSubProductUnitQuantity1() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", productKey, new Object[] {
				createRawInfo.getSubProductGrades2(), createRawInfo.getSubProductUnitQuantity2() });
		// The due date is judged against the event time passed in.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate", productKey, new Object[] {
				createRawInfo.getDueDate(), eventInfo.getEventTime() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange", productKey, new Object[] {
				createRawInfo.getPriority() });
		// The three given states are checked together as one combination before any of them is
		// copied.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidProductState", productKey, new Object[] {
				createRawInfo.getProductState(), createRawInfo.getProductProcessState(), createRawInfo.getProductHoldState() });

		// With a machine named, only its existence is checked here; whether it fits the spec, flow
		// and operation is checked after the move.
		if (StringUtils.isNotEmpty(createRawInfo.getMachineName()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", productKey, new Object[] {
					createRawInfo.getMachineName() });
		// A recipe is checked here only when no machine is named; with a machine,
		// UndefinedMachineRecipe checks it below
		else if (StringUtils.isNotEmpty(createRawInfo.getMachineRecipeName()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", productKey, new Object[] {
					createRawInfo.getMachineName(), createRawInfo.getMachineRecipeName() });

		// From here on the product's own key carries the name used by the later checks.
		newProductData.getKey().setProductName(createRawInfo.getProductName());
		newProductData.setProductionType(createRawInfo.getProductionType());
		newProductData.setProductSpecName(createRawInfo.getProductSpecName());
		newProductData.setProductSpecVersion(createRawInfo.getProductSpecVersion());
		newProductData.setProductSpec2Name(createRawInfo.getProductSpec2Name());
		newProductData.setProductSpec2Version(createRawInfo.getProductSpec2Version());
		newProductData.setMaterialLocationName(createRawInfo.getMaterialLocationName());
		newProductData.setProcessGroupName(createRawInfo.getProcessGroupName());
		newProductData.setTransportGroupName(createRawInfo.getTransportGroupName());
		newProductData.setProductRequestName(createRawInfo.getProductRequestName());
		// Without an original product name the product is its own original
		if (StringUtils.isEmpty(createRawInfo.getOriginalProductName()))
			newProductData.setOriginalProductName(createRawInfo.getProductName());
		else
			newProductData.setOriginalProductName(createRawInfo.getOriginalProductName());
		newProductData.setSourceProductName(createRawInfo.getSourceProductName());
		newProductData.setDestinationProductName("");
		// "D" marks a product made from a source product
		if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
			newProductData.setLastEventFlag("D");
		// Lot, carrier and position are taken as given, so the product can be created already
		// inside a lot and carrier.
		newProductData.setLotName(createRawInfo.getLotName());
		newProductData.setCarrierName(createRawInfo.getCarrierName());
		newProductData.setPosition(createRawInfo.getPosition());
		newProductData.setProductType(createRawInfo.getProductType());
		newProductData.setSubProductType(createRawInfo.getSubProductType());
		newProductData.setSubProductUnitQuantity1(createRawInfo.getSubProductUnitQuantity1());
		newProductData.setSubProductUnitQuantity2(createRawInfo.getSubProductUnitQuantity2());
		// The sub-product counters still start at zero, even though almost every other value is
		// taken from the info.
		newProductData.setCreateSubProductQuantity(0.0);
		newProductData.setCreateSubProductQuantity1(0.0);
		newProductData.setCreateSubProductQuantity2(0.0);
		newProductData.setSubProductQuantity(0.0);

		newProductData.setProductGrade(createRawInfo.getProductGrade());
		// Empty sub-product grades leave the fields as they are
		if (StringUtils.isNotEmpty(createRawInfo.getSubProductGrades1()))
			newProductData.setSubProductGrades1(createRawInfo.getSubProductGrades1());
		if (StringUtils.isNotEmpty(createRawInfo.getSubProductGrades2()))
			newProductData.setSubProductGrades2(createRawInfo.getSubProductGrades2());
		newProductData.setSubProductQuantity1(createRawInfo.getSubProductQuantity1());
		newProductData.setSubProductQuantity2(createRawInfo.getSubProductQuantity2());
		newProductData.setDueDate(createRawInfo.getDueDate());
		newProductData.setPriority(createRawInfo.getPriority());

		newProductData.setFactoryName(createRawInfo.getFactoryName());
		newProductData.setDestinationFactoryName("");
		// The given area is stored now; the end of the method either validates it or, when it is
		// empty, replaces it with the operation's default.
		newProductData.setAreaName(createRawInfo.getAreaName());

		// The given states are stored first so the grade block below can compare against them and
		// override them.
		newProductData.setProductState(createRawInfo.getProductState());
		newProductData.setProductProcessState(createRawInfo.getProductProcessState());
		newProductData.setProductHoldState(createRawInfo.getProductHoldState());

		// Creation time and user always come from the event, not from the info.
		newProductData.setCreateTime(eventInfo.getEventTime());
		newProductData.setCreateUser(eventInfo.getEventUser());

		// The grade can override the state given: a quantity-flagged grade brings a scrapped product
		// into production (processing only when asked, otherwise idle), a grade without the flag
		// scraps a product in production; an undefined grade keeps the state
		if (StringUtils.isNotEmpty(newProductData.getProductGrade()))
		{
			// The grade is looked up in the grade map under the factory and the kind "Product"; a
			// null result leaves the given state alone.
			GradeDef pGradeDef = getGradeMap().getGradeDef(newProductData.getFactoryName(), "Product", newProductData.getProductGrade());
			if (pGradeDef != null)
			{
				if (pGradeDef.isQuantityFlag())
				{
					// Only a Scrapped product is brought back into production; under a
					// quantity-flagged grade any other state is kept.
					if (StringUtils.equals(newProductData.getProductState(), getConstantMap().Prod_Scrapped))
					{
						// makeProductState gets newProductData as both the old and the new
						// product, so the change is applied to the product being built.
						ProductServiceProxy.getProductPolicyUtil().makeProductState(newProductData, newProductData, getConstantMap().Prod_InProduction);

						// The process state is chosen from the info's value, not from
						// newProductData. Example: given Scrapped, a quantity-flagged grade and
						// process state Processing, the result is InProduction and Processing;
						// with any other process state it is InProduction and Idle.
						if (StringUtils.equals(createRawInfo.getProductProcessState(), getConstantMap().Prod_Processing))
							newProductData.setProductProcessState(getConstantMap().Prod_Processing);
						else
							newProductData.setProductProcessState(getConstantMap().Prod_Idle);
					}
				}
				else if (StringUtils.equals(newProductData.getProductState(), getConstantMap().Prod_InProduction))
				{
					// The grade has no quantity flag here, so a product given as InProduction is
					// made Scrapped; other states are kept.
					ProductServiceProxy.getProductPolicyUtil().makeProductState(newProductData, newProductData, getConstantMap().Prod_Scrapped);
				}
			}
		}

		// Not yet allocated and allocated products have not gone into production
		if (createRawInfo.getProductState().equals(getConstantMap().Prod_NotAllocated)
				|| createRawInfo.getProductState().equals(getConstantMap().Prod_Allocated))
		{
			// The branch reads the state as given in the info, not the state after the grade
			// override, and calls equals on it, so the given state must not be null. Example:
			// given Scrapped and turned to InProduction by the grade, the product still takes the
			// event time below.
			newProductData.setInProductionTime(null);
			newProductData.setInProductionUser("");
		}
		else
		{
			// Every other given state, Scrapped included, stamps the in-production time and user
			// from the event.
			newProductData.setInProductionTime(eventInfo.getEventTime());
			newProductData.setInProductionUser(eventInfo.getEventUser());
		}

		// Last processing and last idle stamps are taken as given rather than cleared.
		newProductData.setLastProcessingTime(createRawInfo.getLastProcessingTime());
		newProductData.setLastProcessingUser(createRawInfo.getLastProcessingUser());
		newProductData.setLastIdleTime(createRawInfo.getLastIdleTime());
		newProductData.setLastIdleUser(createRawInfo.getLastIdleUser());

		newProductData.setProcessFlowName(createRawInfo.getProcessFlowName());
		newProductData.setProcessFlowVersion(createRawInfo.getProcessFlowVersion());

		// Rework starts reset; the move below takes the rework flag, count and node id given
		newProductData.setReworkState(getConstantMap().Prod_NotInRework);
		newProductData.setReworkCount(0L);
		newProductData.setReworkNodeId("");

		// The given machine and recipe are stored before the move so the UndefinedMachine and
		// UndefinedMachineRecipe checks can read them back from newProductData.
		newProductData.setMachineName(createRawInfo.getMachineName());
		newProductData.setMachineRecipeName(createRawInfo.getMachineRecipeName());

		// The operation name and version are set only by this call, with MP_MoveFirst, along with
		// the given rework values; every check after it depends on what it wrote.
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
				createRawInfo.getProcessFlowName(), createRawInfo.getProcessFlowVersion(), createRawInfo.getProcessOperationName(),
				createRawInfo.getProcessOperationVersion(), createRawInfo.getNodeStack(), createRawInfo.getReworkFlag(),
				createRawInfo.getReworkCount(), createRawInfo.getReworkNodeId(), MovePOFlag.MP_MoveFirst);

		// The flow, operation, machine and area checks read the location the move wrote
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		// The operation is checked under the factory, name and version the move wrote, not under
		// values from the info.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });

		// A machine given must be defined for the spec, flow and operation, and so must its recipe
		if (StringUtils.isNotEmpty(createRawInfo.getMachineName()))
		{
			// The machine is checked against the full location: factory, spec name and version,
			// flow name and version, and operation name and version.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", newProductData.getKey(), new Object[] {
					newProductData.getFactoryName(), newProductData.getProductSpecName(), newProductData.getProductSpecVersion(),
					newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion(), newProductData.getMachineName() });

			// The recipe check adds the machine and recipe names to that same location; with no
			// machine named, the recipe was only checked for existence before the fields were
			// filled.
			if (StringUtils.isNotEmpty(createRawInfo.getMachineRecipeName()))
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe", newProductData.getKey(), new Object[] {
						newProductData.getFactoryName(), newProductData.getProductSpecName(), newProductData.getProductSpecVersion(),
						newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName(),
						newProductData.getProcessOperationVersion(), newProductData.getMachineName(), newProductData.getMachineRecipeName() });
		}

		// A given area is checked (it is already set); otherwise the operation's default area is used
		if (StringUtils.isNotEmpty(createRawInfo.getAreaName()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					createRawInfo.getAreaName() });
		else
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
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
