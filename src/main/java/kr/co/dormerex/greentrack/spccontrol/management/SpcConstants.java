package kr.co.dormerex.greentrack.spccontrol.management;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Numbers the SPC limit calculations divide by, and the precision they divide with.
 */
public interface SpcConstants {

	BigDecimal TWO = new BigDecimal( 2 );

	BigDecimal THREE = new BigDecimal( 3 );

	/**
	 * 16 significant digits, rounded half to even: enough for any double the results go back to.
	 */
	MathContext MATH_CONTEXT = MathContext.DECIMAL64;
}
