/*
 * Re-specifies one product in a fixed order. First the request is validated against the old
 * record. Then spec, lot and carrier, quantities, due date, priority, factory and, if given, state
 * are copied onto the new record. Both records then go to the product process policy util, which
 * places the product on the requested flow and operation, and finally that location is validated
 * and the area chosen. Several inputs use markers for "not given": -1 for the position and unit
 * quantities, and an empty string for the request name, product state and area. executePreAction
 * and executePostAction forward the same pair of records to that util.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Changes one product's spec, and with it its lot and carrier, quantities, due date, priority,
 * factory, state, flow, operation and area, as ChangeSpecForBatchPolicy does for many.
 */
public class ChangeSpecPolicy extends AbstractProductPolicy
{
	/**
	 * Every check on the request itself runs before the first write. Only the flow, operation and
	 * area checks wait until the record has been updated.
	 */
	public void changeSpec(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", newProductData.getKey(), new Object[] {
				changeSpecInfo.getFactoryName() });
		// The main spec is checked in the requested factory, not the product's current one; the
		// requested factory is also the one written later.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[] {
				changeSpecInfo.getFactoryName(), changeSpecInfo.getProductSpecName(), changeSpecInfo.getProductSpecVersion() });

		// The secondary spec is optional and checked only when named
		if (StringUtils.isNotEmpty(changeSpecInfo.getProductSpec2Name()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProductSpecNotFound", newProductData.getKey(), new Object[] {
					changeSpecInfo.getFactoryName(), changeSpecInfo.getProductSpec2Name(), changeSpecInfo.getProductSpec2Version() });

		// -1 means "not given" for the position and both unit quantities
		if (changeSpecInfo.getPosition() != -1L)
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CarrierPositionOutOfRange", newProductData.getKey(), new Object[] {
					changeSpecInfo.getPosition() });
		// Example: for a request with unit quantity 1 of -1 and unit quantity 2 of 4, only the
		// second is checked and later written. The first keeps the value the record held.
		if (changeSpecInfo.getSubProductUnitQuantity1() != -1)
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", newProductData.getKey(), new Object[] {
					changeSpecInfo.getSubProductUnitQuantity1() });
		if (changeSpecInfo.getSubProductUnitQuantity2() != -1)
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "SubProductUnitQuantityOutOfRange", newProductData.getKey(), new Object[] {
					changeSpecInfo.getSubProductUnitQuantity2() });

		// The due date is judged together with the event time. It has no "not given" value and is
		// always written.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidDueDate", newProductData.getKey(), new Object[] {
				changeSpecInfo.getDueDate(), eventInfo.getEventTime() });
		// Priority is checked and written on every call, with no marker for "not given".
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "PriorityOutOfRange", newProductData.getKey(), new Object[] {
				changeSpecInfo.getPriority() });

		// The rule sees the whole requested triple, so the process and hold states are judged
		// together with the product state.
		if (StringUtils.isNotEmpty(changeSpecInfo.getProductState()))
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidProductState", newProductData.getKey(), new Object[] {
					changeSpecInfo.getProductState(), changeSpecInfo.getProductProcessState(), changeSpecInfo.getProductHoldState() });

		// Spec: the secondary spec is written even when empty, which clears it
		newProductData.setProductionType(changeSpecInfo.getProductionType());
		newProductData.setProductSpecName(changeSpecInfo.getProductSpecName());
		newProductData.setProductSpecVersion(changeSpecInfo.getProductSpecVersion());
		newProductData.setProductSpec2Name(changeSpecInfo.getProductSpec2Name());
		newProductData.setProductSpec2Version(changeSpecInfo.getProductSpec2Version());

		// An empty request name keeps the current request
		if (StringUtils.isNotEmpty(changeSpecInfo.getProductRequestName()))
			newProductData.setProductRequestName(changeSpecInfo.getProductRequestName());

		// Lot, carrier and position change together, unless the position is -1
		if (changeSpecInfo.getPosition() != -1L)
		{
			// The lot and carrier names are copied as given, and only the position acts as the
			// switch. A request with a real position and empty names therefore writes those empty
			// names.
			newProductData.setLotName(changeSpecInfo.getLotName());
			newProductData.setCarrierName(changeSpecInfo.getCarrierName());
			newProductData.setPosition(changeSpecInfo.getPosition());
		}

		// These writes come before the "2To1" shift below, so a newly given second unit quantity
		// is what moves into the first.
		if (changeSpecInfo.getSubProductUnitQuantity1() != -1)
			newProductData.setSubProductUnitQuantity1(changeSpecInfo.getSubProductUnitQuantity1());
		if (changeSpecInfo.getSubProductUnitQuantity2() != -1)
			newProductData.setSubProductUnitQuantity2(changeSpecInfo.getSubProductUnitQuantity2());

		newProductData.setDueDate(changeSpecInfo.getDueDate());
		newProductData.setPriority(changeSpecInfo.getPriority());
		// The factory is set before the grade and default area lookups read it
		newProductData.setFactoryName(changeSpecInfo.getFactoryName());

		// The state triple changes only when a product state is given
		if (StringUtils.isNotEmpty(changeSpecInfo.getProductState()))
		{
			// The triple is written before the scrap checks below, which compare the old state
			// with this new one.
			newProductData.setProductState(changeSpecInfo.getProductState());
			newProductData.setProductProcessState(changeSpecInfo.getProductProcessState());
			newProductData.setProductHoldState(changeSpecInfo.getProductHoldState());

			// Going into or out of Scrapped takes the grade defined for it, if any
			if (!oldProductData.getProductState().equals(getConstantMap().Prod_Scrapped)
					&& newProductData.getProductState().equals(getConstantMap().Prod_Scrapped))
			{
				// Only these two crossings change the grade. A product that stays scrapped, or
				// stays out of Scrapped, keeps the grade it has.
				GradeDef pGradeDef = getGradeMap().getGradeDefQ(newProductData.getFactoryName(), "Product", false);
				if (pGradeDef != null)
					newProductData.setProductGrade(pGradeDef.getGrade());
			}
			else if (oldProductData.getProductState().equals(getConstantMap().Prod_Scrapped)
					&& !newProductData.getProductState().equals(getConstantMap().Prod_Scrapped))
			{
				// Leaving Scrapped passes true where entering passed false, and both lookups use
				// the factory just written.
				GradeDef pGradeDef = getGradeMap().getGradeDefI(newProductData.getFactoryName(), "Product", true);
				if (pGradeDef != null)
					newProductData.setProductGrade(pGradeDef.getGrade());
			}
		}

		// "2To1" moves the second sub-product values into the first and empties the second
		if ("2To1".equals(changeSpecInfo.getGradeFlag()))
		{
			// Example: with a requested unit quantity 2 of 4, the earlier write stores 4. This
			// step then sets unit quantity 1 to 4 and unit quantity 2 to 0.0.
			newProductData.setSubProductUnitQuantity1(newProductData.getSubProductUnitQuantity2());
			newProductData.setSubProductUnitQuantity2(0.0);

			newProductData.setSubProductGrades1(newProductData.getSubProductGrades2());
			newProductData.setSubProductGrades2("");

			newProductData.setSubProductQuantity1(newProductData.getSubProductQuantity2());
			newProductData.setSubProductQuantity2(0.0);
		}

		// The call receives both records, the requested flow, operation, versions and node stack,
		// and MovePOFlag.MP_NoMove, with empty or zero values for the remaining arguments. It runs
		// after the factory and state writes, so the new record it gets already holds them.
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData,
				changeSpecInfo.getProcessFlowName(), changeSpecInfo.getProcessFlowVersion(), changeSpecInfo.getProcessOperationName(),
				changeSpecInfo.getProcessOperationVersion(), changeSpecInfo.getNodeStack(), "", 0L, "", MovePOFlag.MP_NoMove);

		// The flow and operation checks read the location the move wrote
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		// Both checks use the new record's factory, so the flow and operation are looked up in the
		// factory the request named.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });

		// A given area wins; otherwise the operation's default area is used
		if (StringUtils.isNotEmpty(changeSpecInfo.getAreaName()))
		{
			// A named area is checked before it is written. An area taken from the operation below
			// gets no existence check here.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					changeSpecInfo.getAreaName() });
			newProductData.setAreaName(changeSpecInfo.getAreaName());
		}
		else
		{
			// The lookup reads the operation name and version from the new record after the move
			// call, so the area follows the operation the product ends on.
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
		}
	}

	/**
	 * Forwards the pre-action hook to the product process policy util with both records cast to
	 * Product. The event and transition info are not passed.
	 */
	public void executePreAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePreAction((Product) oldData, (Product) newData);
	}

	/**
	 * Forwards the post-action hook the same way but also passes the event info. The transition
	 * info is not passed.
	 */
	public void executePostAction(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		ProductServiceProxy.getProductProcessPolicyUtil().executePostAction((Product) oldData, (Product) newData, eventInfo);
	}
}
