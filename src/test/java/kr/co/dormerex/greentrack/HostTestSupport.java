package kr.co.dormerex.greentrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kr.co.dormerex.greenframe.host.ServiceHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the program once per test class on a fresh in-memory database, as its main does.
 */
public abstract class HostTestSupport {

	private static final AtomicInteger DATABASES = new AtomicInteger();

	protected static ServiceHost host;
	protected static String jdbcUrl;

	@BeforeAll
	static void startHost() throws Exception {
		jdbcUrl = "jdbc:h2:mem:test" + DATABASES.incrementAndGet() + ";MODE=Oracle;NON_KEYWORDS=YEAR;DB_CLOSE_DELAY=-1";
		host = ServiceHost.start(jdbcUrl);
	}

	@AfterAll
	static void stopHost() {
		host.close();
	}

	protected static JdbcTemplate db() {
		return new JdbcTemplate(host.getDataSource());
	}

	protected static List<Map<String, Object>> rows(String sql, Object... args) {
		return db().queryForList(sql, args);
	}

	/**
	 * One column of the rows, joined with ", ".
	 */
	@SuppressWarnings("rawtypes")
	protected static String column(List<? extends Map> rows, String column) {
		return rows.stream().map(r -> String.valueOf(r.get(column))).collect(Collectors.joining(", "));
	}

	/**
	 * A map of names and values given in turn.
	 */
	protected static Map<String, String> map(String... namesAndValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2)
			map.put(namesAndValues[i], namesAndValues[i + 1]);
		return map;
	}
}
