/*
 * Lot policy steps for un-scrapping a lot and the products in it. Each entry point receives the
 * old lot, the new lot, the event and the transition info, and casts them to Lot and
 * MakeUnScrappedInfo. The lot-level steps add back the requested quantity and, when the lot was
 * Scrapped, return it to Released with a process state and grade. The product-level steps first
 * check that every selected product belongs to the lot. They then call the product service once
 * per product, or once per collected batch, depending on
 * greenFrameServiceProxy.isPossibleBatchAction. setEventUnselectedProducts records the event on
 * the lot's remaining unscrapped products that were not selected.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import kr.co.dormerex.greentrack.lot.management.info.MakeUnScrappedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

/**
 * Uses executeValidation, getConstantMap, getGradeMap, makeLotState and getCommonPolicyUtil, which
 * are inherited. Every method here writes only into newLot and reads its starting state from
 * oldLot.
 */
public class MakeUnScrappedPolicy extends AbstractLotPolicy {
	/**
	 * Raises the lot quantity by the un-scrapped amount, then re-validates the total. If the
	 * result is positive and the old lot was Scrapped, the lot becomes Released. For example, an
	 * old quantity of 0 plus 3 gives 3, so a Scrapped lot is released. A lot that was not Scrapped
	 * only gets the higher quantity.
	 */
	public void makeUnScrapped(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo)transitionInfo;

