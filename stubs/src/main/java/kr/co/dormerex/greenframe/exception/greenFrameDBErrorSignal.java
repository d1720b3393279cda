/*
 * Stand-in for the greenframe framework: a database error, with the key of the data concerned and
 * the SQL that was run.
 */
package kr.co.dormerex.greenframe.exception;

public class greenFrameDBErrorSignal extends greenFrameErrorSignal {

	private String dataKey;
	private String sql;

	public greenFrameDBErrorSignal(String dataKey, String sql) {
		super("DBErrorSignal", dataKey, sql);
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
