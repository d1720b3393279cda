/*
 * Follows the same layout as the plan model but with Prq_ constants: three top-level states,
 * Prq_Released owning a hold child, and a getter that wraps the top-level model in a new
 * StateMachine.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.state.support.StateModel;

public class ProductRequestStateModel {
	private StateModel productRequestStateModel = new StateModel();
	
	public StateMachine getProductRequestStateMachine() {
		return new StateMachine(productRequestStateModel);
	}
	
	public ProductRequestStateModel() {
		AbstractConstantMap cnst = GenericServiceProxy.getConstantMap();
		
		// The hold model is built first and kept local; afterwards it is reachable only through
		// Prq_Released.
		StateModel holdStateModel = new StateModel();
		holdStateModel.addState(cnst.Prq_NotOnHold);
		holdStateModel.addState(cnst.Prq_OnHold);
		
		holdStateModel.addEvent(cnst.Prq_NotOnHold, cnst.Prq_OnHold);
		holdStateModel.addEvent(cnst.Prq_OnHold, cnst.Prq_NotOnHold);
		
		holdStateModel.setInitialState(cnst.Prq_NotOnHold);
		
		productRequestStateModel.addState(cnst.Prq_Created);
		productRequestStateModel.addState(cnst.Prq_Released);
		productRequestStateModel.addState(cnst.Prq_Completed);
		
		productRequestStateModel.addEvent(cnst.Prq_Created, cnst.Prq_Released);
		productRequestStateModel.addEvent(cnst.Prq_Released, cnst.Prq_Completed);
		productRequestStateModel.addEvent(cnst.Prq_Completed, cnst.Prq_Released);
		
		// The initial state is Prq_Released itself, the same state that owns the hold child.
		productRequestStateModel.setInitialState(cnst.Prq_Released);
		
		// This lookup needs Prq_Released to be added first, which the addState calls above ensure.
		productRequestStateModel.findState(cnst.Prq_Released).addChildStateModel(holdStateModel);
	}
}
