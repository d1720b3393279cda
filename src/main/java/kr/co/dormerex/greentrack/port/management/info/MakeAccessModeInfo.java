/*
 * Carries a requested access mode and a validate-event flag as a TransitionInfo, with UDF access
 * inherited from UdfAccessor; it only holds what the caller sets.
 */
package kr.co.dormerex.greentrack.port.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeAccessModeInfo extends UdfAccessor implements TransitionInfo
{
	private String	accessMode;
	private String	validateEventFlag;

	public String getAccessMode()
	{
		return accessMode;
	}

	public void setAccessMode(String accessMode)
	{
		this.accessMode = accessMode;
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
