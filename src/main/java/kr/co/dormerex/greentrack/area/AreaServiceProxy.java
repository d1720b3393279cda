/*
 * Looks up area module services at call time: each static getter asks BundleUtil for the
 * implementation registered under a service interface and casts it to that interface.
 */
package kr.co.dormerex.greentrack.area;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.area.management.AreaAttributeHistoryService;
import kr.co.dormerex.greentrack.area.management.AreaService;

public class AreaServiceProxy {

	public static AreaService getAreaService() {
		return (AreaService)BundleUtil.getBundleServiceClass(AreaService.class);
	}
	
	public static AreaAttributeHistoryService getAreaAttributeHistoryService() {
		return (AreaAttributeHistoryService)BundleUtil.getBundleServiceClass(AreaAttributeHistoryService.class);
	}

}
