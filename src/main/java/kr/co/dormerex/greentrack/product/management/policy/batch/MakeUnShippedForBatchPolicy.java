/*
 * Reverses shipment for a batch of products, pairing old, new and MakeUnShippedInfo entries by
 * index. makeUnShipped runs the state check and a once-per-name area check, then sets the
 * in-production state through makeProductState. makeUnShippedWS checks the state inline and writes
 * the initial state values directly. Both clear the destination factory and set the area from the
 * request.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class MakeUnShippedForBatchPolicy extends AbstractProductPolicy {

	public void makeUnShipped(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
    throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
        // Holds area names already validated in this call. A null area is stored and matched too,
        // so it is checked only once.
        List<String> areaNameList = new ArrayList<String>();
        for (int i= 0; i < oldProductList.length; i++){

            Product  newProductData = (Product)newProductList[i];
            Product oldProductData = (Product)oldProductList[i];
            MakeUnShippedInfo makeUnShippedInfo = (MakeUnShippedInfo)transitionInfoList[i];

            executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(),
                    new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

            if ( !areaNameList.contains(makeUnShippedInfo.getAreaName())) {
                executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(),
                        new Object[] { makeUnShippedInfo.getAreaName() });

                areaNameList.add(makeUnShippedInfo.getAreaName());
            }

            makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);

            // An empty string, not null, marks that no destination factory remains.
            newProductData.setDestinationFactoryName("");
            newProductData.setAreaName(makeUnShippedInfo.getAreaName());
        }
        areaNameList.clear();
	}

	/**
	 * Sets the area without checking that it exists.
	 */
	public void makeUnShippedWS(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		// Asked once per call, not once per product. When the rule is not defined, no state check
		// runs and any old state is accepted.
		boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState");

		for (int i = 0; i < oldProductList.length; i++) {
			Product newProductData = (Product) newProductList[i];
			Product oldProductData = (Product) oldProductList[i];

			MakeUnShippedInfo makeUnShippedInfo = (MakeUnShippedInfo) transitionInfoList[i];

			// Example: an old product that is shipped but not in Prod_NotOnHold fails the second
			// test and throws. Because && short-circuits, the old states are read only when the
			// rule is defined, and a null old state then throws NullPointerException.
			if ( isDefined && (!oldProductData.getProductState().equals(getConstantMap().Prod_Shipped)
					|| !oldProductData.getProductHoldState().equals(getConstantMap().Prod_NotOnHold)) )

				throw new FrameworkErrorSignal("CanNotDoAtProductStateException",
						new Object[] { ObjectUtil.getString(newProductData.getKey()), "makeUnShipped", oldProductData.getProductState(), oldProductData.getProductProcessState(),	oldProductData.getProductHoldState() });

			// State, process state and hold state are set straight to their initial constants,
			// bypassing makeProductState.
			newProductData.setProductState(getConstantMap().Prod_InProduction);
			newProductData.setProductProcessState(getConstantMap().Prod_InitialProcessState);
			newProductData.setProductHoldState(getConstantMap().Prod_InitialHoldState);

			newProductData.setDestinationFactoryName("");
			newProductData.setAreaName(makeUnShippedInfo.getAreaName());
		}
	}
}
