/*
 * Holds the one machine name that identifies a spec row; MachineSpecServiceImpl.remove copies it
 * into a MachineKey to reach the running-state row.
 */
package kr.co.dormerex.greentrack.machine.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one machine's specification: the machine name.
 */
public class MachineSpecKey extends FieldAccessor implements KeyInfo {

	private String machineName;

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

}
