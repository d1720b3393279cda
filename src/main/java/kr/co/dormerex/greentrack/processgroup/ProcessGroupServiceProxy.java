package kr.co.dormerex.greentrack.processgroup;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.processgroup.management.ProcessGroupService;
import kr.co.dormerex.greentrack.processgroup.management.policy.ProcessGroupPolicyUtil;

/**
 * Static lookups for the process group service and policy utility held by the bundle registry.
 * Nothing is cached here; each call asks BundleUtil again.
 */
public class ProcessGroupServiceProxy
{
	public static ProcessGroupService getProcessGroupService()
	{
		return (ProcessGroupService) BundleUtil.getBundleServiceClass(ProcessGroupService.class);
	}

	public static ProcessGroupPolicyUtil getProcessGroupPolicyUtil()
	{
		return (ProcessGroupPolicyUtil) BundleUtil.getBundleServiceClass(ProcessGroupPolicyUtil.class);
	}
}
