/*
 * Copies the material location name from the transition info onto the new product.
 * setMaterialLocation reads only newData and transitionInfo and runs no validation step. oldData
 * and eventInfo are not used.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;

/**
 * Sets one product's material location, as SetMaterialLocationForBatchPolicy does for many.
 */
public class SetMaterialLocationPolicy extends AbstractProductPolicy
{
	public void setMaterialLocation(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product newProductData = (Product) newData;
		// The transition info must be a SetMaterialLocationInfo, or this cast throws
		// ClassCastException.
		SetMaterialLocationInfo materialLocationInfo = (SetMaterialLocationInfo) transitionInfo;

		// No empty or null check is made on the name before it is passed to the setter.
		newProductData.setMaterialLocationName(materialLocationInfo.getMaterialLocationName());
	}
}
