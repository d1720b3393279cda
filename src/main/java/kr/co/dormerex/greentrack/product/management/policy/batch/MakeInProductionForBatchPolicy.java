/*
 * Moves a batch of products into production using three parallel arrays aligned by index. For each
 * product it validates the old state, due date and priority, then stamps in-production time and
 * user. It sets state, carrier, due date, priority and area, and places the product in its process
 * flow. Finally it validates the resulting flow, operation and area. Area checks and default area
 * lookups are cached in local collections for the length of one call, and the pre and post action
 * methods forward each product pair to the process policy utility.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeInProductionInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class MakeInProductionForBatchPolicy extends AbstractProductPolicy
{
	/**
	 * Iterates to oldProductList.length, so the new list and transition list must be at least as
	 * long, and each transition entry must be a MakeInProductionInfo. An exception from any
	 * validation ends the loop with earlier products already modified.
	 */
	public void makeInProduction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The list holds area names that have passed validation. The map caches the default area
		// for each factory plus operation plus version, so repeated destinations are looked up
		// once.
		List<String> areaNameList = new ArrayList<String>();
		Map<String,String> defaultAreaNameMap = new HashMap<String, String>();
		for (int i=0;i<oldProductList.length;i++)
		{
			Product newProductData = (Product)newProductList[i];
			Product oldProductData = (Product)oldProductList[i];
			MakeInProductionInfo makeInProductionInfo = (MakeInProductionInfo)transitionInfoList[i];
			
			/*  1. State Validation for MakeInProduction
			 */
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(),
								new Object[] {
											  oldProductData.getProductState(),
											  oldProductData.getProductProcessState(),
											  oldProductData.getProductHoldState()
											  });
			
			
			/*  2. Condition Validation for MakeInProduction
			 */
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate", newProductData.getKey(),
					new Object[] {
								  makeInProductionInfo.getDueDate(),
								  eventInfo.getEventTime()
								  });
			
			// Unlike the due date and priority setters below, this runs before any field is
			// written, so a rejected priority leaves the new record untouched for this product.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange", newProductData.getKey(),
								new Object[] {
											  makeInProductionInfo.getPriority()
											  });
			
			
			/*  3. DataSet for MakeInProduction
			 */			
			newProductData.setInProductionTime(eventInfo.getEventTime());
			newProductData.setInProductionUser(eventInfo.getEventUser());
			
			// ProductState
			makeProductState(oldProductData, newProductData, this.getConstantMap().Prod_InProduction);
			
			//CarrierName
			if (StringUtils.isNotEmpty(makeInProductionInfo.getCarrierName()))
				newProductData.setCarrierName(makeInProductionInfo.getCarrierName());
			
			//DueDate,Priority
			newProductData.setDueDate(makeInProductionInfo.getDueDate());
			newProductData.setPriority(makeInProductionInfo.getPriority());
			
			// The requested area is copied even when empty. An empty value is replaced by the
			// default area after the move.
			newProductData.setAreaName(makeInProductionInfo.getAreaName());
			
			// ExecuteMoveProcessOperation
			MovePOFlag movePOFlag;
			// An empty node stack on the new record selects MP_MoveFirst, and the requested flow
			// name and version are written before the move. Otherwise MP_NoMove is used and the
			// current flow is kept.
			if (StringUtils.isEmpty(newProductData.getNodeStack()))
			{
				movePOFlag = MovePOFlag.MP_MoveFirst;
				newProductData.setProcessFlowName(makeInProductionInfo.getProcessFlowName());
				newProductData.setProcessFlowVersion(makeInProductionInfo.getProcessFlowVersion());
			}
			else
				movePOFlag = MovePOFlag.MP_NoMove;
			
			// Rework flag and rework node id are passed as empty strings, with 0 in the position
			// between them.
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData,newProductData,
					makeInProductionInfo.getProcessFlowName(), makeInProductionInfo.getProcessFlowVersion(),
					makeInProductionInfo.getProcessOperationName(), makeInProductionInfo.getProcessOperationVersion(),
					makeInProductionInfo.getNodeStack(), "", 0, "", movePOFlag);
			
			// These run for every product with no cache and read the new record after the move, so
			// the flow and operation actually reached are validated.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(),
								new Object[] {
											  newProductData.getFactoryName(),
											  newProductData.getProcessFlowName(),
											  newProductData.getProcessFlowVersion()
											  });
	
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(),
								new Object[] {
											  newProductData.getFactoryName(),
											  newProductData.getProcessOperationName(),
											  newProductData.getProcessOperationVersion()
											  });
			
			// AreaName
			if (StringUtils.isNotEmpty(makeInProductionInfo.getAreaName()))
			{
				// Each distinct requested area name is validated once per batch, and the requested
				// value stays on the record.
				if (!areaNameList.contains(makeInProductionInfo.getAreaName())){
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(),
										new Object[] {makeInProductionInfo.getAreaName()});
					areaNameList.add(makeInProductionInfo.getAreaName());
				}
			}
			else
			{
				// The key joins factory, operation name and version with no separator. The first
				// product with a key fetches the area and caches it, and later products with the
				// same key reuse the cached value.
				String defaultAreaKey = new StringBuilder(String.valueOf(newProductData.getFactoryName()))
													.append(newProductData.getProcessOperationName())
													.append(newProductData.getProcessOperationVersion())
													.toString();
				if (!defaultAreaNameMap.containsKey(defaultAreaKey))
				{
					String areaName = getAreaName(newProductData.getFactoryName(),
													newProductData.getProcessOperationName(),
													newProductData.getProcessOperationVersion());					
					newProductData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				else
				{
					newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
				}
			}
		}
		
		areaNameList.clear();
		defaultAreaNameMap.clear();
		
	}
	
	/**
	 * Calls the process policy utility's pre-action for each old and new product pair in batch
	 * order.
	 */
	public void executePreAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{	
		for (int i = 0; i < oldProductList.length; i++)
		{
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			
			ProductServiceProxy.getProductProcessPolicyUtil().executePreAction(oldProductData, newProductData);
		}
	}
	
	/**
	 * Calls the process policy utility's post-action for each product pair, passing the batch
	 * event.
	 */
	public void executePostAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{	
		for (int i = 0; i < oldProductList.length; i++)
		{	
			Product oldProductData = (Product) oldProductList[i];
			Product newProductData = (Product) newProductList[i];
			
			ProductServiceProxy.getProductProcessPolicyUtil().executePostAction(oldProductData, newProductData, eventInfo);
		}
	}
}
