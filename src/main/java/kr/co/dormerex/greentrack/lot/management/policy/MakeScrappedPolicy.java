/*
 * Scraps a lot, in whole or in part, and scraps selected products of that lot, working on the old
 * and new lot snapshots. makeScrapped subtracts the requested quantity from the new lot. When the
 * result is exactly zero, it sets the scrapped state and a lot grade. Selected-product scrapping
 * first checks that each requested product belongs to the lot, then scraps the products one at a
 * time or all in one batch call, depending on whether the framework reports that batch actions are
 * possible. A separate step sends an event for the lot's products that are not scrapped.
 * calculateQuantity recomputes quantities and applies the same zero-quantity scrap when the lot is
 * not already in the scrapped state.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeScrappedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class MakeScrappedPolicy extends AbstractLotPolicy
{
	public void makeScrapped(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Each of these casts expects a Lot or a MakeScrappedInfo; if the caller passes any other
		// type, it fails here with ClassCastException.
		Lot newData = (Lot)newLot;
		Lot oldData = (Lot)oldLot;
		MakeScrappedInfo info = (MakeScrappedInfo)transitionInfo;

		// 1. update lot property information
		// 1-1. validation
		this.executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newData.getKey(), new Object[] {oldData.getLotState(), oldData.getLotProcessState(), oldData.getLotHoldState()});
		this.executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", newData.getKey(), new Object[] {info.getProductQuantity()});

		// 1-2. set product quantity
		newData.setProductQuantity(newData.getProductQuantity() - info.getProductQuantity());
		// This validation sees the quantity after subtraction. For example, a lot of 10 that
		// scraps 3 passes 7, and a lot of 10 that scraps 12 passes -2.
		this.executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange", newData.getKey(), new Object[] {newData.getProductQuantity()});
		
		// 1-3. lot의 제품 수량이 0이면 scrap처리
		if (newData.getProductQuantity() == 0.0d)
		{
			// The comparison with 0.0 is exact. For example, 10 - 10 gives 0.0 and scraps the lot,
			// while 10 - 3 gives 7 and leaves the lot state unchanged.
			this.makeLotState(oldData, newData, this.getConstantMap().Lot_Scrapped);
			
			// The grade is looked up by factory and the "Lot" type. When this returns null, the
			// lot keeps its current grade.
			GradeDef gradeDef = getGradeMap().getGradeDefQ(newData.getFactoryName(), "Lot", false);
			if (gradeDef != null)
				newData.setLotGrade(gradeDef.getGrade());
		}		
	}

	public void makeSelectedProductsScrapped(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The per-product path and the batch path validate in the same way. The batch path
		// collects all products first and scraps them in one call.
		if( !greenFrameServiceProxy.isPossibleBatchAction() ){
			makeSelectedProductsScrappedForEach(oldLot, newLot, eventInfo, transitionInfo);
		}else{
			makeSelectedProductsScrappedForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}

	private void makeSelectedProductsScrappedForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newData = (Lot)newLot;
		Lot oldData = (Lot)oldLot;
		MakeScrappedInfo info = (MakeScrappedInfo)transitionInfo;
		
		// The rule receives the requested quantity and the number of product entries.
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newData.getKey() , new Object[] {info.getProductQuantity(), info.getProductUSequence().size()});
		
		List<String> listProduct = null;
		try {
			// A NotFoundSignal is swallowed and leaves listProduct null. Any requested product
			// then fails the membership check below with ProductNotInLotException.
			listProduct = LotServiceProxy.getLotService().allProductNames(oldData.getKey().getLotName());
		}catch (NotFoundSignal ne) {
			
		}
		
		
		// Products are checked and scrapped in turn, so products earlier in the sequence have
		// already been scrapped by the time a later product fails the check.
		for (ProductU p : info.getProductUSequence())
		{
			// Lot 에 속한 제품인지 validation
			if (listProduct == null || !listProduct.contains(p.getProductName()))
				throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] {ObjectUtil.getString(newData.getKey()), p.getProductName(), newData.getKey().getLotName()});

			// makeScrapped for each product
			kr.co.dormerex.greentrack.product.management.info.MakeScrappedInfo prodMSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeScrappedInfo();
			// Only the UDFs are carried from the ProductU entry into the product-level scrap info.
			prodMSInfo.setUdfs(p.getUdfs());

			ProductServiceProxy.getProductService().makeScrapped(new ProductKey(p.getProductName()), eventInfo, prodMSInfo);
		}		
	}

	public void makeSelectedProductsScrappedForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{		
		Lot newData = (Lot)newLot;
		Lot oldData = (Lot)oldLot;
		MakeScrappedInfo info = (MakeScrappedInfo)transitionInfo;
		
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newData.getKey() , new Object[] {info.getProductQuantity(), info.getProductUSequence().size()});
		
		List<String> listProduct = null;
		
		try {
			listProduct = LotServiceProxy.getLotService().allProductNames(oldData.getKey().getLotName());
		}catch (NotFoundSignal ne) {
		}
		
		// The two lists are kept in step: the key at index i belongs with the info at index i.
		List<ProductKey> mskeyList = new ArrayList<>();
		List<kr.co.dormerex.greentrack.product.management.info.MakeScrappedInfo> msinfoList = new ArrayList<>();
		
		for (ProductU p : info.getProductUSequence())
		{
			// Every membership check finishes before any scrap call is made, so a product that is
			// not in the lot stops the whole batch.
			if (listProduct == null || !listProduct.contains(p.getProductName()))
				throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] {ObjectUtil.getString(newData.getKey()), p.getProductName(), newData.getKey().getLotName()});

			// collect the product for the batch scrap
			kr.co.dormerex.greentrack.product.management.info.MakeScrappedInfo prodMSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeScrappedInfo();
			prodMSInfo.setUdfs(p.getUdfs());
			
			mskeyList.add(new ProductKey(p.getProductName()));
			msinfoList.add(prodMSInfo);
		}
		
		// When there are no product entries, no batch call is made. The lists are cleared after a
		// batch call.
		if(msinfoList.size() > 0){
			ProductServiceProxy.getProductService().makeScrappedForBatch(mskeyList, eventInfo, msinfoList);
			mskeyList.clear();
			msinfoList.clear();
		}
	}
	
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The two variants differ only in the final boolean they pass to the lot policy util.
		if( !greenFrameServiceProxy.isPossibleBatchAction() ){
			setEventUnselectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		}else{
			setEventUnselectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}		
	}

	private void setEventUnselectedProductsForEach(DataInfo oldLot,
			DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		Lot oldData = (Lot)oldLot;	
		MakeScrappedInfo info = ( MakeScrappedInfo )transitionInfo;

		List<String> listProduct = null;
		
		try {
			// Only the names of products that are not scrapped are fetched. If the lookup raises
			// NotFoundSignal or returns an empty list, no event call is made.
			listProduct = LotServiceProxy.getLotService().allUnScrappedProductNames(oldData.getKey().getLotName());
		}catch (NotFoundSignal ne) {
		}
				
		if(listProduct != null && listProduct.size() > 0){
			// The util receives the selected products together with the names of the unscrapped
			// products, and false here where the batch variant passes true.
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(info.getProductUSequence(), listProduct, eventInfo, false);
		}		
	}
	
	public void setEventUnselectedProductsForBatch(DataInfo oldLot,
			DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		Lot oldData = (Lot)oldLot;	
		MakeScrappedInfo info = ( MakeScrappedInfo )transitionInfo;

		List<String> listProduct = null;
		
		try {
			listProduct = LotServiceProxy.getLotService().allUnScrappedProductNames(oldData.getKey().getLotName());
		}catch (NotFoundSignal ne) {
		}
				
		if(listProduct != null && listProduct.size() > 0){
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(info.getProductUSequence(), listProduct, eventInfo, true);
		}		
	}
	
	@Override
	public void calculateQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal 
	{
		Lot newData = (Lot)newLot;
		Lot oldData = (Lot)oldLot;
		// The quantities are recomputed from the lot's current contents before the zero check
		// below.
		getCommonPolicyUtil().calculateQuantity(newData);

		// The state check stops the scrap transition from running again when the lot is already
		// scrapped, for example after makeScrapped has reduced it to zero. StringUtils.equals also
		// accepts a null lot state.
		if (newData.getProductQuantity() == 0.0d && !StringUtils.equals(newData.getLotState(), getConstantMap().Lot_Scrapped))
		{
			this.makeLotState(oldData, newData, this.getConstantMap().Lot_Scrapped);
			
			// This is the same grade assignment makeScrapped uses. A null grade definition leaves
			// the grade unchanged.
			GradeDef gradeDef = getGradeMap().getGradeDefQ(newData.getFactoryName(), "Lot", false);
			if (gradeDef != null)
				newData.setLotGrade(gradeDef.getGrade());
		}
	}
}
