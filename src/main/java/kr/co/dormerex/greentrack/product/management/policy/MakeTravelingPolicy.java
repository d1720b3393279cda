package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Puts one product into the traveling state in the area given, or else in its operation's default
 * area, as MakeTravelingForBatchPolicy does for many.
 */
public class MakeTravelingPolicy extends AbstractProductPolicy
{
	public void makeTraveling(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeTravelingInfo makeTravelingInfo = (MakeTravelingInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// A given area is checked here and set after the state change; otherwise the default area is set now
		if (StringUtils.isNotEmpty(makeTravelingInfo.getAreaName()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					makeTravelingInfo.getAreaName() });
		else
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));

		makeProductState(oldProductData, newProductData, getConstantMap().Prod_Traveling);

		if (StringUtils.isNotEmpty(makeTravelingInfo.getAreaName()))
			newProductData.setAreaName(makeTravelingInfo.getAreaName());
	}
}
