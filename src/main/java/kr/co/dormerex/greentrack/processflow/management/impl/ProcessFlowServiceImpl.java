/*
 * Answers flow and node lookups for the iterator and other callers. Flows come from this DAO's own
 * table, while nodes are read through the node service, fetched again from ProcessFlowServiceProxy
 * on each call. Node queries filter by factory, flow name, version and node type, and take the
 * first row by node id, so the pick among several matches is stable.
 */
package kr.co.dormerex.greentrack.processflow.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.processflow.ProcessFlowServiceProxy;
import kr.co.dormerex.greentrack.processflow.management.ProcessFlowService;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.NodeKey;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlowKey;

/**
 * Reads process flows and finds their active version and their start, end and operation nodes
 * through the node service.
 */
public class ProcessFlowServiceImpl extends CommonServiceDAO<ProcessFlowKey, ProcessFlow> implements ProcessFlowService {

	@Override
	public String getActiveVersion(String factoryName, String processFlowName) throws NotFoundSignal, FrameworkErrorSignal {
		// select throws NotFoundSignal when no version is active; with several, the highest version wins
		List<ProcessFlow> flowList = select("factoryName = ? AND processFlowName = ? AND activeState = ? ORDER BY processFlowVersion DESC",
				new Object[] { factoryName, processFlowName, GenericServiceProxy.getConstantMap().Spec_Active });

		// Index 0 exists here because select throws before it would return an empty list.
		return flowList.get(0).getKey().getProcessFlowVersion();
	}

	@Override
	public Node getStartNode(ProcessFlowKey processFlowKey) throws NotFoundSignal, FrameworkErrorSignal {
		// Start and End lookups share getNodeByType and differ only in the node type constant
		// taken from the constant map.
		return getNodeByType(processFlowKey, GenericServiceProxy.getConstantMap().Node_Start);
	}

	@Override
	public Node getEndNode(ProcessFlowKey processFlowKey) throws NotFoundSignal, FrameworkErrorSignal {
		return getNodeByType(processFlowKey, GenericServiceProxy.getConstantMap().Node_End);
	}

	@Override
	public Node getNode(String nodeId) throws NotFoundSignal, FrameworkErrorSignal {
		// Looks the node up by its id alone, since node ids are unique over all flows; factory and
		// flow play no part.
		return ProcessFlowServiceProxy.getNodeService().selectByKey(new NodeKey(nodeId));
	}

	@Override
	public Node getNode(String factoryName, String processFlowName, String processFlowVersion,
			String processOperationName, String processOperationVersion) throws NotFoundSignal, FrameworkErrorSignal {
		// The ProcessOperation type filter keeps out a ProcessFlow node whose attributes happen to
		// hold the same name and version.
		List<Node> nodeList = ProcessFlowServiceProxy.getNodeService().select(
				"factoryName = ? AND processFlowName = ? AND processFlowVersion = ? AND nodeType = ? AND nodeAttribute1 = ? AND nodeAttribute2 = ? ORDER BY nodeId",
				new Object[] { factoryName, processFlowName, processFlowVersion, GenericServiceProxy.getConstantMap().Node_ProcessOperation,
						processOperationName, processOperationVersion });

		// If the flow holds this operation at more than one node, the lowest node id is returned.
		return nodeList.get(0);
	}

	/**
	 * The first node of the given type in the flow, by node id.
	 */
	private Node getNodeByType(ProcessFlowKey processFlowKey, String nodeType) throws NotFoundSignal, FrameworkErrorSignal {
		// Ordering by node id makes the pick repeatable when a flow has more than one node of the
		// type, such as two End nodes.
		List<Node> nodeList = ProcessFlowServiceProxy.getNodeService().select(
				"factoryName = ? AND processFlowName = ? AND processFlowVersion = ? AND nodeType = ? ORDER BY nodeId",
				new Object[] { processFlowKey.getFactoryName(), processFlowKey.getProcessFlowName(), processFlowKey.getProcessFlowVersion(), nodeType });

		return nodeList.get(0);
	}
}
