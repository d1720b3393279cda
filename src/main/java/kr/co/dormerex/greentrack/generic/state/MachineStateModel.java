/*
 * Builds two independent models for equipment: a six-state e10 model and a three-state
 * communication model, each from constants in the shared map. Each getter wraps its own model in a
 * new StateMachine, so callers track the two separately, and repeated calls wrap the same model
 * object.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.state.support.StateModel;

public class MachineStateModel {
	/**
	 * Both fields start as empty models from these initialisers and are filled in the constructor
	 * body, which runs afterwards.
	 */
	private StateModel e10StateModel = new StateModel();
	private StateModel communicationStateModel = new StateModel();
	
	public StateMachine getE10StateMachine() {
		return new StateMachine(e10StateModel);
	}
	
	public StateMachine getCommunicationStateMachine() {
		return new StateMachine(communicationStateModel);
	}
	
	public MachineStateModel() {
		AbstractConstantMap cnst = GenericServiceProxy.getConstantMap();
		
		e10StateModel.addState(cnst.Mac_StandBy);
		e10StateModel.addState(cnst.Mac_Productive);
		e10StateModel.addState(cnst.Mac_Engineering);
		e10StateModel.addState(cnst.Mac_ScheduledDown);
		e10StateModel.addState(cnst.Mac_UnscheduledDown);
		e10StateModel.addState(cnst.Mac_NonScheduled);
		
		// A pair with the same state on both sides, as here and for Mac_Productive, is listed
		// explicitly alongside the pairs that lead to other states.
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_StandBy);
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_Productive);
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_UnscheduledDown);
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_ScheduledDown);
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_NonScheduled);
		e10StateModel.addEvent(cnst.Mac_Productive, cnst.Mac_Productive);
		e10StateModel.addEvent(cnst.Mac_Productive, cnst.Mac_StandBy);
		e10StateModel.addEvent(cnst.Mac_Productive, cnst.Mac_UnscheduledDown);
		// Mac_Engineering is paired only with Mac_UnscheduledDown, and Mac_ScheduledDown never
		// appears as the first state of any pair.
		e10StateModel.addEvent(cnst.Mac_Engineering, cnst.Mac_UnscheduledDown);
		e10StateModel.addEvent(cnst.Mac_UnscheduledDown, cnst.Mac_StandBy);
		e10StateModel.addEvent(cnst.Mac_UnscheduledDown, cnst.Mac_Productive);
		e10StateModel.addEvent(cnst.Mac_UnscheduledDown, cnst.Mac_Engineering);
		e10StateModel.addEvent(cnst.Mac_NonScheduled, cnst.Mac_StandBy);
		
		e10StateModel.setInitialState(cnst.Mac_InitialE10State);
		
		communicationStateModel.addState(cnst.Mac_OffLine);
		communicationStateModel.addState(cnst.Mac_OnLineLocal);
		communicationStateModel.addState(cnst.Mac_OnLineRemote);

		// Each of the three communication states is paired with each of the other two, which gives
		// six pairs in all and no same-state pair.
		communicationStateModel.addEvent(cnst.Mac_OffLine, cnst.Mac_OnLineLocal);
		communicationStateModel.addEvent(cnst.Mac_OffLine, cnst.Mac_OnLineRemote);
		communicationStateModel.addEvent(cnst.Mac_OnLineLocal, cnst.Mac_OffLine);
		communicationStateModel.addEvent(cnst.Mac_OnLineLocal, cnst.Mac_OnLineRemote);
		communicationStateModel.addEvent(cnst.Mac_OnLineRemote, cnst.Mac_OffLine);
		communicationStateModel.addEvent(cnst.Mac_OnLineRemote, cnst.Mac_OnLineLocal);
		
		communicationStateModel.setInitialState(cnst.Mac_InitialCommunicationState);
	}
}
