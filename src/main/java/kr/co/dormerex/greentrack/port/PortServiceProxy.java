package kr.co.dormerex.greentrack.port;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.port.management.PortHistoryService;
import kr.co.dormerex.greentrack.port.management.PortService;
import kr.co.dormerex.greentrack.port.management.policy.util.PortHistoryDataAdaptor;

/**
 * Port services for other bundles; each call looks the service up again through BundleUtil.
 */
public class PortServiceProxy {

	public static PortService getPortService(){
		return BundleUtil.getBundleServiceClass(PortService.class);
	}

	public static PortHistoryService getPortHistoryService(){
		return BundleUtil.getBundleServiceClass(PortHistoryService.class);
	}

	/**
	 * The history data adaptor from the policy util package, not a management service.
	 */
	public static PortHistoryDataAdaptor getPortHistoryDataAdaptor(){
		return BundleUtil.getBundleServiceClass(PortHistoryDataAdaptor.class);
	}
}
