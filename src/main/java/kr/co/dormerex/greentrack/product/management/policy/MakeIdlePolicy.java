/*
 * Finishes one product's step. makeIdle validates the request, sets the product idle or completed,
 * and applies the grades, quantities, machine, recipe and carrier given; it then moves the product
 * along its process flow and sets its area. makeIdleS runs makeIdle and may then scrap the product
 * when its grade changes. consumeMaterials, the pre and post actions and addHistory are thin
 * delegates. consumeMaterials and addHistory, like makeIdle, read the consumed material sequence
 * of the same MakeIdleInfo.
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
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Ends one product's processing: it becomes idle (or completed), takes the grades, machine,
 * carrier and area given, consumes the materials given and moves on in its flow, as
 * MakeIdleForBatchPolicy does for many.
 */
public class MakeIdlePolicy extends AbstractProductPolicy
{
	public void makeIdle(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		// transitionInfo must be a MakeIdleInfo; every later step of makeIdle reads its request
		// values from it.
		MakeIdleInfo makeIdleInfo = (MakeIdleInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		// The position is checked whether or not a carrier name is given, though it is written
		// below only when one is.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange", newProductData.getKey(), new Object[] {
				makeIdleInfo.getPosition() });

		// Grade checks run only for values given; an empty grade skips its check and later leaves
		// the old grade in place.
		if (StringUtils.isNotEmpty(makeIdleInfo.getProductGrade()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedProductGrade", newProductData.getKey(), new Object[] {
					oldProductData.getFactoryName(), makeIdleInfo.getProductGrade() });
		// Each sub product grade string is checked against the matching unit quantity of the old
		// record.
		if (StringUtils.isNotEmpty(makeIdleInfo.getSubProductGrades1()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(), new Object[] {
					makeIdleInfo.getSubProductGrades1(), oldProductData.getSubProductUnitQuantity1() });
		if (StringUtils.isNotEmpty(makeIdleInfo.getSubProductGrades2()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidLengthOfSubProductGrades", newProductData.getKey(), new Object[] {
					makeIdleInfo.getSubProductGrades2(), oldProductData.getSubProductUnitQuantity2() });

		// The requested machine and recipe are checked at the product's current spec, flow and
		// operation, before the move below
		if (StringUtils.isNotEmpty(makeIdleInfo.getMachineName()))
		{
			// Whether the machine exists is checked before whether it is defined for the product's
			// spec, flow and operation.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newProductData.getKey(), new Object[] {
					makeIdleInfo.getMachineName() });
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", newProductData.getKey(), new Object[] {
					newProductData.getFactoryName(), newProductData.getProductSpecName(), newProductData.getProductSpecVersion(),
					newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion(), makeIdleInfo.getMachineName() });

			// The recipe is checked only when a machine name is given too; a recipe with no
			// machine is not checked but is still written below.
			if (StringUtils.isNotEmpty(makeIdleInfo.getMachineRecipeName()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newProductData.getKey(), new Object[] {
						makeIdleInfo.getMachineName(), makeIdleInfo.getMachineRecipeName() });
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe", newProductData.getKey(), new Object[] {
						newProductData.getFactoryName(), newProductData.getProductSpecName(), newProductData.getProductSpecVersion(),
						newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName(),
						newProductData.getProcessOperationVersion(), makeIdleInfo.getMachineName(), makeIdleInfo.getMachineRecipeName() });
			}
		}

		// Idle time and user are set even when the complete flag later makes the product
		// completed.
		newProductData.setLastIdleTime(eventInfo.getEventTime());
		newProductData.setLastIdleUser(eventInfo.getEventUser());

		// "Y" (any case) completes the product; anything else makes it idle
		if ("Y".equalsIgnoreCase(makeIdleInfo.getCompleteFlag()))
			ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Completed);
		else
			ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Idle);

		// Grades and sub grades are written only when given, unlike machine and recipe, which are
		// overwritten even when empty.
		if (StringUtils.isNotEmpty(makeIdleInfo.getProductGrade()))
			newProductData.setProductGrade(makeIdleInfo.getProductGrade());
		if (StringUtils.isNotEmpty(makeIdleInfo.getSubProductGrades1()))
			newProductData.setSubProductGrades1(makeIdleInfo.getSubProductGrades1());
		if (StringUtils.isNotEmpty(makeIdleInfo.getSubProductGrades2()))
			newProductData.setSubProductGrades2(makeIdleInfo.getSubProductGrades2());
		// -1 means "not given"
		if (makeIdleInfo.getSubProductQuantity1() != -1)
			newProductData.setSubProductQuantity1(makeIdleInfo.getSubProductQuantity1());
		// Zero is a real quantity and is written; only -1 keeps the old value.
		if (makeIdleInfo.getSubProductQuantity2() != -1)
			newProductData.setSubProductQuantity2(makeIdleInfo.getSubProductQuantity2());

		// Machine and recipe are always replaced, so empty ones clear them
		newProductData.setAreaName(makeIdleInfo.getAreaName());
		newProductData.setMachineName(makeIdleInfo.getMachineName());
		newProductData.setMachineRecipeName(makeIdleInfo.getMachineRecipeName());

		// Carrier and position change together, and only with a carrier name
		if (StringUtils.isNotEmpty(makeIdleInfo.getCarrierName()))
		{
			// Example: carrier "C1" with position 3 sets both, while an empty carrier name keeps
			// the old carrier and position even if a position is given.
			newProductData.setCarrierName(makeIdleInfo.getCarrierName());
			newProductData.setPosition(makeIdleInfo.getPosition());
		}

		// A consumed source product makes the event a "D" one; undo reads it
		newProductData.setSourceProductName(ProductServiceProxy.getProductPolicyUtil().getSourceProductName(makeIdleInfo.getConsumedMaterialSequence()));
		// When the sequence names no source product, the name is set empty and the flag keeps
		// whatever the state change left.
		if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
			newProductData.setLastEventFlag("D");

		// Runs after the state, grade and carrier changes and before the flow checks. The checks
		// and the area lookup below therefore read the flow and operation this move leaves on the
		// new record. The target fields, node stack and rework values go through as given, with a
		// fixed 0 and the move-next flag.
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
				makeIdleInfo.getProcessFlowName(), makeIdleInfo.getProcessFlowVersion(),
				makeIdleInfo.getProcessOperationName(), makeIdleInfo.getProcessOperationVersion(),
				makeIdleInfo.getNodeStack(), makeIdleInfo.getReworkFlag(), 0, makeIdleInfo.getReworkNodeId(),
				MovePOFlag.MP_MoveNext);

		// The branch end node is taken only with a complete target: flow, operation, both versions and node stack
		if (StringUtils.isNotEmpty(makeIdleInfo.getProcessFlowName()) && StringUtils.isNotEmpty(makeIdleInfo.getProcessFlowVersion())
				&& StringUtils.isNotEmpty(makeIdleInfo.getProcessOperationName()) && StringUtils.isNotEmpty(makeIdleInfo.getProcessOperationVersion())
				&& StringUtils.isNotEmpty(makeIdleInfo.getNodeStack()))
			newProductData.setBranchEndNodeId(makeIdleInfo.getBranchEndNodeId());

		// A completed product has left its flow: its flow and operation are not checked
		if (!newProductData.getProductState().equals(getConstantMap().Prod_Completed))
		{
			// Reads the product state set earlier in this method, so only a product made completed
			// skips both checks.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
					newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
					newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });
		}

		// A given area wins; otherwise the default area of the operation reached
		if (StringUtils.isNotEmpty(makeIdleInfo.getAreaName()))
		{
			// Without a given area, the else branch looks up the default for the operation the
			// move reached, not the one the product was at.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					makeIdleInfo.getAreaName() });
			newProductData.setAreaName(makeIdleInfo.getAreaName());
		}
		else
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
	}

	/**
	 * makeIdle, then scraps the product when its grade changed to one whose definition has the
	 * quantity flag off while it is in production.
	 */
	public void makeIdleS(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// makeIdle runs first, so the grade and state compared below are its results, including
		// any grade the request gave.
		makeIdle(oldData, newData, eventInfo, transitionInfo);

		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		// Example: old grade "A", request grade "B", a product state of in production after
		// makeIdle, and a "B" definition with its quantity flag off: the product is scrapped. With
		// the same grade, or with any other state, nothing more happens.
		if (!newProductData.getProductGrade().equals(oldProductData.getProductGrade())
				&& newProductData.getProductState().equals(getConstantMap().Prod_InProduction))
		{
			// The grade definition is looked up by the new record's factory, the "Product" type
			// and the new grade.
			GradeDef gradeDef = getGradeMap().getGradeDef(newProductData.getFactoryName(), "Product", newProductData.getProductGrade());
			// A grade with no definition in the grade map is never scrapped here.
			if (gradeDef != null && !gradeDef.isQuantityFlag())
				ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Scrapped);
		}
	}

	public void consumeMaterials(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Consumption works on the new record with the request's consumed material sequence; the
		// old record is not used.
		consumeProductMaterials((Product) newData, eventInfo, ((MakeIdleInfo) transitionInfo).getConsumedMaterialSequence());
	}

	public void executePreAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The pre action gets both records but not the event info.
		ProductServiceProxy.getProductProcessPolicyUtil().executePreAction((Product) oldData, (Product) newData);
	}

	public void executePostAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The post action also gets the event info.
		ProductServiceProxy.getProductProcessPolicyUtil().executePostAction((Product) oldData, (Product) newData, eventInfo);
	}

	/**
	 * The history row names the first consumed product, durable and consumable.
	 */
	@Override
	public DataInfo addHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The consumer history is written by the inherited helper from both records and the
		// consumed material sequence.
		addConsumerProductHistory((Product) oldData, (Product) newData, ((MakeIdleInfo) transitionInfo).getConsumedMaterialSequence());

		// Returns null, so a caller gets no history row from this policy, unlike
		// MakeConsumedPolicy, which returns the row it inserted.
		return null;
	}
}
