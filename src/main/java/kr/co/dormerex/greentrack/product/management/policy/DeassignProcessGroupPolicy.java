/*
 * Clears one product's process group name after two validations: one on the old record's product,
 * process and hold states, and one on its old process group name. The old record is only read; the
 * new one takes the change.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;

/**
 * Takes one product out of its process group, as DeassignProcessGroupForBatchPolicy does for many.
 */
public class DeassignProcessGroupPolicy extends AbstractProductPolicy
{
	/**
	 * Both arguments must be Product records; the transition info is not read.
	 */
	public void deassignProcessGroup(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		// Runs after the state check and before the clear, so a check that throws leaves the
		// process group name unchanged.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "NotYetAssignedToProcessGroup", newProductData.getKey(), new Object[] {
				oldProductData.getProcessGroupName() });

		newProductData.setProcessGroupName("");
	}
}
