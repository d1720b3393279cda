/*
 * Replaces one product with a new one in two steps that share the RecreateInfo. makeConsumed moves
 * the source to the consumed state, clears its process group, lot and carrier, flags it with S and
 * names the new product as its destination. createNewProduct builds a CreateRawInfo from the info,
 * the source's states and times, and the flow location that a move on a copy of the source yields.
 * It then hands the request to the product service's createRaw. The new product's three states
 * come from the old product data, not from the new product whose state makeConsumed changes.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.product.management.info.RecreateInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Consumes one product and creates the new product that replaces it, as RecreateForBatchPolicy
 * does for many.
 */
public class RecreatePolicy extends AbstractProductPolicy
{
	/**
	 * Consumes the source product: it leaves its lot, carrier and process group and names the new
	 * product as its destination.
	 */
	public void makeConsumed(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		RecreateInfo recreateInfo = (RecreateInfo) transitionInfo;

		// The check sees the old product's three states.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// The consumed state is reached through the inherited state machine.
		makeProductState(oldProductData, newProductData, getConstantMap().Prod_Consumed);

		newProductData.setProcessGroupName("");
		// The destination names the replacement from the info; createNewProduct sets the reverse
		// link through the source product name.
		newProductData.setDestinationProductName(recreateInfo.getNewProductName());

		// "S" marks the source of the new product; undo reads it
		newProductData.setLastEventFlag("S");
		// The source leaves its lot and carrier; the new product gets its lot and carrier from the
		// info instead.
		newProductData.setLotName("");
		newProductData.setCarrierName("");
	}

