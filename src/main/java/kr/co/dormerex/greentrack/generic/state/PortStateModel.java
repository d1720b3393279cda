/*
 * Builds three independent models for a port: an e10 model, a two-state access-mode model and a
 * six-state transfer model, all from the shared constant map. The e10 part uses the Mac_ constants
 * with the same states, pairs and initial state as MachineStateModel, but in a separate StateModel
 * instance. Each getter wraps its own model, so the three are tracked apart.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.state.support.StateModel;

public class PortStateModel {
	/**
	 * This field is separate from MachineStateModel's e10 field, and the two never share a model
	 * object.
	 */
	private StateModel e10StateModel = new StateModel();
	private StateModel accessModeStateModel = new StateModel();
	private StateModel transferStateModel = new StateModel();
	
	public StateMachine getE10StateMachine() {
		return new StateMachine(e10StateModel);
	}
	
	public StateMachine getAccessModeStateMachine() {
		return new StateMachine(accessModeStateModel);
	}
	
	public StateMachine getTransferStateMachine() {
		return new StateMachine(transferStateModel);
	}
	
	public PortStateModel() {
		AbstractConstantMap cnst = GenericServiceProxy.getConstantMap();
		
		// These lines are kept in step with MachineStateModel by hand, so editing the e10 pairs in
		// one class leaves the other unchanged.
		e10StateModel.addState(cnst.Mac_StandBy);
		e10StateModel.addState(cnst.Mac_Productive);
		e10StateModel.addState(cnst.Mac_Engineering);
		e10StateModel.addState(cnst.Mac_ScheduledDown);
		e10StateModel.addState(cnst.Mac_UnscheduledDown);
		e10StateModel.addState(cnst.Mac_NonScheduled);
		
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_StandBy);
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_Productive);
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_UnscheduledDown);
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_ScheduledDown);
		e10StateModel.addEvent(cnst.Mac_StandBy, cnst.Mac_NonScheduled);
		e10StateModel.addEvent(cnst.Mac_Productive, cnst.Mac_Productive);
		e10StateModel.addEvent(cnst.Mac_Productive, cnst.Mac_StandBy);
		e10StateModel.addEvent(cnst.Mac_Productive, cnst.Mac_UnscheduledDown);
		e10StateModel.addEvent(cnst.Mac_Engineering, cnst.Mac_UnscheduledDown);
		e10StateModel.addEvent(cnst.Mac_UnscheduledDown, cnst.Mac_StandBy);
		e10StateModel.addEvent(cnst.Mac_UnscheduledDown, cnst.Mac_Productive);
		e10StateModel.addEvent(cnst.Mac_UnscheduledDown, cnst.Mac_Engineering);
		e10StateModel.addEvent(cnst.Mac_NonScheduled, cnst.Mac_StandBy);
		
		e10StateModel.setInitialState(cnst.Mac_InitialE10State);
		
		// Manual and Auto are paired both ways, and the starting mode comes from
		// Port_InitialAccessMode.
		accessModeStateModel.addState(cnst.Port_Manual);
		accessModeStateModel.addState(cnst.Port_Auto);
		
		accessModeStateModel.addEvent(cnst.Port_Manual, cnst.Port_Auto);
		accessModeStateModel.addEvent(cnst.Port_Auto, cnst.Port_Manual);
		
		accessModeStateModel.setInitialState(cnst.Port_InitialAccessMode);
		
		transferStateModel.addState(cnst.Port_ReadyToLoad);
		transferStateModel.addState(cnst.Port_ReservedToLoad);
		transferStateModel.addState(cnst.Port_ReadyToProcess);
		transferStateModel.addState(cnst.Port_Processing);
		transferStateModel.addState(cnst.Port_ReadyToUnload);
		transferStateModel.addState(cnst.Port_ReservedToUnload);
		
		// Read in the order the pairs are written, the transfer states form a loop: ReadyToLoad to
		// ReservedToLoad to ReadyToProcess, then to ReadyToUnload either directly or through
		// Processing, then to ReservedToUnload and back to ReadyToLoad.
		transferStateModel.addEvent(cnst.Port_ReadyToLoad, cnst.Port_ReservedToLoad);
		transferStateModel.addEvent(cnst.Port_ReservedToLoad, cnst.Port_ReadyToProcess);
		transferStateModel.addEvent(cnst.Port_ReadyToProcess, cnst.Port_Processing);
		transferStateModel.addEvent(cnst.Port_ReadyToProcess, cnst.Port_ReadyToUnload);
		transferStateModel.addEvent(cnst.Port_Processing, cnst.Port_ReadyToUnload);
		transferStateModel.addEvent(cnst.Port_ReadyToUnload, cnst.Port_ReservedToUnload);
		// ReadyToUnload is paired back with ReadyToProcess, the only pair that runs against the
		// loop above.
		transferStateModel.addEvent(cnst.Port_ReadyToUnload, cnst.Port_ReadyToProcess);
		transferStateModel.addEvent(cnst.Port_ReservedToUnload, cnst.Port_ReadyToLoad);
		
		transferStateModel.setInitialState(cnst.Port_InitialTransferState);
	}
}
