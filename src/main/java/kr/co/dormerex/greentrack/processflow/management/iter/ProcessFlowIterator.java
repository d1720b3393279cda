package kr.co.dormerex.greentrack.processflow.management.iter;

import java.util.List;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.processflow.ProcessFlowServiceProxy;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlowKey;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;

/**
 * Walks a lot or product through process flows. The flows are graphs of nodes (table Node) joined
 * by arcs (table Arc: fromNodeId, toNodeId, arcType, arcAttribute). The iterator stands on the node
 * on top of its node stack, and a move stops on the next ProcessOperation node or on the End node
 * of the outermost flow.
 * <ul>
 * <li>From a node it follows the first Conditional or Case arc whose condition holds, else its
 * Normal or Otherwise arc; a move asked to enter rework follows the node's Rework arc instead.</li>
 * <li>A ProcessFlow node runs a sub-flow (node attribute 1 and 2: flow name and version, which may
 * be Active): the sub-flow's Start node goes on the stack. Its End node takes the sub-flow off,
 * and the walk goes on from the ProcessFlow node.</li>
 * <li>A branch (see makeBranchRecovery) puts its start node over the node it rejoins. The branch
 * ends after its end node, or at the End node of its flow; the walk then stops on the rejoin
 * node.</li>
 * <li>Rework ends at a ReworkConvergence node or back at the node rework was entered from.</li>
 * </ul>
 * A condition is "name=value" or "name!=value", with the name read through the value setter.
 */
public class ProcessFlowIterator {

	/**
	 * A move that passes this many nodes without stopping is taken to run in a loop.
	 */
	private static final int MAX_STEPS = 1000;

	private ProcessFlow processFlow;
	private NodeStack nodeStack;
	private Node currentNodeData;
	private ProcessFlowIteratorStatus status;
	/**
	 * The node rework was entered from; empty when not in rework.
	 */
	private String reworkNodeId;
	/**
	 * 1 when the last move entered rework, -1 when it left rework, 0 otherwise.
	 */
	private long reworkCount;

	/**
	 * Stands on the top node of the stack. An empty stack leaves the iterator invalid.
	 */
	public ProcessFlowIterator(ProcessFlow processFlow, NodeStack nodeStack, String reworkNodeId) throws NotFoundSignal, FrameworkErrorSignal {
		this.processFlow = processFlow;
		this.nodeStack = nodeStack;
		this.reworkNodeId = StringUtils.defaultString(reworkNodeId);

		if (nodeStack.isEmpty()) {
			status = ProcessFlowIteratorStatus.PFIS_INVALID;
		}
		else {
			currentNodeData = getNode(nodeStack.peek());
			status = getStatusOf(currentNodeData);
		}
	}

