package kr.co.dormerex.greentrack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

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
}
