/*
 * Runs the lot-side steps of assigning products to a lot. Each public method receives old and new
 * lot snapshots, an event and an AssignProductsInfo cast from the transition info. It then either
 * adjusts the new lot's quantity and state or sends per-product updates through the product
 * service. assignSelectedProducts and setEventUnselectedProducts choose between a
 * one-call-per-product path and a single batch path, based on whether the framework reports that
 * batch action is possible. When a source lot name is given, every requested product must be among
 * that source lot's product names, or a FrameworkErrorSignal ends the step.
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
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.AssignProductsInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

import org.apache.commons.lang.StringUtils;

/**
 * executeValidation, getConstantMap and makeLotState are called unqualified and without static
 * imports, so they come from AbstractLotPolicy or its ancestors.
 */
public class AssignProductsPolicy extends AbstractLotPolicy {
	/**
	 * Adds the requested product quantity to the new lot, validating the increment first and the
	 * resulting total second. For example, a lot holding 20 that receives 5 is checked against
	 * ProductQuantityOutOfRange with 5 and against CurrentProductQuantityOutOfRange with 25.
	 */
	public void incrementQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// 1.Get Input Parameters
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		
		AssignProductsInfo assignProductsInfo = (AssignProductsInfo)transitionInfo;

		// The lot-state check runs only when the flag is exactly "Y"; a null or any other value
		// skips it, and the literal-first equals keeps null from throwing.
		if("Y".equals(assignProductsInfo.getValidationFlag()))
			executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", oldLotData.getKey(), new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(),oldLotData.getLotHoldState() });

		// Copied unconditionally, so an empty or null source lot name in the info replaces
		// whatever the new lot held.
		newLotData.setSourceLotName(assignProductsInfo.getSourceLotName());

		// Only a non-empty source lot marks the last event flag as "D"; otherwise the flag keeps
		// its earlier value.
		if (StringUtils.isNotEmpty(newLotData.getSourceLotName()))
		{
			newLotData.setLastEventFlag("D");
		}

		executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", oldLotData.getKey(), new Object[]{assignProductsInfo.getProductQuantity()});
			
		// The base is the new lot's current quantity, so any earlier change to newLot in the same
		// transition is included in the sum.
		newLotData.setProductQuantity(newLotData.getProductQuantity() + assignProductsInfo.getProductQuantity());
		
		executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange", oldLotData.getKey(), new Object[]{newLotData.getProductQuantity()});
	
