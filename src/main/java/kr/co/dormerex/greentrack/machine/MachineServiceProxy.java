package kr.co.dormerex.greentrack.machine;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.machine.management.MachineService;
import kr.co.dormerex.greentrack.machine.management.MachineSpecService;

/**
 * Static access to the machine services. Each call looks the service up again through BundleUtil
 * by its interface.
 */
public class MachineServiceProxy {

	public static MachineService getMachineService() {
		return (MachineService)BundleUtil.getBundleServiceClass(MachineService.class);
	}

	public static MachineSpecService getMachineSpecService() {
		return (MachineSpecService)BundleUtil.getBundleServiceClass(MachineSpecService.class);
	}

}
