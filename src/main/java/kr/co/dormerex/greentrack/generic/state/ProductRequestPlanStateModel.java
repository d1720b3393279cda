/*
 * Builds a three-state plan model whose Prqp_Released state carries a two-state hold child model,
 * all from the shared constant map; getProductRequestPlanStateMachine wraps the top-level model.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.state.support.StateModel;

public class ProductRequestPlanStateModel {
	private StateModel productRequestPlanStateModel = new StateModel();
	
	public StateMachine getProductRequestPlanStateMachine() {
		return new StateMachine(productRequestPlanStateModel);
	}
	
	public ProductRequestPlanStateModel() {
		AbstractConstantMap cnst = GenericServiceProxy.getConstantMap();
		
		StateModel holdStateModel = new StateModel();
		holdStateModel.addState(cnst.Prqp_NotOnHold);
		holdStateModel.addState(cnst.Prqp_OnHold);
		
		holdStateModel.addEvent(cnst.Prqp_NotOnHold, cnst.Prqp_OnHold);
		holdStateModel.addEvent(cnst.Prqp_OnHold, cnst.Prqp_NotOnHold);
		
		// The hold child starts at Prqp_NotOnHold directly, not from a separate initial-state
		// constant.
		holdStateModel.setInitialState(cnst.Prqp_NotOnHold);
		
		productRequestPlanStateModel.addState(cnst.Prqp_Created);
		productRequestPlanStateModel.addState(cnst.Prqp_Released);
		productRequestPlanStateModel.addState(cnst.Prqp_Completed);
		
		productRequestPlanStateModel.addEvent(cnst.Prqp_Created, cnst.Prqp_Released);
		productRequestPlanStateModel.addEvent(cnst.Prqp_Released, cnst.Prqp_Completed);
		// Prqp_Completed is paired back with Prqp_Released, so these two states are linked both
		// ways.
		productRequestPlanStateModel.addEvent(cnst.Prqp_Completed, cnst.Prqp_Released);
		
		productRequestPlanStateModel.setInitialState(cnst.Prqp_Released);
		
		// The child is attached after Prqp_Released is added, so findState looks up a state
		// already in the model, which is also the starting state set above.
		productRequestPlanStateModel.findState(cnst.Prqp_Released).addChildStateModel(holdStateModel);
	}
}
