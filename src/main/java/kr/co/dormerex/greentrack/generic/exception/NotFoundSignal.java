/*
 * Unchecked signal for a missing row; every constructor chains into the first, which builds the
 * message, and then overwrites the log level, the key or the cause.
 */
package kr.co.dormerex.greentrack.generic.exception;

import kr.co.dormerex.greenframe.exception.greenFrameDBErrorSignal;

/**
 * No row was found for a key or a condition; carries the key text and the SQL that was run.
 */
public class NotFoundSignal extends RuntimeException {

	/**
	 * Stays Error unless a constructor taking a LogLevel replaces it.
	 */
	private LogLevel logLevel = LogLevel.Error;
	private String dataKey;
	private String sql;

	public NotFoundSignal(String dataKey, String sql) {
		// A null or empty SQL drops the bracket part: key "A" with null SQL gives "NotFound A".
		super("NotFound " + dataKey + (sql == null || sql.length() == 0 ? "" : " [" + sql + "]"));
		this.dataKey = dataKey;
		this.sql = sql;
	}

	public NotFoundSignal(LogLevel logLevel, String dataKey, String sql) {
		this(dataKey, sql);
		this.logLevel = logLevel;
	}

	public NotFoundSignal(Class<?> source, String methodName, String dataKey, String sql) {
		this(source.getSimpleName() + "." + methodName + ": " + dataKey, sql);
		// The message key above carries the class and method prefix, so dataKey is reset here to
		// the bare key.
		this.dataKey = dataKey;
	}

	public NotFoundSignal(LogLevel logLevel, greenFrameDBErrorSignal cause, Class<?> source, String methodName, String dataKey, String sql) {
		this(source, methodName, dataKey, sql);
		this.logLevel = logLevel;
		// initCause succeeds because the chained constructors set no cause; a second call would
		// throw IllegalStateException.
		initCause(cause);
	}

	public LogLevel getLogLevel() {
		return logLevel;
	}

	public String getDataKey() {
		return dataKey;
	}

	public String getSql() {
		return sql;
	}
}
