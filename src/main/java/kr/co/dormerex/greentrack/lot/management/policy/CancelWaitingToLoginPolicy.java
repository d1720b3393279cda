package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;

/**
 * Policy steps for taking back a lot's reservation to log in to a machine: the lot goes from
 * WaitingToLogin to LoggedOut and gives up the reserved machine and recipe, and its products are
 * made idle without a machine.
 */
public class CancelWaitingToLoginPolicy extends AbstractLotPolicy
{
	public void cancelWaitingToLogin(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(),
				new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

		// Only a lot waiting to log in can be taken back; the state model allows WaitingToLogin
		// to LoggedOut and refuses it from any other process state.
		if (!GenericServiceProxy.getConstantMap().Lot_WaitingToLogin.equals(oldLotData.getLotProcessState()))
		{
			throw new InvalidStateTransitionSignal(oldLotData.getKey().getLotName(),
					oldLotData.getLotState() + "$" + oldLotData.getLotProcessState(), GenericServiceProxy.getConstantMap().Lot_LoggedOut);
		}

		makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_LoggedOut);

		// The reservation is given up.
		newLotData.setMachineName("");
		newLotData.setMachineRecipeName("");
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

		Map<String, ExtractedProductInfoForPolicy> sequence = null;
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
			// A lot without products has nothing more to do.
		}

		if (sequence != null)
		{
			for (String productName : sequence.keySet())
			{
				ProductServiceProxy.getProductService().makeIdle(new ProductKey(productName), eventInfo, makeIdleInfo(newLotData, sequence.get(productName)));
			}
		}
	}

	public void makeAllProductsIdleForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;

		Map<String, ExtractedProductInfoForPolicy> sequence = null;
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductExtractedInfos(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
			// A lot without products has nothing more to do.
		}

		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<MakeIdleInfo> makeIdleInfoList = new ArrayList<MakeIdleInfo>();

		if (sequence != null)
		{
			// Keys and infos are added together, so index i of both lists is the same product.
			for (String productName : sequence.keySet())
			{
				productKeyList.add(new ProductKey(productName));
				makeIdleInfoList.add(makeIdleInfo(newLotData, sequence.get(productName)));
			}
		}

		if (productKeyList.size() > 0)
		{
			ProductServiceProxy.getProductService().makeIdleForBatch(productKeyList, eventInfo, makeIdleInfoList);
			productKeyList.clear();
			makeIdleInfoList.clear();
		}
	}

	/**
	 * The idle info of one product: the lot's route, carrier and area without a machine, and the
	 * product's own position, grades and quantities.
	 */
	private MakeIdleInfo makeIdleInfo(Lot newLotData, ExtractedProductInfoForPolicy product)
	{
		MakeIdleInfo prodMIInfo = new MakeIdleInfo();
		prodMIInfo.setProcessFlowName(newLotData.getProcessFlowName());
		prodMIInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
		prodMIInfo.setProcessOperationName(newLotData.getProcessOperationName());
		prodMIInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
		prodMIInfo.setNodeStack(newLotData.getNodeStack());
		prodMIInfo.setBranchEndNodeId(newLotData.getBranchEndNodeId());
		prodMIInfo.setCarrierName(newLotData.getCarrierName());
		prodMIInfo.setAreaName(newLotData.getAreaName());
		prodMIInfo.setMachineName(newLotData.getMachineName());
		prodMIInfo.setMachineRecipeName(newLotData.getMachineRecipeName());
		prodMIInfo.setPosition(product.getPosition());
		prodMIInfo.setProductGrade(product.getProductGrade());
		prodMIInfo.setSubProductGrades1(product.getSubProductGrades1());
		prodMIInfo.setSubProductGrades2(product.getSubProductGrades2());
		prodMIInfo.setSubProductQuantity1(product.getSubProductQuantity1());
		prodMIInfo.setSubProductQuantity2(product.getSubProductQuantity2());
		return prodMIInfo;
	}
}
