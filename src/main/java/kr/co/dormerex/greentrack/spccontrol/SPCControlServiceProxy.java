package kr.co.dormerex.greentrack.spccontrol;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.spccontrol.management.SPCControlUserDefinedLimitService;

/**
 * SPC control services for other bundles; each call looks the service up again through BundleUtil.
 */
public class SPCControlServiceProxy {

	public static SPCControlUserDefinedLimitService getSPCControlUserDefinedLimitService(){
		return BundleUtil.getBundleServiceClass(SPCControlUserDefinedLimitService.class);
	}
}
