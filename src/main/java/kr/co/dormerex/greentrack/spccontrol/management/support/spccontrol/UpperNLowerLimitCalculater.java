/*
 * Derives the scaled upper and lower limits and center line that one control rule is checked
 * against. The constructor resolves a user-defined limit when the rule's limit type is none of
 * SpecLimit, ControlLimit or QualityLimit. calculate then picks a center and a pair of limits for
 * each result and narrows or widens them by the rule's ratio. Results are kept in fields, so
 * calculate must run for a result before its getters are read, and each call replaces the previous
 * values.
 */
package kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol;

import java.math.BigDecimal;

import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.spccontrol.SPCControlServiceProxy;
import kr.co.dormerex.greentrack.spccontrol.management.SpcConstants;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlDataResult;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlRule;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlUserDefinedLimit;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlUserDefinedLimitKey;

public class UpperNLowerLimitCalculater implements SpcConstants
{
	private ControlChart controlChart;
	private SPCControlRule controlRule;
	
	private double centerLine;
	private double upperLimit;
	private double lowerLimit;
	
	private double udlCenterLine;
	private double udlUpperLimit;
	private double udlLowerLimit;

	public UpperNLowerLimitCalculater( ControlChart controlChart, SPCControlRule controlRule )
	{
		this.controlChart = controlChart;
		this.controlRule = controlRule;
		centerLine = 0;
		upperLimit = 0;
		lowerLimit = 0;
		
		if( !controlRule.getControlLimitType().equals( "SpecLimit" )
				&& !controlRule.getControlLimitType().equals( "ControlLimit" ) 
				&& !controlRule.getControlLimitType().equals( "QualityLimit" ) )
		{
			SPCControlUserDefinedLimitKey udlKey = new SPCControlUserDefinedLimitKey();
			udlKey.setSPCLimitName( controlRule.getControlLimitType() );
			try
			{
				// The limit type doubles as the user-defined limit's name; the lookup runs once
				// per instance, so every later calculate call reuses these values.
				SPCControlUserDefinedLimit udl = SPCControlServiceProxy.getSPCControlUserDefinedLimitService().selectByKey( udlKey );
				udlCenterLine = centerLine = udl.getCenterLine();
				udlUpperLimit = upperLimit = udl.getUpperLimit();
				udlLowerLimit = lowerLimit = udl.getLowerLimit();
			}
			catch( NotFoundSignal e )
			{
				// no user defined limit: limits stay 0
			}
		}
	}
	
	public void calculate( SPCControlDataResult controlDataResult )
	{
		String controlLimitType = controlRule.getControlLimitType();
		
		double cl = 0d;
		double ll = 0d;
		double ul = 0d;
		
		if( controlLimitType.equals( "SpecLimit" ) )
		{
			cl = controlChart.getTarget();
			ll = controlChart.getLowerSpecLimit();
			ul = controlChart.getUpperSpecLimit();
		}
		else if( controlLimitType.equals( "ControlLimit" ) )
		{
			// U and NP charts always take the limits carried by each result; other charts use the
			// chart's stored limits unless all three are 0, which is read as not set.
			if( controlChart.getChartName().equals( ControlChartType.U )
					|| controlChart.getChartName().equals( ControlChartType.NP ) )
			{
				cl = controlDataResult.getCenterLine();
				ll = controlDataResult.getLowerControlLimit();
				ul = controlDataResult.getUpperControlLimit();
			}
			else
			{
				if( controlChart.getCenterLine() == 0 && controlChart.getLowerControlLimit() == 0
						&& controlChart.getUpperControlLimit() == 0 )
				{
					cl = controlDataResult.getCenterLine();
					ll = controlDataResult.getLowerControlLimit();
					ul = controlDataResult.getUpperControlLimit();
				}
				else
				{
					cl = controlChart.getCenterLine();
					ll = controlChart.getLowerControlLimit();
					ul = controlChart.getUpperControlLimit();
				}				
			}

		}
		else if( controlLimitType.equals( "QualityLimit" ) )
		{
			// The center is the sum of the two quality limits divided by TWO, computed in
			// BigDecimal.
			cl = new BigDecimal( String.valueOf( controlChart.getUpperQualityLimit() ) ).add( new BigDecimal( String.valueOf( controlChart.getLowerQualityLimit() ) ) ).divide( TWO, MATH_CONTEXT ).doubleValue();
			ll = controlChart.getLowerQualityLimit();
			ul = controlChart.getUpperQualityLimit();
		}
		else
		{
			// The user-defined limits read at construction are kept apart from the output fields.
			cl = udlCenterLine;
			ll = udlLowerLimit;
			ul = udlUpperLimit;
		}
		
		// String.valueOf gives each double's shortest decimal form, so the BigDecimal arithmetic
		// starts from the printed values rather than the full binary expansion.
		BigDecimal controlRatio = new BigDecimal( String.valueOf( controlRule.getControlLimitRatio() ) );
		BigDecimal bdCl = new BigDecimal( String.valueOf( cl ) );
		BigDecimal bdLl = new BigDecimal( String.valueOf( ll ) );
		BigDecimal bdUl = new BigDecimal( String.valueOf( ul ) );
		
		// Each side is scaled separately by ratio/THREE around the center, so an asymmetric band
		// stays asymmetric; a ratio equal to THREE returns ll and ul, and a ratio of 0 collapses
		// both limits onto cl.
		lowerLimit = bdCl.subtract( ( bdCl.subtract( bdLl ).multiply( controlRatio ).divide( THREE, MATH_CONTEXT ) ) ).doubleValue();
		upperLimit = bdCl.add( ( bdUl.subtract( bdCl ).multiply( controlRatio ).divide( THREE, MATH_CONTEXT ) ) ).doubleValue();
		centerLine = bdCl.doubleValue();
	}

	public double getUpperLimit()
	{
		return upperLimit;
	}

	public double getLowerLimit()
	{
		return lowerLimit;
	}
	
	public double getCenterLine()
	{
		return centerLine;
	}
}
