/*
 * Moves each product in a batch to the scrapped state, pairing oldProductList[i] with
 * newProductList[i] by index. Each product first goes through the "CanNotDoAtProductState" rule
 * with its old state, process state and hold state. The state change is then written onto the new
 * copy, and the product grade is refreshed when a grade definition exists for the product's
 * factory.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class MakeScrappedForBatchPolicy extends AbstractProductPolicy {

	public void makeScrapped(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
    throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

        // The loop length comes from oldProductList, so newProductList must have at least as many
        // entries or indexing throws ArrayIndexOutOfBoundsException.
        for ( int i = 0; i < oldProductList.length; i++ ) {

            Product  newProductData = (Product) newProductList[i];
            Product oldProductData = (Product) oldProductList[i];

            executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(),
                    new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

            // The state change goes through the policy util from ProductServiceProxy, not the
            // inherited makeProductState used by the other batch policies.
            ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_Scrapped);

            // A null definition leaves the grade unchanged, so a factory without a "Product" grade
            // entry keeps its current grade.
            GradeDef pGradeDef = getGradeMap().getGradeDefQ(newProductData.getFactoryName(), "Product", false);

            if (pGradeDef != null)
                newProductData.setProductGrade(pGradeDef.getGrade());
        }
	}
}
