package kr.co.dormerex.greentrack.lot.management.policy;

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

import org.apache.commons.lang.StringUtils;

/**
 * Lot creation policy for a new lot in the initial state. It fills the lot from CreateInfo,
 * without products and carrier, places it on the first operation of its route and inserts the
 * row; the products come when the lot is released.
 */
public class CreatePolicy extends AbstractLotFactoryPolicy
{
	public void setCreateInfo(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		CreateInfo createInfo = (CreateInfo) transitionInfo;

		LotKey lotKey = new LotKey();
		lotKey.setLotName(createInfo.getLotName());

		// The references of the request are checked before any field of the new lot is set.
		executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound", newLotData.getKey(), new Object[] { createInfo.getFactoryName() });

		executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey,
				new Object[] { createInfo.getFactoryName(), createInfo.getProductSpecName(), createInfo.getProductSpecVersion() });

		// A second product spec is checked only when it is named.
		if (StringUtils.isNotEmpty(createInfo.getProductSpec2Name()))
		{
			executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey,
					new Object[] { createInfo.getFactoryName(), createInfo.getProductSpec2Name(), createInfo.getProductSpec2Version() });
		}

		executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound", lotKey, new Object[] { createInfo.getProductRequestName() });
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey, new Object[] { createInfo.getSubProductUnitQuantity1() });
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey, new Object[] { createInfo.getSubProductUnitQuantity2() });
		executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", lotKey, new Object[] { createInfo.getFactoryName(), createInfo.getLotGrade() });
		executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate", lotKey, new Object[] { createInfo.getDueDate(), eventInfo.getEventTime() });
		executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange", lotKey, new Object[] { createInfo.getPriority() });

		newLotData.getKey().setLotName(createInfo.getLotName());
		newLotData.setProductionType(createInfo.getProductionType());
		newLotData.setProductSpecName(createInfo.getProductSpecName());
		newLotData.setProductSpecVersion(createInfo.getProductSpecVersion());
		newLotData.setProductSpec2Name(createInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(createInfo.getProductSpec2Version());
		newLotData.setProcessGroupName(createInfo.getProcessGroupName());
		newLotData.setProductRequestName(createInfo.getProductRequestName());

		// A lot created on its own is the origin and the root of its family.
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

		// The planned quantities are kept as the create quantities; the lot holds no product yet.
		newLotData.setCreateProductQuantity(createInfo.getProductQuantity());
		newLotData.setCreateSubProductQuantity((createInfo.getSubProductUnitQuantity1() + createInfo.getSubProductUnitQuantity2()) * createInfo.getProductQuantity());
		newLotData.setCreateSubProductQuantity1(createInfo.getSubProductUnitQuantity1() * createInfo.getProductQuantity());
		newLotData.setCreateSubProductQuantity2(createInfo.getSubProductUnitQuantity2() * createInfo.getProductQuantity());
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

		// Only the lot state is set; process and hold states belong to a released lot.
		newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_InitialState);
		newLotData.setLotProcessState(StringUtils.EMPTY);
		newLotData.setLotHoldState(StringUtils.EMPTY);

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

		// Places the lot on the requested operation, or on the first operation of the flow when
		// the request names none.
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData,
				createInfo.getProcessFlowName(), createInfo.getProcessFlowVersion(),
				createInfo.getProcessOperationName(), createInfo.getProcessOperationVersion(),
				createInfo.getNodeStack(), StringUtils.EMPTY, 0L, StringUtils.EMPTY,
				MovePOFlag.MP_MoveFirst);

		// The route is checked after the move, against the flow and operation the lot reached.
		executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", newLotData.getKey(),
				new Object[] { newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion() });

		executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", newLotData.getKey(),
				new Object[] { newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion() });
	}

	public void create(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;

		// The policy inserts the new lot itself; a lot of the same name fails with DuplicateNameSignal.
		LotServiceProxy.getLotService().insert(newLotData);
	}
}
