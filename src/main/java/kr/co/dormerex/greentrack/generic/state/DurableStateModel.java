/*
 * Defines the durable lifecycle as four states linked by seven addEvent pairs, all read from the
 * shared constant map, and exposes machines built on that one model.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.state.support.StateModel;

public class DurableStateModel {
	/**
	 * This instance is passed as-is to each StateMachine that getDurableStateMachine creates.
	 */
	private StateModel durableStateModel = new StateModel();
	
	public StateMachine getDurableStateMachine() {
		return new StateMachine(durableStateModel);
	}
	
	public DurableStateModel() {
		AbstractConstantMap cnst = GenericServiceProxy.getConstantMap();
		
		durableStateModel.addState(cnst.Dur_NotAvailable);
		durableStateModel.addState(cnst.Dur_Available);
		durableStateModel.addState(cnst.Dur_InUse);
		durableStateModel.addState(cnst.Dur_Scrapped);
		
		durableStateModel.addEvent(cnst.Dur_NotAvailable, cnst.Dur_Available);
		durableStateModel.addEvent(cnst.Dur_NotAvailable, cnst.Dur_Scrapped);
		durableStateModel.addEvent(cnst.Dur_Available, cnst.Dur_NotAvailable);
		durableStateModel.addEvent(cnst.Dur_Available, cnst.Dur_InUse);
		durableStateModel.addEvent(cnst.Dur_Available, cnst.Dur_Scrapped);
		durableStateModel.addEvent(cnst.Dur_InUse, cnst.Dur_Available);
		// Dur_Scrapped appears in these calls only as the second state of a pair, never as the
		// first.
		durableStateModel.addEvent(cnst.Dur_InUse, cnst.Dur_Scrapped);
		
		// The starting state comes from its own constant, so it is chosen in the constant map
		// rather than here.
		durableStateModel.setInitialState(cnst.Dur_InitialState);
	}
}
