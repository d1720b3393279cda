package kr.co.dormerex.greentrack.generic.info;

import java.io.Serializable;

/**
 * The time keys of an undo: the event it canceled and the undo event itself.
 */
public class UndoTimeKeys implements Serializable {

	private String canceledTimeKey;
	private String undoTimeKey;

	public UndoTimeKeys(String canceledTimeKey, String undoTimeKey) {
		this.canceledTimeKey = canceledTimeKey;
		this.undoTimeKey = undoTimeKey;
	}

	public String getCanceledTimeKey() {
		return canceledTimeKey;
	}

	public String getUndoTimeKey() {
		return undoTimeKey;
	}
}