		// The emptied test reads the old lot's state, so a lot that was emptied before this event
		// is moved to released once products are added.
		if(getConstantMap().Lot_Emptied.equals(oldLotData.getLotState())){
			makeLotState(oldLotData, newLotData, getConstantMap().Lot_Released);
		}
	}

	/**
	 * The same inputs go to either path; only the number of product-service calls differs.
	 */
	public void assignSelectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		if(!greenFrameServiceProxy.isPossibleBatchAction()){
			assignSelectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		}else{
			assignSelectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	/**
	 * A single AssignLotAndCarrierInfo is reused for every product. Lot, carrier, grade and
	 * process state stay fixed, while position and udfs are overwritten before each
	 * assignLotAndCarrier call.
	 */
	private void assignSelectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// 1.Get Input Parameters
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		AssignProductsInfo assignProductsInfo = (AssignProductsInfo)transitionInfo;
		
		// 2.Validate transitionInfo
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", oldLotData.getKey(), new Object[] { assignProductsInfo.getProductQuantity(), assignProductsInfo.getProductPSequence().size() }); 

		// 3.Change Product Info
		AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();	
		prodALACInfo.setLotName(newLotData.getKey().getLotName());
		prodALACInfo.setCarrierName(newLotData.getCarrierName());
		prodALACInfo.setGradeFlag(assignProductsInfo.getGradeFlag());

		// LoggedIn maps to Processing, and LoggedOut or WaitingToLogin map to Idle. Any other lot
		// process state leaves the product process state unset on the info.
		if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedIn))
			prodALACInfo.setProductProcessState(getConstantMap().Prod_Processing);
		else if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedOut))
			prodALACInfo.setProductProcessState(getConstantMap().Prod_Idle);
		else if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_WaitingToLogin))
			prodALACInfo.setProductProcessState(getConstantMap().Prod_Idle);
		
		// Without a source lot, products are assigned with no membership check.
		if (StringUtils.isEmpty(assignProductsInfo.getSourceLotName()))
		{
			for(ProductP productP : assignProductsInfo.getProductPSequence())
			{
				ProductKey productKey = new ProductKey();
				productKey.setProductName(productP.getProductName());

				prodALACInfo.setPosition(productP.getPosition());
				prodALACInfo.setUdfs(productP.getUdfs());

				ProductServiceProxy.getProductService().assignLotAndCarrier(productKey, eventInfo, prodALACInfo);
				
			}
		}
		else
		{
			List<String> sequence = null;

			try {
				// The source lot's product names are read once, and each requested product is
				// looked up in this list.
				sequence = LotServiceProxy.getLotService().allProductNames(assignProductsInfo.getSourceLotName() );
			}
			catch (NotFoundSignal ns) {
				// a source lot without products holds none of them
				sequence = new ArrayList<String>();
			}
			
			// Products are handled in request order. The first one missing from the source lot
			// throws ProductNotInLotException with the new lot key, product name and source lot
			// name, and products before it have already been assigned by their own service calls.
			for (ProductP productP : assignProductsInfo.getProductPSequence() )
			{
				if (sequence.contains(productP.getProductName() ) )
				{
					prodALACInfo.setPosition(productP.getPosition());
					prodALACInfo.setUdfs(productP.getUdfs());

					ProductServiceProxy.getProductService().assignLotAndCarrier( new ProductKey( productP.getProductName() ), eventInfo, prodALACInfo);				
				}
				else
					throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] {ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), assignProductsInfo.getSourceLotName() } );
			}
		}
		
	}
	/**
	 * Builds one key and one info per product, then makes a single assignLotAndCarrierForBatch
	 * call. A new info object is created for each product because every info is still held in the
	 * list when that call runs. A membership failure throws before the batch call, so no product
	 * is sent.
	 */
	public void assignSelectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// 1.Get Input Parameters
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		AssignProductsInfo assignProductsInfo = (AssignProductsInfo)transitionInfo;
		
		// 2.Validate transitionInfo
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", oldLotData.getKey(), new Object[] { assignProductsInfo.getProductQuantity(), assignProductsInfo.getProductPSequence().size() }); 

		// 3.Change Product Info
		List<AssignLotAndCarrierInfo> assignLotAndCarrierInfoList = new ArrayList<AssignLotAndCarrierInfo>();
		// The key list and the info list must stay index-aligned, because each accepted product
		// adds exactly one entry to both.
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		
		if (StringUtils.isEmpty(assignProductsInfo.getSourceLotName()))
		{
			for(ProductP productP : assignProductsInfo.getProductPSequence())
			{
				ProductKey productKey = new ProductKey();
				productKey.setProductName(productP.getProductName());
				
				productKeyList.add(productKey);
				
				AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();	
				prodALACInfo.setLotName(newLotData.getKey().getLotName());
				prodALACInfo.setCarrierName(newLotData.getCarrierName());
				prodALACInfo.setGradeFlag(assignProductsInfo.getGradeFlag());
		
				// Uses the same process-state mapping as the per-product path; an unmatched lot
				// process state leaves this product's process state unset.
				if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedIn))
					prodALACInfo.setProductProcessState(getConstantMap().Prod_Processing);
				else if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedOut))
					prodALACInfo.setProductProcessState(getConstantMap().Prod_Idle);
				else if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_WaitingToLogin))
					prodALACInfo.setProductProcessState(getConstantMap().Prod_Idle);
				
				prodALACInfo.setPosition(productP.getPosition());
				prodALACInfo.setUdfs(productP.getUdfs());

				assignLotAndCarrierInfoList.add(prodALACInfo);
			}
		}
		else
		{
			List<String> sequence = null;

			try {
				sequence = LotServiceProxy.getLotService().allProductNames(assignProductsInfo.getSourceLotName() );
			}
			catch (NotFoundSignal ns) {
				// a source lot without products holds none of them
				sequence = new ArrayList<String>();
			}
			
			for (ProductP productP : assignProductsInfo.getProductPSequence() )
			{
				if (sequence.contains(productP.getProductName() ) )
				{
					AssignLotAndCarrierInfo prodALACInfo = new AssignLotAndCarrierInfo();	
					prodALACInfo.setLotName(newLotData.getKey().getLotName());
					prodALACInfo.setCarrierName(newLotData.getCarrierName());
					prodALACInfo.setGradeFlag(assignProductsInfo.getGradeFlag());
			
					if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedIn))
						prodALACInfo.setProductProcessState(getConstantMap().Prod_Processing);
					else if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedOut))
						prodALACInfo.setProductProcessState(getConstantMap().Prod_Idle);
					else if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_WaitingToLogin))
						prodALACInfo.setProductProcessState(getConstantMap().Prod_Idle);

					// The key is added only after the membership check passes, which keeps it at
					// the same index as its info.
					productKeyList.add(new ProductKey(productP.getProductName()));
					prodALACInfo.setPosition(productP.getPosition());
					prodALACInfo.setUdfs(productP.getUdfs());

					assignLotAndCarrierInfoList.add(prodALACInfo);
				}
				else
					throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] {ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), assignProductsInfo.getSourceLotName() } );
			}
		}
		
		// With an empty product sequence, both lists are empty when passed to the service.
		ProductServiceProxy.getProductService().assignLotAndCarrierForBatch( productKeyList, eventInfo, assignLotAndCarrierInfoList);				
		
		productKeyList.clear();
		assignLotAndCarrierInfoList.clear();
	}

	/**
	 * Builds one ChangeSpecInfo from the new lot's spec, flow, operation, node stack, schedule,
	 * location and carrier, then applies changeSpec to each product. Unlike
	 * assignSelectedProducts, it has no batch branch.
	 */
	public void assignSelectedProductsCS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// 1.Get Input Parameters
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		AssignProductsInfo assignProductsInfo = (AssignProductsInfo)transitionInfo;
		
		// 2.Validate transitionInfo
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", oldLotData.getKey(), new Object[] { assignProductsInfo.getProductQuantity(), assignProductsInfo.getProductPSequence().size() }); 

		// 3.Change Product Info
		ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();

		prodCSInfo.setLotName(newLotData.getKey().getLotName());
		prodCSInfo.setProductionType(newLotData.getProductionType());
		prodCSInfo.setProductSpecName(newLotData.getProductSpecName());
		prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
		prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
		prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
		prodCSInfo.setCarrierName(newLotData.getCarrierName());
		prodCSInfo.setSubProductUnitQuantity1(-1);
		prodCSInfo.setSubProductUnitQuantity2(-1);
		
		prodCSInfo.setDueDate(newLotData.getDueDate());
		prodCSInfo.setPriority(newLotData.getPriority());
		prodCSInfo.setFactoryName(newLotData.getFactoryName());
		prodCSInfo.setAreaName(newLotData.getAreaName());
		
		// For a released lot, the product state is InProduction and the hold state is NotOnHold.
		// The process state is Processing when logged in and Idle for any other process state,
		// unlike the three-way mapping used in assignment. Any other lot state sends empty strings
		// for all three.
		if(StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Released))
		{
			prodCSInfo.setProductState(getConstantMap().Prod_InProduction);
			if (StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedIn))
				prodCSInfo.setProductProcessState(getConstantMap().Prod_Processing);
			else 
				prodCSInfo.setProductProcessState(getConstantMap().Prod_Idle);

			prodCSInfo.setProductHoldState(getConstantMap().Prod_NotOnHold);
		}
		else
		{
			prodCSInfo.setProductState("");
			prodCSInfo.setProductProcessState("");
			prodCSInfo.setProductHoldState("");
		}
		
		prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
		prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
		prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
		prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
		prodCSInfo.setNodeStack(newLotData.getNodeStack());
		
		prodCSInfo.setGradeFlag(assignProductsInfo.getGradeFlag());

		if (StringUtils.isEmpty(assignProductsInfo.getSourceLotName()))
		{
			for(ProductP productP : assignProductsInfo.getProductPSequence())
			{
				ProductKey prodKey = new ProductKey();
				prodKey.setProductName(productP.getProductName());
				
				// This branch loads each product and passes the key returned from storage. The
				// source-lot branch below builds the key from the name without loading the
				// product.
				Product pProduct = ProductServiceProxy.getProductService().selectByKey(prodKey);

				prodCSInfo.setPosition(productP.getPosition());
				prodCSInfo.setUdfs(productP.getUdfs());

				ProductServiceProxy.getProductService().changeSpec(pProduct.getKey(), eventInfo, prodCSInfo);		
			}
			
		}
		else
		{
			List<String> sequence = null;

			try {
				sequence = LotServiceProxy.getLotService().allProductNames(assignProductsInfo.getSourceLotName() );
			}
			catch (NotFoundSignal ns) {
				// a source lot without products holds none of them
				sequence = new ArrayList<String>();
			}
			
			// The membership rule matches assignment: the first product absent from the source lot
			// throws, after earlier products have already had changeSpec applied.
			for (ProductP productP : assignProductsInfo.getProductPSequence() )
			{
				if (sequence.contains(productP.getProductName() ) )
				{
					prodCSInfo.setPosition(productP.getPosition());
					prodCSInfo.setUdfs(productP.getUdfs());
					
					ProductServiceProxy.getProductService().changeSpec(new ProductKey( productP.getProductName() ), eventInfo, prodCSInfo);
				}
				else
					throw new FrameworkErrorSignal("ProductNotInLotException", new Object[] {ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), assignProductsInfo.getSourceLotName() } );
			}
		}
	}
	
	/**
	 * Dispatches on the same batch check as assignSelectedProducts; the two paths differ only in
	 * the final boolean passed to the lot policy utility.
	 */
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		if(!greenFrameServiceProxy.isPossibleBatchAction()){
			setEventUnselectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		}else{
			setEventUnselectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	/**
	 * Reads the old lot's non-scrapped product names. A NotFoundSignal is swallowed and leaves the
	 * list null.
	 */
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot oldLotData = (Lot) oldLot;	
		AssignProductsInfo assignProductsInfo = (AssignProductsInfo)transitionInfo;

		List<String> sequence = null;
		
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName() );
		}
		catch (NotFoundSignal ns) {
		}
		
		// A null or empty list makes this step do nothing. Otherwise, the requested sequence and
		// the lot's current names go to the utility with false.
		if (sequence != null && sequence.size() > 0){
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(assignProductsInfo.getProductPSequence(), sequence, eventInfo, false);
		}
	}
	
	/**
	 * Identical to the per-product version except that it passes true to the utility.
	 */
	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot oldLotData = (Lot) oldLot;	
		AssignProductsInfo assignProductsInfo = (AssignProductsInfo)transitionInfo;
		
		List<String> sequence = null;
		
		try {
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName() );
		}
		catch (NotFoundSignal ns) {
		}
		
		if (sequence != null && sequence.size() > 0){
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(assignProductsInfo.getProductPSequence(), sequence, eventInfo, true);
		}
	}
}
