/*
 * Stand-in for the greenframe framework: builds parts of a where clause.
 */
package kr.co.dormerex.greenframe.orm;

public class SQLConditionUtil {

	/**
	 * One placeholder for each value, for an IN list: ("?, ?, ?").
	 */
	public static String makeInStateForWhere(Object[] values) {
		StringBuilder text = new StringBuilder("(");
		for (int i = 0; i < values.length; i++)
			text.append(i == 0 ? "?" : ", ?");
		return text.append(")").toString();
	}
}