	/**
	 * Moves to the next ProcessOperation node, or to the End node of the outermost flow. With
	 * reworkFlag "Y" the first step follows the current node's Rework arc and enters rework. A
	 * move that finds no arc to follow leaves the iterator invalid.
	 */
	public void moveNext(String reworkFlag, PFIValueSetter<?, ?, ?> valueSetter) throws NotFoundSignal, FrameworkErrorSignal {
		AbstractConstantMap constantMap = GenericServiceProxy.getConstantMap();
		reworkCount = 0;

		if (currentNodeData == null) {
			status = ProcessFlowIteratorStatus.PFIS_INVALID;
			return;
		}

		// The branch ends after its end node: back to the node it rejoins
		if (isBranchEnd(currentNodeData, valueSetter)) {
			leaveBranch(valueSetter);
			return;
		}

		Node node = currentNodeData;
		boolean enterRework = "Y".equals(reworkFlag);

		for (int step = 0; step < MAX_STEPS; step++) {
			Node nextNode = getNextNode(node, enterRework, valueSetter);

			if (nextNode == null) {
				status = ProcessFlowIteratorStatus.PFIS_INVALID;
				return;
			}

			if (enterRework) {
				reworkNodeId = node.getKey().getNodeId();
				reworkCount = 1;
				enterRework = false;
			}
			else if (StringUtils.isNotEmpty(reworkNodeId)
					&& (constantMap.Node_ReworkConvergence.equals(nextNode.getNodeType()) || reworkNodeId.equals(nextNode.getKey().getNodeId()))) {
				// Rework ends; entering and leaving it in one move leaves no change
				reworkNodeId = "";
				reworkCount = reworkCount == 1 ? 0 : -1;
			}

			nodeStack.pop();
			nodeStack.push(nextNode.getKey().getNodeId());
			node = nextNode;

			if (constantMap.Node_ProcessOperation.equals(node.getNodeType())) {
				currentNodeData = node;
				status = ProcessFlowIteratorStatus.PFIS_PROCESS_OPERATION;
				return;
			}
			else if (constantMap.Node_End.equals(node.getNodeType())) {
				if (nodeStack.size() <= 1) {
					currentNodeData = node;
					status = ProcessFlowIteratorStatus.PFIS_END;
					return;
				}

				Node parentNode = getNode(nodeStack.get(nodeStack.size() - 2));

				if (!constantMap.Node_ProcessFlow.equals(parentNode.getNodeType())) {
					// The end of a branch flow
					currentNodeData = node;
					leaveBranch(valueSetter);
					return;
				}

				// The end of a sub-flow: go on after its ProcessFlow node
				nodeStack.pop();
				processFlow = getProcessFlow(parentNode.getFactoryName(), parentNode.getProcessFlowName(), parentNode.getProcessFlowVersion());
				node = parentNode;
			}
			else if (constantMap.Node_ProcessFlow.equals(node.getNodeType())) {
				// Enter the sub-flow at its Start node
				String subFlowVersion = node.getNodeAttribute2();
				if (constantMap.Spec_Active.equals(subFlowVersion))
					subFlowVersion = ProcessFlowServiceProxy.getProcessFlowService().getActiveVersion(node.getFactoryName(), node.getNodeAttribute1());

				processFlow = getProcessFlow(node.getFactoryName(), node.getNodeAttribute1(), subFlowVersion);
				node = ProcessFlowServiceProxy.getProcessFlowService().getStartNode(processFlow.getKey());
				nodeStack.push(node.getKey().getNodeId());
			}
			// Any other node is passed through
		}

		status = ProcessFlowIteratorStatus.PFIS_INVALID;
	}

	/**
	 * Stands on the top node of the given stack. With reworkFlag "Y" the move enters rework from
	 * the node left, with "N" it leaves rework.
	 */
	public void moveTo(NodeStack destNodeStack, String reworkFlag) throws NotFoundSignal, FrameworkErrorSignal {
		String fromNodeId = currentNodeData == null ? "" : currentNodeData.getKey().getNodeId();
		reworkCount = 0;

		nodeStack.clear();
		nodeStack.addAll(destNodeStack);

		if (nodeStack.isEmpty()) {
			currentNodeData = null;
			status = ProcessFlowIteratorStatus.PFIS_INVALID;
			return;
		}

		currentNodeData = getNode(nodeStack.peek());
		processFlow = getProcessFlow(currentNodeData.getFactoryName(), currentNodeData.getProcessFlowName(), currentNodeData.getProcessFlowVersion());
		status = getStatusOf(currentNodeData);

		if ("Y".equals(reworkFlag) && StringUtils.isEmpty(reworkNodeId)) {
			reworkNodeId = fromNodeId;
			reworkCount = 1;
		}
		else if ("N".equals(reworkFlag) && StringUtils.isNotEmpty(reworkNodeId)) {
			reworkNodeId = "";
			reworkCount = -1;
		}
	}

	public Node getCurrentNodeData() {
		return currentNodeData;
	}

	public ProcessFlowIteratorStatus getStatus() {
		return status;
	}

	public NodeStack getNodeStack() {
		return nodeStack;
	}

	public long getReworkCount() {
		return reworkCount;
	}

	public String getReworkNodeId() {
		return reworkNodeId;
	}

	/**
	 * The flow of the node the iterator stands on.
	 */
	public ProcessFlow getProcessFlow() {
		return processFlow;
	}

	/**
	 * True when the node is the end node of the newest branch the object is on.
	 */
	private boolean isBranchEnd(Node node, PFIValueSetter<?, ?, ?> valueSetter) {
		if (valueSetter == null || nodeStack.size() <= 1)
			return false;

		String branchEndNodeId = valueSetter.getBranchEndNodeId();
		if (StringUtils.isEmpty(branchEndNodeId))
			return false;

		return node.getKey().getNodeId().equals(StringUtils.substringAfterLast(NodeStackUtil.SEPARATOR + branchEndNodeId, NodeStackUtil.SEPARATOR));
	}

