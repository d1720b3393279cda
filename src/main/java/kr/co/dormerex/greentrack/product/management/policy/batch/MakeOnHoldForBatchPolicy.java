/*
 * Puts a batch of products on hold in three ways. makeOnHold uses the configured
 * "CanNotDoAtProductState" rule and lets the product policy utility set OnHold. makeOnHoldM checks
 * only that the product is InProduction, marks each product OnHold with last event flag "H",
 * gathers the product names, and after the loop registers all of them with one
 * addMultiHoldProductForBatch call. makeOnHoldWS accepts InProduction or Shipped products that are
 * NotOnHold and only sets the hold state.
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

public class MakeOnHoldForBatchPolicy extends AbstractProductPolicy {
	
	/**
	 * For each index, the rule check reads the old entry and makeProductState receives both
	 * entries with the OnHold constant.
	 */
	public void makeOnHold(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		for(int i=0;i<oldProductList.length;i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			
			//Validation
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[]{
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
			
			//Update hold state
			ProductServiceProxy.getProductPolicyUtil().makeProductState(oldProductData, newProductData, getConstantMap().Prod_OnHold);
		}
	}
	
	public void makeOnHoldM(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		
		// Sized from newProductList while the loop runs over oldProductList. With equal lengths,
		// every slot is filled.
		String[] productNameList = new String[newProductList.length];
		
		// Looked up once per batch. When the rule is not defined, every product is accepted
		// without a state check.
		boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState");
		
		for(int i=0;i<oldProductList.length;i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			
			//Validation
			if(isDefined){
				//ProductState : InProduction
				if(!oldProductData.getProductState().equals(getConstantMap().Prod_InProduction)){
					// Only the product state is checked here, so a product already OnHold passes
					// and its name is still sent for another multi-hold entry.
					throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[]{
						ObjectUtil.getString(newProductData.getKey()), "makeOnHold", 
						oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
				}
			}
			
			// Names are stored at the product's own index, so the array passed to the utility
			// matches the batch order.
			productNameList[i] = newProductData.getKey().getProductName();
			
			//Update hold state
			if(!getConstantMap().Prod_OnHold.equals(newProductData.getProductHoldState())){
				// Writing only when the state differs avoids setting an unchanged value. Comparing
				// from the constant means a null hold state goes to the setter instead of
				// throwing.
				newProductData.setProductHoldState(getConstantMap().Prod_OnHold);
			}
			newProductData.setLastEventFlag("H");
		}
		
		// Runs once, after every product has passed. If any product throws earlier, this call is
		// never reached for the batch.
		ProductServiceProxy.getProductPolicyUtil().addMultiHoldProductForBatch(productNameList,eventInfo);
	}
	
	public void makeOnHoldWS(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		
		// Computed once per batch, because the rule lookup does not depend on the individual
		// product.
		boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState");
		
		for(int i=0;i<oldProductList.length;i++){
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			
			//Validation
			if(isDefined){
				//ProductState : InProduction or Shipped
				//ProductHoldState : NotOnHold
				if(!((oldProductData.getProductState().equals(getConstantMap().Prod_InProduction) || oldProductData.getProductState().equals(getConstantMap().Prod_Shipped))
					&& oldProductData.getProductHoldState().equals(getConstantMap().Prod_NotOnHold)))
				{
					// Only InProduction or Shipped products whose hold state is NotOnHold pass, so
					// a product already on hold throws here.
					throw new FrameworkErrorSignal("CanNotDoAtProductStateException", new Object[]{
						ObjectUtil.getString(newProductData.getKey()), "makeOnHold", 
						oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
				}
			}
			
			//Update hold state
			newProductData.setProductHoldState(getConstantMap().Prod_OnHold);
		}
	}
}
