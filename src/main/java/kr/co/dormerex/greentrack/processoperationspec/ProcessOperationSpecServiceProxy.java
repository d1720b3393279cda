package kr.co.dormerex.greentrack.processoperationspec;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.processoperationspec.management.ProcessOperationSpecService;

/**
 * Static accessor for the process operation spec service. The getter looks the bean up again
 * through BundleUtil; nothing is cached here.
 */
public class ProcessOperationSpecServiceProxy
{
	public static ProcessOperationSpecService getProcessOperationSpecService()
	{
		return (ProcessOperationSpecService) BundleUtil.getBundleServiceClass(ProcessOperationSpecService.class);
	}
}
