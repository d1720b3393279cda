package kr.co.dormerex.greentrack.machine.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Input that names the target machine state directly. With validateEventFlag "Y" the state model
 * must hold an event from the current state to it; otherwise the state is set as it is.
 */
public class MakeMachineStateByStateInfo extends UdfAccessor implements TransitionInfo
{
	private String	machineStateName;
	private String	validateEventFlag;

	public String getMachineStateName()
	{
		return machineStateName;
	}

	public void setMachineStateName(String machineStateName)
	{
		this.machineStateName = machineStateName;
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
