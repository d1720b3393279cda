/*
 * Exercises the port spec service, looked up from the bundle registry, against database tables
 * that the tests read back with plain SQL. Each test works on its own machine name, so rows left
 * by one test do not match another test's WHERE clauses. A test creates, changes or removes specs,
 * then flattens the PortSpec, Port and history rows into strings through values and line and
 * compares them with expected text. Setup runs once and adds a VENDOR column to Port, so a change
 * to the spec's vendor can be seen on the port.
 */
package kr.co.dormerex.greentrack.port;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.stream.Collectors;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.port.management.PortSpecService;
import kr.co.dormerex.greentrack.port.management.data.PortSpec;
import kr.co.dormerex.greentrack.port.management.data.PortSpecKey;
import kr.co.dormerex.greentrack.portspec.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.portspec.management.info.CreateInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Port specs, found in the registry as callers find every service: creating one creates its
 * port, changing it carries factory, area and the matching user-defined values over to the port,
 * removing it removes the port. Each test uses its own machine.
 */
class PortSpecTest extends HostTestSupport {

	/**
	 * JUnit runs this static method once, before any test in the class. The ALTER therefore comes
	 * before the first create, and every test sees a Port table with a VENDOR column.
	 */
	@BeforeAll
	static void addUserDefinedColumns() {
		// a port column named as a spec field takes the spec's value
		db().execute("ALTER TABLE Port ADD VENDOR VARCHAR2(255)");
	}

	@Test
	void createsASpecWithItsPort() {
		// Creates the spec with createInfo's fixed values, user kim and the comment "new port".
		PortSpec spec = specs().create(createInfo("CM", "P1"), "kim", "new port");

		assertEquals("P1", spec.getKey().getPortName());
		// The expected text follows the SELECT column order and takes each value from createInfo:
		// LoadPort, "load port", F1, A1, acme, M-7, S-1.
		assertEquals("LoadPort load port F1 A1 acme M-7 S-1", values("SELECT portType, description, factoryName, areaName, vendor, model, serialNo"
				+ " FROM PortSpec WHERE machineName='CM'"));
		assertEquals("Create kim new port F1 A1", values("SELECT eventName, eventUser, eventComment, factoryName, areaName FROM PortSpecHistory WHERE machineName='CM'"));
		// No state model is set in createInfo, so the port gets the states listed here (InService,
		// StandBy, Auto, ReadyToLoad) and records the create event and user.
		assertEquals("P1 F1 A1 InService StandBy Auto ReadyToLoad Create kim", values("SELECT portName, factoryName, areaName, resourceState, e10State,"
				+ " accessMode, transferState, lastEventName, lastEventUser FROM Port WHERE machineName='CM'"));
		// The port history row's timeKey must equal the port's lastEventTimeKey, which ties that
		// row to the same create event.
		assertEquals(values("SELECT lastEventTimeKey FROM Port WHERE machineName='CM'") + " Create kim InService Auto",
				values("SELECT timeKey, eventName, eventUser, resourceState, accessMode FROM PortHistory WHERE machineName='CM'"));
	}

	@Test
	void changesTheSpecAndItsPort() {
		specs().create(createInfo("CH", "P1"), "kim", "new port");
		// Writes acme into the port's VENDOR column directly, so the later check shows the change
		// overwrote it with globex.
		db().update("UPDATE Port SET VENDOR='acme' WHERE machineName='CH'");
		ChangeSpecInfo info = changeSpecInfo("A2");
		info.setVendor("globex");

		specs().changeSpec(new PortSpecKey("CH", "P1"), info, "lee", "moved");

		assertEquals("UnloadPort moved port F1 A2 globex M-8", values("SELECT portType, description, factoryName, areaName, vendor, model FROM PortSpec"
				+ " WHERE machineName='CH'"));
		// Factory, area and the vendor from the change info reach the port; the port's VENDOR goes
		// from acme to globex.
		assertEquals("F1 A2 globex", values("SELECT factoryName, areaName, VENDOR FROM Port WHERE machineName='CH'"));
		// The area moved from A1 to A2, so the port gets its own ChangeSpec history row after
		// Create.
		assertEquals("Create A1, ChangeSpec A2", values("SELECT eventName, areaName FROM PortHistory WHERE machineName='CH' ORDER BY timeKey"));
		assertEquals("Create kim A1, ChangeSpec lee A2", values("SELECT eventName, eventUser, areaName FROM PortSpecHistory WHERE machineName='CH' ORDER BY timeKey"));
	}

	@Test
	void removesTheSpecWithItsPort() {
		specs().create(createInfo("RM", "P1"), "kim", "c");
		specs().create(createInfo("RM", "P2"), "kim", "c");

		specs().remove(new PortSpecKey("RM", "P1"));

		assertEquals("P2", values("SELECT portName FROM PortSpec WHERE machineName='RM'"));
		assertEquals("P2", values("SELECT portName FROM Port WHERE machineName='RM'"));
		// Exactly two history rows are left, one per create, so the remove added no
		// PortSpecHistory row and kept the rows already written.
		assertEquals(2, rows("SELECT * FROM PortSpecHistory WHERE machineName='RM'").size());
	}

