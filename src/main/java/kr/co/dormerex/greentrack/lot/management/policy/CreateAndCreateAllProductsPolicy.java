/*
 * Builds a new released lot and its products from a CreateAndCreateAllProductsInfo. setCreateInfo
 * validates the request, copies its values onto the new Lot, resets quantities, states and rework
 * data, and moves the lot onto its first process operation. It then validates area, flow and
 * operation, and derives the area from the operation when none was given. The other methods read
 * the same info and mutate the same Lot. assignCarrier optionally binds a carrier.
 * createAllProducts checks the product count and creates the products one by one or as a batch.
 * calculateQuantity recomputes totals and copies them into the create-time quantities, and create
 * inserts the lot.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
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
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.CreateAndCreateAllProductsInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;

import org.apache.commons.lang.StringUtils;

public class CreateAndCreateAllProductsPolicy extends AbstractLotFactoryPolicy {
	/**
	 * Validation errors from the request are raised before any field is written, except the area,
	 * flow and operation checks, which need values set by moveLotProcessOperation.
	 */
	public void setCreateInfo(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		CreateAndCreateAllProductsInfo createAndCreateAllProductsInfo = (CreateAndCreateAllProductsInfo) transitionInfo;

		// These checks key their errors by a LotKey built from the requested name, because
		// newLotData's own key name is only assigned after them. The factory check uses
		// newLotData's key, which may not yet carry the new name.
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createAndCreateAllProductsInfo.getLotName());

		// Exception check: Factory does not exist.
		executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound", newLotData.getKey(),
				new Object[] { createAndCreateAllProductsInfo.getFactoryName() });

		// Exception check: Product Spec1 does not exist.
		executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getFactoryName(),
						createAndCreateAllProductsInfo.getProductSpecName(),
						createAndCreateAllProductsInfo.getProductSpecVersion() });

		// Exception check: Product Request does not exist.
		executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getProductRequestName() });

		// Exception check: Product Spec2 does not exist.
		if (StringUtils.isNotEmpty(createAndCreateAllProductsInfo.getProductSpec2Name())) {
			// The second product spec is optional and is validated only when its name is
			// non-empty.
			executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound", lotKey,
					new Object[] { createAndCreateAllProductsInfo.getFactoryName(),
							createAndCreateAllProductsInfo.getProductSpec2Name(),
							createAndCreateAllProductsInfo.getProductSpec2Version() });
		}

		// Exception check: Sub product unit quantity is out of range.
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getSubProductUnitQuantity1() });
		// Both sub-product unit quantities go through the same range rule as separate validations,
		// so either one can fail on its own.
		executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getSubProductUnitQuantity2() });

		// Exception check: Lot grade is not defined.
		executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getFactoryName(),
						createAndCreateAllProductsInfo.getLotGrade() });

		// Exception check: Due date is invalid.
		executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getDueDate(), eventInfo.getEventTime() });

		// Exception check: Lot priority is out of range.
		executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getPriority() });

		// Set updated property.
		newLotData.getKey().setLotName(createAndCreateAllProductsInfo.getLotName());
		newLotData.setProductionType(createAndCreateAllProductsInfo.getProductionType());
		newLotData.setProductSpecName(createAndCreateAllProductsInfo.getProductSpecName());
		newLotData.setProductSpecVersion(createAndCreateAllProductsInfo.getProductSpecVersion());
		newLotData.setProductSpec2Name(createAndCreateAllProductsInfo.getProductSpec2Name());
		newLotData.setProductSpec2Version(createAndCreateAllProductsInfo.getProductSpec2Version());
		newLotData.setProcessGroupName(createAndCreateAllProductsInfo.getProcessGroupName());
		newLotData.setProductRequestName(createAndCreateAllProductsInfo.getProductRequestName());
		// Without an explicit original lot name the lot is its own original. For example, creating
		// "L1" with no original gives "L1", while passing "L0" gives "L0".
		if (StringUtils.isEmpty(createAndCreateAllProductsInfo.getOriginalLotName()))
			newLotData.setOriginalLotName(createAndCreateAllProductsInfo.getLotName());
		else
			newLotData.setOriginalLotName(createAndCreateAllProductsInfo.getOriginalLotName());
		newLotData.setSourceLotName(createAndCreateAllProductsInfo.getSourceLotName());
		newLotData.setDestinationLotName("");
		// A non-empty source lot name marks the event with flag "D"; otherwise the flag is left as
		// it was.
		if (StringUtils.isNotEmpty(newLotData.getSourceLotName()))
			newLotData.setLastEventFlag("D");
		
		// A freshly created lot is its own root with no parent, destination or carrier;
		// assignCarrier may fill the carrier later.
		newLotData.setRootLotName(createAndCreateAllProductsInfo.getLotName());
		newLotData.setParentLotName("");
		newLotData.setCarrierName("");
		newLotData.setProductType(createAndCreateAllProductsInfo.getProductType());
		newLotData.setSubProductType(createAndCreateAllProductsInfo.getSubProductType());
		newLotData.setSubProductUnitQuantity1(createAndCreateAllProductsInfo.getSubProductUnitQuantity1());
		newLotData.setSubProductUnitQuantity2(createAndCreateAllProductsInfo.getSubProductUnitQuantity2());
		// Product quantity starts as the requested count and every sub-product quantity starts at
		// zero; calculateQuantity later overwrites these create-time values.
		newLotData.setCreateProductQuantity(createAndCreateAllProductsInfo.getProductQuantity());
		newLotData.setCreateSubProductQuantity(0.0);
		newLotData.setCreateSubProductQuantity1(0.0);
		newLotData.setCreateSubProductQuantity2(0.0);
		newLotData.setProductQuantity(createAndCreateAllProductsInfo.getProductQuantity());
		newLotData.setSubProductQuantity(0.0);
		newLotData.setSubProductQuantity1(0.0);
		newLotData.setSubProductQuantity2(0.0);
		newLotData.setLotGrade(createAndCreateAllProductsInfo.getLotGrade());
		newLotData.setDueDate(createAndCreateAllProductsInfo.getDueDate());
		newLotData.setPriority(createAndCreateAllProductsInfo.getPriority());
		newLotData.setFactoryName(createAndCreateAllProductsInfo.getFactoryName());
		newLotData.setDestinationFactoryName("");
		newLotData.setAreaName(createAndCreateAllProductsInfo.getAreaName());
		// New lots always start released, in the initial process state and not on hold, whatever
		// state the old lot had.
		newLotData.setLotState(getConstantMap().Lot_Released);
		newLotData.setLotProcessState(getConstantMap().Lot_InitialProcessState);
		newLotData.setLotHoldState(getConstantMap().Lot_NotOnHold);
		// Creation and release are recorded at the same event time and user, since the lot is
		// released as it is created.
		newLotData.setCreateTime(eventInfo.getEventTime());
		newLotData.setCreateUser(eventInfo.getEventUser());
		newLotData.setReleaseTime(eventInfo.getEventTime());
		newLotData.setReleaseUser(eventInfo.getEventUser());
		newLotData.setLastLoggedInTime(createAndCreateAllProductsInfo.getLastLoggedInTime());
		newLotData.setLastLoggedInUser(createAndCreateAllProductsInfo.getLastLoggedInUser());
		newLotData.setLastLoggedOutTime(createAndCreateAllProductsInfo.getLastLoggedOutTime());
		newLotData.setLastLoggedOutUser(createAndCreateAllProductsInfo.getLastLoggedOutUser());
		newLotData.setProcessFlowName(createAndCreateAllProductsInfo.getProcessFlowName());
		newLotData.setProcessFlowVersion(createAndCreateAllProductsInfo.getProcessFlowVersion());
		// Rework state and count are reset here before moveLotProcessOperation is given the rework
		// flag, count and node id from the request.
		newLotData.setReworkState(getConstantMap().Lot_NotInRework);
		newLotData.setReworkCount(0L);
		newLotData.setReworkNodeId("");
		newLotData.setMachineName(createAndCreateAllProductsInfo.getMachineName());
		newLotData.setMachineRecipeName(createAndCreateAllProductsInfo.getMachineRecipeName());

		// The operation checks below read newLotData's operation name and version, which this
		// method never sets directly. They therefore rely on this call, with MP_MoveFirst, having
		// filled them in.
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData,
				createAndCreateAllProductsInfo.getProcessFlowName(), createAndCreateAllProductsInfo.getProcessFlowVersion(),
				createAndCreateAllProductsInfo.getProcessOperationName(), createAndCreateAllProductsInfo.getProcessOperationVersion(),
				createAndCreateAllProductsInfo.getNodeStack(), createAndCreateAllProductsInfo.getReworkFlag(),
				createAndCreateAllProductsInfo.getReworkCount(), createAndCreateAllProductsInfo.getReworkNodeId(),
				MovePOFlag.MP_MoveFirst);

		// Exception check: Area does not exist.
		executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getAreaName() });

		// Exception check: Process Flow does not exist.
		executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", newLotData.getKey(),
				new Object[] { newLotData.getFactoryName(), newLotData.getProcessFlowName(),
						newLotData.getProcessFlowVersion() });

		// Exception check: Process Operation does not exist.
		executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", newLotData.getKey(),
				new Object[] { newLotData.getFactoryName(), newLotData.getProcessOperationName(),
						newLotData.getProcessOperationVersion() });

		// The AreaNotFound check above has already run on the requested name. When that name is
		// empty, the area is instead looked up from the lot's factory and current operation.
		if (StringUtils.isEmpty(createAndCreateAllProductsInfo.getAreaName())) {
			String areaName = ProductServiceProxy.getProductPolicyUtil().getAreaName(newLotData.getFactoryName(),
					newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
			newLotData.setAreaName(areaName);
		}
	}

	/**
	 * The carrier name is only replaced when one was given, and the assignment runs only when the
	 * flag is exactly "Y". The old carrier is passed from oldLot and the new one from newLotData.
	 */
	public void assignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		CreateAndCreateAllProductsInfo createAndCreateAllProductsInfo = (CreateAndCreateAllProductsInfo) transitionInfo;

		// Set updated property.
		if (StringUtils.isNotEmpty(createAndCreateAllProductsInfo.getCarrierName())) {
			newLotData.setCarrierName(createAndCreateAllProductsInfo.getCarrierName());
		}

		//-----------------------------------------------------------------//
		// Update Data Set : Carrier
		//-----------------------------------------------------------------//
		if (StringUtils.equals(createAndCreateAllProductsInfo.getAssignCarrierFlag(), "Y")) {
			assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(),
					newLotData.getCarrierName(), newLotData.getProcessOperationName(),
					newLotData.getProcessOperationVersion(), createAndCreateAllProductsInfo.getAssignCarrierUdfs(),
					createAndCreateAllProductsInfo.getUdfs());
		}
	}

	public void createAllProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// Both paths run the same quantity validation and the same creation helper; only the final
		// batch argument differs.
		if (!greenFrameServiceProxy.isPossibleBatchAction()) {
			createAllProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		} else {
			createAllProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}

	private void createAllProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;
		CreateAndCreateAllProductsInfo createAndCreateAllProductsInfo = (CreateAndCreateAllProductsInfo) transitionInfo;
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createAndCreateAllProductsInfo.getLotName());

		//-----------------------------------------------------------------//
		// Business validation.
		//-----------------------------------------------------------------//
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getProductQuantity(),
						createAndCreateAllProductsInfo.getProductPGSSequence().size() });

		//-----------------------------------------------------------------//
		// Create the lot's products one by one.
		//-----------------------------------------------------------------//
		LotServiceProxy.getLotPolicyUtil().callProductCreateWithLot(createAndCreateAllProductsInfo.getProductPGSSequence(),
				newLotData, eventInfo,false);
	}

	public void createAllProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;
		CreateAndCreateAllProductsInfo createAndCreateAllProductsInfo = (CreateAndCreateAllProductsInfo) transitionInfo;
		LotKey lotKey = new LotKey();
		lotKey.setLotName(createAndCreateAllProductsInfo.getLotName());

		//-----------------------------------------------------------------//
		// Business Validation.
		//-----------------------------------------------------------------//
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", lotKey,
				new Object[] { createAndCreateAllProductsInfo.getProductQuantity(),
						createAndCreateAllProductsInfo.getProductPGSSequence().size() });

		// Identical to the per-product path except that true is passed, letting the helper create
		// all products through its batch route.
		LotServiceProxy.getLotPolicyUtil().callProductCreateWithLot(createAndCreateAllProductsInfo.getProductPGSSequence(),
				newLotData, eventInfo,true);


	}

	public void calculateQuantity(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;

		//-----------------------------------------------------------------//
		// Quantity calculate policy.
		//-----------------------------------------------------------------//
		getCommonPolicyUtil().calculateQuantity(newLotData);
		// Copies the recalculated totals into the create-time fields, replacing the request count
		// and the zeros set in setCreateInfo, so the create quantities match the products that
		// actually exist.
		newLotData.setCreateProductQuantity(newLotData.getProductQuantity());
		newLotData.setCreateSubProductQuantity(newLotData.getSubProductQuantity());
		newLotData.setCreateSubProductQuantity1(newLotData.getSubProductQuantity1());
		newLotData.setCreateSubProductQuantity2(newLotData.getSubProductQuantity2());
	}

	public void create(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		Lot newLotData = (Lot) newLot;

		// Persists the lot as a new row; the fields and key must already be populated by the steps
		// above, since nothing is set here.
		LotServiceProxy.getLotService().insert(newLotData);
	}
}
