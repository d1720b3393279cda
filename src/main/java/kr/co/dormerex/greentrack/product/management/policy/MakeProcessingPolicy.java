/*
 * Starts processing a product. makeProcessing checks the old state, area, machine and recipe, then
 * stamps the event's time and user, sets the processing state and fills in area, machine, recipe
 * and source product on the new record. consumeMaterials and addHistory each read the same
 * consumed-material sequence from the info, one to consume the materials and one to record them
 * with the history. makeProcessing also derives the source product name from that sequence, so all
 * three depend on it.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Starts processing one product on a machine and recipe, consuming the materials given, as
 * MakeProcessingForBatchPolicy does for many.
 */
public class MakeProcessingPolicy extends AbstractProductPolicy
{
	/**
	 * Changes newData in place; oldData is read only for the state rule.
	 */
	public void makeProcessing(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeProcessingInfo makeProcessingInfo = (MakeProcessingInfo) transitionInfo;

		// The state rule gets the old record's state, process state and hold state.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		// Checked even when the area name is empty
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
				makeProcessingInfo.getAreaName() });

		// Checked even when the machine or recipe name is empty; the machine and recipe definitions
		// are read at the product's current spec, flow and operation
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newProductData.getKey(), new Object[] {
				makeProcessingInfo.getMachineName() });
		// The definition checks need a machine name; with none given, a recipe name is never
		// checked at all.
		if (StringUtils.isNotEmpty(makeProcessingInfo.getMachineName()))
		{
			// Checks that the machine is defined for this product's spec, flow and operation, all
			// read from the new record as it stands before any change here.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", newProductData.getKey(), new Object[] {
					newProductData.getFactoryName(), newProductData.getProductSpecName(), newProductData.getProductSpecVersion(),
					newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion(), makeProcessingInfo.getMachineName() });

			// Runs whenever a machine is given, even with an empty recipe name; the recipe
			// definition check below needs a non-empty recipe.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newProductData.getKey(), new Object[] {
					makeProcessingInfo.getMachineName(), makeProcessingInfo.getMachineRecipeName() });
			// isNotEmpty is false for null and "", so an empty recipe skips the spec, flow and
			// operation definition check.
			if (StringUtils.isNotEmpty(makeProcessingInfo.getMachineRecipeName()))
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe", newProductData.getKey(), new Object[] {
						newProductData.getFactoryName(), newProductData.getProductSpecName(), newProductData.getProductSpecVersion(),
						newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion(), newProductData.getProcessOperationName(),
						newProductData.getProcessOperationVersion(), makeProcessingInfo.getMachineName(), makeProcessingInfo.getMachineRecipeName() });
		}

		// The time and user are set after the checks and before the state change.
		newProductData.setLastProcessingTime(eventInfo.getEventTime());
		newProductData.setLastProcessingUser(eventInfo.getEventUser());

		// The state change follows the checks, so it sees a machine and recipe that have already
		// been checked.
		makeProductState(oldProductData, newProductData, getConstantMap().Prod_Processing);

		// A given area wins; otherwise the machine's area, when a machine is given
		newProductData.setAreaName(makeProcessingInfo.getAreaName());
		// Example: area "" with machine "M1" takes M1's area; area "" with no machine leaves the
		// empty area written on the line above.
		if (StringUtils.isEmpty(makeProcessingInfo.getAreaName()) && StringUtils.isNotEmpty(makeProcessingInfo.getMachineName()))
			newProductData.setAreaName(ProductServiceProxy.getProductPolicyUtil().getAreaName(makeProcessingInfo.getMachineName()));

		// Machine and recipe are copied as given, even when empty, replacing any earlier values.
		newProductData.setMachineName(makeProcessingInfo.getMachineName());
		newProductData.setMachineRecipeName(makeProcessingInfo.getMachineRecipeName());

		// A consumed source product makes the event a "D" one; undo reads it
		newProductData.setSourceProductName(ProductServiceProxy.getProductPolicyUtil().getSourceProductName(makeProcessingInfo.getConsumedMaterialSequence()));
		// When no source product comes from the sequence, the last event flag is left as it was.
		if (StringUtils.isNotEmpty(newProductData.getSourceProductName()))
			newProductData.setLastEventFlag("D");
	}

	/**
	 * Consumes against the new record only; oldData is not used.
	 */
	public void consumeMaterials(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		consumeProductMaterials((Product) newData, eventInfo, ((MakeProcessingInfo) transitionInfo).getConsumedMaterialSequence());
	}

	/**
	 * The history row names the first consumed product, durable and consumable.
	 */
	@Override
	public DataInfo addHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The helper gets both records and the consumed-material sequence, and this override
		// returns null in every case.
		addConsumerProductHistory((Product) oldData, (Product) newData, ((MakeProcessingInfo) transitionInfo).getConsumedMaterialSequence());

		return null;
	}
}
