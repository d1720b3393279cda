/*
 * Assigns lot, carrier and position to each product of a batch in one pass over parallel old, new
 * and transition arrays. Each product goes through state, position, already-assigned and
 * carrier-existence validations, then gets its lot, carrier, position and last event flag 'M',
 * plus possibly a new process state and a shift of sub-product values. The carrier-existence check
 * is called once per distinct carrier name, tracked in a list local to the call.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.AssignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class AssignLotAndCarrierForBatchPolicy extends AbstractProductPolicy
{
	public void assignLotAndCarrier(
			DataInfo[] aOldDataList,
			DataInfo[] aNewDataList,
			EventInfo aEventInfo,
			TransitionInfo[] aTransitionInfoList) throws NotFoundSignal, 
															DuplicateNameSignal, 
															FrameworkErrorSignal,
															InvalidStateTransitionSignal 
	{
		// Set Validation CarrierList => The FollowingValidation is to prevent Double Query when Execution
		List<String> carrierNameList = new ArrayList<String>();
		
		for(int i = 0;i < aOldDataList.length;i++)
		{
			Product oldProductData = (Product)aOldDataList[i];
			Product newProductData = (Product)aNewDataList[i];
			AssignLotAndCarrierInfo assignLotAndCarrierInfo = (AssignLotAndCarrierInfo)aTransitionInfoList[i];
			
			// Validation, Business Rule
			// * ProductStateCheck
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"CanNotDoAtProductState", newProductData.getKey(), new Object[]{
				oldProductData.getProductState(),
				oldProductData.getProductProcessState(),
				oldProductData.getProductHoldState()
			});
			
			// * CarrierChangeCheck
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"CarrierPositionOutOfRange", newProductData.getKey(), new Object[]{
				assignLotAndCarrierInfo.getPosition()	
			});
			
			// * AlreadyAssignedToCarrier
			executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
					"AlreadyAssignedToCarrier", newProductData.getKey(), new Object[]{
				oldProductData.getCarrierName(),
				assignLotAndCarrierInfo.getCarrierName()
			});
			
			// * CarrierNotFound
			if(!carrierNameList.contains(assignLotAndCarrierInfo.getCarrierName()))
			{
				// Only the first product naming a carrier gets this validation: with carriers C1,
				// C1, C2 it is called for the first and third products only, and the second relies
				// on the first's check.
				executeValidation(aEventInfo.getBehaviorName(), this.getClass().getName(), 
						"CarrierNotFound", newProductData.getKey(), new Object[]{
					assignLotAndCarrierInfo.getCarrierName()	
				});
				
				carrierNameList.add(assignLotAndCarrierInfo.getCarrierName());
			}
			
			//Set LastEventFlag, AssignLot and Carrier Field
			newProductData.setLastEventFlag("M");
			newProductData.setLotName(assignLotAndCarrierInfo.getLotName());
			newProductData.setCarrierName(assignLotAndCarrierInfo.getCarrierName());
            // Unlike the carrier-only batch policy, the position is copied even when it is 0.
            newProductData.setPosition(assignLotAndCarrierInfo.getPosition());
            
    		// The process state comes from the request only when the old product state equals the
    		// in-production constant and the requested value is non-empty; otherwise newData keeps
    		// its own.
    		if (oldProductData.getProductState().equals(getConstantMap().Prod_InProduction) &&
        			StringUtils.isNotEmpty(assignLotAndCarrierInfo.getProductProcessState()) )
    		{
    			newProductData.setProductProcessState(assignLotAndCarrierInfo.getProductProcessState());
    		}
    		
    		// Move sub-product values from slot 2 to slot 1
    		if("2To1".equals(assignLotAndCarrierInfo.getGradeFlag()))
    		{
    			// Slot 2 values are read from newData, moved to slot 1, and slot 2 is reset: unit
    			// quantity 2 of 12.0 becomes unit quantity 1 of 12.0 with slot 2 at 0.0, and
    			// grades and quantities move the same way.
    			newProductData.setSubProductUnitQuantity1(newProductData.getSubProductUnitQuantity2());
    			newProductData.setSubProductUnitQuantity2(0.0);

    			newProductData.setSubProductGrades1(newProductData.getSubProductGrades2());
    			newProductData.setSubProductGrades2("");

    			newProductData.setSubProductQuantity1(newProductData.getSubProductQuantity2());
    			newProductData.setSubProductQuantity2(0.0);
    		}
		}
		
		// Clear carrierNameList
		carrierNameList.clear();
	}
}
