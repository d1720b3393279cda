/*
 * Assigns a lot name to each product of a batch, walking parallel old, new and transition arrays
 * by the length of the old one. Each product's state, process state and hold state are passed to
 * the product-state validation before its lot name is set and its last event flag is marked 'M'.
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
import kr.co.dormerex.greentrack.product.management.info.AssignLotInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class AssignLotForBatchPolicy extends AbstractProductPolicy
{
	public void assignLot(
			DataInfo[] aOldDataList,
			DataInfo[] aNewDataList,
			EventInfo aEventInfo,
			TransitionInfo[] aTransitionInfoList) throws NotFoundSignal, 
														 DuplicateNameSignal, 
														 FrameworkErrorSignal, 
														 InvalidStateTransitionSignal 
    {
    	// Entry i of each array must describe the same product, and the casts assume Product and
    	// AssignLotInfo entries.
    	for(int i = 0;i < aOldDataList.length;i++)
    	{
    		Product oldProductData = (Product)aOldDataList[i];
			Product newProductData = (Product)aNewDataList[i];
    		AssignLotInfo assignLotInfo = (AssignLotInfo)aTransitionInfoList[i];
    		
    		// * ProductStateCheck
    		executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
    				"CanNotDoAtProductState", newProductData.getKey(), new Object[]{
    				oldProductData.getProductState(),
    				oldProductData.getProductProcessState(),
    				oldProductData.getProductHoldState()
    		});
    		
    		//Set LastEventFlag and LotName
    		newProductData.setLastEventFlag("M");
    		// Only the lot name and the flag change; carrier, position and states in newData stay
    		// as they were.
    		newProductData.setLotName(assignLotInfo.getLotName());
    	}
    }
}
