package kr.co.dormerex.greentrack.product.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.processflow.ProcessFlowServiceProxy;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlowKey;
import kr.co.dormerex.greentrack.processflow.management.iter.NodeStack;
import kr.co.dormerex.greentrack.processflow.management.iter.NodeStackUtil;
import kr.co.dormerex.greentrack.processflow.management.iter.PFIValueSetter;
import kr.co.dormerex.greentrack.processflow.management.iter.ProcessFlowIterator;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo;
import kr.co.dormerex.greentrack.product.management.policy.util.ProductPFIValueSetter;

import org.apache.commons.lang.StringUtils;

/**
 * Sends one product onto a branch flow: it sets the start operation, pushes the start node onto
 * the product's node stack and records where the branch ends, as
 * MakeBranchRecoveryForBatchPolicy does for many.
 */
public class MakeBranchRecoveryPolicy extends AbstractProductPolicy
{
	public void makeBranchRecovery(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		MakeBranchRecoveryInfo makeBranchRecoveryInfo = (MakeBranchRecoveryInfo) transitionInfo;

		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		NodeStack productNodeStack = NodeStackUtil.stringToNodeStack(oldProductData.getNodeStack());

		// Start node: the node id given, else the first operation of the flow given, else the
		// operation given in that flow
		Node startNode;
		if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getStartNodeId()))
		{
			startNode = ProcessFlowServiceProxy.getProcessFlowService().getNode(makeBranchRecoveryInfo.getStartNodeId());
		}
		else if (StringUtils.isEmpty(makeBranchRecoveryInfo.getStartProcessOperationName()))
		{
			ProcessFlowKey processFlowKey = new ProcessFlowKey();
			processFlowKey.setFactoryName(oldProductData.getFactoryName());
			processFlowKey.setProcessFlowName(makeBranchRecoveryInfo.getStartProcessFlowName());
			processFlowKey.setProcessFlowVersion(makeBranchRecoveryInfo.getStartProcessFlowVersion());

			ProcessFlow processFlow = ProcessFlowServiceProxy.getProcessFlowService().selectByKey(processFlowKey);

			// The flow's start node is only a seed: one step from it reaches the first operation
			startNode = ProcessFlowServiceProxy.getProcessFlowService().getStartNode(processFlowKey);

			NodeStack nodeStack = NodeStackUtil.stringToNodeStack(startNode.getKey().getNodeId());
			ProcessFlowIterator pfi = new ProcessFlowIterator(processFlow, nodeStack, "");
			PFIValueSetter valueSetter = new ProductPFIValueSetter(pfi, oldProductData, newProductData);
			pfi.moveNext("", valueSetter);

			startNode = pfi.getCurrentNodeData();
		}
		else
		{
			startNode = ProcessFlowServiceProxy.getProcessFlowService().getNode(oldProductData.getFactoryName(),
					makeBranchRecoveryInfo.getStartProcessFlowName(), makeBranchRecoveryInfo.getStartProcessFlowVersion(),
					makeBranchRecoveryInfo.getStartProcessOperationName(), makeBranchRecoveryInfo.getStartProcessOperationVersion());
		}

		// A branch starts on a process operation node
		if (!GenericServiceProxy.getConstantMap().Node_ProcessOperation.equalsIgnoreCase(startNode.getNodeType()))
		{
			throw new FrameworkErrorSignal("PFIInvalidException", new Object[] {
					ObjectUtil.getString(oldProductData), startNode.getKey().getNodeId(), startNode.getKey().getNodeId() });
		}

		// A branch to the operation the product is at, in the same flow and version, is refused
		if (StringUtils.equals(oldProductData.getProcessFlowName(), startNode.getProcessFlowName())
				&& StringUtils.equals(oldProductData.getProcessFlowVersion(), startNode.getProcessFlowVersion())
				&& StringUtils.equals(oldProductData.getProcessOperationName(), startNode.getNodeAttribute1())
				&& StringUtils.equals(oldProductData.getProcessOperationVersion(), startNode.getNodeAttribute2()))
		{
			throw new FrameworkErrorSignal("InvalidBranchFlowException", new Object[] {
					ObjectUtil.getString(oldProductData), oldProductData.getProcessFlowName(), oldProductData.getProcessFlowVersion(),
					startNode.getProcessFlowName(), startNode.getProcessFlowVersion() });
		}

		// End node, in the start node's flow: the node id given, else the flow's end node, else
		// the operation given
		String endNodeId;
		if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getEndNodeId()))
		{
			endNodeId = makeBranchRecoveryInfo.getEndNodeId();
		}
		else if (StringUtils.isEmpty(makeBranchRecoveryInfo.getEndProcessOperationName()))
		{
			Node endNode = ProcessFlowServiceProxy.getProcessFlowService().getEndNode(
					new ProcessFlowKey(startNode.getFactoryName(), startNode.getProcessFlowName(), startNode.getProcessFlowVersion()));
			endNodeId = endNode.getKey().getNodeId();
		}
		else
		{
			Node endNode = ProcessFlowServiceProxy.getProcessFlowService().getNode(startNode.getFactoryName(),
					startNode.getProcessFlowName(), startNode.getProcessFlowVersion(),
					makeBranchRecoveryInfo.getEndProcessOperationName(), makeBranchRecoveryInfo.getEndProcessOperationVersion());
			endNodeId = endNode.getKey().getNodeId();
		}

		// Rejoin node: the node id given, else the top of the product's node stack (also when the
		// operation given is the current one), else the operation given
		String rejoinNodeId;
		if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getRejoinNodeId()))
		{
			rejoinNodeId = makeBranchRecoveryInfo.getRejoinNodeId();
		}
		else if (StringUtils.isEmpty(makeBranchRecoveryInfo.getRejoinProcessOperationName())
				|| (StringUtils.equals(oldProductData.getProcessFlowName(), makeBranchRecoveryInfo.getRejoinProcessFlowName())
						&& StringUtils.equals(oldProductData.getProcessFlowVersion(), makeBranchRecoveryInfo.getRejoinProcessFlowVersion())
						&& StringUtils.equals(oldProductData.getProcessOperationName(), makeBranchRecoveryInfo.getRejoinProcessOperationName())
						&& StringUtils.equals(oldProductData.getProcessOperationVersion(), makeBranchRecoveryInfo.getRejoinProcessOperationVersion())))
		{
			rejoinNodeId = productNodeStack.peek();
		}
		else
		{
			Node rejoinNode = ProcessFlowServiceProxy.getProcessFlowService().getNode(oldProductData.getFactoryName(),
					makeBranchRecoveryInfo.getRejoinProcessFlowName(), makeBranchRecoveryInfo.getRejoinProcessFlowVersion(),
					makeBranchRecoveryInfo.getRejoinProcessOperationName(), makeBranchRecoveryInfo.getRejoinProcessOperationVersion());
			rejoinNodeId = rejoinNode.getKey().getNodeId();
		}

		newProductData.setProcessFlowName(startNode.getProcessFlowName());
		newProductData.setProcessFlowVersion(startNode.getProcessFlowVersion());
		newProductData.setProcessOperationName(startNode.getNodeAttribute1());
		newProductData.setProcessOperationVersion(startNode.getNodeAttribute2());

		// The rejoin node replaces the top entry when they differ, then the start node goes on top:
		// stack A,B with rejoin C becomes A,C,start; with rejoin B, A,B,start
		if (!rejoinNodeId.equals(productNodeStack.peek()))
		{
			productNodeStack.pop();
			productNodeStack.push(rejoinNodeId);
		}
		productNodeStack.push(startNode.getKey().getNodeId());
		newProductData.setNodeStack(NodeStackUtil.nodeStackToString(productNodeStack));

		// Nested branches chain their end nodes with a dot: "E1" then "E2" gives "E1.E2"
		if (StringUtils.isNotEmpty(newProductData.getBranchEndNodeId()))
			endNodeId = oldProductData.getBranchEndNodeId() + "." + endNodeId;
		newProductData.setBranchEndNodeId(endNodeId);

		// The flow and operation checks read the branch target
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessFlowName(), newProductData.getProcessFlowVersion() });
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound", newProductData.getKey(), new Object[] {
				newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion() });

		// A given area is checked and set; without one the default area of the start operation is set
		if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getAreaName()))
		{
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(), new Object[] {
					makeBranchRecoveryInfo.getAreaName() });
			newProductData.setAreaName(makeBranchRecoveryInfo.getAreaName());
		}
		else
			newProductData.setAreaName(getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(),
					newProductData.getProcessOperationVersion()));
	}
}
