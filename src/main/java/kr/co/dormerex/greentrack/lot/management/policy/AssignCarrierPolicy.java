/*
 * Applies carrier assignment to a lot and its products. assignCarrier checks the old lot's states
 * and its current carrier, writes the requested carrier onto the new lot, then passes the old and
 * new carrier names to assignLotCarrier. assignAllProducts assigns every listed product to the
 * carrier read from the new lot, so that carrier must already be set there, as assignCarrier does.
 * It sends either one call per product or a single batch call, depending on whether the framework
 * allows batch actions. Both product paths check the requested count against the lot's quantity
 * and reject any product that is not among the lot's unscrapped products.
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
import kr.co.dormerex.greentrack.lot.management.info.AssignCarrierInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

public class AssignCarrierPolicy extends AbstractLotPolicy
{
	public void assignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
		throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		AssignCarrierInfo assignCarrierInfo = (AssignCarrierInfo) transitionInfo;

		// Both checks use the old lot's states and carrier, taken before the carrier is changed on
		// the new lot below.
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(), new Object[] { oldLotData.getLotState(),
				oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

		executeValidation(eventInfo.getBehaviorName(), "AlreadyAssignedToCarrier", newLotData.getKey(), new Object[] { oldLotData.getCarrierName(),
				assignCarrierInfo.getCarrierName() });

		// Must come after the checks: the name set here is read back on the next line and passed
		// to assignLotCarrier as the new carrier.
		newLotData.setCarrierName(assignCarrierInfo.getCarrierName());

		assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(), newLotData.getCarrierName(), newLotData.getProcessOperationName(),newLotData.getProcessOperationVersion(), assignCarrierInfo.getAssignCarrierUdfs(),assignCarrierInfo.getUdfs());
	}

	public void assignAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The flag only chooses between the per-product path and the batch path; both apply the
		// same checks before assigning.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
		{
			//single service
			assignAllProductsForEach(oldLot,newLot, eventInfo, transitionInfo);
		}
		else
		{
			//batch service
			assignAllProductsForBatch(oldLot,newLot, eventInfo, transitionInfo);
		}
	}
	
	public void assignAllProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		AssignCarrierInfo assignCarrierInfo = (AssignCarrierInfo) transitionInfo;

		// Compares the lot's current product quantity with the number of requested products, for
		// example 25 against a list of 24 entries.
		executeValidation(eventInfo.getBehaviorName(), "InvalidCurrentProductQuantity", newLotData.getKey(), new Object[] {
				oldLotData.getProductQuantity(), assignCarrierInfo.getProductPSequence().size() });
		List<String> sequence = null;
		//check if productP in LotInfo from client are all included in lot
		try {
			// A NotFoundSignal is caught and leaves sequence null, so the first requested product
			// then fails as not in the lot.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());	
		} catch (NotFoundSignal notFoundSignal) {
			
		}
		

		for (int i = 0; i < assignCarrierInfo.getProductPSequence().size(); i++) {
			ProductP productP = assignCarrierInfo.getProductPSequence().get(i);
			if(sequence != null && sequence.contains(productP.getProductName())){

			}
			else
			{
				// Thrown inside the loop, so earlier products have already been passed to
				// assignCarrier. For example, with unscrapped products A and B and a request for A
				// then C, A is assigned before C fails.
				throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), newLotData.getKey().getLotName() });
			}

			// Fully qualified because this is the product-level AssignCarrierInfo, a different
			// class from the lot-level one imported above. The carrier comes from the new lot;
			// position and UDFs come from each entry.
			kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo prodACInfo = new kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo();
			prodACInfo.setCarrierName(newLotData.getCarrierName());
			prodACInfo.setPosition(productP.getPosition());
			prodACInfo.setUdfs(productP.getUdfs());

			ProductServiceProxy.getProductService().assignCarrier(
					new ProductKey(productP.getProductName()),
					eventInfo,prodACInfo);

		}
	}
	
	public void assignAllProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
	
		AssignCarrierInfo assignCarrierInfo = (AssignCarrierInfo) transitionInfo;
	
		executeValidation(eventInfo.getBehaviorName(), "InvalidCurrentProductQuantity", newLotData.getKey(), new Object[] {
						oldLotData.getProductQuantity(), assignCarrierInfo.getProductPSequence().size() });

		// Keys and infos are added in step, so index i in one list matches index i in the other
		// for the batch call.
		List<kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo> assignCarrierInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo>();
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<String> sequence = null;
		//check if productP in LotInfo from client are all included in lot
		try {
			// As in the per-product path, a missing lot leaves sequence null and rejects the first
			// product.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());	
		} catch (NotFoundSignal notFoundSignal) {
			
		}
		{
			// Every requested product is validated against the lot's products, as in the
			// one-by-one path.
			if(assignCarrierInfo.getProductPSequence().size() > 0){

				// Every product is checked before the single batch call, so with the request A
				// then C, C fails and nothing reaches assignCarrierForBatch. An empty request list
				// never reaches the service at all.
				for (int i = 0; i < assignCarrierInfo.getProductPSequence().size(); i++) {
					ProductP productP = assignCarrierInfo.getProductPSequence().get(i);
				
					if(sequence != null && sequence.contains(productP.getProductName())){
	
					}
					else
					{
						throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), productP.getProductName(), newLotData.getKey().getLotName() });
					}
	
					kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo prodACInfo = new kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo();
					prodACInfo.setCarrierName(newLotData.getCarrierName());
					prodACInfo.setPosition(productP.getPosition());
					prodACInfo.setUdfs(productP.getUdfs());

					productKeyList.add(new ProductKey(productP.getProductName()));
					assignCarrierInfoList.add(prodACInfo);
				}
				if(assignCarrierInfoList.size()>0)
				{
					ProductServiceProxy.getProductService().assignCarrierForBatch(
											productKeyList,
											eventInfo,assignCarrierInfoList);
				}	
			}
		}
	}
}
