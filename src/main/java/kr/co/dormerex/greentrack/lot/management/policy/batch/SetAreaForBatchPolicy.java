/*
 * Sets the area of a batch of lots and of the unscrapped products in them. setArea walks the
 * parallel old-lot, new-lot and SetAreaInfo arrays by index, validating the requested area and
 * writing it onto each new lot. setAreaAllProducts forwards to setAreaAllProductsForBatch, which
 * builds product-level SetAreaInfo requests lot by lot and sends them to the product service.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * SetArea Transaction 을 위한 Policy Class
 * 
 *
 */
public class SetAreaForBatchPolicy extends AbstractLotPolicy
{
	/**
	 * Entry i of newLotList and transitionInfoList must belong to oldLotList[i]. Shorter arrays
	 * fail on indexing, and wrong element types fail the casts.
	 */
	public void setArea(DataInfo[] oldLotList, DataInfo[] newLotList,
			EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			SetAreaInfo setAreaInfo = (SetAreaInfo) transitionInfoList[i];
			
			// AreaNotFound runs for every lot with no cache of names already checked, so a
			// repeated area is checked again.
			executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", newLotData.getKey(), 
					new Object[]{setAreaInfo.getAreaName()});
			
			newLotData.setAreaName(setAreaInfo.getAreaName());
		}
	}

	/**
	 * Delegates unchanged to the batch form.
	 */
	public void setAreaAllProducts(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		setAreaAllProductsForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}
		
	/**
	 * Lot내 Unscrapped Product 모두에 대하여 setArea를 Call한다.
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
	public void setAreaAllProductsForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The two lists grow in step, so index k of each describes the same product.
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<kr.co.dormerex.greentrack.product.management.info.SetAreaInfo> setAreaInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.SetAreaInfo>();
		
		for(int i=0; i<oldLotList.length; i++)
		{
			Lot newLotData = (Lot)newLotList[i];
			Lot oldLotData = (Lot)oldLotList[i];
			SetAreaInfo setAreaInfo = (SetAreaInfo) transitionInfoList[i];
			
			List<String> sequence = null;
			
			try{
				// A NotFoundSignal from this lookup or from building the udf map skips the rest of
				// this lot.
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			
				// Unscrapped 제품이 있으면 setArea 실행
				if(sequence != null && sequence.size() > 0)
				{
					Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(setAreaInfo.getProductUSequence());
					for(String productName : sequence)
					{
						kr.co.dormerex.greentrack.product.management.info.SetAreaInfo prodSAInfo = new kr.co.dormerex.greentrack.product.management.info.SetAreaInfo();
						// Each product gets the lot's requested area, plus udfs when the udf map
						// has an entry for its name.
						prodSAInfo.setAreaName(setAreaInfo.getAreaName());
						
						if(productUMap.get(productName) != null)
							prodSAInfo.setUdfs(productUMap.get(productName));
						
						productKeyList.add(new ProductKey(productName));
						setAreaInfoList.add(prodSAInfo);
					}
				}
			}
			// Unscrapped 제품이 없으면 pass
			catch(NotFoundSignal ne){}
			
			// The service call sits inside the lot loop, so each lot with unscrapped products gets
			// its own setAreaForBatch call. Clearing the lists afterwards keeps the next call from
			// resending earlier products. For example, lots with 3, 0 and 2 products make two
			// calls, of 3 and of 2 products.
			if(setAreaInfoList.size() > 0)
			{
				ProductServiceProxy.getProductService().setAreaForBatch(productKeyList, eventInfo, setAreaInfoList);
				
				productKeyList.clear();
				setAreaInfoList.clear();
			}
		}	// for End
	}
}
