/*
 * Carries a single port event name as a TransitionInfo, with UDF access inherited from
 * UdfAccessor.
 */
package kr.co.dormerex.greentrack.port.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakePortStateInfo extends UdfAccessor implements TransitionInfo
{
	private String portEventName;

	public String getPortEventName()
	{
		return portEventName;
	}

	public void setPortEventName(String portEventName)
	{
		this.portEventName = portEventName;
	}
}
