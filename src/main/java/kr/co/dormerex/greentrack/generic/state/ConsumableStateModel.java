/*
 * Builds a two-state consumable model from constants in the shared constant map and hands out
 * state machines built on it.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.state.support.StateModel;

public class ConsumableStateModel {
	/**
	 * There is one model per ConsumableStateModel, and each machine that getConsumableStateMachine
	 * creates is given this same object.
	 */
	private StateModel consumableStateModel = new StateModel();
	
	public StateMachine getConsumableStateMachine() {
		return new StateMachine(consumableStateModel);
	}
	
	public ConsumableStateModel() {
		AbstractConstantMap cnst = GenericServiceProxy.getConstantMap();
		
		consumableStateModel.addState(cnst.Cons_NotAvailable);
		consumableStateModel.addState(cnst.Cons_Available);
		
		// The two addEvent calls name the states in both orders, so each state appears first in
		// one call and second in the other.
		consumableStateModel.addEvent(cnst.Cons_NotAvailable, cnst.Cons_Available);
		consumableStateModel.addEvent(cnst.Cons_Available, cnst.Cons_NotAvailable);
		
		consumableStateModel.setInitialState(cnst.Cons_InitialState);
	}
}
