/*
 * Takes a batch of lots out of rework, and their products with them. Each method walks three
 * index-aligned arrays of old lot, new lot and transition info. makeNotInRework checks each lot's
 * state and requested area, moves the lot to the requested flow and operation, checks where it
 * landed, and fills in a missing area. makeAllProductsNotInReworkForBatch copies the new lot's
 * area, flow, operation and node stack onto each of its products, so it relies on the lot values
 * already being set. The pre- and post-action methods hand each old/new pair to the lot process
 * policy util.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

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
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class MakeNotInReworkForBatchPolicy extends AbstractLotPolicy
{
	/**
	 * Validates each lot, moves it to the requested flow and operation, checks the flow and
	 * operation it ended up on, then fills in its area from that operation if none was given.
	 */
	public void makeNotInRework(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// These lists only stop the same area name, or the same flow or operation by factory, name
		// and version, from being validated twice in one batch. Nothing is
		// removed from them, so an entry that passes once is not checked again for later lots.
		List<String> areaNameList=new ArrayList<String>();
		// Keys here are factory, flow name and version joined by tabs, so the same flow name in
		// two factories is checked separately.
		List<String> processFlowNameList=new ArrayList<String>();
		List<String> processOperationNameList=new ArrayList<String>();
		// Caches the area looked up for a factory/operation/version key, so lots that land on the
		// same operation share one lookup.
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();
				
		//	Loop for Each Lot to Make NotInRework
		for ( int i = 0; i < oldLotList.length; i++ )
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			
			// Each transition info must be a lot MakeNotInReworkInfo, or the cast throws
			// ClassCastException.
			MakeNotInReworkInfo makeNotInRework = (MakeNotInReworkInfo) transitionInfoList[i];
			
			//	Condition
			executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtLotState",
					newLotData.getKey(),new Object[] {
							newLotData.getLotState(),
							oldLotData.getLotProcessState(),
							oldLotData.getLotHoldState()
					});
			
			//Area Name 을 설정한다.
			// The given area, as the single form sets it; none given is filled in after the move.
			newLotData.setAreaName(makeNotInRework.getAreaName());
			// An empty or null area is not validated here; it is filled from the operation after
			// the move.
			if(StringUtils.isNotEmpty(makeNotInRework.getAreaName()) && !areaNameList.contains(makeNotInRework.getAreaName()))
			{			
				//Validation
				executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", newLotData.getKey(),new Object[] {
						makeNotInRework.getAreaName()
					});

				areaNameList.add(makeNotInRework.getAreaName());
			}
			
			//	Update Lot
			LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(
					oldLotData,
					newLotData, 
					makeNotInRework.getProcessFlowName(), 
					makeNotInRework.getProcessFlowVersion(), 
					makeNotInRework.getProcessOperationName(), 
					makeNotInRework.getProcessOperationVersion(), 
					makeNotInRework.getNodeStack(), "N", 0L, "", MovePOFlag.MP_MoveNext);
						
			//ProcessFlow 와 ProcessOperation 이 유효한지 검증한다.
			String processFlowKey = newLotData.getFactoryName() + "\t" + newLotData.getProcessFlowName() + "\t" + newLotData.getProcessFlowVersion();
			// For example "F1\tFLOWA\t00001"; only the first lot with this key triggers the check
			// below.
			if(!processFlowNameList.contains(processFlowKey))
			{
				// This runs after the move, so it checks the flow the lot is now on, not just the
				// one requested.
				executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "ProcessFlowNotFound",
						newLotData.getKey(),
						new Object[] {
								newLotData.getFactoryName(),
								newLotData.getProcessFlowName(),
								newLotData.getProcessFlowVersion()
					});		
				processFlowNameList.add(processFlowKey);
			}
			// Built the same way as the flow key but from the operation name and version.
			String processOperationKey = newLotData.getFactoryName() + "\t" + newLotData.getProcessOperationName() + "\t" + newLotData.getProcessOperationVersion();
			if(!processOperationNameList.contains(processOperationKey))
			{
				executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "ProcessOperationNotFound",
						newLotData.getKey(),
						new Object[] {
								newLotData.getFactoryName(),
								newLotData.getProcessOperationName(),
								newLotData.getProcessOperationVersion()
					});	
				processOperationNameList.add(processOperationKey);
			}			
			
			// With no area given, the default area of the operation the lot was moved to is used.
			if(StringUtils.isEmpty(makeNotInRework.getAreaName()))
			{
				// Matches processOperationKey, so the cache follows the operation the lot was
				// moved to.
				String defaultAreaKey = newLotData.getFactoryName() + "\t" + newLotData.getProcessOperationName() + "\t" + newLotData.getProcessOperationVersion();
				
				if(!defaultAreaNameMap.containsKey(defaultAreaKey))
				{				
					String areaName 
					= ProductServiceProxy
					.getProductPolicyUtil()
					.getAreaName(newLotData.getFactoryName(), 
							newLotData.getProcessOperationName(),
							newLotData.getProcessOperationVersion());
					
					newLotData.setAreaName(areaName);
					
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}			
				else
				{
					// A cached lookup is reused, including one that returned null.
					newLotData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
				}
			}
		}
	}

	/**
	 * Delegates unchanged to the batch form.
	 */
	public void makeAllProductsNotInRework(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		makeAllProductsNotInReworkForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}

	/**
	 * Gathers the products of every lot into two index-aligned lists and sends them in one product
	 * service call.
	 */
	public void makeAllProductsNotInReworkForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo> makeNotInReworkList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo>();
		
		for ( int i = 0; i < oldLotList.length; i++ )
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			MakeNotInReworkInfo makeNotInRework = (MakeNotInReworkInfo) transitionInfoList[i];

			List<String> sequence = null;
			try
			{
				// A NotFoundSignal anywhere in this try block ends product collection for this lot
				// and moves on to the next lot; products already added stay in the batch.
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
				
				if(sequence != null)
				{
					// Maps product name to the product-level values carried in the lot's
					// transition info.
					Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeNotInRework.getProductUSequence());
					
					for(String productName : sequence)
					{
						kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo prodMNIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo();
						
						// These come from the new lot, so the products follow the area, flow,
						// operation and node stack the lot was given.
						prodMNIRInfo.setAreaName(newLotData.getAreaName());
						prodMNIRInfo.setProcessFlowName(newLotData.getProcessFlowName());
						prodMNIRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
						prodMNIRInfo.setProcessOperationName(newLotData.getProcessOperationName());
						prodMNIRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
						prodMNIRInfo.setNodeStack(newLotData.getNodeStack());
											
						// A product with no entry in the map is sent without udfs.
						if(productUMap.get(productName) != null)
						{
							prodMNIRInfo.setUdfs(productUMap.get(productName));
						}
						
						// The key and its info are added together so that position i in both lists
						// refers to the same product.
						productKeyList.add(new ProductKey(productName));
						makeNotInReworkList.add(prodMNIRInfo);
					}
				}
			}
			catch(NotFoundSignal ex)
			{
				
			}			
		}
		
		// With no products across the whole batch, the product service is not called.
		if(productKeyList.size() > 0)
		{
			ProductServiceProxy.getProductService().makeNotInReworkForBatch(productKeyList, eventInfo, makeNotInReworkList);

			productKeyList.clear();
			makeNotInReworkList.clear();
		}
	}
	
	public void executePreAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		//	Loop for Each Lot to Make NotInRework
		for ( int i = 0; i < oldLotList.length; i++ )
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			// Runs once per lot pair; eventInfo and the transition infos are not passed on.
			LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);	
		}
	}
	
	public void executePostAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		//	Loop for Each Lot to Make NotInRework
		for ( int i = 0; i < oldLotList.length; i++ )
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			// Runs once per lot pair, passing eventInfo along with the pair.
			LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);	
		}
	}
}
