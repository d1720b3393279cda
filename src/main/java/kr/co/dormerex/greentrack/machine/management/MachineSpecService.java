package kr.co.dormerex.greentrack.machine.management;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpec;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpecKey;
import kr.co.dormerex.greentrack.machinespec.management.info.ChangeSpecInfo;

/**
 * Machine specifications: where each machine stands and what it is.
 */
public interface MachineSpecService extends CommonService<MachineSpecKey, MachineSpec> {

	/**
	 * Overwrites every spec field with the info's values, e.g. to move the machine to another
	 * factory or area.
	 */
	public void changeSpec(MachineSpecKey key, ChangeSpecInfo changeSpecInfo, String user, String comment) throws NotFoundSignal, FrameworkErrorSignal;

	/**
	 * Removes the machine with its sub machines and their running-state rows, all in one
	 * transaction.
	 */
	public void remove(MachineSpecKey key) throws NotFoundSignal, FrameworkErrorSignal;
}
