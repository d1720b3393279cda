/*
 * Carries a target port state name and a validate-event flag as a TransitionInfo, with UDF access
 * inherited from UdfAccessor; it only holds values set by the caller.
 */
package kr.co.dormerex.greentrack.port.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakePortStateByStateInfo extends UdfAccessor implements TransitionInfo
{
	private String	portStateName;
	private String	validateEventFlag;

	public String getPortStateName()
	{
		return portStateName;
	}

	public void setPortStateName(String portStateName)
	{
		this.portStateName = portStateName;
	}

	public String getValidateEventFlag()
	{
		return validateEventFlag;
	}

	public void setValidateEventFlag(String validateEventFlag)
	{
		this.validateEventFlag = validateEventFlag;
	}
}
