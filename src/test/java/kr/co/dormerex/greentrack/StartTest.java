/*
 * Starts the program on H2 databases and checks what it records about itself and what it loads at
 * start. The first test starts and closes the host twice on one in-memory database: the
 * application row must read ALIVE while up and DOWN after close, with only one row after both
 * starts. The second runs the program in a separate JVM on a file database and checks that
 * stopping the process also leaves DOWN. The third seeds definition tables, restarts, and reads
 * them back through the maps. Unlike the other test classes, it starts and closes each host itself
 * rather than extending HostTestSupport.
 */
package kr.co.dormerex.greentrack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kr.co.dormerex.greenframe.host.ServiceHost;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class StartTest {

	@Test
	void registersTheApplicationWhileUpAndMarksItDownOnClose() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps an in-memory H2 database alive after its last connection closes,
		// so the second start sees the tables and rows the first one left. MODE=Oracle makes H2
		// accept Oracle syntax, and NON_KEYWORDS=YEAR lets YEAR be used as a plain identifier.
		String url = "jdbc:h2:mem:start;MODE=Oracle;NON_KEYWORDS=YEAR;DB_CLOSE_DELAY=-1";
		ServiceHost host = ServiceHost.start(url);
		JdbcTemplate db = new JdbcTemplate(host.getDataSource());
		assertEquals("ALIVE", db.queryForObject("SELECT STATE FROM APPLICATION WHERE NAME='greenTrack'", String.class));
		assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM SERVER", Integer.class));
		// The host's description must name generic.xml.
		assertTrue(host.describe().contains("generic.xml"));
		host.close();

		// the database outlives the program; a second start takes the update path
		ServiceHost again = ServiceHost.start(url);
		JdbcTemplate db2 = new JdbcTemplate(again.getDataSource());
		assertEquals("ALIVE", db2.queryForObject("SELECT STATE FROM APPLICATION WHERE NAME='greenTrack'", String.class));
		again.close();
		// After close the check opens a plain DriverManager connection instead of using the host's
		// data source. COUNT(*) OVER () puts the total row count on the first row, so one query
		// proves both that the state is DOWN and that the second start reused the existing row
		// instead of adding one.
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", "")) {
			java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT STATE, COUNT(*) OVER () FROM APPLICATION");
			rs.next();
			assertEquals("DOWN", rs.getString(1));
			assertEquals(1, rs.getInt(2));
		}
	}

	@Test
	void stoppingTheProgramMarksTheApplicationDown(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
		// A file database in the JUnit temp directory, so rows written by the child process can
		// still be read here after it exits.
		String url = "jdbc:h2:" + dir.resolve("greentrack") + ";MODE=Oracle;NON_KEYWORDS=YEAR";
		// Runs ServiceHost's main on the same java binary and class path, passing the URL through
		// the system property named by JDBC_URL_PROPERTY. Stderr is discarded so an unread error
		// pipe cannot stall the child.
		Process program = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "-D" + ServiceHost.JDBC_URL_PROPERTY + "=" + url,
				ServiceHost.class.getName()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(program.getInputStream()));
		// Blocks until the first stdout line arrives, so the process is only stopped after startup
		// finished. If the child exits without output, readLine returns null and this line fails
		// with a NullPointerException.
		assertTrue(out.readLine().startsWith("greenTrack started"));
		// destroy asks for a normal termination, so JVM shutdown hooks can run. The DOWN state
		// checked below must therefore be written while the program shuts down.
		program.destroy();
		// Waiting for exit makes sure the child has let go of the database file before it is
		// opened here.
		program.waitFor();
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", "")) {
			java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT STATE FROM APPLICATION");
			rs.next();
			assertEquals("DOWN", rs.getString(1));
		}
	}

	@Test
	void loadsTheMapsFromTheDatabaseAtStart() throws Exception {
		String url = "jdbc:h2:mem:maps;MODE=Oracle;NON_KEYWORDS=YEAR;DB_CLOSE_DELAY=-1";
		ServiceHost first = ServiceHost.start(url);
		JdbcTemplate db = new JdbcTemplate(first.getDataSource());
		// These rows are written after the first start has created the tables, but they are only
		// read on the next start, which is why the host is closed and started again. VALUES lists
		// are positional and depend on the tables' column order.
		db.update("INSERT INTO ConstantDef VALUES ('Lot_Released', 'Running')");
		db.update("INSERT INTO ConstantDef VALUES ('Lot_TrackOut', 'Out')");
		db.update("INSERT INTO EnumDef VALUES ('LotType', 'lot types', 'R', 'Lot', 'N')");
		db.update("INSERT INTO EnumDefValue VALUES ('LotType', 'Dummy', 'N', '')");
		db.update("INSERT INTO EnumDefValue VALUES ('LotType', 'Production', 'Y', '')");
		db.update("INSERT INTO GradeDefinition VALUES ('F1', 'Product', 'G', '', 'Y', 'Y')");
		db.update("INSERT INTO GradeDefinition VALUES ('F1', 'Product', 'S', '', 'N', 'N')");
		// Two policies for the same object and event, with sequences 1 and 0.
		db.update("INSERT INTO ObjectBehaviorPolicy VALUES ('greenTrack', 'Sample', 'ship', 1, 'addHistory')");
		db.update("INSERT INTO ObjectBehaviorPolicy VALUES ('greenTrack', 'Sample', 'ship', 0, 'ship')");
		db.update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Lot', 'makeOnHold', 'CanNotDoAtLotState')");
		first.close();

		ServiceHost host = ServiceHost.start(url);
		try {
			assertEquals("Running", GenericServiceProxy.getConstantMap().Lot_Released);
			// No ConstantDef row sets Lot_Shipped, so "Shipped" is the value the map holds without
			// one.
			assertEquals("Shipped", GenericServiceProxy.getConstantMap().Lot_Shipped);
			assertEquals("Out", ((kr.co.dormerex.greentrack.generic.master.ConstantMap) GenericServiceProxy.getConstantMap()).Lot_TrackOut);
			kr.co.dormerex.greentrack.generic.master.EnumMap enumMap = host.getContext().getBean(kr.co.dormerex.greentrack.generic.master.EnumMap.class);
			// Production is the default because its flag column is 'Y'. The two EnumDefValue rows
			// give the count of 2.
			assertEquals("Production", enumMap.getEnumDef("LotType").getEnumDefaultValue());
			assertEquals(2, enumMap.getEnumDef("LotType").getEnumValues().length);
			assertTrue(GenericServiceProxy.getGradeMap().getGradeDef("F1", "Product", "G").isQuantityFlag());
			// Asking getGradeDefI with false must find S, the F1 row whose flag columns are 'N'.
			assertEquals("S", GenericServiceProxy.getGradeMap().getGradeDefI("F1", "Product", false).getGrade());
			// The key is written in other cases than the inserted row and still matches, so this
			// lookup ignores case. The names come back in sequence order: 0 ship, then 1
			// addHistory.
			assertEquals(java.util.Arrays.asList("ship", "addHistory"),
					GenericServiceProxy.getObjectBehaviorPolicyMap().getPolicyNames("GREENTRACK.sample.SHIP"));
			assertEquals("greenTrack", GenericServiceProxy.getObjectBehaviorPolicyMap().getDefaultBehaviorName());
			// The validation row given for Lot and makeOnHold must be found under the
			// MakeOnHoldPolicy class name.
			assertTrue(GenericServiceProxy.getCommonValidateExecutor().isDefined("greenTrack",
					"kr.co.dormerex.greentrack.lot.management.policy.MakeOnHoldPolicy", "CanNotDoAtLotState"));
		}
		finally {
			// Closing in finally stops the host even when an assertion fails.
			host.close();
		}
	}
}
