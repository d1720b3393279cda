package kr.co.dormerex.greentrack.processflow.management;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlowKey;

/**
 * Process flows by factory, name and version, and the nodes found in them. Every lookup that
 * finds nothing throws NotFoundSignal.
 */
public interface ProcessFlowService extends CommonService<ProcessFlowKey, ProcessFlow> {

	/**
	 * The version of the flow whose activeState is Active.
	 */
	public String getActiveVersion(String factoryName, String processFlowName) throws NotFoundSignal, FrameworkErrorSignal;

	/**
	 * The flow's node of type Start.
	 */
	public Node getStartNode(ProcessFlowKey processFlowKey) throws NotFoundSignal, FrameworkErrorSignal;

	/**
	 * The flow's node of type End.
	 */
	public Node getEndNode(ProcessFlowKey processFlowKey) throws NotFoundSignal, FrameworkErrorSignal;

	public Node getNode(String nodeId) throws NotFoundSignal, FrameworkErrorSignal;

	/**
	 * The flow's ProcessOperation node for the given operation name and version.
	 */
	public Node getNode(String factoryName, String processFlowName, String processFlowVersion,
			String processOperationName, String processOperationVersion) throws NotFoundSignal, FrameworkErrorSignal;
}
