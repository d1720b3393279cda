/*
 * Assigns each product in a batch the area name from the SetAreaInfo at the same index. Each
 * distinct area name is validated with AreaNotFound once per call, using a local list of names
 * already checked. Every product then receives its area, whether or not its name was checked
 * earlier.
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
import kr.co.dormerex.greentrack.product.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class SetAreaForBatchPolicy extends AbstractProductPolicy{
	
	public void setArea(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		// Names already validated in this call. For example, five products sharing area A run the
		// check once.
		List<String> areaNameList = new ArrayList<String>();
		
		// The loop is bounded by oldProductList.length, although only the new list and the
		// transition list are read, so those two must be at least as long.
		for ( int i = 0; i < oldProductList.length; i++ ) {
			Product newProductData = (Product)newProductList[i];
			
			SetAreaInfo setAreaInfo = (SetAreaInfo)transitionInfoList[i];
			//Check AreaName Existence
			if( !areaNameList.contains(setAreaInfo.getAreaName()))
			{
				this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(),  new Object[]{setAreaInfo.getAreaName()});
    			areaNameList.add(setAreaInfo.getAreaName());
			}
		    	
			//---------------------------------------------------------------------------------------------------------
			// Set AreaName
			//---------------------------------------------------------------------------------------------------------
			newProductData.setAreaName(setAreaInfo.getAreaName());
    		//---------------------------------------------------------------------------------------------------------
		}
	}
}