	/**
	 * Creates the new product through createRaw, with the spec, lot, carrier and quantities given
	 * and the source product's state, factory and times, at the operation the move finds.
	 */
	public void createNewProduct(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		RecreateInfo recreateInfo = (RecreateInfo) transitionInfo;

		// A fresh create request; nothing of the source reaches it except what is copied below.
		CreateRawInfo createRawInfo = new CreateRawInfo();

		// Name, spec, request, lot and carrier come from the info, so the new product can differ
		// from the source in each.
		createRawInfo.setProductName(recreateInfo.getNewProductName());
		createRawInfo.setProductionType(recreateInfo.getProductionType());
		createRawInfo.setProductSpecName(recreateInfo.getProductSpecName());
		createRawInfo.setProductSpecVersion(recreateInfo.getProductSpecVersion());
		createRawInfo.setProductSpec2Name(recreateInfo.getProductSpec2Name());
		createRawInfo.setProductSpec2Version(recreateInfo.getProductSpec2Version());
		// The process group is read from the old product data, not the new one, whose process
		// group makeConsumed empties.
		createRawInfo.setProcessGroupName(oldProductData.getProcessGroupName());
		createRawInfo.setMaterialLocationName(newProductData.getMaterialLocationName());
		createRawInfo.setProductRequestName(recreateInfo.getProductRequestName());
		createRawInfo.setOriginalProductName(newProductData.getOriginalProductName());
		// The source name is the current product's key, and the original product name passes
		// unchanged to the replacement.
		createRawInfo.setSourceProductName(newProductData.getKey().getProductName());
		createRawInfo.setLotName(recreateInfo.getLotName());
		createRawInfo.setCarrierName(recreateInfo.getCarrierName());

		// Position, types, grades, quantities, due date and priority all come from the info, not
		// from the source.
		createRawInfo.setPosition(recreateInfo.getPosition());
		createRawInfo.setProductType(recreateInfo.getProductType());
		createRawInfo.setSubProductType(recreateInfo.getSubProductType());
		createRawInfo.setSubProductUnitQuantity1(recreateInfo.getSubProductUnitQuantity1());
		createRawInfo.setSubProductUnitQuantity2(recreateInfo.getSubProductUnitQuantity2());
		createRawInfo.setProductGrade(recreateInfo.getProductGrade());
		createRawInfo.setSubProductGrades1(recreateInfo.getSubProductGrades1());
		createRawInfo.setSubProductGrades2(recreateInfo.getSubProductGrades2());
		createRawInfo.setSubProductQuantity1(recreateInfo.getSubProductQuantity1());
		createRawInfo.setSubProductQuantity2(recreateInfo.getSubProductQuantity2());
		createRawInfo.setDueDate(recreateInfo.getDueDate());
		createRawInfo.setPriority(recreateInfo.getPriority());

		// The factory is the source's, so the replacement is created in the same factory.
		createRawInfo.setFactoryName(newProductData.getFactoryName());
		createRawInfo.setProductState(oldProductData.getProductState());
		createRawInfo.setProductProcessState(oldProductData.getProductProcessState());
		createRawInfo.setProductHoldState(oldProductData.getProductHoldState());

		// The move runs on a copy, so the source product keeps its own flow and operation
		Product newProductData2 = (Product) ObjectUtil.copyTo(newProductData);
		// The copy starts with an empty node stack; the move receives the stack from the info as
		// an argument.
		newProductData2.setNodeStack("");

		// The move writes the flow and operation into the copy only, and the location fields read
		// from the copy below become the new product's location.
		ProductServiceProxy.getProductProcessPolicyUtil().moveProductProcessOperation(oldProductData, newProductData2,
				recreateInfo.getProcessFlowName(), recreateInfo.getProcessFlowVersion(), recreateInfo.getProcessOperationName(),
				recreateInfo.getProcessOperationVersion(), recreateInfo.getNodeStack(), "", 0L, "", MovePOFlag.MP_MoveFirst);

		// A given area is checked and given to the new product; otherwise the new product takes its operation's default area
		if (StringUtils.isNotEmpty(recreateInfo.getAreaName()))
		{
			// The area check is reported under the source product's key. The default area instead
			// pairs the source's factory with the copy's moved operation.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					recreateInfo.getAreaName() });
			createRawInfo.setAreaName(recreateInfo.getAreaName());
		}
		else
			createRawInfo.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData2.getProcessOperationName(),
					newProductData2.getProcessOperationVersion()));

		// Processing and idle times and users carry over from the source.
		createRawInfo.setLastProcessingTime(newProductData.getLastProcessingTime());
		createRawInfo.setLastProcessingUser(newProductData.getLastProcessingUser());
		createRawInfo.setLastIdleTime(newProductData.getLastIdleTime());
		createRawInfo.setLastIdleUser(newProductData.getLastIdleUser());
		// Flow, operation and node stack come from the moved copy, not from the source.
		createRawInfo.setProcessFlowName(newProductData2.getProcessFlowName());
		createRawInfo.setProcessFlowVersion(newProductData2.getProcessFlowVersion());
		createRawInfo.setProcessOperationName(newProductData2.getProcessOperationName());
		createRawInfo.setProcessOperationVersion(newProductData2.getProcessOperationVersion());
		createRawInfo.setNodeStack(newProductData2.getNodeStack());

		// The rework flag follows the copy's rework state: Prod_InRework gives Y, and any other
		// state gives N.
		if (newProductData2.getReworkState().equals(getConstantMap().Prod_InRework))
			createRawInfo.setReworkFlag("Y");
		else
			createRawInfo.setReworkFlag("N");

		// Rework count and node id also come from the copy, while machine and recipe come from the
		// source.
		createRawInfo.setReworkCount(newProductData2.getReworkCount());
		createRawInfo.setReworkNodeId(newProductData2.getReworkNodeId());
		createRawInfo.setMachineName(newProductData.getMachineName());
		createRawInfo.setMachineRecipeName(newProductData.getMachineRecipeName());

		// User-defined fields come only from the info's new udfs, not from the source.
		createRawInfo.setUdfs(recreateInfo.getNewUdfs());

		// createRaw receives the same event, so the new product is created under this event.
		ProductServiceProxy.getProductService().createRaw(eventInfo, createRawInfo);
	}
}
