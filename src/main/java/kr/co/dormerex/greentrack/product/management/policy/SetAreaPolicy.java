/*
 * Checks that the requested area exists, then writes that area name onto the new product. setArea
 * reads only newData and transitionInfo, cast to Product and SetAreaInfo, and uses eventInfo for
 * the behavior name. The area is set only after the "AreaNotFound" validation call returns.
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
import kr.co.dormerex.greentrack.product.management.info.SetAreaInfo;

/**
 * Moves one product to the area given, as SetAreaForBatchPolicy does for many.
 */
public class SetAreaPolicy extends AbstractProductPolicy
{
	public void setArea(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product newProductData = (Product) newData;
		// The transition info must be a SetAreaInfo, or this cast throws ClassCastException.
		SetAreaInfo setAreaInfo = (SetAreaInfo) transitionInfo;

		// The rule is keyed by behavior name, this class name and the product key, with the area
		// name as its only parameter.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
				setAreaInfo.getAreaName() });

		// oldData is never read, so only the new product changes.
		newProductData.setAreaName(setAreaInfo.getAreaName());
	}
}
