/*
 * Runs a nested state machine: each machine holds its current State in one StateModel plus child
 * machines built from that state's child models. Entering a state drops the old children and
 * starts new ones at their models' initial states.
 */
package kr.co.dormerex.greentrack.generic.state.support;

import java.util.ArrayList;
import java.util.List;

public class StateMachine {
	private StateModel stateModel;
	private State currentState;
	private List<StateMachine> childStateMachines = new ArrayList<StateMachine>();
	
	public StateMachine()
	{
		
	}
	
	public StateMachine(StateModel stateModel)
	{
		this.stateModel = stateModel;
		this.setCurrentState(this.stateModel.getInitialState());
	}
	
	public StateModel getStateModel()
	{
		return stateModel;
	}
	
	public void setStateModel(StateModel stateModel)
	{
		this.stateModel = stateModel;
	}
	
	public List<StateMachine> getChildStateMachines()
	{
		return childStateMachines;
	}
	
	public void setChildStateMachines(List<StateMachine> childStateMachines)
	{
		this.childStateMachines = childStateMachines;
	}
	
	public State getCurrentState()
	{
		return currentState;
	}
	
	public void setCurrentState(State currentState)
	{
		this.currentState = currentState;
	}
	
	public boolean changeState(String newStateName)
	{
		boolean isStateExist = false;
		
		State newState = this.stateModel.findState(newStateName);
		if ( newState == null )
		{
			// A name this model lacks is offered to each child in turn, recursively; the first
			// child that accepts ends the search.
			for(int i=0;i<childStateMachines.size();i++)
			{
				if ( childStateMachines.get(i).changeState(newStateName) )
				{
					isStateExist = true;
					break;
				}
			}
			
			return isStateExist;
		}
		
		// A known name still needs an event from the current name; e.g. current A after
		// addEvent(A, B) lets changeState(B) succeed, otherwise false is returned and the children
		// are not asked.
		Event event = this.stateModel.findEvent(currentState.getStateName(), newStateName);
		if ( event != null )
		{
			this.currentState = newState;
			childStateMachines.clear();
			for(int i=0;i<newState.getChildStateModelCount();i++)
			{
				StateMachine stateMachine = new StateMachine(newState.findChildStateModel(i));
				childStateMachines.add(stateMachine);
			}
			isStateExist = true;
		}
		
		return isStateExist;
	}
	
	public boolean changeStateRaw(String newStateName)
	{
		boolean isStateExist = false;
		
		// Enters the state the same way as changeState, but with no event check and no search of
		// the children.
		State newState = this.stateModel.findState(newStateName);
		if ( newState != null )
		{
			this.currentState = newState;
			childStateMachines.clear();
			for(int i=0;i<newState.getChildStateModelCount();i++)
			{
				StateMachine stateMachine = new StateMachine(newState.findChildStateModel(i));
				childStateMachines.add(stateMachine);
			}
			isStateExist = true;
		}
		
		return isStateExist;
	}
	
	public StateMachine findChildStateMachine(int idx)
	{
		if ( childStateMachines == null || childStateMachines.size() == 0 )
			return null;
		
		// An index past the end falls back to the first child; a negative one reaches get and
		// throws.
		return idx < childStateMachines.size() ? childStateMachines.get(idx) : childStateMachines.get(0);
	}
}
