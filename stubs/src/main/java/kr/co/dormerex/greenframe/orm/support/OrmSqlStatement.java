/*
 * Stand-in for the greenframe framework: a piece of SQL and its bind values.
 */
package kr.co.dormerex.greenframe.orm.support;

public class OrmSqlStatement {

	private String query;
	private Object[] bindSet;

	public OrmSqlStatement(String query, Object[] bindSet) {
		this.query = query;
		this.bindSet = bindSet;
	}

	public String getQuery() {
		return query;
	}

	public Object[] getBindSet() {
		return bindSet;
	}
}
