/*
 * Stand-in for the greenframe framework: formats a statement with its bind values for a log line.
 */
package kr.co.dormerex.greenframe.orm;

import org.apache.commons.logging.Log;

public class SQLLogUtil {

	/**
	 * Puts each bind value in place of its "?", quoted when it is text, and logs the result at
	 * debug level.
	 */
	public static String getLogFormatSqlStatement(String sql, Object[] bindSet, Log log) {
		StringBuilder text = new StringBuilder();
		int next = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '?' && bindSet != null && next < bindSet.length) {
				Object value = bindSet[next++];
				text.append(value instanceof Number || value == null ? String.valueOf(value) : "'" + value + "'");
			}
			else
				text.append(c);
		}
		if (log != null && log.isDebugEnabled())
			log.debug(text);
		return text.toString();
	}
}
