/*
 * Carries the values a durable takes on when its spec is changed: the new spec name and version,
 * both usage limits, capacity, factory and area. It only stores them and checks no value.
 */
package kr.co.dormerex.greentrack.durable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * The spec, usage limits, capacity, factory and area a durable is moved to.
 */
public class ChangeSpecInfo extends UdfAccessor implements TransitionInfo {

	private String durableSpecName;
	/**
	 * Name and version are set separately, and nothing here requires both to be given.
	 */
	private String durableSpecVersion;
	/**
	 * The limits and capacity are primitives, so an unset one reads 0.0 or 0 and cannot be told
	 * apart from an explicit zero. The string fields read null when unset.
	 */
	private double timeUsedLimit;
	private double durationUsedLimit;
	private long capacity;
	private String factoryName;
	private String areaName;

	public String getDurableSpecName() {
		return durableSpecName;
	}

	public void setDurableSpecName(String durableSpecName) {
		this.durableSpecName = durableSpecName;
	}

	public String getDurableSpecVersion() {
		return durableSpecVersion;
	}

	public void setDurableSpecVersion(String durableSpecVersion) {
		this.durableSpecVersion = durableSpecVersion;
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

	public long getCapacity() {
		return capacity;
	}

	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
