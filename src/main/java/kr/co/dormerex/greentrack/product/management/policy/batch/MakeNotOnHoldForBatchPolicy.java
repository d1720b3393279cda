/*
 * Releases a batch of products from hold in three ways. makeNotOnHold checks each product against
 * the configured "CanNotDoAtProductState" rule and lets the product policy utility set the
 * NotOnHold state. makeNotOnHoldM and makeNotOnHoldWS check state inline, and only when that rule
 * is defined for the behavior. The M variant removes a multi-hold entry for the event's reason
 * code and clears the hold only when zero comes back. The WS variant also accepts shipped products
 * and always clears the hold.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class MakeNotOnHoldForBatchPolicy extends AbstractProductPolicy {
	/**
	 * The state rule reads the old entry, while makeProductState receives both entries and the
	 * NotOnHold constant.
	 */
	public void makeNotOnHold(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		for(int i=0;i<oldProductList.length;i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			
			//Validation
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[]{
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
			
			//Update hold state
			ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_NotOnHold);
		}
	}
	
	public void makeNotOnHoldM(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		
		// Whether the rule is defined depends only on the behavior and this class, so it is looked
		// up once per batch. When it is not defined, no state check runs at all.
		boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState");
		
		// The state equals calls are made on the product's values, so a null product state or hold
		// state throws NullPointerException when the check runs.
		for(int i=0;i<oldProductList.length;i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			
			//Validation
			if(isDefined){
				//ProductState : InProduction
				//ProductHoldState : OnHold
				if(!(oldProductData.getProductState().equals(getConstantMap().Prod_InProduction)
					&& oldProductData.getProductHoldState().equals(getConstantMap().Prod_OnHold)))
				{
					// Only InProduction and OnHold together pass. For example, InProduction with
					// NotOnHold throws here, and earlier products in the batch stay modified.
					throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[]{
						ObjectUtil.getString(newProductData.getKey()), "makeNotOnHold", 
						oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
				}
			}
			
			// The hold state is cleared only when this returns exactly 0. Any other value, such as
			// 2, leaves the product on hold.
			int count = removeMultiHoldProduct(newProductData.getKey().getProductName(), eventInfo.getReasonCode());
			
			if(count == 0)
			{
				//Update hold state
				newProductData.setProductHoldState(getConstantMap().Prod_NotOnHold);
			}
				
			// The "R" flag is set even when the count kept the product on hold.
			newProductData.setLastEventFlag("R");
		}
	}

	/**
	 * Accepts InProduction or Shipped products that are OnHold. It does no multi-hold bookkeeping
	 * and sets no last event flag.
	 */
	public void makeNotOnHoldWS(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		
		boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState");
		
		for(int i=0;i<oldProductList.length;i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			
			//Validation
			if(isDefined){
				//ProductState : InProduction or Shipped
				//ProductHoldState : OnHold
				if(!((oldProductData.getProductState().equals(getConstantMap().Prod_InProduction) || oldProductData.getProductState().equals(getConstantMap().Prod_Shipped))
					&& oldProductData.getProductHoldState().equals(getConstantMap().Prod_OnHold)))
				{
					// Thrown for the first product that fails, with the product key as a string,
					// the label "makeNotOnHold" and the three old state values.
					throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[]{
						ObjectUtil.getString(newProductData.getKey()), "makeNotOnHold", 
						oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
				}
			}
			
			//Update hold state
			newProductData.setProductHoldState(getConstantMap().Prod_NotOnHold);
		}
	}
}