		//Exception Check
		this.executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), 	new Object[]{ oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});

		//Exception Check
		this.executeValidation(eventInfo.getBehaviorName(), "ProductQuantityOutOfRange", newLotData.getKey(), 	new Object[]{ makeUnScrappedInfo.getProductQuantity()});

		//1. Set New Lot Information
		//1) Set Product Quantity
		newLotData.setProductQuantity(newLotData.getProductQuantity() + makeUnScrappedInfo.getProductQuantity());

		//2) Check Product Quantity
		this.executeValidation(eventInfo.getBehaviorName(), "CurrentProductQuantityOutOfRange", newLotData.getKey(),	new Object[]{ newLotData.getProductQuantity()});

		//3) Set State / Process State / Lot Grade
		if ( newLotData.getProductQuantity() > 0 )
		{
			// The old lot's state is tested, not the new one's, so the release happens only when
			// this call starts from Scrapped.
			if (StringUtils.equals(oldLotData.getLotState(), this.getConstantMap().Lot_Scrapped))
			{
				//Lot State
				this.makeLotState(oldLotData, newLotData, this.getConstantMap().Lot_Released);

				//Lot Process State
				if ( StringUtils.equals(makeUnScrappedInfo.getLotProcessState(), this.getConstantMap().Lot_LoggedIn))
				{
					// If the requested process state matches none of the three options, newLotData
					// keeps the process state it already had.
					newLotData.setLotProcessState(this.getConstantMap().Lot_LoggedIn);
				}
				else if ( StringUtils.equals(makeUnScrappedInfo.getLotProcessState(), this.getConstantMap().Lot_LoggedOut))
				{
					newLotData.setLotProcessState(this.getConstantMap().Lot_LoggedOut);
				}
				else if ( StringUtils.equals(makeUnScrappedInfo.getLotProcessState(), this.getConstantMap().Lot_WaitingToLogin))
				{
					newLotData.setLotProcessState(this.getConstantMap().Lot_WaitingToLogin);
				}

				//Lot Grade
				GradeDef gradeDef = this.getGradeMap().getGradeDefI(newLotData.getFactoryName(), "Lot", true);
				// When no grade definition is found, the lot grade is left as it was.
				if (gradeDef != null)
				{
					newLotData.setLotGrade(gradeDef.getGrade());
				}
			}
		}
	}

    /**
     * Picks between one product-service call per product and a single batched call, based on the
     * framework's batch flag. Both paths apply the same membership check and the same per-product
     * info.
     */
    public void makeSelectedProductsUnScrapped(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
    {
        if (!greenFrameServiceProxy.isPossibleBatchAction())
        {
        	makeSelectedProductsUnScrappedForEach(oldLot, newLot, eventInfo, transitionInfo);
        }
        else
        {
        	makeSelectedProductsUnScrappedForBatch(oldLot, newLot, eventInfo, transitionInfo);
        }
    }

	/**
	 * Validates the requested quantity against the number of selected products. It then un-scraps
	 * each selected product one at a time, throwing at the first product that is not in the lot.
	 * Products before that product have already been sent to the product service.
	 */
	private void makeSelectedProductsUnScrappedForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo)transitionInfo;

		//Exception Check
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(),	new Object[]{ makeUnScrappedInfo.getProductQuantity(), makeUnScrappedInfo.getProductUSequence().size()});

		//1. Set Information For Product
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Check whether Product exists in Lot.
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//1) Get All Products in Lot
		List<String> sequence = null;
		try
		{
			// A NotFoundSignal is swallowed and leaves sequence null. Every selected product then
			// fails the membership check below, while an empty selection passes silently.
			sequence = LotServiceProxy.getLotService().allProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne){ }

		//2) Check that selected Products belong to Lot
		for (ProductU product : makeUnScrappedInfo.getProductUSequence())
		{
			if ( sequence == null || !sequence.contains(product.getProductName()) )
			{
				// The exception carries the lot key, the offending product name and the lot name,
				// in that order.
				throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ObjectUtil.getString(newLotData.getKey()), product.getProductName(), oldLotData.getKey().getLotName()});
			}

			//3) Set MakeUnScrappedInfo For Product
			kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo prodMUSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo();

			//4) Set Product Process State
			setProductProcessingState(prodMUSInfo, newLotData);

			//5) Set UDFs For Product
			prodMUSInfo.setUdfs(product.getUdfs());

			//2. Un-Scrapping To Product
			//Go to ProductServiceProxy.
			ProductServiceProxy.getProductService().makeUnScrapped(new ProductKey(product.getProductName()), eventInfo, prodMUSInfo);
		}
	}

	/**
	 * Set Product Process State to Processing when the Lot is Released and Logged in.
	 */
	private void setProductProcessingState(kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo prodMUSInfo, Lot newLotData)
	{
		// Product process state is set only when the new lot is both Released and LoggedIn.
		// Otherwise prodMUSInfo leaves it unset, so the product service sees no process state from
		// this policy.
		if(StringUtils.equals(newLotData.getLotState(), this.getConstantMap().Lot_Released)
		&& StringUtils.equals(newLotData.getLotProcessState(), this.getConstantMap().Lot_LoggedIn))
		{
			prodMUSInfo.setProductProcessState(this.getConstantMap().Prod_Processing);
		}
	}

	/**
	 * Does the same work as the per-product path, except that it collects keys and info objects in
	 * matching order. The product service is called once for the whole selection, so it receives
	 * nothing if any product fails the membership check.
	 */
	public void makeSelectedProductsUnScrappedForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo)transitionInfo;

		//Exception Check
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(),	new Object[]{ makeUnScrappedInfo.getProductQuantity(), makeUnScrappedInfo.getProductUSequence().size()});

		//1. Set Information For Product
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Check whether Product exists in Lot.
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//1) Get All Products in Lot
		List<String> sequence = null;
		try
		{
			// As in the per-product path, a missing lot leaves sequence null, and the block that
			// follows runs regardless.
			sequence = LotServiceProxy.getLotService().allProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne){ }
		{
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo> makeUnScrappedInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo>();

			//2) Check that selected Products belong to Lot
			for (ProductU product : makeUnScrappedInfo.getProductUSequence())
			{
				if ( sequence == null || !sequence.contains(product.getProductName()) )
				{
					throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ObjectUtil.getString(newLotData.getKey()), product.getProductName(), oldLotData.getKey().getLotName()});
				}

				//3) Set MakeUnScrappedInfo For Product
				kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo prodMUSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo();

				//4) Set Product Process State
				setProductProcessingState(prodMUSInfo, newLotData);

				//5) Set UDFs For Product
				prodMUSInfo.setUdfs(product.getUdfs());

				// Keys and infos are appended together so that index i of each list describes the
				// same product.
				productKeyList.add(new ProductKey(product.getProductName()));
				makeUnScrappedInfoList.add(prodMUSInfo);
			}

			//6. Un-Scrapping To Product Collection
			//Go to ProductServiceProxy.
			if (productKeyList.size() > 0 && makeUnScrappedInfoList.size() > 0)
			{
				// The guard skips the batch call when the selection is empty. Clearing afterwards
				// empties both local lists.
				ProductServiceProxy.getProductService().makeUnScrappedForBatch(productKeyList, eventInfo, makeUnScrappedInfoList);

				productKeyList.clear();
				makeUnScrappedInfoList.clear();
			}
		}
	}

	/**
	 * Dispatches the change-spec variant of un-scrapping. It gives each selected product the new
	 * lot's spec, flow, location and state through changeSpec, choosing per-product or batch calls
	 * from the framework flag.
	 */
	public void makeSelectedProductsUnScrappedCS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
        if (!greenFrameServiceProxy.isPossibleBatchAction())
        {
        	makeSelectedProductsUnScrappedCSForEach(oldLot, newLot, eventInfo, transitionInfo);
        }
        else
        {
        	makeSelectedProductsUnScrappedCSForBatch(oldLot, newLot, eventInfo, transitionInfo);
        }
	}

	/**
	 * Builds a single ChangeSpecInfo from the new lot and reuses it for every selected product.
	 * Only position and UDFs are overwritten per product before each changeSpec call. This means
	 * any field the product service changes on the object carries into the next product's call.
	 */
	private void makeSelectedProductsUnScrappedCSForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{

		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo)transitionInfo;

		//Exception Check
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(),	new Object[]{ makeUnScrappedInfo.getProductQuantity(), makeUnScrappedInfo.getProductUSequence().size()});

		//1. Set Information For Product
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Check whether Product exists in Lot.
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//1) Get All Products in Lot
		Map<String, ExtractedProductInfoForPolicy> sequence = null;
		try
		{
			// Returns extracted product data keyed by product name. A NotFoundSignal leaves the
			// map null, so any selected product then fails the membership check.
			sequence = LotServiceProxy.getLotService().allProductExtractedInfos(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne){ }
		
		// Declared outside the loop and reassigned for each product. It is read only after the
		// containsKey check passes.
		ExtractedProductInfoForPolicy product = null;

		//2) Set ChangeSpecInfo For Product
		ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();
		
		//o ProductionType
		prodCSInfo.setProductionType(newLotData.getProductionType());
		//o ProductSpecName
		prodCSInfo.setProductSpecName(newLotData.getProductSpecName());
		//o ProductSpecVersion
		prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion()); 
		//o ProductSpec2Name
		prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
		//o ProductSpec2Version
		prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version()); 
		//o ProductRequestName
		prodCSInfo.setProductRequestName(newLotData.getProductRequestName());
		//o LotName
		prodCSInfo.setLotName(newLotData.getKey().getLotName());
		//o CarrierName
		prodCSInfo.setCarrierName(newLotData.getCarrierName());
		//o SubProductUnitQuantity1
		prodCSInfo.setSubProductUnitQuantity1(-1.0);
		//o SubProductUnitQuantity2
		prodCSInfo.setSubProductUnitQuantity2(-1.0); 
		//o DueDate
		prodCSInfo.setDueDate(newLotData.getDueDate());
		//o Priority
		prodCSInfo.setPriority(newLotData.getPriority());
		//o FactoryName
		prodCSInfo.setFactoryName(newLotData.getFactoryName());
		//o AreaName
		prodCSInfo.setAreaName(newLotData.getAreaName());

		//o ProductState / ProductProcessState / ProductHoldState
		if ( StringUtils.equals(newLotData.getLotState(), this.getConstantMap().Lot_Released))
		{
			//ProductState
			prodCSInfo.setProductState(this.getConstantMap().Prod_InProduction);

			//ProductProcessState
			if ( StringUtils.equals(newLotData.getLotProcessState(), this.getConstantMap().Lot_LoggedIn))
			{
				// A Released lot gives products InProduction and NotOnHold, plus Processing when
				// the lot is LoggedIn. Every other lot process state gives Idle.
				prodCSInfo.setProductProcessState(this.getConstantMap().Prod_Processing);
			}
			else
			{
				prodCSInfo.setProductProcessState(this.getConstantMap().Prod_Idle);
			}

			//ProductHoldState
			prodCSInfo.setProductHoldState(this.getConstantMap().Prod_NotOnHold);
		}
		else
		{
			// If Lot is not Released, the ProductState, ProductProcessState and ProductHoldState are set empty.
			prodCSInfo.setProductState("");
			prodCSInfo.setProductProcessState("");
			prodCSInfo.setProductHoldState("");
		}

		//o ProcessFlowName
		prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
		//o ProcessFlowVersion
		prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
		//o ProcessOperationName
		prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
		//o ProcessOperationVersion
		prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
		//o NodeStack
		prodCSInfo.setNodeStack(newLotData.getNodeStack());

		//2) Check that selected Products belong to Lot
		for (ProductU productU : makeUnScrappedInfo.getProductUSequence())
		{
			// The containsKey check comes first, so the get below cannot return null because of an
			// absent key.
			if ( sequence == null || !sequence.containsKey(productU.getProductName()) )
			{
				throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ObjectUtil.getString(newLotData.getKey()), productU.getProductName(), oldLotData.getKey().getLotName()});
			}
			
			// The product's own position is taken from the lot's extracted data, because the lot
			// has no per-product position to copy.
			product = sequence.get(productU.getProductName());

			//o Set POSITION
			prodCSInfo.setPosition(product.getPosition());

			//3) Set UDFs For Product
			prodCSInfo.setUdfs(productU.getUdfs());

			//2. Un-Scrapping To Product
			//Go to ProductServiceProxy.
			ProductServiceProxy.getProductService().changeSpec(new ProductKey(productU.getProductName()), eventInfo, prodCSInfo);
		}
	}

	/**
	 * Builds a fresh ChangeSpecInfo for each selected product, with the same lot-derived fields as
	 * the per-product variant plus that product's position and UDFs. It sends them through
	 * changeSpecForBatch.
	 */
	public void makeSelectedProductsUnScrappedCSForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo)transitionInfo;

		//Exception Check
		this.executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(),	new Object[]{ makeUnScrappedInfo.getProductQuantity(), makeUnScrappedInfo.getProductUSequence().size()});

		//1. Set Information For Product
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Check whether Product exists in Lot.
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//1) Get All Products in Lot
		Map<String, ExtractedProductInfoForPolicy> sequence = null;
		try
		{
			// On NotFoundSignal the map stays null and the first selected product raises
			// ProductNotInLotException.
			sequence = LotServiceProxy.getLotService().allProductExtractedInfos(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne){ }
		ExtractedProductInfoForPolicy product = null;

		// Parallel lists: the key and info for one product sit at the same index.
		List<ChangeSpecInfo> changeSpecInfoList = new ArrayList<ChangeSpecInfo>();
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();

		//2) Check that selected Products belong to Lot
		for (ProductU productU : makeUnScrappedInfo.getProductUSequence())
		{
			if ( sequence == null || !sequence.containsKey(productU.getProductName()) )
			{
				throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ObjectUtil.getString(newLotData.getKey()), productU.getProductName(), oldLotData.getKey().getLotName()});
			}

			// The lookup is safe only because the containsKey check above has already passed.
			product = sequence.get(productU.getProductName());

			//2) Set ChangeSpecInfo For Product
			ChangeSpecInfo prodCSInfo = new ChangeSpecInfo();
			
			//o ProductionType
			prodCSInfo.setProductionType(newLotData.getProductionType());
			//o ProductSpecName
			prodCSInfo.setProductSpecName(newLotData.getProductSpecName());
			//o ProductSpecVersion
			prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion()); 
			//o ProductSpec2Name
			prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
			//o ProductSpec2Version
			prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version()); 
			//o ProductRequestName
			prodCSInfo.setProductRequestName(newLotData.getProductRequestName());
			//o LotName
			prodCSInfo.setLotName(newLotData.getKey().getLotName());
			//o CarrierName
			prodCSInfo.setCarrierName(newLotData.getCarrierName());
			//o SubProductUnitQuantity1
			prodCSInfo.setSubProductUnitQuantity1(-1.0);
			//o SubProductUnitQuantity2
			prodCSInfo.setSubProductUnitQuantity2(-1.0); 
			//o DueDate
			prodCSInfo.setDueDate(newLotData.getDueDate());
			//o Priority
			prodCSInfo.setPriority(newLotData.getPriority());
			//o FactoryName
			prodCSInfo.setFactoryName(newLotData.getFactoryName());
			//o AreaName
			prodCSInfo.setAreaName(newLotData.getAreaName());

			//o ProductState / ProductProcessState / ProductHoldState
			if ( StringUtils.equals(newLotData.getLotState(), this.getConstantMap().Lot_Released))
			{
				//ProductState
				prodCSInfo.setProductState(this.getConstantMap().Prod_InProduction);

				//ProductProcessState
				if ( StringUtils.equals(newLotData.getLotProcessState(), this.getConstantMap().Lot_LoggedIn))
				{
					// The same state mapping as the per-product variant: Processing only for a
					// LoggedIn Released lot, Idle for any other process state of a Released lot.
					prodCSInfo.setProductProcessState(this.getConstantMap().Prod_Processing);
				}
				else
				{
					prodCSInfo.setProductProcessState(this.getConstantMap().Prod_Idle);
				}

				//ProductHoldState
				prodCSInfo.setProductHoldState(this.getConstantMap().Prod_NotOnHold);
			}
			else
			{
				// If Lot is not Released, the ProductState, ProductProcessState and ProductHoldState are set empty.
				prodCSInfo.setProductState("");
				prodCSInfo.setProductProcessState("");
				prodCSInfo.setProductHoldState("");
			}

			//o ProcessFlowName
			prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
			//o ProcessFlowVersion
			prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
			//o ProcessOperationName
			prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
			//o ProcessOperationVersion
			prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
			//o NodeStack
			prodCSInfo.setNodeStack(newLotData.getNodeStack());

			//o Set POSITION
			prodCSInfo.setPosition(product.getPosition());

			//3) Set UDFs For Product
			prodCSInfo.setUdfs(productU.getUdfs());

			changeSpecInfoList.add(prodCSInfo);
			productKeyList.add(new ProductKey(productU.getProductName()));

			// This check sits inside the loop after both lists were appended to, so it always
			// holds. Each changeSpecForBatch call therefore carries one product, and the lists are
			// cleared before the next product.
			if (productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().changeSpecForBatch(productKeyList, eventInfo, changeSpecInfoList);

				productKeyList.clear();
				changeSpecInfoList.clear();
			}
		}
	}

	/**
	 * Dispatches event recording for the lot's unscrapped products that are not in the selection,
	 * using the same batch flag as the other entry points.
	 */
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if (!greenFrameServiceProxy.isPossibleBatchAction())
		{
			setEventUnselectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		}
		else
		{
			setEventUnselectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}

	/**
	 * Reads the names of the lot's unscrapped products and hands them, with the selection, to the
	 * lot policy utility. That utility records the event on those not selected. The trailing false
	 * marks the per-product mode.
	 */
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot oldLotData = (Lot)oldLot;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo)transitionInfo;

		//1) Get All UnScrapped Products in Lot
		List<String> sequence = null;
		try
		{
			// A NotFoundSignal leaves sequence null, and the null check below then skips the event
			// call entirely.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne){ }

		//2) Set event for Products that were not selected
		if (sequence != null && sequence.size() > 0)
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(makeUnScrappedInfo.getProductUSequence(), sequence, eventInfo, false);
	}
	
	/**
	 * Identical to the per-product variant, except that it passes true as the last argument to
	 * select the utility's batch mode.
	 */
	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot oldLotData = (Lot)oldLot;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo)transitionInfo;

		//1) Get All UnScrapped Products in Lot
		List<String> sequence = null;
		try
		{
			// A missing lot or an empty result means no unselected products are given the event.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne){ }

		//2) Set event for Products that were not selected
		if (sequence != null && sequence.size() > 0)
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(makeUnScrappedInfo.getProductUSequence(), sequence, eventInfo, true);
	}

	/**
	 * Recomputes the lot quantity through the common policy utility, then repeats makeUnScrapped's
	 * release logic. The extra check that the new lot is not already Released stops makeLotState
	 * from running again when an earlier step has already released it.
	 */
	public void calculateQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeUnScrappedInfo makeUnScrappedInfo = (MakeUnScrappedInfo)transitionInfo;

		// The recomputed quantity replaces whatever was set before, so the release check below
		// uses the recomputed value.
		this.getCommonPolicyUtil().calculateQuantity(newLotData);

		// All three conditions must hold: a positive recomputed quantity, a new lot not yet
		// Released, and an old lot that was Scrapped. For example, a recomputed quantity of 2 on a
		// lot that was Scrapped and is still Scrapped releases it.
		if (newLotData.getProductQuantity() > 0 && !StringUtils.equals(newLotData.getLotState(), this.getConstantMap().Lot_Released) &&
				StringUtils.equals(oldLotData.getLotState(), this.getConstantMap().Lot_Scrapped))
		{
			//Lot State
			this.makeLotState(oldLotData, newLotData, this.getConstantMap().Lot_Released);

			//Lot Process State
			if ( StringUtils.equals(makeUnScrappedInfo.getLotProcessState(), this.getConstantMap().Lot_LoggedIn))
			{
				// An unmatched requested process state leaves the lot's process state unchanged.
				newLotData.setLotProcessState(this.getConstantMap().Lot_LoggedIn);
			}
			else if ( StringUtils.equals(makeUnScrappedInfo.getLotProcessState(), this.getConstantMap().Lot_LoggedOut))
			{
				newLotData.setLotProcessState(this.getConstantMap().Lot_LoggedOut);
			}
			else if ( StringUtils.equals(makeUnScrappedInfo.getLotProcessState(), this.getConstantMap().Lot_WaitingToLogin))
			{
				newLotData.setLotProcessState(this.getConstantMap().Lot_WaitingToLogin);
			}

			//Lot Grade
			GradeDef gradeDef = this.getGradeMap().getGradeDefI(newLotData.getFactoryName(), "Lot", true);
			// A missing grade definition leaves the lot grade as it is.
			if (gradeDef != null)
			{
				newLotData.setLotGrade(gradeDef.getGrade());
			}
		}
	}
}
