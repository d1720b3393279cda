/*
 * Mutable key whose only state is two names. Port creates an empty one when it is constructed, so
 * both names stay null until their setters run.
 */
package kr.co.dormerex.greentrack.port.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a port: the machine and the port name.
 */
public class PortKey extends FieldAccessor implements KeyInfo {

	/**
	 * Neither name is checked here for null or empty.
	 */
	private String machineName;
	private String portName;

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}
}
