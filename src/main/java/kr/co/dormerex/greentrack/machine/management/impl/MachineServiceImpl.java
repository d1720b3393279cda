/*
 * Adapts the MachineService calls to the inherited CommonServiceDAO work methods. Each method
 * passes its key, event and info unchanged along with a fixed operation-name string, then casts or
 * copies the generic result back to Machine. The string, not the Java method name, is what doWork
 * and doWorkForBatch receive, so renaming a method here leaves the operation they run unchanged.
 */
package kr.co.dormerex.greentrack.machine.management.impl;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.machine.management.MachineService;
import kr.co.dormerex.greentrack.machine.management.data.Machine;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.info.MakeMachineStateByStateInfo;
import kr.co.dormerex.greentrack.machine.management.info.SetEventInfo;

/**
 * Machine operations. Each hands its key, event and info to the inherited doWork or
 * doWorkForBatch under its own operation name.
 */
public class MachineServiceImpl extends CommonServiceDAO<MachineKey, Machine> implements MachineService {

	@Override
	public Machine setEvent(MachineKey key, EventInfo eventInfo, SetEventInfo setEventInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// The cast assumes doWork hands back the Machine this DAO is typed with; any other type
		// raises ClassCastException here.
		return (Machine) doWork(key, eventInfo, setEventInfo, "setEvent");
	}

	@Override
	public Machine[] setEventForBatch(List<MachineKey> keyList, EventInfo eventInfo, List<SetEventInfo> setEventInfoList) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// Both lists keep their order, so each key stays paired with its info.
		MachineKey[] keyArray = keyList.toArray(new MachineKey[0]);
		// toArray with a zero-length array allocates one of the list's size; a null list throws
		// NullPointerException before any work starts. The two lengths are not compared here.
		SetEventInfo[] setEventInfoArray = setEventInfoList.toArray(new SetEventInfo[0]);

		// The batch call returns the generic DataInfo[] rather than Machine[].
		DataInfo[] returnData = doWorkForBatch(keyArray, eventInfo, setEventInfoArray, "setEventForBatch");

		Machine[] machines = new Machine[returnData.length];
		// Copying instead of casting the array works whatever the runtime component type of
		// returnData is, as long as each element is a Machine; any other element raises
		// ArrayStoreException.
		System.arraycopy(returnData, 0, machines, 0, returnData.length);
		return machines;
	}

	@Override
	public Machine makeMachineStateByState(MachineKey key, EventInfo eventInfo, MakeMachineStateByStateInfo makeMachineStateByStateInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// Same pattern as setEvent; only the info type and operation name differ.
		return (Machine) doWork(key, eventInfo, makeMachineStateByStateInfo, "makeMachineStateByState");
	}
}
