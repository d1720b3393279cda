package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.CreateInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotFactoryPolicy;

import org.apache.commons.lang.StringUtils;

/**
 * Fills and inserts a whole batch of new lots in one pass, validating each lot's references before
 * assigning its fields.
 */
public class CreateForBatchPolicy extends AbstractLotFactoryPolicy{

	public void setCreateInfo(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Names already validated, so each one is checked only once per batch
		List<String> factoryNameList = new ArrayList<String>();
		// The product request cache is keyed by name; the spec, flow and operation caches by
		// factory, name and version.
		List<String> productRequestNameList = new ArrayList<String>();
		List<String> productSpecNameList = new ArrayList<String>();
		List<String> productSpec2NameList = new ArrayList<String>();
		List<String> processFlowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();
		
		// Parallel arrays: index i of newLotList and transitionInfoList must belong to
		// oldLotList[i]. oldLotList sets the count, so shorter arrays throw
		// ArrayIndexOutOfBoundsException. Entries must be Lot and CreateInfo or the casts fail.
		for(int i = 0; i < oldLotList.length; i++)
		{	
			// Data and info
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			CreateInfo createInfo = (CreateInfo)transitionInfoList[i];
			LotKey lotKey = new LotKey();
			lotKey.setLotName(createInfo.getLotName());
			
			/* ******* VALIDATION ********* */
				
			// 1. FactoryNotFound
			if (!factoryNameList.contains(createInfo.getFactoryName()))
			{
				Object[] args = new Object[] {createInfo.getFactoryName()};  
				executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound", newLotData.getKey(), args);
				
				factoryNameList.add(createInfo.getFactoryName());
			}
		
			// 2. ProductSpecNotFound
			String productSpecKey = createInfo.getFactoryName() + "\u0000" + createInfo.getProductSpecName() + "\u0000" + createInfo.getProductSpecVersion();
			if (!productSpecNameList.contains(productSpecKey))
			{
				Object[] args = new Object[] {createInfo.getFactoryName(), createInfo.getProductSpecName(), createInfo.getProductSpecVersion()};  
				executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey, args);
				
				productSpecNameList.add(productSpecKey);
			}
			
			// 3. ProductSpecNotFound (productSpec2)
			if(StringUtils.isNotEmpty(createInfo.getProductSpec2Name())){
				String productSpec2Key = createInfo.getFactoryName() + "\u0000" + createInfo.getProductSpec2Name() + "\u0000" + createInfo.getProductSpec2Version();
				if (!productSpec2NameList.contains(productSpec2Key))
				{
					Object[] args = new Object[] {createInfo.getFactoryName(), createInfo.getProductSpec2Name(), createInfo.getProductSpec2Version()};  
					executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey, args);
					
					productSpec2NameList.add(productSpec2Key);
				}
			}
			
			//4.ProductRequestNotFound
			if (!productRequestNameList.contains(createInfo.getProductRequestName()))
			{
				Object[] args = new Object[] {createInfo.getProductRequestName()};  
				executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound", lotKey, args);
				
				productRequestNameList.add(createInfo.getProductRequestName());
			}
			
