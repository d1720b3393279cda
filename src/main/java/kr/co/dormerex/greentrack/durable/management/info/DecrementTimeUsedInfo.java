/*
 * Carries one timeUsed amount for a decrement-time transition, plus UdfAccessor data; left unset
 * it is 0.0, with no sign or range check.
 */
package kr.co.dormerex.greentrack.durable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class DecrementTimeUsedInfo extends UdfAccessor implements TransitionInfo {

	private double timeUsed;
	
	public double getTimeUsed() {
		return timeUsed;
	}

	public void setTimeUsed(double timeUsed) {
		this.timeUsed = timeUsed;
	}
}
