/*
 * Stand-in for the greenframe framework: system values used in text output.
 */
package kr.co.dormerex.greenframe.util.sys;

public class SystemPropHelper {

	/**
	 * The line separator of this system.
	 */
	public static final String CR = System.getProperty("line.separator");
}