	/**
	 * Takes the branch off the stack and off the object's branch end node ids, and stands on the
	 * node the branch rejoins.
	 */
	private void leaveBranch(PFIValueSetter<?, ?, ?> valueSetter) throws NotFoundSignal, FrameworkErrorSignal {
		if (valueSetter != null)
			valueSetter.removeLastBranchEndNodeId();

		nodeStack.pop();
		currentNodeData = getNode(nodeStack.peek());
		processFlow = getProcessFlow(currentNodeData.getFactoryName(), currentNodeData.getProcessFlowName(), currentNodeData.getProcessFlowVersion());
		status = getStatusOf(currentNodeData);
	}

	/**
	 * The node the arcs of the given node lead to, or null when no arc applies.
	 */
	@SuppressWarnings("unchecked")
	private Node getNextNode(Node node, boolean rework, PFIValueSetter<?, ?, ?> valueSetter) throws NotFoundSignal, FrameworkErrorSignal {
		AbstractConstantMap constantMap = GenericServiceProxy.getConstantMap();

		List<ListOrderedMap> arcList = ProcessFlowServiceProxy.getNodeService().queryForList(
				"SELECT toNodeId, arcType, arcAttribute FROM Arc WHERE fromNodeId = ? ORDER BY toNodeId", new Object[] { node.getKey().getNodeId() });

		if (rework) {
			for (ListOrderedMap arc : arcList) {
				if (constantMap.Arc_Rework.equals(arc.get("arcType")))
					return getNode((String) arc.get("toNodeId"));
			}
			return null;
		}

		// Conditional arcs first, in node id order
		for (ListOrderedMap arc : arcList) {
			String arcType = (String) arc.get("arcType");
			if ((constantMap.Arc_Conditional.equals(arcType) || constantMap.Arc_Case.equals(arcType))
					&& isConditionTrue((String) arc.get("arcAttribute"), valueSetter))
				return getNode((String) arc.get("toNodeId"));
		}

		for (ListOrderedMap arc : arcList) {
			String arcType = (String) arc.get("arcType");
			if (StringUtils.isEmpty(arcType) || constantMap.Arc_Normal.equals(arcType) || constantMap.Arc_Otherwise.equals(arcType))
				return getNode((String) arc.get("toNodeId"));
		}

		return null;
	}

	/**
	 * "name=value" holds when the named value equals value, "name!=value" when it does not. Numbers
	 * compare by value, so "1" equals 1.0. Without a value setter no condition holds.
	 */
	private boolean isConditionTrue(String condition, PFIValueSetter<?, ?, ?> valueSetter) {
		if (valueSetter == null || StringUtils.isEmpty(condition) || condition.indexOf('=') < 0)
			return false;

		boolean negate = condition.contains("!=");
		String name = StringUtils.trim(StringUtils.substringBefore(condition, negate ? "!=" : "="));
		String expected = StringUtils.trim(StringUtils.substringAfter(condition, negate ? "!=" : "="));

		Object value = valueSetter.getValue(name);
		boolean equal;

		if (value instanceof Number && isNumber(expected))
			equal = ((Number) value).doubleValue() == Double.parseDouble(expected);
		else
			equal = StringUtils.equals(value == null ? "" : value.toString(), expected);

		return negate ? !equal : equal;
	}

	private static boolean isNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	private static ProcessFlowIteratorStatus getStatusOf(Node node) {
		AbstractConstantMap constantMap = GenericServiceProxy.getConstantMap();

		if (constantMap.Node_ProcessOperation.equals(node.getNodeType()))
			return ProcessFlowIteratorStatus.PFIS_PROCESS_OPERATION;
		if (constantMap.Node_End.equals(node.getNodeType()))
			return ProcessFlowIteratorStatus.PFIS_END;

		return ProcessFlowIteratorStatus.PFIS_INVALID;
	}

	private static Node getNode(String nodeId) throws NotFoundSignal, FrameworkErrorSignal {
		return ProcessFlowServiceProxy.getProcessFlowService().getNode(nodeId);
	}

	private static ProcessFlow getProcessFlow(String factoryName, String processFlowName, String processFlowVersion) throws NotFoundSignal, FrameworkErrorSignal {
		return ProcessFlowServiceProxy.getProcessFlowService().selectByKey(new ProcessFlowKey(factoryName, processFlowName, processFlowVersion));
	}
}
