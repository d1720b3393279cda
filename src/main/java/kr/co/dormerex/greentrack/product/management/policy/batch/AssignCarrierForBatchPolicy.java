/*
 * Assigns a carrier, and optionally a slot position, to each product of a batch. The old, new and
 * transition arrays are parallel: entry i of each describes one product, and the loop length comes
 * from the old array. For each product, four named validations are called on the old state and the
 * requested carrier and position before newData is changed.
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
import kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class AssignCarrierForBatchPolicy extends AbstractProductPolicy
{
	public void assignCarrier(
			DataInfo[] aOldDataList,
			DataInfo[] aNewDataList,
			EventInfo aEventInfo,
			TransitionInfo[] aTransitionInfoList) throws NotFoundSignal, 
															DuplicateNameSignal, 
															FrameworkErrorSignal,
															InvalidStateTransitionSignal 
	{
		// The new and transition arrays must hold at least as many entries as the old array, or
		// the indexing below fails.
		for(int i = 0;i < aOldDataList.length;i++)
		{
			Product oldProductData = (Product)aOldDataList[i];
			Product newProductData = (Product)aNewDataList[i];
			AssignCarrierInfo assignCarrierInfo = (AssignCarrierInfo)aTransitionInfoList[i];
			
			// Validation, Business Rule
			// * ProductStateCheck [SP]
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"CanNotDoAtProductState", newProductData.getKey(), new Object[]{
				oldProductData.getProductState(),
				oldProductData.getProductProcessState(),
				oldProductData.getProductHoldState()
			});
			
			// * CarrierChangeCheck [SP]
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"CarrierPositionOutOfRange", newProductData.getKey(), new Object[]{
				assignCarrierInfo.getPosition()	
			});
			
			// * AlreadyAssignedToCarrier [SP]
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"AlreadyAssignedToCarrier", newProductData.getKey(), new Object[]{
				oldProductData.getCarrierName(),
				assignCarrierInfo.getCarrierName()
			});
			
			// * CarrierNotFound [SP]
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"CarrierNotFound", newProductData.getKey(), new Object[]{
				assignCarrierInfo.getCarrierName()	
			});
			
			// Set AssignCarrier Field
			newProductData.setCarrierName(assignCarrierInfo.getCarrierName());
			// if Carrier Position=0, don't change 
			if(assignCarrierInfo.getPosition() != 0L)
			{
				// A requested position of 0 keeps the product's current position; any other value,
				// e.g. 3, replaces it, while the carrier name is set either way.
				newProductData.setPosition(assignCarrierInfo.getPosition());
			}
		}
	}
}
