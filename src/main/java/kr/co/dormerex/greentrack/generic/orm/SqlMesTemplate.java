package kr.co.dormerex.greentrack.generic.orm;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.SqlTemplate;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.collections.map.ListOrderedMap;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;

/**
 * greenTrack's SQL access: positional or named bind values over the framework's SqlTemplate.
 * Lists are returned raw, so callers take them as the row type they read (each row is a
 * case-insensitive ListOrderedMap).
 */
public class SqlMesTemplate {

	private SqlTemplate sqlTemplate;

	public void setSqlTemplate(SqlTemplate sqlTemplate) {
		this.sqlTemplate = sqlTemplate;
	}

	public SqlTemplate getSqlTemplate() {
		return sqlTemplate;
	}

	@SuppressWarnings("rawtypes")
	public List queryForList(String sql, Object... bindSet) {
		return sqlTemplate.queryForList(sql, bindSet);
	}

	@SuppressWarnings("rawtypes")
	public List queryForList(String sql, Map<String, ?> paramMap) {
		return sqlTemplate.queryForList(sql, paramMap);
	}

	/**
	 * The first column of the first row as a number; 0 when there is no row.
	 */
	public int queryForInt(String sql, Object... bindSet) {
		List<Map<String, Object>> rows = sqlTemplate.queryForList(sql, bindSet);
		if (rows.isEmpty())
			return 0;
		Object value = ((ListOrderedMap) rows.get(0)).getValue(0);
		return value == null ? 0 : ((Number) value).intValue();
	}

	public int update(String sql, Object... bindSet) {
		return sqlTemplate.update(sql, bindSet);
	}

	public int update(String sql, Map<String, ?> paramMap) {
		return sqlTemplate.update(sql, paramMap);
	}

	/**
	 * Calls a stored procedure with the in values in the order given and returns the declared out
	 * values by name. The database here answers a procedure call with a result set, so each out
	 * value is read from the column of that name in its first row.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> executeProcedure(String procedureName, final Map<String, ?> inParams, final SqlParameter[] declaredParams) {
		StringBuilder call = new StringBuilder("{call ").append(procedureName).append("(");
		for (int i = 0; i < inParams.size(); i++)
			call.append(i == 0 ? "?" : ", ?");
		call.append(")}");
		return sqlTemplate.getJdbcTemplate().execute(call.toString(), new CallableStatementCallback<Map<String, Object>>() {
			public Map<String, Object> doInCallableStatement(CallableStatement statement) throws java.sql.SQLException {
				int index = 1;
				for (Object value : inParams.values())
					statement.setObject(index++, value);
				Map<String, Object> outValues = new CaseInsensitiveMap();
				if (statement.execute()) {
					try (ResultSet resultSet = statement.getResultSet()) {
						if (resultSet.next()) {
							for (SqlParameter parameter : declaredParams) {
								if (parameter instanceof SqlOutParameter)
									outValues.put(parameter.getName(), toDeclaredType(resultSet.getObject(parameter.getName()), parameter.getSqlType()));
							}
						}
					}
				}
				return outValues;
			}
		});
	}

	/**
	 * An out value as its declared JDBC type gives it (INTEGER an Integer, BIGINT a Long).
	 */
	private static Object toDeclaredType(Object value, int sqlType) {
		if (!(value instanceof Number))
			return value;
		if (sqlType == Types.INTEGER || sqlType == Types.SMALLINT || sqlType == Types.TINYINT)
			return ((Number) value).intValue();
		if (sqlType == Types.BIGINT)
			return ((Number) value).longValue();
		return value;
	}
}
