/*
 * Assigns one product to a transport group. It checks the old record's state and its current
 * transport group, then writes the requested group name onto the new record. It follows the same
 * steps as the process group assignment.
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
import kr.co.dormerex.greentrack.product.management.info.AssignTransportGroupInfo;

/**
 * Puts one product into a transport group, as AssignTransportGroupForBatchPolicy does for many.
 */
public class AssignTransportGroupPolicy extends AbstractProductPolicy
{
	public void assignTransportGroup(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		AssignTransportGroupInfo assignTransportGroupInfo = (AssignTransportGroupInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		// The rule gets only the old transport group name. The requested group is neither passed
		// here nor checked for existence.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AlreadyAssignedToTransportGroup", newProductData.getKey(), new Object[] {
				oldProductData.getTransportGroupName() });

		// The name is copied from the request with no empty check, so an empty name is written as
		// given.
		newProductData.setTransportGroupName(assignTransportGroupInfo.getTransportGroupName());
	}
}
