/*
 * Moves one product into a requested lot and carrier slot. It first runs the same four checks as
 * the carrier-only assignment. It then writes the lot, carrier and position, may take a new
 * process state, and can shift sub-product values from the second set into the first. State is
 * read from the old record and all writes go to the new one.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.AssignLotAndCarrierInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Puts one product into a lot and a carrier at the position given, as
 * AssignLotAndCarrierForBatchPolicy does for many.
 */
public class AssignLotAndCarrierPolicy extends AbstractProductPolicy
{
	public void assignLotAndCarrier(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		AssignLotAndCarrierInfo assignLotAndCarrierInfo = (AssignLotAndCarrierInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange", newProductData.getKey(), new Object[] {
				assignLotAndCarrierInfo.getPosition() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AlreadyAssignedToCarrier", newProductData.getKey(), new Object[] {
				oldProductData.getCarrierName(), assignLotAndCarrierInfo.getCarrierName() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierNotFound", newProductData.getKey(), new Object[] {
				assignLotAndCarrierInfo.getCarrierName() });

		// "M" marks the move between lots; the position is written even when 0
		newProductData.setLastEventFlag("M");
		// The lot, carrier and position are copied from the request with no empty check, so an
		// empty lot or carrier name in the request is written as given.
		newProductData.setLotName(assignLotAndCarrierInfo.getLotName());
		newProductData.setCarrierName(assignLotAndCarrierInfo.getCarrierName());
		newProductData.setPosition(assignLotAndCarrierInfo.getPosition());

		// A product in production takes the process state given, if any
		if (oldProductData.getProductState().equals(getConstantMap().Prod_InProduction)
				&& StringUtils.isNotEmpty(assignLotAndCarrierInfo.getProductProcessState()))
			newProductData.setProductProcessState(assignLotAndCarrierInfo.getProductProcessState());

		// "2To1" moves the second sub-product values into the first and empties the second
		if ("2To1".equals(assignLotAndCarrierInfo.getGradeFlag()))
		{
			// The shift reads from the new record, and this method has not changed these fields
			// earlier, so the values moved are the ones the record came in with. Example: unit
			// quantities 3.0 and 5.0 become 5.0 and 0.0, and grades "AB" and "CD" become "CD" and
			// "".
			newProductData.setSubProductUnitQuantity1(newProductData.getSubProductUnitQuantity2());
			newProductData.setSubProductUnitQuantity2(0.0);

			newProductData.setSubProductGrades1(newProductData.getSubProductGrades2());
			newProductData.setSubProductGrades2("");

			newProductData.setSubProductQuantity1(newProductData.getSubProductQuantity2());
			newProductData.setSubProductQuantity2(0.0);
		}
	}
}
