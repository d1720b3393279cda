/*
 * Holds the values used when changing a durable spec: description, durable type, two usage limits
 * and a default capacity. Each value is reached only through its plain getter and setter, and the
 * class adds these fields to the UdfAccessor base.
 */
package kr.co.dormerex.greentrack.durableSpec.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class ChangeSpecInfo extends UdfAccessor implements TransitionInfo {
	private String description;

	/**
	 * Kept as free text; this class does not check it against any list of types.
	 */
	private String durableType;

	/**
	 * Primitive fields start at 0, so a limit that was never set reads the same as a limit set to
	 * 0.
	 */
	private double timeUsedLimit;

	private double durationUsedLimit;
	
	/**
	 * Stays 0 unless the setter is called.
	 */
	private long defaultCapacity;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDurableType() {
		return durableType;
	}

	public void setDurableType(String durableType) {
		this.durableType = durableType;
	}

	public double getTimeUsedLimit() {
		return timeUsedLimit;
	}

	public void setTimeUsedLimit(double timeUsedLimit) {
		this.timeUsedLimit = timeUsedLimit;
	}

	public double getDurationUsedLimit() {
		return durationUsedLimit;
	}

	public void setDurationUsedLimit(double durationUsedLimit) {
		this.durationUsedLimit = durationUsedLimit;
	}

	public long getDefaultCapacity() {
		return defaultCapacity;
	}

	public void setDefaultCapacity(long defaultCapacity) {
		this.defaultCapacity = defaultCapacity;
	}
}
