package kr.co.dormerex.greentrack.processflow.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a node: its id, unique over all flows. Ids hold no dots, since node stacks join them
 * with dots.
 */
public class NodeKey extends FieldAccessor implements KeyInfo {

	private String nodeId;

	public NodeKey() {
	}

	public NodeKey(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