	@Test
	void createRules() {
		// the names come from the info, whatever the key passed says
		specs().create(new PortSpecKey("OTHER", "X"), createInfo("CR", "P1"), "kim", "c");
		// The IN list covers both names; one row under CR and none under OTHER shows the key
		// argument was ignored.
		assertEquals("CR P1", values("SELECT machineName, portName FROM PortSpec WHERE machineName IN ('CR', 'OTHER')"));

		assertThrows(DuplicateNameSignal.class, () -> specs().create(createInfo("CR", "P1"), "kim", "c"));
		// a port left without its spec blocks a new spec of the same name, and nothing is kept
		db().update("INSERT INTO Port (machineName, portName) VALUES ('CR', 'P2')");
		// The Port row was inserted without a spec, yet it still makes the create of P2 fail.
		assertThrows(DuplicateNameSignal.class, () -> specs().create(createInfo("CR", "P2"), "kim", "c"));
		// These three checks show P1's rows only, so the failed create of P2 left no spec, spec
		// history or port history row.
		assertEquals("P1", values("SELECT portName FROM PortSpec WHERE machineName='CR'"));
		assertEquals("P1", values("SELECT portName FROM PortSpecHistory WHERE machineName='CR'"));
		assertEquals("P1", values("SELECT portName FROM PortHistory WHERE machineName='CR'"));

		// a port state model gives the port its initial state and the states that go with it
		db().update("INSERT INTO StateModel (stateModelName, initialState) VALUES ('PSM', 'Up')");
		db().update("INSERT INTO StateModelState (stateModelName, stateName, resourceState, E10State) VALUES ('PSM', 'Up', 'OutOfService', 'Productive')");
		CreateInfo modelled = createInfo("CR", "P3");
		modelled.setPortStateModelName("PSM");
		specs().create(modelled, "kim", "c");
		assertEquals("Up OutOfService Productive Auto", values("SELECT portStateName, resourceState, e10State, accessMode FROM Port WHERE portName='P3'"));
		// Reuses the same info object with a new port name and a model name that is in no table,
		// so only the model lookup can fail.
		modelled.setPortName("P4");
		modelled.setPortStateModelName("NOMODEL");
		assertThrows(NotFoundSignal.class, () -> specs().create(modelled, "kim", "c"));
		assertEquals(0, rows("SELECT * FROM PortSpec WHERE portName='P4'").size());
	}

	@Test
	void changeAndRemoveRules() {
		specs().create(createInfo("ER", "P1"), "kim", "c");
		// nothing of the port changes: the port keeps its rows, the spec records the change
		ChangeSpecInfo sameArea = changeSpecInfo("A1");
		// Area A1, factory F1 and vendor acme match the create values, so none of the carried-over
		// values differ from the port's.
		specs().changeSpec(new PortSpecKey("ER", "P1"), sameArea, "lee", "retype");
		assertEquals("UnloadPort", values("SELECT portType FROM PortSpec WHERE machineName='ER'"));
		assertEquals("Create", values("SELECT eventName FROM PortHistory WHERE machineName='ER'"));
		assertEquals("Create, ChangeSpec", values("SELECT eventName FROM PortSpecHistory WHERE machineName='ER' ORDER BY timeKey"));

		// P9 was never created, so both change and remove raise NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> specs().changeSpec(new PortSpecKey("ER", "P9"), changeSpecInfo("A2"), "lee", "c"));
		assertThrows(NotFoundSignal.class, () -> specs().remove(new PortSpecKey("ER", "P9")));
		// a spec whose port is gone cannot be changed, but it can be removed
		db().update("DELETE FROM Port WHERE machineName='ER'");
		assertThrows(NotFoundSignal.class, () -> specs().changeSpec(new PortSpecKey("ER", "P1"), changeSpecInfo("A2"), "lee", "c"));
		assertEquals("A1", values("SELECT areaName FROM PortSpec WHERE machineName='ER'"));
		specs().remove(new PortSpecKey("ER", "P1"));
		assertEquals(0, rows("SELECT * FROM PortSpec WHERE machineName='ER'").size());
	}

	/**
	 * Fetches the service from the registry on every call, the same way callers in the application
	 * find it.
	 */
	private static PortSpecService specs() {
		return BundleUtil.getBundleServiceClass(PortSpecService.class);
	}

	/**
	 * The expected strings in the tests above are built from these fixed values; changing one here
	 * means changing those strings too.
	 */
	private static CreateInfo createInfo(String machineName, String portName) {
		CreateInfo info = new CreateInfo();
		info.setMachineName(machineName);
		info.setPortName(portName);
		info.setPortType("LoadPort");
		info.setDescription("load port");
		info.setFactoryName("F1");
		info.setAreaName("A1");
		info.setVendor("acme");
		info.setModel("M-7");
		info.setSerialNo("S-1");
		return info;
	}

	/**
	 * Only the area varies between calls. Vendor acme and factory F1 match createInfo, so with A1
	 * nothing carried to the port differs.
	 */
	private static ChangeSpecInfo changeSpecInfo(String areaName) {
		ChangeSpecInfo info = new ChangeSpecInfo();
		info.setPortType("UnloadPort");
		info.setDescription("moved port");
		info.setFactoryName("F1");
		info.setAreaName(areaName);
		info.setVendor("acme");
		info.setModel("M-8");
		info.setSerialNo("S-1");
		return info;
	}

	/**
	 * Joins rows with ", " and the values inside a row with " ". For example, two history rows
	 * (Create, A1) and (ChangeSpec, A2) give "Create A1, ChangeSpec A2". The expected strings
	 * depend on each row map keeping the SELECT's column order.
	 */
	private static String values(String sql, Object... args) {
		return rows(sql, args).stream().map(PortSpecTest::line).collect(Collectors.joining(", "));
	}

	/**
	 * String.valueOf turns a null column into the text "null" rather than failing.
	 */
	private static String line(Map<String, Object> row) {
		return row.values().stream().map(String::valueOf).collect(Collectors.joining(" "));
	}
}
