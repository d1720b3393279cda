/*
 * Carries a requested E10 state and a validate-event flag as a TransitionInfo, with UDF access
 * inherited from UdfAccessor; it only holds caller-set values.
 */
package kr.co.dormerex.greentrack.port.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeE10StateInfo extends UdfAccessor implements TransitionInfo
{
	private String E10State;
	private String validateEventFlag;

	public String getE10State()
	{
		return E10State;
	}

	public void setE10State(String state)
	{
		this.E10State = state;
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
