/*
 * Applies a spec change to a lot and passes it on to the lot's products. changeSpec validates the
 * requested values, copies them onto the new lot and adjusts the lot grade when the state enters
 * or leaves Scrapped. It then moves the lot to the requested flow and operation, validates the
 * result, and fills in the area from the operation when none was given. changeAllProductsSpec
 * builds a product-level change request for each unscrapped product of the old lot, either one
 * call per product or one batch call. Those requests read from newLot, so they carry changeSpec's
 * results only when changeSpec has already run on the same object.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class ChangeSpecPolicy extends AbstractLotPolicy{	
	/**
	 * changeSpec
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void changeSpec(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{		
		//===============
		// Variable
		//===============
		Lot newLotData = (Lot)newLot;	
		// Both lots are cast from the generic DataInfo, so callers must pass Lot instances and a
		// ChangeSpecInfo, or the casts throw ClassCastException.
		Lot oldLotData = (Lot)oldLot;
		ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo)transitionInfo;
		
		//===============
		// validation
		//===============
		// Check Lot Validation
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
		
		// Check Factory Validation
		executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound", newLotData.getKey(), new Object[]{changeSpecInfo.getFactoryName()});
		
		// Check Area Validation
		executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", newLotData.getKey(), new Object[]{changeSpecInfo.getAreaName()});
		
		// Check changeSpecInfo.ProductSpecName ProductSpecVersion Validation
		executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", newLotData.getKey(), new Object[]{changeSpecInfo.getFactoryName(), 
																												changeSpecInfo.getProductSpecName(),
																												changeSpecInfo.getProductSpecVersion() });
		
		// Check changeSpecInfo.ProductSpec2Name ProductSpec2Version Validation
		if(StringUtils.isNotEmpty(changeSpecInfo.getProductSpec2Name()))
		{	
			// The second product spec is optional: an empty name skips this check, and the empty
			// name is still copied onto the lot below.
			executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", newLotData.getKey(), new Object[]{changeSpecInfo.getFactoryName(), 
					changeSpecInfo.getProductSpec2Name(),
					changeSpecInfo.getProductSpec2Version() });
		}
		// Check ProductRequestName Validation
		executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound", newLotData.getKey(), new Object[]{changeSpecInfo.getProductRequestName()});
		
		// Check getSubProductUnitQuantity1 Validation
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", newLotData.getKey(), new Object[]{changeSpecInfo.getSubProductUnitQuantity1()});
		
		// Check getSubProductUnitQuantity2 Validation
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", newLotData.getKey(), new Object[]{changeSpecInfo.getSubProductUnitQuantity2()});
		
		// Check DueDate Validation
		executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate", newLotData.getKey(), new Object[]{changeSpecInfo.getDueDate(), eventInfo.getEventTime() });
		
		// Check getPriority Validation
		executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange", newLotData.getKey(), new Object[]{changeSpecInfo.getPriority()});
		
		// check LotState
		if(StringUtils.isNotEmpty(changeSpecInfo.getLotState()))
		{
			// The requested state triple is checked only when a lot state was supplied; otherwise
			// the lot keeps its current states and grade.
			executeValidation(eventInfo.getBehaviorName(), "InvalidLotState", newLotData.getKey(), new Object[]{changeSpecInfo.getLotState(), changeSpecInfo.getLotProcessState(), changeSpecInfo.getLotHoldState()});			
		}		
		
		// set ProductSpec	
		newLotData.setProductionType(changeSpecInfo.getProductionType());		
		// All validations above run before any field of newLotData changes, so a failing check
		// that throws leaves the lot untouched.
		newLotData.setProductSpecName(changeSpecInfo.getProductSpecName());
		newLotData.setProductSpecVersion(changeSpecInfo.getProductSpecVersion());		
		newLotData.setProductSpec2Name(changeSpecInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(changeSpecInfo.getProductSpec2Version());
		
		// An empty request name keeps the lot's existing product request rather than clearing it.
		if(StringUtils.isNotEmpty(changeSpecInfo.getProductRequestName()))
			newLotData.setProductRequestName(changeSpecInfo.getProductRequestName());
		
		// -1 marks a quantity that was not supplied, so the existing value stays; for example,
		// input quantities (-1, 25) change only the second quantity.
		if(changeSpecInfo.getSubProductUnitQuantity1() != -1)
			newLotData.setSubProductUnitQuantity1(changeSpecInfo.getSubProductUnitQuantity1());
		if(changeSpecInfo.getSubProductUnitQuantity2() != -1)
			newLotData.setSubProductUnitQuantity2(changeSpecInfo.getSubProductUnitQuantity2());
		// Due date, priority, factory and area are overwritten unconditionally, even when the
		// input value is empty.
		newLotData.setDueDate(changeSpecInfo.getDueDate());
		newLotData.setPriority(changeSpecInfo.getPriority());
		
		newLotData.setFactoryName(changeSpecInfo.getFactoryName());
		// An empty area is stored here for now and replaced from the process operation at the end
		// of the method.
		newLotData.setAreaName(changeSpecInfo.getAreaName());
		
		if(StringUtils.isNotEmpty(changeSpecInfo.getLotState()))
		{
			// if lot state is required by input, canonize lot state
			newLotData.setLotState(changeSpecInfo.getLotState());
			// The process and hold states are taken from the input together with the lot state, so
			// all three are replaced as a set.
			newLotData.setLotProcessState(changeSpecInfo.getLotProcessState());
			newLotData.setLotHoldState(changeSpecInfo.getLotHoldState());
			
			// The grade changes only when the state crosses the Scrapped boundary, comparing the
			// old lot's state with the new one. Active to Scrapped takes the first branch,
			// Scrapped to Active takes the second, and Scrapped to Scrapped or Active to Active
			// changes no grade.
			if(!StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Scrapped)
					&& StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Scrapped))
			{
				// NonGrade -> Grade(= Scrapped)
				GradeDef pGradeDef = getGradeMap().getGradeDefQ(newLotData.getFactoryName(), "Lot", false);
				
				// When no grade definition exists for this factory and the "Lot" kind, the lot
				// keeps its current grade.
				if(pGradeDef != null)
				{
					newLotData.setLotGrade(pGradeDef.getGrade());
				}
			}
			else if(StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Scrapped)
					&& !StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Scrapped))
			{
				//Grade(= Scrapped) -> Non-Grade
				GradeDef pGradeDef = getGradeMap().getGradeDefI(newLotData.getFactoryName(), "Lot", true);
				
				// The reverse transition uses a different lookup with the flag true; again a
				// missing definition leaves the grade unchanged.
				if(pGradeDef != null)
				{
					newLotData.setLotGrade(pGradeDef.getGrade());					
				}
			}
		}
		
		// move processOperation
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData,
																			newLotData, 
																			changeSpecInfo.getProcessFlowName(),
																			changeSpecInfo.getProcessFlowVersion(), 
																			changeSpecInfo.getProcessOperationName(), 
																			changeSpecInfo.getProcessOperationVersion(), 
																			changeSpecInfo.getNodeStack(),
																			"",
																			0L,
																			"",
																			MovePOFlag.MP_NoMove);
		
		// Check ProcessFlow Validation
		executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", newLotData.getKey(), new Object[]{newLotData.getFactoryName(),
																												newLotData.getProcessFlowName(),
																												newLotData.getProcessFlowVersion() });		
		
		// Check ProcessOperation Validation
		executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", newLotData.getKey(), new Object[]{newLotData.getFactoryName(),
																													  newLotData.getProcessOperationName(), 
																													  newLotData.getProcessOperationVersion() });
		
		// The flow and operation checks above run after the move call, so they test where
		// newLotData actually ended up. This area lookup relies on that too: it uses the operation
		// the lot now sits at.
		if (StringUtils.isEmpty(changeSpecInfo.getAreaName()))
		{			
			String areaName = ProductServiceProxy.getProductPolicyUtil().getAreaName(newLotData.getFactoryName(), 
																					 newLotData.getProcessOperationName(), 
																					 newLotData.getProcessOperationVersion());
			// For example, input area "" with the lot moved to operation X stores whatever area
			// getAreaName reports for the factory and operation X.
			newLotData.setAreaName(areaName);
		}
	}
	
	/**
	 * changeAllProductsSpec
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void changeAllProductsSpec(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{	
		// The framework decides the strategy: without batch support every product gets its own
		// changeSpec call, otherwise all requests go in one batch call.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			changeAllProductsSpecForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			changeAllProductsSpecForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	/**
	 * changeAllProductsSpec - forEach
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	private void changeAllProductsSpecForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot)newLot;	
		Lot oldLotData = (Lot)oldLot;
		ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo)transitionInfo;
		
		// Product names come from the old lot's key, so products are gathered under the lot name
		// before the change.
		List<String> sequence = null;
		
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne)
		{
			// A lot with no unscrapped products is not an error here; a null sequence makes the
			// method do nothing.
			sequence = null;
		}
		
		if(sequence!= null)
		{
			// One request object is built once and reused for every product. Only its UDFs are
			// refreshed per product inside the loop.
			kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo prodCSInfo = new kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo();		
			
			prodCSInfo.setProductionType(newLotData.getProductionType());
			prodCSInfo.setProductSpecName(newLotData.getProductSpecName());			
			prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
			
			prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
			prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version());			
								
			// The request name is copied from newLotData, not from the input, so it matches what
			// changeSpec stored on the lot.
			if(StringUtils.isNotEmpty(changeSpecInfo.getProductRequestName()))
				prodCSInfo.setProductRequestName(newLotData.getProductRequestName());
			
			prodCSInfo.setLotName(newLotData.getKey().getLotName());
			prodCSInfo.setCarrierName(newLotData.getCarrierName());
			// Every product receives the same -1 position and the lot's carrier name.
			prodCSInfo.setPosition(-1L);
			// Sub-unit quantities come straight from the input, so a -1 "not supplied" value is
			// passed to the products as is, unlike the other values, which are read from the
			// updated lot.
			prodCSInfo.setSubProductUnitQuantity1(changeSpecInfo.getSubProductUnitQuantity1());
			prodCSInfo.setSubProductUnitQuantity2(changeSpecInfo.getSubProductUnitQuantity2());
			prodCSInfo.setDueDate(newLotData.getDueDate());
			prodCSInfo.setPriority(newLotData.getPriority());
			
			prodCSInfo.setFactoryName(newLotData.getFactoryName());
			prodCSInfo.setAreaName(newLotData.getAreaName());
			// Empty product states are sent for each product, unlike the lot, whose states may
			// have been set from the input.
			prodCSInfo.setProductState("");
			prodCSInfo.setProductProcessState("");
			prodCSInfo.setProductHoldState("");
			// Flow, operation and node stack are read from newLotData after the move in
			// changeSpec, so products follow the lot's new position.
			prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
			prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
			prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());		
			prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
			prodCSInfo.setNodeStack(newLotData.getNodeStack());
			
			for(String productName:sequence)
			{
				// Product UDFs are loaded into the shared request's UDF accessor right before each
				// call, so this line must stay ahead of the changeSpec call.
				setProductUdfs(productName, prodCSInfo.getUdfs(), changeSpecInfo.getProductUSequence());
				
				// Each product is changed in its own call in list order; a signal thrown by one
				// call stops the loop, and later products are not changed.
				ProductServiceProxy.getProductService().changeSpec(new ProductKey(productName), eventInfo, prodCSInfo);
			}			
		}
	}
	
	/**
	 * changeAllProductsSpec - Batch
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	private void changeAllProductsSpecForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot)newLot;	
		Lot oldLotData = (Lot)oldLot;
		ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo)transitionInfo;
		
		List<String> sequence = null;
		
		try
		{
			// The same product lookup as the per-product path; a NotFoundSignal again means
			// nothing is changed.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne)
		{
			sequence = null;
		}
		
		List<kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo> changeSpecInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo>();
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		
		if(sequence!= null)
		{
			// The product UDF input is turned into a map keyed by product name, so each product
			// finds its own UDF set in constant time.
			Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(changeSpecInfo.getProductUSequence());
			
			for(String productName:sequence)
			{
				// Unlike the per-product path, each product gets a fresh request object, because
				// the whole list is handed over at once.
				kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo prodCSInfo = new kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo();		
				
				prodCSInfo.setProductionType(newLotData.getProductionType());
				prodCSInfo.setProductSpecName(newLotData.getProductSpecName());			
				prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
				
				prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
				prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version());			
									
				if(StringUtils.isNotEmpty(changeSpecInfo.getProductRequestName()))
					prodCSInfo.setProductRequestName(newLotData.getProductRequestName());
				
				prodCSInfo.setLotName(newLotData.getKey().getLotName());
				prodCSInfo.setCarrierName(newLotData.getCarrierName());
				// Position, carrier and quantities follow the same rules as the per-product path:
				// -1 position, and input quantities passed through unchanged.
				prodCSInfo.setPosition(-1L);
				prodCSInfo.setSubProductUnitQuantity1(changeSpecInfo.getSubProductUnitQuantity1());
				prodCSInfo.setSubProductUnitQuantity2(changeSpecInfo.getSubProductUnitQuantity2());
				prodCSInfo.setDueDate(newLotData.getDueDate());
				prodCSInfo.setPriority(newLotData.getPriority());
				
				prodCSInfo.setFactoryName(newLotData.getFactoryName());
				prodCSInfo.setAreaName(newLotData.getAreaName());
				prodCSInfo.setProductState("");
				prodCSInfo.setProductProcessState("");
				prodCSInfo.setProductHoldState("");
				prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
				prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
				prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());		
				prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
				prodCSInfo.setNodeStack(newLotData.getNodeStack());
				
				// Products without an entry in the map keep the request's default UDFs.
				if(productUMap.get(productName)!=null)
				{
					prodCSInfo.setUdfs((UdfAccessor)productUMap.get(productName));
				}
				
				// Keys and requests are added in step, so index i of productKeyList matches index
				// i of changeSpecInfoList.
				productKeyList.add(new ProductKey(productName));
				changeSpecInfoList.add(prodCSInfo);
			}	
			
			// An empty product list makes no batch call.
			if(productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().changeSpecForBatch(productKeyList, eventInfo, changeSpecInfoList);
				
				// Both lists are local and empty again after the call, so clearing them has no
				// effect outside this method.
				productKeyList.clear();
				changeSpecInfoList.clear();
			}
		}
	}

	/**
	 * executePreAction
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void executePreAction(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		//===============
		// Variable
		//===============
		Lot newLotData = (Lot)newLot;	
		Lot oldLotData = (Lot)oldLot;
		
		// The preparatory work for the lot pair is handed entirely to the process policy utility;
		// the event and transition info are not passed on.
		LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);
	}
	
	/**
	 * executePostAction
	 * @param oldLot
	 * @param newLot
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void executePostAction(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		//===============
		// Variable
		//===============
		Lot newLotData = (Lot)newLot;	
		Lot oldLotData = (Lot)oldLot;
		
		// The post step hands over the lot pair and the event info, but not the transition info.
		LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);
	}
	
}
