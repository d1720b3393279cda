/*
 * Builds a nested lot lifecycle: a top-level model of six states, with two child models attached
 * to Lot_Released, one for login progress and one for hold. Each child is filled and given its
 * initial state before it is attached, and every state name comes from the shared constant map.
 * getLotStateMachine wraps only the top-level model, so the children are reached through
 * Lot_Released.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.state.support.StateModel;

public class LotStateModel {
	private StateModel lotStateModel = new StateModel();
	
	public StateMachine getLotStateMachine() {
		return new StateMachine(lotStateModel);
	}
	
	public LotStateModel() {
		AbstractConstantMap cnst = GenericServiceProxy.getConstantMap();
		
		// This model is local to the constructor and lives on only through the child attachment at
		// the end.
		StateModel processStateModel = new StateModel();
		processStateModel.addState(cnst.Lot_WaitingToLogin);
		processStateModel.addState(cnst.Lot_LoggedIn);
		processStateModel.addState(cnst.Lot_LoggedOut);
		
		processStateModel.addEvent(cnst.Lot_WaitingToLogin, cnst.Lot_LoggedIn);
		processStateModel.addEvent(cnst.Lot_WaitingToLogin, cnst.Lot_LoggedOut);
		processStateModel.addEvent(cnst.Lot_LoggedIn, cnst.Lot_LoggedOut);
		processStateModel.addEvent(cnst.Lot_LoggedOut, cnst.Lot_LoggedIn);
		processStateModel.addEvent(cnst.Lot_LoggedOut, cnst.Lot_WaitingToLogin);
		
		processStateModel.setInitialState(cnst.Lot_InitialProcessState);
		
		// The second child model is independent of the login one, although both sit under the same
		// parent state.
		StateModel holdStateModel = new StateModel();
		holdStateModel.addState(cnst.Lot_NotOnHold);
		holdStateModel.addState(cnst.Lot_OnHold);
		
		holdStateModel.addEvent(cnst.Lot_NotOnHold, cnst.Lot_OnHold);
		holdStateModel.addEvent(cnst.Lot_OnHold, cnst.Lot_NotOnHold);
		
		holdStateModel.setInitialState(cnst.Lot_InitialHoldState);
		
		lotStateModel.addState(cnst.Lot_Created);
		lotStateModel.addState(cnst.Lot_Released);
		lotStateModel.addState(cnst.Lot_Completed);
		lotStateModel.addState(cnst.Lot_Shipped);
		lotStateModel.addState(cnst.Lot_Scrapped);
		lotStateModel.addState(cnst.Lot_Emptied);
		
		// Completed, Emptied, Shipped and Scrapped each have a pair leading back to Lot_Released,
		// while Lot_Created appears only as the first state of a pair.
		lotStateModel.addEvent(cnst.Lot_Created, cnst.Lot_Released);
		lotStateModel.addEvent(cnst.Lot_Released, cnst.Lot_Completed);
		lotStateModel.addEvent(cnst.Lot_Released, cnst.Lot_Scrapped);
		lotStateModel.addEvent(cnst.Lot_Released, cnst.Lot_Emptied);
		lotStateModel.addEvent(cnst.Lot_Completed, cnst.Lot_Shipped);
		lotStateModel.addEvent(cnst.Lot_Completed, cnst.Lot_Emptied);
		lotStateModel.addEvent(cnst.Lot_Completed, cnst.Lot_Released);
		lotStateModel.addEvent(cnst.Lot_Emptied, cnst.Lot_Released);
		lotStateModel.addEvent(cnst.Lot_Shipped, cnst.Lot_Released);
		lotStateModel.addEvent(cnst.Lot_Scrapped, cnst.Lot_Released);
		
		lotStateModel.setInitialState(cnst.Lot_InitialState);
		
		// This runs after the addState calls, so Lot_Released is already in the model when it is
		// looked up; the same state receives both children.
		lotStateModel.findState(cnst.Lot_Released).addChildStateModel(processStateModel);
		lotStateModel.findState(cnst.Lot_Released).addChildStateModel(holdStateModel);
	}
}
