package kr.co.dormerex.greentrack.processflow.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One node of a process flow. What the node attributes hold depends on the node type: a
 * ProcessOperation node names its operation and version, a ProcessFlow node the sub-flow and
 * version it runs.
 */
public class Node extends UdfAccessor implements DataInfo<NodeKey> {

	private NodeKey key;
	private String factoryName;
	private String processFlowName;
	private String processFlowVersion;
	/**
	 * Start, End, ProcessOperation, ProcessFlow, or one of the divergence and convergence types.
	 */
	private String nodeType;
	/**
	 * Operation name of a ProcessOperation node, flow name of a ProcessFlow node.
	 */
	private String nodeAttribute1;
	/**
	 * Operation version of a ProcessOperation node, flow version of a ProcessFlow node.
	 */
	private String nodeAttribute2;

	/**
	 * Return the value associated with the column: key
	 */
	public NodeKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(NodeKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: factory_name
	 */
	public String getFactoryName() {
		return factoryName;
	}
	
	/**
	 * Set the value related to the column: FACTORY_NAME
	 * @param factoryName the FACTORY_NAME value
	 */
	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}
	
	/**
	 * Return the value associated with the column: process_flow_name
	 */
	public String getProcessFlowName() {
		return processFlowName;
	}
	
	/**
	 * Set the value related to the column: PROCESS_FLOW_NAME
	 * @param processFlowName the PROCESS_FLOW_NAME value
	 */
	public void setProcessFlowName(String processFlowName) {
		this.processFlowName = processFlowName;
	}
	
	/**
	 * Return the value associated with the column: process_flow_version
	 */
	public String getProcessFlowVersion() {
		return processFlowVersion;
	}
	
	/**
	 * Set the value related to the column: PROCESS_FLOW_VERSION
	 * @param processFlowVersion the PROCESS_FLOW_VERSION value
	 */
	public void setProcessFlowVersion(String processFlowVersion) {
		this.processFlowVersion = processFlowVersion;
	}
	
	/**
	 * Return the value associated with the column: node_type
	 */
	public String getNodeType() {
		return nodeType;
	}
	
	/**
	 * Set the value related to the column: NODE_TYPE
	 * @param nodeType the NODE_TYPE value
	 */
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	
	/**
	 * Return the value associated with the column: node_attribute1
	 */
	public String getNodeAttribute1() {
		return nodeAttribute1;
	}
	
	/**
	 * Set the value related to the column: NODE_ATTRIBUTE1
	 * @param nodeAttribute1 the NODE_ATTRIBUTE1 value
	 */
	public void setNodeAttribute1(String nodeAttribute1) {
		this.nodeAttribute1 = nodeAttribute1;
	}
	
	/**
	 * Return the value associated with the column: node_attribute2
	 */
	public String getNodeAttribute2() {
		return nodeAttribute2;
	}
	
	/**
	 * Set the value related to the column: NODE_ATTRIBUTE2
	 * @param nodeAttribute2 the NODE_ATTRIBUTE2 value
	 */
	public void setNodeAttribute2(String nodeAttribute2) {
		this.nodeAttribute2 = nodeAttribute2;
	}
}
