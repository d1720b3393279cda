package kr.co.dormerex.greentrack.spccontrol.management.data;

/**
 * The limits a control rule checks against and how wide it takes them.
 */
public class SPCControlRule {

	/**
	 * SpecLimit, ControlLimit, QualityLimit, or the name of a user-defined limit.
	 */
	private String controlLimitType;
	/**
	 * Width of the limits in sigmas: 3 keeps them, less draws them toward the center line.
	 */
	private double controlLimitRatio;

	public String getControlLimitType() {
		return controlLimitType;
	}

	public void setControlLimitType(String controlLimitType) {
		this.controlLimitType = controlLimitType;
	}

	public double getControlLimitRatio() {
		return controlLimitRatio;
	}

	public void setControlLimitRatio(double controlLimitRatio) {
		this.controlLimitRatio = controlLimitRatio;
	}
}
