package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.processoperationspec.ProcessOperationSpecServiceProxy;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpec;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpecKey;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGSRC;

import org.apache.commons.lang.StringUtils;

/**
 * Policy steps for logging a lot out of a machine: the lot is logged out (or completed), moves to
 * the next operation of its route, may change its carrier and grade, its products are made idle
 * and the materials it consumed are used up.
 */
public class MakeLoggedOutPolicy extends AbstractLotPolicy
{
	public void makeLoggedOut(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(),
				new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

		// A new grade is checked only when one is given.
		if (StringUtils.isNotEmpty(makeLoggedOutInfo.getLotGrade()))
		{
			executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", newLotData.getKey(),
					new Object[] { oldLotData.getFactoryName(), makeLoggedOutInfo.getLotGrade() });
		}

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newLotData.getKey(),
				new Object[] { makeLoggedOutInfo.getMachineName() });

		if (StringUtils.isNotEmpty(makeLoggedOutInfo.getMachineName()))
		{
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", newLotData.getKey(),
					new Object[] { oldLotData.getFactoryName(), oldLotData.getProductSpecName(), oldLotData.getProductSpecVersion(),
							oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(), oldLotData.getProcessOperationName(),
							oldLotData.getProcessOperationVersion(), makeLoggedOutInfo.getMachineName() });

			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newLotData.getKey(),
					new Object[] { makeLoggedOutInfo.getMachineName(), makeLoggedOutInfo.getMachineRecipeName() });

			if (StringUtils.isNotEmpty(makeLoggedOutInfo.getMachineRecipeName()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachineRecipe", newLotData.getKey(),
						new Object[] { oldLotData.getFactoryName(), oldLotData.getProductSpecName(), oldLotData.getProductSpecVersion(),
								oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(), oldLotData.getProcessOperationName(),
								oldLotData.getProcessOperationVersion(), makeLoggedOutInfo.getMachineName(), makeLoggedOutInfo.getMachineRecipeName() });
			}
		}

		newLotData.setLastLoggedOutTime(eventInfo.getEventTime());
		newLotData.setLastLoggedOutUser(eventInfo.getEventUser());

		// A lot that never logged in may skip its operation only when the operation does not
		// require a log in, unless the request names the next route position itself.
		if (StringUtils.equals(oldLotData.getLotProcessState(), getConstantMap().Lot_WaitingToLogin))
		{
			if (StringUtils.isEmpty(makeLoggedOutInfo.getProcessFlowName()) || StringUtils.isEmpty(makeLoggedOutInfo.getProcessFlowVersion())
					|| StringUtils.isEmpty(makeLoggedOutInfo.getProcessOperationName())
					|| StringUtils.isEmpty(makeLoggedOutInfo.getProcessOperationVersion()))
			{
				ProcessOperationSpecKey key = new ProcessOperationSpecKey();
				key.setFactoryName(oldLotData.getFactoryName());
				key.setProcessOperationName(oldLotData.getProcessOperationName());
				key.setProcessOperationVersion(oldLotData.getProcessOperationVersion());

				ProcessOperationSpec pPosData = ProcessOperationSpecServiceProxy.getProcessOperationSpecService().selectByKey(key);

				if (StringUtils.equals(pPosData.getIsLogInRequired(), "Y"))
					throw new FrameworkErrorSignal("PORequireLogInException", new Object[] { ObjectUtil.getString(oldLotData.getKey()),
							oldLotData.getProcessOperationName(), oldLotData.getProcessOperationVersion() });
			}
		}

		// The complete flag ends the lot's route here instead of logging it out.
		if (StringUtils.equals(makeLoggedOutInfo.getCompleteFlag(), "Y"))
			makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Completed);
		else
			makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_LoggedOut);

		if (StringUtils.isNotEmpty(makeLoggedOutInfo.getLotGrade()))
			newLotData.setLotGrade(makeLoggedOutInfo.getLotGrade());

		// A lot among the consumed materials becomes the source of this event.
		newLotData.setSourceLotName(getSourceLotName(makeLoggedOutInfo.getConsumedMaterialSequence()));
		if (StringUtils.isNotEmpty(newLotData.getSourceLotName()))
			newLotData.setLastEventFlag("D");

		newLotData.setAreaName(makeLoggedOutInfo.getAreaName());
		newLotData.setMachineName(makeLoggedOutInfo.getMachineName());
		newLotData.setMachineRecipeName(makeLoggedOutInfo.getMachineRecipeName());

		// The lot moves on to the next operation, or to the route position the request names.
		LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData,
				makeLoggedOutInfo.getProcessFlowName(),
				makeLoggedOutInfo.getProcessFlowVersion(),
				makeLoggedOutInfo.getProcessOperationName(),
				makeLoggedOutInfo.getProcessOperationVersion(),
				makeLoggedOutInfo.getNodeStack(),
				makeLoggedOutInfo.getReworkFlag(),
				0,
				makeLoggedOutInfo.getReworkNodeId(),
				MovePOFlag.MP_MoveNext);

		// A completed lot has no next operation to check.
		if (!StringUtils.equals(newLotData.getLotState(), GenericServiceProxy.getConstantMap().Lot_Completed))
		{
			executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound", newLotData.getKey(),
					new Object[] { newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion() });

			executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound", newLotData.getKey(),
					new Object[] { newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion() });

			// Without an area in the request the lot takes the area of its new operation.
			if (StringUtils.isNotEmpty(makeLoggedOutInfo.getAreaName()))
			{
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newLotData.getKey(),
						new Object[] { makeLoggedOutInfo.getAreaName() });
			}
			else
			{
				newLotData.setAreaName(getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(),
						newLotData.getProcessOperationVersion()));
			}
		}
	}

	/**
	 * makeLoggedOut, and a lot whose new grade does not count as quantity is scrapped.
	 */
	public void makeLoggedOutS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		makeLoggedOut(oldLot, newLot, eventInfo, transitionInfo);

		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		if (!StringUtils.equals(newLotData.getLotGrade(), oldLotData.getLotGrade())
				&& StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Released))
		{
			GradeDef pGradeDef = GenericServiceProxy.getGradeMap().getGradeDef(newLotData.getFactoryName(), "Lot", newLotData.getLotGrade());
			if (pGradeDef != null && !pGradeDef.isQuantityFlag())
				makeLotState(oldLotData, newLotData, getConstantMap().Lot_Scrapped);
		}
	}

	public void assignCarrier(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo) transitionInfo;

		// The lot changes carrier only when the request names one.
		if (StringUtils.isNotEmpty(makeLoggedOutInfo.getCarrierName()))
		{
			newLotData.setCarrierName(makeLoggedOutInfo.getCarrierName());

			assignLotCarrier(eventInfo, newLotData.getKey().getLotName(), oldLotData.getCarrierName(), newLotData.getCarrierName(),
					newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion(),
					makeLoggedOutInfo.getAssignCarrierUdfs(), makeLoggedOutInfo.getDeassignCarrierUdfs());
		}
	}

	public void makeAllProductsIdle(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The batch path runs only when the framework allows batch actions.
		if (!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllProductsIdleForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			makeAllProductsIdleForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}

	private void makeAllProductsIdleForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo) transitionInfo;

		Map<String, ExtractedProductInfoForPolicy> sequence = allUnScrappedProducts(oldLotData);
		Map<String, ProductPGSRC> productPGSRCMap = makeProductPGSRCMap(makeLoggedOutInfo, sequence);

		// Compares the lot's quantity with the number of its products the request describes.
		executeValidation(eventInfo.getBehaviorName(), "InvalidCurrentProductQuantity", newLotData.getKey(),
				new Object[] { oldLotData.getProductQuantity(), productPGSRCMap.size() });

		for (String productName : sequence.keySet())
		{
			ProductServiceProxy.getProductService().makeIdle(new ProductKey(productName), eventInfo,
					makeIdleInfo(oldLotData, newLotData, makeLoggedOutInfo, productPGSRCMap.get(productName), sequence.get(productName)));
		}
	}

	public void makeAllProductsIdleForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo) transitionInfo;

		Map<String, ExtractedProductInfoForPolicy> sequence = allUnScrappedProducts(oldLotData);
		Map<String, ProductPGSRC> productPGSRCMap = makeProductPGSRCMap(makeLoggedOutInfo, sequence);

		// Compares the lot's quantity with the number of its products the request describes.
		executeValidation(eventInfo.getBehaviorName(), "InvalidCurrentProductQuantity", newLotData.getKey(),
				new Object[] { oldLotData.getProductQuantity(), productPGSRCMap.size() });

		// Keys and infos are added together, so index i of both lists is the same product.
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<MakeIdleInfo> makeIdleInfoList = new ArrayList<MakeIdleInfo>();

		for (String productName : sequence.keySet())
		{
			productKeyList.add(new ProductKey(productName));
			makeIdleInfoList.add(makeIdleInfo(oldLotData, newLotData, makeLoggedOutInfo, productPGSRCMap.get(productName), sequence.get(productName)));
		}

		if (productKeyList.size() > 0)
		{
			ProductServiceProxy.getProductService().makeIdleForBatch(productKeyList, eventInfo, makeIdleInfoList);
			productKeyList.clear();
			makeIdleInfoList.clear();
		}
	}

	/**
	 * The unscrapped products of the lot by name; empty when it has none.
	 */
	private Map<String, ExtractedProductInfoForPolicy> allUnScrappedProducts(Lot oldLotData) throws FrameworkErrorSignal
	{
		try
		{
			return LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
			return new HashMap<String, ExtractedProductInfoForPolicy>();
		}
	}

	/**
	 * The request's product entries of the lot's products by name; the first entry of a name wins.
	 */
	private Map<String, ProductPGSRC> makeProductPGSRCMap(MakeLoggedOutInfo makeLoggedOutInfo, Map<String, ExtractedProductInfoForPolicy> sequence)
	{
		Map<String, ProductPGSRC> productPGSRCMap = new HashMap<String, ProductPGSRC>();
		for (ProductPGSRC productPGSRC : makeLoggedOutInfo.getProductPGSRCSequence())
		{
			if (sequence.containsKey(productPGSRC.getProductName()) && !productPGSRCMap.containsKey(productPGSRC.getProductName()))
				productPGSRCMap.put(productPGSRC.getProductName(), productPGSRC);
		}
		return productPGSRCMap;
	}

	/**
	 * The idle info of one product: the lot's new route, carrier, area and machine, the rework the
	 * lot entered or left, and the product's position, grades, quantities, UDFs and consumed
	 * materials from the request or, when the request does not describe it, from the product.
	 */
	private MakeIdleInfo makeIdleInfo(Lot oldLotData, Lot newLotData, MakeLoggedOutInfo makeLoggedOutInfo, ProductPGSRC productPGSRC,
			ExtractedProductInfoForPolicy product)
	{
		MakeIdleInfo prodMIInfo = new MakeIdleInfo();
		prodMIInfo.setProcessFlowName(newLotData.getProcessFlowName());
		prodMIInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
		prodMIInfo.setProcessOperationName(newLotData.getProcessOperationName());
		prodMIInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
		prodMIInfo.setNodeStack(newLotData.getNodeStack());
		prodMIInfo.setBranchEndNodeId(newLotData.getBranchEndNodeId());
		prodMIInfo.setCarrierName(newLotData.getCarrierName());
		prodMIInfo.setAreaName(makeLoggedOutInfo.getAreaName());
		prodMIInfo.setMachineName(makeLoggedOutInfo.getMachineName());
		prodMIInfo.setMachineRecipeName(makeLoggedOutInfo.getMachineRecipeName());

		if (StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Completed))
			prodMIInfo.setCompleteFlag("Y");

		boolean enteredRework = StringUtils.equals(newLotData.getReworkState(), getConstantMap().Lot_InRework);
		boolean leftRework = !enteredRework && StringUtils.equals(oldLotData.getReworkState(), getConstantMap().Lot_InRework);

		if (productPGSRC != null)
		{
			// A product follows the lot into a new rework unless the request says "N" for it, and
			// joins a running rework when the request says "Y".
			if (enteredRework)
			{
				if (newLotData.getReworkCount() > oldLotData.getReworkCount()
						&& (productPGSRC.getReworkFlag() == null || !productPGSRC.getReworkFlag().equals("N")))
				{
					prodMIInfo.setReworkFlag("Y");
					prodMIInfo.setReworkNodeId(newLotData.getReworkNodeId());
				}
				else if (product.getReworkState().equals(getConstantMap().Prod_NotInRework) && "Y".equals(productPGSRC.getReworkFlag()))
				{
					prodMIInfo.setReworkFlag("Y");
					prodMIInfo.setReworkNodeId(newLotData.getReworkNodeId());
				}
			}
			else if (leftRework)
			{
				prodMIInfo.setReworkFlag("N");
			}

			prodMIInfo.setPosition(productPGSRC.getPosition());
			prodMIInfo.setProductGrade(productPGSRC.getProductGrade());
			prodMIInfo.setSubProductGrades1(productPGSRC.getSubProductGrades1());
			prodMIInfo.setSubProductGrades2(productPGSRC.getSubProductGrades2());
			prodMIInfo.setSubProductQuantity1(productPGSRC.getSubProductQuantity1());
			prodMIInfo.setSubProductQuantity2(productPGSRC.getSubProductQuantity2());
			prodMIInfo.setUdfs(productPGSRC.getUdfs());
			prodMIInfo.setConsumedMaterialSequence(productPGSRC.getConsumedMaterialSequence());
		}
		else
		{
			// A product the request does not describe follows the lot's rework and keeps its own
			// values.
			if (enteredRework)
			{
				if (newLotData.getReworkCount() > oldLotData.getReworkCount())
				{
					prodMIInfo.setReworkFlag("Y");
					prodMIInfo.setReworkNodeId(newLotData.getReworkNodeId());
				}
			}
			else if (leftRework)
			{
				prodMIInfo.setReworkFlag("N");
			}

			prodMIInfo.setPosition(product.getPosition());
			prodMIInfo.setProductGrade(product.getProductGrade());
			prodMIInfo.setSubProductGrades1(product.getSubProductGrades1());
			prodMIInfo.setSubProductGrades2(product.getSubProductGrades2());
			prodMIInfo.setSubProductQuantity1(product.getSubProductQuantity1());
			prodMIInfo.setSubProductQuantity2(product.getSubProductQuantity2());
		}

		return prodMIInfo;
	}

	/**
	 * Writes the lot's history row with the first consumed lot, durable and consumable named.
	 */
	public DataInfo addHistory(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo) transitionInfo;

		addConsumerLotHistory((Lot) oldLot, (Lot) newLot, makeLoggedOutInfo.getConsumedMaterialSequence());

		return null;
	}

	public void consumeMaterials(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo) transitionInfo;

		consumeLotMaterials((Lot) newLot, eventInfo, makeLoggedOutInfo.getConsumedMaterialSequence());
	}

	public void makeMachineState(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo) transitionInfo;

		// A lot that never logged in names its machine in the request; otherwise the machine it
		// logged in to goes back to standby.
		String machineName;
		if (StringUtils.equals(oldLotData.getLotProcessState(), getConstantMap().Lot_WaitingToLogin))
			machineName = makeLoggedOutInfo.getMachineName();
		else
			machineName = oldLotData.getMachineName();

		makeMachineState(eventInfo, machineName, newLotData.getKey().getLotName(), "", makeLoggedOutInfo.getMachineRecipeName(), false);
	}

	public void setEventMachine(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		MakeLoggedOutInfo makeLoggedOutInfo = (MakeLoggedOutInfo) transitionInfo;

		// The machine gets an event only when one is named.
		if (StringUtils.isNotEmpty(makeLoggedOutInfo.getMachineName()))
		{
			MachineKey machineKey = new MachineKey();
			machineKey.setMachineName(makeLoggedOutInfo.getMachineName());

			MachineServiceProxy.getMachineService().setEvent(machineKey, eventInfo, new SetEventInfo());
		}
	}

	public void executePreAction(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal
	{
		LotServiceProxy.getLotProcessPolicyUtil().executePreAction((Lot) oldLot, (Lot) newLot);
	}

	public void executePostAction(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		LotServiceProxy.getLotProcessPolicyUtil().executePostAction((Lot) oldLot, (Lot) newLot, eventInfo);
	}
}
