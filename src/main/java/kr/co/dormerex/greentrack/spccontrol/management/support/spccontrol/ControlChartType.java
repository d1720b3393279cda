/*
 * Names the control chart types as string constants that callers compare with equals against the
 * type or name strings of results and charts. For example, CumulativeSumCalculator uses them to
 * choose between a result's subgroup average and its individual value.
 */
package kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol;

public class ControlChartType
{
	public static final String Xbar = "Xbar";
	public static final String R = "R";
	public static final String S = "S";
	public static final String XbarR = "XbarR";
	public static final String XbarS = "XbarS";
	public static final String X = "X";
	public static final String mR = "mR";
	public static final String XmR = "XmR";
	public static final String C = "C";
	public static final String U = "U";
	public static final String P = "P";
	public static final String NP = "NP";
	public static final String LSR = "LSR";
	public static final String LS = "LS";
	
	public static final String Xbar2 = "Xbar2";
	public static final String Xbar2S = "Xbar2S";
	public static final String Xbar2R = "Xbar2R";
	
	public static final String TrendMR = "TrendMR";
	public static final String Trend = "Trend";
	public static final String MR = "MR";
}
