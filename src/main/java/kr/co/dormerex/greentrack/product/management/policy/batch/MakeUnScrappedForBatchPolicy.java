/*
 * Returns each scrapped product in a batch to production, pairing old, new and MakeUnScrappedInfo
 * entries by index. After the state check, makeProductState sets the in-production state. The
 * process state is then overridden from the request, and the product grade is reset from the
 * factory's grade definition when one exists.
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
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class MakeUnScrappedForBatchPolicy extends AbstractProductPolicy {

	public void makeUnScrapped(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
    throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal  {

        for ( int i = 0; i < oldProductList.length; i++ ) {

            Product newProductData = (Product) newProductList[i];
            Product oldProductData = (Product) oldProductList[i];

            MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo) transitionInfoList[i];

            executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(),
                    new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

            // The process state must be set after this call so that the request's choice replaces
            // whatever makeProductState sets.
            makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);

            // Only an exact match to Prod_Processing keeps processing; any other value becomes
            // Idle, as does a request that names none (the lot names none unless it is logged in).
            if ( getConstantMap().Prod_Processing.equals( makeUnScrappedInfo.getProductProcessState() ) )
                newProductData.setProductProcessState(getConstantMap().Prod_Processing);
            else
                newProductData.setProductProcessState(getConstantMap().Prod_Idle);

            // This looks up the grade with getGradeDefI and true, while scrapping uses
            // getGradeDefQ and false. A null definition leaves the grade as makeProductState left
            // it.
            GradeDef pGradeDef = getGradeMap().getGradeDefI(newProductData.getFactoryName(), "Product", true );

            if (pGradeDef != null)
                newProductData.setProductGrade(pGradeDef.getGrade ());
        }
	}
}
