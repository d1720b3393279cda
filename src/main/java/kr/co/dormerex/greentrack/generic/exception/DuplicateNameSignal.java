/*
 * Unchecked exception for an insert that hit an existing key; it keeps the key text, plus the SQL
 * when given, and puts both into its message.
 */
package kr.co.dormerex.greentrack.generic.exception;

/**
 * A row with the same key already exists.
 */
public class DuplicateNameSignal extends RuntimeException {

	private String dataKey;
	private String sql;

	/**
	 * This constructor keeps the cause but no SQL, so getSql returns null for signals built this
	 * way.
	 */
	public DuplicateNameSignal(String dataKey, Throwable cause) {
		super("DuplicateName " + dataKey, cause);
		this.dataKey = dataKey;
	}

	public DuplicateNameSignal(String dataKey, String sql) {
		super("DuplicateName " + dataKey + " [" + sql + "]");
		this.dataKey = dataKey;
		this.sql = sql;
	}

	public String getDataKey() {
		return dataKey;
	}

	public String getSql() {
		return sql;
	}
}
