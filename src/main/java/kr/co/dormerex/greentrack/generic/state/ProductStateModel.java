/*
 * Builds the product lifecycle as seven top-level states with two child models, process and hold,
 * both attached to Prod_InProduction. The children are built and given their initial states first,
 * then the parent is filled, and the attachment comes last so that the lookup finds
 * Prod_InProduction. getProductStateMachine wraps only the top-level model.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.state.support.StateModel;

public class ProductStateModel {
	private StateModel productStateModel = new StateModel();
	
	public StateMachine getProductStateMachine() {
		return new StateMachine(productStateModel);
	}
	
	public ProductStateModel() {
		AbstractConstantMap cnst = GenericServiceProxy.getConstantMap();
		
		// The process states are Traveling, Idle and Processing, and Prod_Idle is the only one
		// paired with all three, itself included.
		StateModel processStateModel = new StateModel();
		processStateModel.addState(cnst.Prod_Traveling);
		processStateModel.addState(cnst.Prod_Idle);
		processStateModel.addState(cnst.Prod_Processing);
		
		processStateModel.addEvent(cnst.Prod_Traveling, cnst.Prod_Idle);
		processStateModel.addEvent(cnst.Prod_Idle, cnst.Prod_Traveling);
		processStateModel.addEvent(cnst.Prod_Idle, cnst.Prod_Processing);
		processStateModel.addEvent(cnst.Prod_Idle, cnst.Prod_Idle);
		processStateModel.addEvent(cnst.Prod_Processing, cnst.Prod_Idle);
		
		processStateModel.setInitialState(cnst.Prod_InitialProcessState);
		
		// The hold child mirrors the lot one: two states paired both ways, with its own
		// initial-state constant.
		StateModel holdStateModel = new StateModel();
		holdStateModel.addState(cnst.Prod_NotOnHold);
		holdStateModel.addState(cnst.Prod_OnHold);
		
		holdStateModel.addEvent(cnst.Prod_NotOnHold, cnst.Prod_OnHold);
		holdStateModel.addEvent(cnst.Prod_OnHold, cnst.Prod_NotOnHold);
		
		holdStateModel.setInitialState(cnst.Prod_InitialHoldState);
		
		productStateModel.addState(cnst.Prod_NotAllocated);
		productStateModel.addState(cnst.Prod_Allocated);
		productStateModel.addState(cnst.Prod_InProduction);
		productStateModel.addState(cnst.Prod_Completed);
		productStateModel.addState(cnst.Prod_Shipped);
		productStateModel.addState(cnst.Prod_Scrapped);
		productStateModel.addState(cnst.Prod_Consumed);
		
		// Prod_NotAllocated can pair straight with Prod_InProduction, so Prod_Allocated is not the
		// only route in.
		productStateModel.addEvent(cnst.Prod_NotAllocated, cnst.Prod_Allocated);
		productStateModel.addEvent(cnst.Prod_NotAllocated, cnst.Prod_InProduction);
		productStateModel.addEvent(cnst.Prod_Allocated, cnst.Prod_InProduction);
		productStateModel.addEvent(cnst.Prod_InProduction, cnst.Prod_Completed);
		productStateModel.addEvent(cnst.Prod_InProduction, cnst.Prod_Scrapped);
		productStateModel.addEvent(cnst.Prod_InProduction, cnst.Prod_Consumed);
		productStateModel.addEvent(cnst.Prod_Completed, cnst.Prod_Shipped);
		productStateModel.addEvent(cnst.Prod_Completed, cnst.Prod_Consumed);
		// Shipped and Scrapped each pair back with Prod_InProduction, while Prod_Consumed never
		// appears first in any pair.
		productStateModel.addEvent(cnst.Prod_Shipped, cnst.Prod_InProduction);
		productStateModel.addEvent(cnst.Prod_Scrapped, cnst.Prod_InProduction);
		
		productStateModel.setInitialState(cnst.Prod_InitialState);
		
		productStateModel.findState(cnst.Prod_InProduction).addChildStateModel(processStateModel);
		// Both children hang off the same state, so they share one parent.
		productStateModel.findState(cnst.Prod_InProduction).addChildStateModel(holdStateModel);
	}
}
