package kr.co.dormerex.greentrack.machine.management;

import java.util.List;

import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.machine.management.data.Machine;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.info.MakeMachineStateByStateInfo;
import kr.co.dormerex.greentrack.machine.management.info.SetEventInfo;

/**
 * Events on a machine's running state. Each operation reads the Machine row, runs the operation's
 * policies and writes the row back.
 */
public interface MachineService extends CommonService<MachineKey, Machine> {

	/**
	 * Records the event on the machine without changing its state.
	 */
	public Machine setEvent(MachineKey key, EventInfo eventInfo, SetEventInfo setEventInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * setEvent for several machines in one call; keys and infos pair up by position, and no machine
	 * may appear twice.
	 */
	public Machine[] setEventForBatch(List<MachineKey> keyList, EventInfo eventInfo, List<SetEventInfo> setEventInfoList) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Moves the machine to the named state of its spec's state model, with the resource and E10
	 * states that state stands for.
	 */
	public Machine makeMachineStateByState(MachineKey key, EventInfo eventInfo, MakeMachineStateByStateInfo makeMachineStateByStateInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;
}
