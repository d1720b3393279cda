package kr.co.dormerex.greentrack.processflow;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.processflow.management.NodeService;
import kr.co.dormerex.greentrack.processflow.management.ProcessFlowService;

/**
 * Static accessors for the process flow and node services. Each getter looks the bean up again
 * through BundleUtil; nothing is cached here.
 */
public class ProcessFlowServiceProxy
{
	public static ProcessFlowService getProcessFlowService()
	{
		return (ProcessFlowService) BundleUtil.getBundleServiceClass(ProcessFlowService.class);
	}

	public static NodeService getNodeService()
	{
		return (NodeService) BundleUtil.getBundleServiceClass(NodeService.class);
	}
}
