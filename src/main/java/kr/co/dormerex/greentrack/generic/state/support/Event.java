package kr.co.dormerex.greentrack.generic.state.support;

/**
 * A transition of a state model, from an old state to a new one.
 */
public class Event {

	private State oldState;
	private State newState;

	public State getOldState() {
		return oldState;
	}

	public void setOldState(State oldState) {
		this.oldState = oldState;
	}

	public State getNewState() {
		return newState;
	}

	public void setNewState(State newState) {
		this.newState = newState;
	}
}
