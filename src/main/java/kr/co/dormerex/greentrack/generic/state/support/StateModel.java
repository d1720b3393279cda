/*
 * Registers states by name and allowed transitions as events keyed by the old and new names joined
 * with a dot, for StateMachine to look up; it also offers name orderings for states and events.
 */
package kr.co.dormerex.greentrack.generic.state.support;

import java.util.HashMap;
import java.util.Map;

public class StateModel {
	private Map<String, State> stateMap = new HashMap<String, State>();
	private Map<String, Event> eventMap = new HashMap<String, Event>();
	private String initialState;

	public StateModel() {

	}

	/**
	 * The initial state name survives clear, so getInitialState returns null until that state is
	 * added again.
	 */
	public void clear() {
		stateMap.clear();
		eventMap.clear();
	}

	public State getInitialState() {
		return findState(initialState);
	}

	public void setInitialState(String stateName) {
		this.initialState = stateName;
	}

	public void addState(String stateName) {
		// A duplicate name is ignored, keeping the existing State and its child models.
		if (stateMap.containsKey(stateName) == false)
			stateMap.put(stateName, new State(stateName));
	}

	public State findState(String stateName) {
		return stateMap.get(stateName);
	}

	public void addEvent(String oldStateName, String newStateName) {
		if (eventMap.containsKey(new StringBuilder(String.valueOf(oldStateName)).append(".")
				.append(newStateName).toString()) == false) {
			Event event = new Event();

			// The event holds fresh State objects carrying only the names, not the registered
			// ones.
			event.setOldState(new State(oldStateName));
			event.setNewState(new State(newStateName));

			eventMap.put(new StringBuilder(String.valueOf(oldStateName)).append(".")
					.append(newStateName).toString(), event);
		}
	}

	public Event findEvent(String oldStateName, String newStateName) {
		// String.valueOf turns a null old name into "null", so findEvent(null, "B") looks up
		// "null.B".
		return eventMap.get(new StringBuilder(String.valueOf(oldStateName)).append(".")
				.append(newStateName).toString());
	}

	public boolean lessState(State lhs, State rhs) {
		if (lhs.getStateName().compareTo(rhs.getStateName()) < 0)
			return true;
		else
			return false;
	}

	public boolean lessEvent(Event lhs, Event rhs) {
		if (lhs.getOldState().getStateName()
				.equals(rhs.getOldState().getStateName()) == false)
			return (lhs.getOldState().getStateName()
					.compareTo(rhs.getOldState().getStateName()) < 0);
		else
			return (lhs.getNewState().getStateName()
					.compareTo(rhs.getNewState().getStateName()) < 0);
	}
}
