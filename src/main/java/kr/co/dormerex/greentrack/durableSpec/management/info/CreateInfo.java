/*
 * A plain bean of the values for creating a durable spec version, read and written only through
 * its getters and setters. As a TransitionInfo it is the request object that travels with a create
 * operation into its policies, and through UdfAccessor it can carry user-defined values alongside
 * these fields.
 */
package kr.co.dormerex.greentrack.durableSpec.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * What a new durable spec version is made of; the user is recorded as its creator.
 */
public class CreateInfo extends UdfAccessor implements TransitionInfo {

	private String factoryName;
	private String durableSpecName;
	/**
	 * Empty means the next version after the latest stored one ("00001" for a new name).
	 */
	private String durableSpecVersion;
	private String description;
	private String user;
	private String durableType;
	/**
	 * Primitive, so a limit that was never set reads as 0.0, not null, and a caller cannot tell an
	 * unset limit from a zero one.
	 */
	private double timeUsedLimit;
	/**
	 * Same as timeUsedLimit: unset reads as 0.0.
	 */
	private double durationUsedLimit;
	/**
	 * Also primitive: an unset capacity reads as 0.
	 */
	private long defaultCapacity;

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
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
