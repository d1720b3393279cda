package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Hands an undo's own info (first) to the undo policy, which sets the time key of the event it
 * canceled (second).
 */
public class UndoInfoTK<INFO extends TransitionInfo> extends UdfAccessor implements TransitionInfo {

	private INFO first;
	private String second;

	public UndoInfoTK(INFO first) {
		this.first = first;
	}

	public INFO getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}
}
