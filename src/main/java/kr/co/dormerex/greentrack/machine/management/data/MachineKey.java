package kr.co.dormerex.greentrack.machine.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one machine's running state: the machine name, the same as its MachineSpec's.
 */
public class MachineKey extends FieldAccessor implements KeyInfo {

	private String machineName;

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

}
