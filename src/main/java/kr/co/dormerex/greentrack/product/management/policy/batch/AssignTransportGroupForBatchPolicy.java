/*
 * For each product in a batch, runs two rule checks against the product's old state through
 * executeValidation, keyed by the event's behavior name and this class name, then writes the
 * requested transport group name onto the new product record. If any call throws, the loop stops
 * and products already handled keep their new group.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class AssignTransportGroupForBatchPolicy extends AbstractProductPolicy
{
	/**
	 * Sets the transport group per product after the state check. The arrays must be aligned by
	 * index. The already-assigned check is given only the old group name, never the requested one.
	 */
	public void assignTransportGroup(
			DataInfo[] aOldDataList,
			DataInfo[] aNewDataList,
			EventInfo aEventInfo,
			TransitionInfo[] aTransitionInfoList ) throws NotFoundSignal, 
															DuplicateNameSignal, 
															FrameworkErrorSignal,
															InvalidStateTransitionSignal 
	{
		// The count comes from the old array, so the new and transition arrays must be at least as
		// long, or indexing throws ArrayIndexOutOfBoundsException.
		for(int i = 0;i < aOldDataList.length;i++)
		{
			Product newProductData = (Product)aNewDataList[i];
			Product oldProductData = (Product)aOldDataList[i];
			// Each transition entry must be an AssignTransportGroupInfo, or the cast throws
			// ClassCastException.
			AssignTransportGroupInfo assignTransportGroupInfo = (AssignTransportGroupInfo)aTransitionInfoList[i];
			
			// Validation, Business Rule
			// * ProductStateCheck [PM]
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"CanNotDoAtProductState", newProductData.getKey(), new Object[]{
				oldProductData.getProductState(),
				oldProductData.getProductProcessState(),
				oldProductData.getProductHoldState()
			});
			// * AlreadyAssignedToTransportGroup [PM]
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"AlreadyAssignedToTransportGroup", newProductData.getKey(), new Object[]{
				oldProductData.getTransportGroupName()	
			});
			//Set TransportGroupName
			newProductData.setTransportGroupName(assignTransportGroupInfo.getTransportGroupName());
		}
	}
}
