/*
 * Holds one named state and the state models nested under it; StateMachine reads these child
 * models when it enters the state, creating one child machine per model.
 */
package kr.co.dormerex.greentrack.generic.state.support;

import java.util.ArrayList;
import java.util.List;

public class State {
	private String stateName;
	/**
	 * Starts as an empty list, so the count is 0 and adds work before any setter is called;
	 * setChildStateModels swaps in the caller's list itself.
	 */
	private List<StateModel> childStateModels = new ArrayList<StateModel>();
	
	public State()
	{
		
	}
	
	public State(String stateName)
	{
		this.stateName = stateName;
	}
	
	public String getStateName()
	{
		return stateName;
	}
	
	public void setStateName(String stateName)
	{
		this.stateName = stateName;
	}
	
	public List<StateModel> getChildStateModels()
	{
		return childStateModels;
	}
	
	public void setChildStateModels(List<StateModel> childStateModels)
	{
		this.childStateModels = childStateModels;
	}
	
	public int getChildStateModelCount()
	{
		return childStateModels.size();
	}
	
	public StateModel findChildStateModel(int idx)
	{
		return childStateModels.get(idx);
	}
	
	public void addChildStateModel(StateModel childStateModel)
	{
		childStateModels.add(childStateModel);
	}
}
