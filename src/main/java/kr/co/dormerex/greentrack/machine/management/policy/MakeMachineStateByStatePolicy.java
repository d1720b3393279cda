package kr.co.dormerex.greentrack.machine.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.Machine;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpec;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpecKey;
import kr.co.dormerex.greentrack.machine.management.info.MakeMachineStateByStateInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Sets a machine to a named state of its spec's state model, together with the resource and E10
 * states the model gives that state.
 */
public class MakeMachineStateByStatePolicy extends CommonPolicy
{
	public void makeMachineStateByState(DataInfo oldMachineData, DataInfo newMachineData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		Machine oldData = (Machine)oldMachineData;
		Machine newData = (Machine)newMachineData;
		MakeMachineStateByStateInfo info = (MakeMachineStateByStateInfo)transitionInfo;

		// The state model is the one named on the machine's spec.
		MachineSpecKey specKey = new MachineSpecKey();
		specKey.setMachineName(newData.getKey().getMachineName());
		MachineSpec spec = MachineServiceProxy.getMachineSpecService().selectByKey(specKey);

		String resourceState;
		String e10State;
		if (StringUtils.equals(info.getValidateEventFlag(), "Y"))
		{
			// The model must hold an event from the current state to the new one; none throws
			// NotFoundSignal. The result is {eventName, resourceState, E10State}.
			String[] states = getCommonPolicyUtil().getMachineStateByState(spec.getMachineStateModelName(), oldData.getMachineStateName(), info.getMachineStateName());
			resourceState = states[1];
			e10State = states[2];
		}
		else
		{
			// Only the new state must exist in the model. The result is {resourceState, E10State}.
			String[] states = getCommonPolicyUtil().getMachineStateByStateWithoutEvent(spec.getMachineStateModelName(), info.getMachineStateName());
			resourceState = states[0];
			e10State = states[1];
		}

		newData.setMachineStateName(info.getMachineStateName());
		// A state without a resource or E10 state in the model keeps the machine's current one.
		if (StringUtils.isNotEmpty(resourceState))
			newData.setResourceState(resourceState);
		if (StringUtils.isNotEmpty(e10State))
			newData.setE10State(e10State);
	}
}