			//5. SubProductUnitQuantityOutOfRange (quantity1)
			Object[] args1 = new Object[] {createInfo.getSubProductUnitQuantity1()};
			// Quantity checks are not cached. They run for every lot, since the values differ per
			// lot.
			executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey, args1);
			
			//6. SubProductUnitQuantityOutOfRange (quantity2)
			Object[] args2 = new Object[] {createInfo.getSubProductUnitQuantity2()};
			executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey, args2);
			
			// 7. UndefinedLotGrade (factory, lotGrade)
			Object[] args7 = new Object[] {createInfo.getFactoryName(), createInfo.getLotGrade()};
			executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", lotKey, args7);
			
			// 8. InvalidDueDate (dueDate, eventTime)
			Object[] args8 = new Object[] {createInfo.getDueDate(), eventInfo.getEventTime()};
			// The due date is judged against the event time, not the current clock.
			executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate", lotKey, args8);
			
			// 9. PriorityOutOfRange (priority)
			Object[] args9 = new Object[] {createInfo.getPriority()};
			executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange", lotKey, args9);
			
			           
		/* ******* MODIFIED (ASSIGN VALUE) ********** */   
		newLotData.getKey().setLotName(createInfo.getLotName());
		newLotData.setProductionType(createInfo.getProductionType());
		newLotData.setProductSpecName(createInfo.getProductSpecName());
		newLotData.setProductSpecVersion(createInfo.getProductSpecVersion());
		newLotData.setProductSpec2Name(createInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(createInfo.getProductSpec2Version());
		newLotData.setProcessGroupName(createInfo.getProcessGroupName());
		newLotData.setProductRequestName(createInfo.getProductRequestName());
		// A new lot is its own original and root, with no parent, source or destination.
		newLotData.setOriginalLotName(createInfo.getLotName());
		newLotData.setSourceLotName(StringUtils.EMPTY);
		newLotData.setDestinationLotName(StringUtils.EMPTY);
		newLotData.setRootLotName(createInfo.getLotName());
		newLotData.setParentLotName(StringUtils.EMPTY);
		newLotData.setCarrierName(StringUtils.EMPTY);
		newLotData.setProductType(createInfo.getProductType());
		newLotData.setSubProductType(createInfo.getSubProductType());
		newLotData.setSubProductUnitQuantity1(createInfo.getSubProductUnitQuantity1());
		newLotData.setSubProductUnitQuantity2(createInfo.getSubProductUnitQuantity2());
		newLotData.setCreateProductQuantity(createInfo.getProductQuantity());
		// Planned totals scale per-unit counts by product quantity. With units 2 and 3 and 25
		// products, the total is 125, quantity1 is 50 and quantity2 is 75.
		newLotData.setCreateSubProductQuantity((createInfo.getSubProductUnitQuantity1() + createInfo.getSubProductUnitQuantity2()) * createInfo.getProductQuantity());
		newLotData.setCreateSubProductQuantity1(createInfo.getSubProductUnitQuantity1() * createInfo.getProductQuantity());
		newLotData.setCreateSubProductQuantity2(createInfo.getSubProductUnitQuantity2() * createInfo.getProductQuantity());
		// Live quantities start at zero. Only the Create* fields hold the planned amounts.
		newLotData.setProductQuantity(0);
		newLotData.setSubProductQuantity(0);
		newLotData.setSubProductQuantity1(0);
		newLotData.setSubProductQuantity2(0);
		newLotData.setLotGrade(createInfo.getLotGrade());
		newLotData.setDueDate(createInfo.getDueDate());
		newLotData.setPriority(createInfo.getPriority());
		newLotData.setFactoryName(createInfo.getFactoryName());
		newLotData.setDestinationFactoryName(StringUtils.EMPTY);
		newLotData.setAreaName(StringUtils.EMPTY);
		newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_InitialState);
		newLotData.setLotProcessState(StringUtils.EMPTY);
		newLotData.setLotHoldState(StringUtils.EMPTY);
		// Every lot in the batch shares the event's time and user as its creation stamp.
		newLotData.setCreateTime(eventInfo.getEventTime());
		newLotData.setCreateUser(eventInfo.getEventUser());
		newLotData.setReleaseTime(null);
		newLotData.setReleaseUser(StringUtils.EMPTY);
		newLotData.setLastLoggedInTime(null);
		newLotData.setLastLoggedInUser(StringUtils.EMPTY);
		newLotData.setLastLoggedOutTime(null);
		newLotData.setLastLoggedOutUser(StringUtils.EMPTY);
		newLotData.setProcessFlowName(createInfo.getProcessFlowName());
		newLotData.setProcessFlowVersion(createInfo.getProcessFlowVersion());
		newLotData.setReworkState(GenericServiceProxy.getConstantMap().Lot_NotInRework);
		newLotData.setReworkCount(0L);
		newLotData.setReworkNodeId(StringUtils.EMPTY);
		newLotData.setMachineName(StringUtils.EMPTY);
		newLotData.setMachineRecipeName(StringUtils.EMPTY);
			
		/* ******* MODIFIED (PROCESS OPERATION) ********** */
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData,
                createInfo.getProcessFlowName(), createInfo.getProcessFlowVersion(),
                createInfo.getProcessOperationName(), createInfo.getProcessOperationVersion(),
                createInfo.getNodeStack(), StringUtils.EMPTY, 0L, StringUtils.EMPTY,
                MovePOFlag.MP_MoveFirst);
				
		// 1. ProcessFlowNotFound (factory, processFlow, pfVersion)
		String processFlowKey = newLotData.getFactoryName() + "\u0000" + newLotData.getProcessFlowName() + "\u0000" + newLotData.getProcessFlowVersion();
		if (!processFlowNameList.contains(processFlowKey))
		{
			Object[] args = new Object[] {newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion()};  
			executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", newLotData.getKey(), args);
			
			processFlowNameList.add(processFlowKey);
		}
		
		// 2. ProcessOperationNotFound (factory, processOperation, poVersion)
		String processOperationKey = newLotData.getFactoryName() + "\u0000" + newLotData.getProcessOperationName() + "\u0000" + newLotData.getProcessOperationVersion();
		if (!processOperationNameList.contains(processOperationKey))
		{
			Object[] args = new Object[] {newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion()};  
			executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", newLotData.getKey(), args);
			
			processOperationNameList.add(processOperationKey);
		}
		}
	}

	/**
	 * Writes all new lots prepared by setCreateInfo in a single insert call.
	 */
	public void create(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, 
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal,
	    FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<Lot> lotList = new ArrayList<Lot>();
		
		for(int i = 0; i < oldLotList.length; i++)
		{	
			Lot newLotData = (Lot)newLotList[i];				
			lotList.add(newLotData);
		}				
		// An empty batch skips the insert entirely.
		if(lotList.size()>0)
		{			
			LotServiceProxy.getLotService().insert(lotList);
			lotList.clear();	
		}
	}
}
