package kr.co.dormerex.greentrack.generic.exception;

/**
 * The state model has no event from the current state to the requested one.
 */
public class InvalidStateTransitionSignal extends RuntimeException {

	private String dataKey;
	private String currentState;
	private String newState;

	public InvalidStateTransitionSignal(String dataKey, String currentState, String newState) {
		super("InvalidStateTransition " + dataKey + ": " + currentState + " -> " + newState);
		this.dataKey = dataKey;
		this.currentState = currentState;
		this.newState = newState;
	}

	public String getDataKey() {
		return dataKey;
	}

	public String getCurrentState() {
		return currentState;
	}

	public String getNewState() {
		return newState;
	}
}
