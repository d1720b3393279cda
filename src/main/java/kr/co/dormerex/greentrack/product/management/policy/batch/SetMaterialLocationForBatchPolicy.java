/*
 * Copies the material location name from each SetMaterialLocationInfo onto the new product record
 * at the same index, without any validation.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class SetMaterialLocationForBatchPolicy  extends AbstractProductPolicy { 
	
	public void setMaterialLocation(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// The loop is bounded by oldProductList.length, which is otherwise unread. newProductList
		// and transitionInfoList must be at least that long and must hold Product and
		// SetMaterialLocationInfo elements.
		for ( int i = 0; i < oldProductList.length; i++ ) {
			Product newProductData = (Product)newProductList[i];
			
			SetMaterialLocationInfo materialLocationInfo = (SetMaterialLocationInfo)transitionInfoList[i];
			
			// The location name is copied exactly as given, including an empty value.
			newProductData.setMaterialLocationName(materialLocationInfo.getMaterialLocationName());
		}
	}
}
