/*
 * Moves a batch of lots to the shipped state, then ships the unscrapped products of those lots in
 * one product-service batch call. makeShipped walks the parallel old-lot, new-lot and
 * MakeShippedInfo arrays by index. For each lot it validates, then writes the shipped state,
 * target factory and area onto the new lot. makeAllProductsShipped forwards to
 * makeAllProductsShippedForBatch, which builds one product-level request for each unscrapped
 * product. Factory, area and factory-pair checks are remembered in local lists, so each distinct
 * value is checked once per call.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * MakeShipped(In/Out) Transaction 을 위한 Policy Class
 * 
 * @see - LOT 의 상태를 Shipped 로 변경한다.
 * 1)	LOT 의 상태를 Shipped 로 변경한다.
 * 2)	LOT 의 Component 의 상태를 Shipped 로 변경한다.
 *
 */
public class MakeShippedForBatchPolicy extends AbstractLotPolicy
{
	/**
	 * Entry i of newLotList and transitionInfoList must belong to oldLotList[i], and both arrays
	 * must be at least as long as oldLotList or indexing fails. The entries must be a Lot and a
	 * MakeShippedInfo, or the casts throw ClassCastException.
	 */
	public void makeShipped(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		List<String> factoryNameList   = new ArrayList<String>();
		List<String> areaNameList   = new ArrayList<String>();
		List<List<String>> srcNDestFactory = new ArrayList<List<String>>();
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			MakeShippedInfo makeShippedInfo = (MakeShippedInfo) transitionInfoList[i];
			
			// Unlike the checks below, the state check has no cache, so it runs once for every lot
			// with that lot's old states.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(), 
					new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});
			
			// Factory 기본 정보 유효성 검증
			if(!factoryNameList.contains(makeShippedInfo.getFactoryName()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", newLotData.getKey(), 
						new Object[]{makeShippedInfo.getFactoryName()});
				factoryNameList.add(makeShippedInfo.getFactoryName());
			}
			
			if (!areaNameList.contains(makeShippedInfo.getAreaName())){
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newLotData.getKey(), 
						new Object[]{makeShippedInfo.getAreaName()});
				areaNameList.add(makeShippedInfo.getAreaName());
			}
			
			/*	factory명의 유효성 체크 */
			// Factory Relation 확인
			if(!srcNDestFactory.contains(Arrays.asList(oldLotData.getFactoryName(), makeShippedInfo.getFactoryName())))
			{
				// The route key keeps the lot's current factory and the target factory as separate
				// elements, so each source and destination pair is checked once per call.
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedFactoryRelation", newLotData.getKey(), 
						new Object[]{makeShippedInfo.getFactoryName(), oldLotData.getFactoryName()});
				// The pair is stored as a two-element List, and List equality compares element by
				// element, so a later lot with the same current and target factory skips the
				// check. For example, lots moving A to B, A to B and C to B trigger two checks.
				srcNDestFactory.add(Arrays.asList(oldLotData.getFactoryName(), makeShippedInfo.getFactoryName()));
			}
			
			// 강제 Ship 이면 Hold 를 해제하고 Shipped 로, Lot의 상태가 Released 이면 Shipped 로 변경
			if(makeShippedInfo.isReleaseHoldAndShippedForcely()) 
			{
				// A forced ship clears the hold and sets Shipped whatever the old state was; the
				// process state is left as it was.
				newLotData.setLotHoldState(GenericServiceProxy.getConstantMap().Lot_NotOnHold);
				newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_Shipped);
			}
			else
			{
				// getLotState must not be null here or equals throws NullPointerException.
				if(newLotData.getLotState().equals(GenericServiceProxy.getConstantMap().Lot_Released))
				{
					newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_Shipped);
					newLotData.setLotProcessState("");
					newLotData.setLotHoldState("");
				}
				else
				{
					// Any other state is handed to the inherited makeLotState with Shipped as the
					// target.
					makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Shipped);
				}
			}
			
			// 입력받은 DirectShipFlag가 'Y'면 FACTORYNAME을 변경해주고, 아니면 DestinationFactoryName를 변경한다.
			if ( makeShippedInfo.getDirectShipFlag().equals("Y") )
				newLotData.setFactoryName(makeShippedInfo.getFactoryName());
			else
				newLotData.setDestinationFactoryName(makeShippedInfo.getFactoryName());

			// The requested area overwrites the lot's area in both branches above. A null
			// DirectShipFlag would already have thrown at the equals call.
			newLotData.setAreaName(makeShippedInfo.getAreaName());
		}
	}
	
	/**
	 * Delegates unchanged to the batch form.
	 */
	public void makeAllProductsShipped(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		makeAllProductsShippedForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}

	/**
	 * Lot내 Unscrapped Product 모두에 대하여 makeShipped를 Call한다.
	 * 
	 * @param oldLotList
	 * @param newLotList
	 * @param eventInfo
	 * @param transitionInfoList
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void makeAllProductsShippedForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The two lists grow in step, so index k of each describes the same product. They feed a
		// single service call after all lots are processed.
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo> makeShippedInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo>();
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			MakeShippedInfo makeShippedInfo = (MakeShippedInfo) transitionInfoList[i];
			
			List<String> sequence = null;
			
			try{
				
				// The lookup uses the old lot's name. A NotFoundSignal thrown anywhere in this try
				// block, including from building the udf map, skips the rest of this lot and moves
				// on to the next.
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
									
				// Unscrapped 제품이 있으면 makeShipped 실행
				if(sequence != null && sequence.size() > 0)
				{
					if(sequence != null)
					{
						// Products missing from this map get no udfs.
						Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeShippedInfo.getProductUSequence());
						
						for(String productName : sequence)
						{
							kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo prodMSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo();
							
							// Every product request copies the lot-level factory, area,
							// direct-ship flag and forced-release flag, so all products of a lot
							// ship the same way.
							prodMSInfo.setFactoryName(makeShippedInfo.getFactoryName());
							prodMSInfo.setAreaName(makeShippedInfo.getAreaName());
							prodMSInfo.setDirectShipFlag(makeShippedInfo.getDirectShipFlag());
							prodMSInfo.setReleaseHoldAndShippedForcely(makeShippedInfo.isReleaseHoldAndShippedForcely());
														
							if(productUMap.get(productName) != null)
								prodMSInfo.setUdfs(productUMap.get(productName));
							
							productKeyList.add(new ProductKey(productName));
							makeShippedInfoList.add(prodMSInfo);
						}
					}
				}}
				// Unscrapped 제품이 없으면 pass
				catch(NotFoundSignal ne){}
				
		}	// for End
		
		// If no lot had unscrapped products, the product service is not called at all.
		if(makeShippedInfoList.size() > 0)
		{
			ProductServiceProxy.getProductService().makeShippedForBatch(productKeyList, eventInfo, makeShippedInfoList);
			
			productKeyList.clear();
			makeShippedInfoList.clear();
		}
	}	
}
