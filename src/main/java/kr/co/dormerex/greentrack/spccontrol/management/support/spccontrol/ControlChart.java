/*
 * Holds one chart's fixed settings: a name, a spec-limit type, a target, and pairs of spec,
 * quality, control and screen limits plus a center line. Every value is set once through the
 * constructor and only read back through getters, so an instance never changes after it is
 * created. UpperNLowerLimitCalculater reads the target and the spec, quality and control values
 * from it to pick the band a rule is checked against.
 */
package kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol;

public class ControlChart
{
	private String chartName;
	
	/**
	 * The "Both" initializer never survives, because the only constructor overwrites it with its
	 * argument, null included.
	 */
	private String specLimitType = "Both";
	
	private double target;
	
	private double upperSpecLimit;
	private double lowerSpecLimit;
	
	private double upperQualityLimit;
	private double lowerQualityLimit;

	private double centerLine;
	
	private double upperControlLimit;
	private double lowerControlLimit;
	
	private double upperScreenLimit;
	private double lowerScreenLimit;
	
	/**
	 * No argument is checked; a chart whose center line and both control limits are all 0 makes
	 * UpperNLowerLimitCalculater fall back to the control limits carried by each result.
	 */
	public ControlChart( String chartName, String specLimitType, double target, double upperSpecLimit, double lowerSpecLimit, double upperQualityLimit, double lowerQualityLimit, double centerLine
			, double upperControlLimit, double lowerControlLimit, double upperScreenLimit, double lowerScreenLimit )
	{
		this.chartName				= chartName;
		this.specLimitType			= specLimitType;
		this.target					= target;
		this.upperSpecLimit 		= upperSpecLimit;
		this.lowerSpecLimit 		= lowerSpecLimit;
		this.upperQualityLimit		= upperQualityLimit;
		this.lowerQualityLimit		= lowerQualityLimit;
		this.centerLine				= centerLine;
		this.upperControlLimit 		= upperControlLimit;
		this.lowerControlLimit 		= lowerControlLimit;
		this.upperScreenLimit 		= upperScreenLimit;
		this.lowerScreenLimit 		= lowerScreenLimit;
	}
	
	public String getChartName()
	{
		return chartName;
	}

	public double getTarget()
	{
		return target;
	}

	public double getUpperSpecLimit()
	{
		return upperSpecLimit;
	}

	public double getLowerSpecLimit()
	{
		return lowerSpecLimit;
	}
	
	public double getUpperQualityLimit()
	{
		return upperQualityLimit;
	}

	public double getLowerQualityLimit()
	{
		return lowerQualityLimit;
	}

	public double getUpperControlLimit()
	{
		return upperControlLimit;
	}

	public double getLowerControlLimit()
	{
		return lowerControlLimit;
	}

	public double getUpperScreenLimit()
	{
		return upperScreenLimit;
	}

	public double getLowerScreenLimit()
	{
		return lowerScreenLimit;
	}

	public double getCenterLine()
	{
		return centerLine;
	}

	public String getSpecLimitType()
	{
		return specLimitType;
	}

	
}
