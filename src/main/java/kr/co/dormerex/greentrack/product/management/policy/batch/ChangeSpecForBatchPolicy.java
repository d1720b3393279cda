/*
 * Applies a batch spec change to products held in three parallel arrays: the old product, the new
 * product and the ChangeSpecInfo request at the same index. changeSpec runs the named validation
 * rules on each entry. It then copies the requested spec, carrier, quantity, due date, priority,
 * factory and state onto the new product and adjusts the grade when the product enters or leaves
 * the scrapped state. Next it moves the product through ProductProcessPolicyUtil and checks the
 * flow, operation and area that result. Repeated factory, area, spec, flow and operation keys are
 * validated once per call through local lookup lists. executePreAction and executePostAction hand
 * each old/new pair to the same utility before and after the change.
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
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class ChangeSpecForBatchPolicy extends AbstractProductPolicy
{
	/** 
	 * Validates and changes the spec of each product in the batch
	 * 
	 * @param oldProductList
	 * @param newProductList
	 * @param eventInfo
	 * @param transitionInfoList
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void changeSpec(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, 
			FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// These lists remember keys already validated in this call, so a batch of many products
		// that share one factory or spec runs each lookup rule once. A key is added only after its
		// validation call returns.
		List<String>				factoryNameList = new ArrayList<String>();
		List<String>				areaNameList = new ArrayList<String>();
		List<String>				productSpecNameList = new ArrayList<String>();
		List<String>				productSpec2NameList = new ArrayList<String>();
		List<String>				processflowNameList = new ArrayList<String>();
		List<String>				processOperationNameList = new ArrayList<String>();
		// Caches the default area per factory+operation+version key, so getAreaName runs once for
		// each distinct operation in the batch.
		Map<String, String>         defaultAreaNameMap = new HashMap<String, String>();
		
		// All three arrays are read at the same index. newProductList and transitionInfoList must
		// therefore hold at least as many entries as oldProductList, with Product and
		// ChangeSpecInfo elements at each index, or the access or cast fails.
		for(int i=0; i < oldProductList.length; i++)
		{
			// oldData & newData
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo)transitionInfoList[i];
			
			// CanNotDoAtProductState: {0}({1},{2},{3}) can not change spec
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[]{oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()});
			
			// Check Factory
			if ( !factoryNameList.contains(changeSpecInfo.getFactoryName()) )
			{
				// FactoryNotFound: Can not found {0} in {1}
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", newProductData.getKey(), new Object[]{changeSpecInfo.getFactoryName()});
				factoryNameList.add(changeSpecInfo.getFactoryName());
			}
			
			// Check Area
			if ( !areaNameList.contains(changeSpecInfo.getAreaName()) )
			{
				// AreaNotFound: Can not found {0} in Area
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[]{changeSpecInfo.getAreaName()});
				areaNameList.add(changeSpecInfo.getAreaName());
			}
			
			// Check ProductSpec
			if ( !productSpecNameList.contains(changeSpecInfo.getFactoryName() + changeSpecInfo.getProductSpecName() + changeSpecInfo.getProductSpecVersion()) )
			{
				// ProductSpecNotFound: Can not found {0}({1}.{2}) in {3}
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[]{changeSpecInfo.getFactoryName(), changeSpecInfo.getProductSpecName(), changeSpecInfo.getProductSpecVersion()});
				// The key is one concatenated string: factory F1, spec SPEC and version 01 give
				// F1SPEC01, so a later product with the same three values skips the
				// ProductSpecNotFound rule.
				productSpecNameList.add(changeSpecInfo.getFactoryName() + changeSpecInfo.getProductSpecName() + changeSpecInfo.getProductSpecVersion());
			}
			
			// Check ProductSpec2
			if(!StringUtils.isEmpty(changeSpecInfo.getProductSpec2Name()))
			{
				// Reached only when a second spec name is given. When the name is empty the check
				// is skipped, but the empty name and its version are still copied onto the product
				// below.
				if( !productSpec2NameList.contains(changeSpecInfo.getFactoryName() + changeSpecInfo.getProductSpec2Name() + changeSpecInfo.getProductSpec2Version()))
				{
					// ProductSpecNotFound: Can not found {0}({1}.{2}) in {3}
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[]{changeSpecInfo.getFactoryName(), changeSpecInfo.getProductSpec2Name(), changeSpecInfo.getProductSpec2Version()});
					productSpec2NameList.add(changeSpecInfo.getFactoryName() + changeSpecInfo.getProductSpec2Name() + changeSpecInfo.getProductSpec2Version());
				}
			}
			
			// Check Position
			if( changeSpecInfo.getPosition() != -1L )
			{
				// CarrierPositionOutOfRange: position can not have negative value: {0}
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange", newProductData.getKey(), new Object[]{changeSpecInfo.getPosition()});
			}
			
			// Check SubProductUnitQuantity1
			if( changeSpecInfo.getSubProductUnitQuantity1() != -1 )
			{
				// SubProductUnitQuantityOutOfRange: subProductUnitQuantity can not have negative value: {0}
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", newProductData.getKey(), new Object[]{changeSpecInfo.getSubProductUnitQuantity1()});
			}
			
			// Check SubProductUnitQuantity2
			if( changeSpecInfo.getSubProductUnitQuantity2() != -1 )
			{
				// SubProductUnitQuantityOutOfRange: subProductUnitQuantity can not have negative value: {0}
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", newProductData.getKey(), new Object[]{changeSpecInfo.getSubProductUnitQuantity2()});
			}
				
			// Check DueDate
			// InvalidDueDate: Target Due Date(Params:{0}) Can not be early than current time(Params:{1})
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate", newProductData.getKey(), new Object[]{changeSpecInfo.getDueDate(), eventInfo.getEventTime()});
			
			// Check Priority
			// PriorityOutOfRange: Priority can not have negative value: {0}
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange", newProductData.getKey(), new Object[]{changeSpecInfo.getPriority()});
			
			// A target state is optional. When it is empty, neither this rule nor the state and
			// grade update below runs, so the product keeps its current state.
			if(!StringUtils.isEmpty(changeSpecInfo.getProductState()))
			{
				// InvalidProductState: ({0},{1},{2}) Product State is invalid
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidProductState", newProductData.getKey(), new Object[]{changeSpecInfo.getProductState(), changeSpecInfo.getProductProcessState(), changeSpecInfo.getProductHoldState()});
			}
			
			// Set Spec
			newProductData.setProductionType(changeSpecInfo.getProductionType());
			// Spec name and version, like the production type, are always overwritten, unlike the
			// request name, carrier and sub-product quantities below, which change only when a
			// value is supplied.
			newProductData.setProductSpecName(changeSpecInfo.getProductSpecName());
			newProductData.setProductSpecVersion(changeSpecInfo.getProductSpecVersion());
			newProductData.setProductSpec2Name(changeSpecInfo.getProductSpec2Name());
			newProductData.setProductSpec2Version(changeSpecInfo.getProductSpec2Version());
			
			// Set ProductRequest
			if(!StringUtils.isEmpty(changeSpecInfo.getProductRequestName()))
			{
				newProductData.setProductRequestName(changeSpecInfo.getProductRequestName());
			}
			
			// Set Carrier
			if( changeSpecInfo.getPosition() != -1L )
			{
				// Reached only when position is not the -1 sentinel, which also gated the
				// CarrierPositionOutOfRange rule above. Lot, carrier and position change together
				// or not at all.
				newProductData.setLotName(changeSpecInfo.getLotName());
				newProductData.setCarrierName(changeSpecInfo.getCarrierName());
				newProductData.setPosition(changeSpecInfo.getPosition());
			}
				
			// -1 means keep the current sub-product unit quantity. Values set here can still be
			// replaced by the 2To1 shift further down.
			if( changeSpecInfo.getSubProductUnitQuantity1() != -1 )
				newProductData.setSubProductUnitQuantity1(changeSpecInfo.getSubProductUnitQuantity1());
			if( changeSpecInfo.getSubProductUnitQuantity2() != -1 )
				newProductData.setSubProductUnitQuantity2(changeSpecInfo.getSubProductUnitQuantity2());
			
			newProductData.setDueDate(changeSpecInfo.getDueDate());
			newProductData.setPriority(changeSpecInfo.getPriority());
			
			// Factory is set before the grade lookup and the operation move, which both read the
			// factory from newProductData, so they see the requested factory rather than the old
			// one.
			newProductData.setFactoryName(changeSpecInfo.getFactoryName());
			
			if(!StringUtils.isEmpty(changeSpecInfo.getProductState()))
			{
				// The scrap checks below call equals on the old product's state, so the old state
				// must be non-null whenever a target state is supplied.
				newProductData.setProductState(changeSpecInfo.getProductState());
				newProductData.setProductProcessState(changeSpecInfo.getProductProcessState());
				newProductData.setProductHoldState(changeSpecInfo.getProductHoldState());
				
				// For Grade
				if( !oldProductData.getProductState().equals(getConstantMap().Prod_Scrapped) &&
						newProductData.getProductState().equals(getConstantMap().Prod_Scrapped) )
				{
					// Entering the scrapped state: the grade comes from getGradeDefQ for the new
					// factory and the Product type with false. If no definition is returned, the
					// grade is left unchanged.
					GradeDef pGradeDef = getGradeMap().getGradeDefQ(newProductData.getFactoryName(), 
							"Product", false);
					if( pGradeDef != null )
						newProductData.setProductGrade(pGradeDef.getGrade());
				}
				else if( oldProductData.getProductState().equals(getConstantMap().Prod_Scrapped) &&
						!newProductData.getProductState().equals(getConstantMap().Prod_Scrapped) )
				{
					// Leaving the scrapped state: the grade comes from getGradeDefI with true
					// instead. A state that stays scrapped or stays non-scrapped matches neither
					// branch and keeps its grade.
					GradeDef pGradeDef = getGradeMap().getGradeDefI(newProductData.getFactoryName(), 
							"Product", true);
					if( pGradeDef != null )
						newProductData.setProductGrade(pGradeDef.getGrade());
				}
			}
			
			// With grade flag 2To1, sub-product slot 2 is shifted into slot 1 and slot 2 is
			// emptied. For example, unit quantity 2 = 4.0 and quantity 2 = 3.0 become slot 1
			// values 4.0 and 3.0, with slot 2 left at 0.0 and its grades set to "". This runs
			// after the quantity assignments above and overrides them.
			if( "2To1".equals(changeSpecInfo.getGradeFlag() ))
			{
				newProductData.setSubProductUnitQuantity1(newProductData.getSubProductUnitQuantity2());
				newProductData.setSubProductUnitQuantity2(0.0);
				
				newProductData.setSubProductGrades1(newProductData.getSubProductGrades2());
				newProductData.setSubProductGrades2("");
				
				newProductData.setSubProductQuantity1(newProductData.getSubProductQuantity2());
				newProductData.setSubProductQuantity2(0.0);
			}
			
			//Move Operation
			ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
	                changeSpecInfo.getProcessFlowName(),changeSpecInfo.getProcessFlowVersion(),changeSpecInfo.getProcessOperationName(),changeSpecInfo.getProcessOperationVersion(),
	                changeSpecInfo.getNodeStack(), "", 0L, "", MovePOFlag.MP_NoMove);
			
			// Flow and operation are checked against newProductData after the move, so they
			// reflect the moved-to values.
			if( !processflowNameList.contains(newProductData.getFactoryName() + newProductData.getProcessFlowName() + newProductData.getProcessFlowVersion()) )
			{
				// ProcessFlowNotFound: Can not found {0}({1}.{2}) in {3}
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion()});
				// Flow keys use the moved-to factory, flow and version, so each distinct resulting
				// flow is checked once per call no matter which request produced it.
				processflowNameList.add(newProductData.getFactoryName() + newProductData.getProcessFlowName() + newProductData.getProcessFlowVersion());
			}
				
			if( !processOperationNameList.contains(newProductData.getFactoryName() + newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion()) )
			{
				// ProcessOperationNotFound: Can not found {0}({1}.{2}) in {3}
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[]{newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion()});
				processOperationNameList.add(newProductData.getFactoryName() + newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion());
			}
			
			// An explicitly given area is used as is. Otherwise the default area is derived from
			// the operation the product holds after the move.
			if(StringUtils.isNotEmpty(changeSpecInfo.getAreaName()))
			{
				if( !areaNameList.contains(changeSpecInfo.getAreaName()) )
				{
					// AreaNotFound: Can not found Area in {0}
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[]{changeSpecInfo.getAreaName()});
					areaNameList.add(changeSpecInfo.getAreaName());
				}
				newProductData.setAreaName(changeSpecInfo.getAreaName());
			}
			else
			{
				// Key example: factory F1, operation OP and version 01 give F1OP01. Products that
				// end up at the same operation share one getAreaName lookup and its result, even
				// if that result is null, since containsKey still finds the entry.
				String defaultAreaKey = newProductData.getFactoryName() + newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion();
				if(!defaultAreaNameMap.containsKey(defaultAreaKey))
				{
					String areaName = getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion());
					newProductData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				
				newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
			}
		}
		factoryNameList.clear();
		areaNameList.clear();
		productSpecNameList.clear();
		processflowNameList.clear();
		processOperationNameList.clear();
	}

	/**
	 * Runs ProductProcessPolicyUtil.executePreAction on each old/new pair, index by index, with
	 * the same array-length requirement as changeSpec. Each transition entry is still cast to
	 * ChangeSpecInfo, so an entry of another type fails here.
	 */
	public void executePreAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal,
			FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i=0; i<oldProductList.length; i++)
		{
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo)transitionInfoList[i];
			
			ProductServiceProxy.getProductProcessPolicyUtil().executePreAction(oldProductData, newProductData);
		}
	}

	/**
	 * Counterpart of executePreAction for after the change: each old/new pair goes to
	 * executePostAction together with the event info.
	 */
	public void executePostAction(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal,
			FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i=0; i<oldProductList.length; i++)
		{
			Product oldProductData = (Product)oldProductList[i];
			Product newProductData = (Product)newProductList[i];
			ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo)transitionInfoList[i];

			ProductServiceProxy.getProductProcessPolicyUtil().executePostAction(oldProductData, newProductData, eventInfo);
		}
	}
}
