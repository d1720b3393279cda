/*
 * Stand-in for the greenframe framework: runs SQL over the application's DataSource through
 * Spring JDBC, with positional (?) or named (:name) bind values. Every row comes back as a
 * ListOrderedMap whose keys match case-insensitively, in the column order of the query.
 */
package kr.co.dormerex.greenframe.orm;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.collections.map.ListOrderedMap;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class SqlTemplate {

	/**
	 * Maps a row to a case-insensitive ListOrderedMap.
	 */
	protected static final RowMapper<Map<String, Object>> ROW_MAPPER = new RowMapper<Map<String, Object>>() {
		@SuppressWarnings("unchecked")
		public Map<String, Object> mapRow(ResultSet rs, int rowNum) throws SQLException {
			ResultSetMetaData meta = rs.getMetaData();
			Map<String, Object> row = ListOrderedMap.decorate(new CaseInsensitiveMap());
			for (int i = 1; i <= meta.getColumnCount(); i++)
				row.put(meta.getColumnLabel(i), rs.getObject(i));
			return row;
		}
	};

	private DataSource dataSource;
	private JdbcTemplate jdbcTemplate;
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	private String rdbType = "ORACLE";

	public SqlTemplate() {
	}

	public SqlTemplate(DataSource dataSource) {
		setDataSource(dataSource);
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		this.namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * The dialect the SQL is written for: ORACLE here (H2 runs in Oracle mode).
	 */
	public String getRDBType() {
		return rdbType;
	}

	public void setRDBType(String rdbType) {
		this.rdbType = rdbType;
	}

	public List<Map<String, Object>> queryForList(String sql, Map<String, ?> args) {
		return namedParameterJdbcTemplate.query(sql, args, ROW_MAPPER);
	}

	public List<Map<String, Object>> queryForList(String sql, Object... args) {
		return jdbcTemplate.query(sql, ROW_MAPPER, args);
	}

	public int update(String sql, Map<String, ?> args) {
		return namedParameterJdbcTemplate.update(sql, args);
	}

	public int update(String sql, Object... args) {
		return jdbcTemplate.update(sql, args);
	}
}
