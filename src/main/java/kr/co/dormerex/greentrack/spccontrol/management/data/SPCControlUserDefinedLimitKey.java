package kr.co.dormerex.greentrack.spccontrol.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a user-defined limit: its name, which control rules give as their limit type.
 */
public class SPCControlUserDefinedLimitKey extends FieldAccessor implements KeyInfo {

	private String SPCLimitName;

	public String getSPCLimitName() {
		return SPCLimitName;
	}

	public void setSPCLimitName(String SPCLimitName) {
		this.SPCLimitName = SPCLimitName;
	}
}
