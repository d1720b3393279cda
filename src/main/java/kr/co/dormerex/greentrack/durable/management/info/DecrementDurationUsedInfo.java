/*
 * Carries one durationUsed amount for a decrement-duration transition, plus UdfAccessor data; left
 * unset, the double is 0.0, and no sign or range is checked.
 */
package kr.co.dormerex.greentrack.durable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class DecrementDurationUsedInfo extends UdfAccessor implements TransitionInfo {

	private double durationUsed;
	
	public double getDurationUsed() {
		return durationUsed;
	}

	public void setDurationUsed(double durationUsed) {
		this.durationUsed = durationUsed;
	}
}
