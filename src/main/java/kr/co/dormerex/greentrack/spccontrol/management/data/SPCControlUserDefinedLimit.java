package kr.co.dormerex.greentrack.spccontrol.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A named set of control limits that a control rule can take instead of the chart's own.
 */
public class SPCControlUserDefinedLimit extends UdfAccessor implements DataInfo<SPCControlUserDefinedLimitKey> {

	private SPCControlUserDefinedLimitKey key;
	private double centerLine;
	private double upperLimit;
	private double lowerLimit;

	/**
	 * Return the value associated with the column: key
	 */
	public SPCControlUserDefinedLimitKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(SPCControlUserDefinedLimitKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: center_line
	 */
	public double getCenterLine() {
		return centerLine;
	}
	
	/**
	 * Set the value related to the column: CENTER_LINE
	 * @param centerLine the CENTER_LINE value
	 */
	public void setCenterLine(double centerLine) {
		this.centerLine = centerLine;
	}
	
	/**
	 * Return the value associated with the column: upper_limit
	 */
	public double getUpperLimit() {
		return upperLimit;
	}
	
	/**
	 * Set the value related to the column: UPPER_LIMIT
	 * @param upperLimit the UPPER_LIMIT value
	 */
	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}
	
	/**
	 * Return the value associated with the column: lower_limit
	 */
	public double getLowerLimit() {
		return lowerLimit;
	}
	
	/**
	 * Set the value related to the column: LOWER_LIMIT
	 * @param lowerLimit the LOWER_LIMIT value
	 */
	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}
}
