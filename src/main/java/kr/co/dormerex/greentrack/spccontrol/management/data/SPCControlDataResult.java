/*
 * Holds one charted point as plain fields with getters and setters. Nothing here computes the
 * limits or checks that lowerControlLimit stays below upperControlLimit, so each value is whatever
 * the caller set.
 */
package kr.co.dormerex.greentrack.spccontrol.management.data;

/**
 * One point of a control chart: its value (x, or avg of a subgroup) and the limits computed for it.
 */
public class SPCControlDataResult {

	private String controlChartType;
	private long subGroupSize;
	/**
	 * Both x and avg start at 0.0, and the class does not enforce which of them holds the point's
	 * value.
	 */
	private double x;
	private double avg;
	/**
	 * The three line values are primitive doubles, so a point whose limits were never set reads
	 * 0.0 for each rather than null.
	 */
	private double centerLine;
	private double upperControlLimit;
	private double lowerControlLimit;

	public String getControlChartType() {
		return controlChartType;
	}

	public void setControlChartType(String controlChartType) {
		this.controlChartType = controlChartType;
	}

	public long getSubGroupSize() {
		return subGroupSize;
	}

	public void setSubGroupSize(long subGroupSize) {
		this.subGroupSize = subGroupSize;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getAvg() {
		return avg;
	}

	public void setAvg(double avg) {
		this.avg = avg;
	}

	public double getCenterLine() {
		return centerLine;
	}

	public void setCenterLine(double centerLine) {
		this.centerLine = centerLine;
	}

	public double getUpperControlLimit() {
		return upperControlLimit;
	}

	public void setUpperControlLimit(double upperControlLimit) {
		this.upperControlLimit = upperControlLimit;
	}

	public double getLowerControlLimit() {
		return lowerControlLimit;
	}

	public void setLowerControlLimit(double lowerControlLimit) {
		this.lowerControlLimit = lowerControlLimit;
	}
}
