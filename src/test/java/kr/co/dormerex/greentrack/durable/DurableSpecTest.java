/*
 * Exercises the durable spec service from DurableServiceProxy against the database that
 * HostTestSupport provides. Each test goes through the same steps. It builds requests with the
 * create and key helpers, which always use factory "SF" and user "kim". It calls the service. It
 * then reads DurableSpec, DurableSpecHistory and DurableSpecAttributeHistory through
 * DurableTest.values, which turns rows into space- and comma-joined strings for comparison. The
 * one-time setup adds a MAKER column to both spec tables, so the user-defined values passed as
 * udfs have a column to land in.
 */
package kr.co.dormerex.greentrack.durable;

import static kr.co.dormerex.greentrack.durable.DurableTest.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.durable.management.DurableSpecService;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpec;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecKey;
import kr.co.dormerex.greentrack.durableSpec.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.durableSpec.management.info.CreateInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Durable specs through DurableServiceProxy: creating, cloning and versioning them, asking for
 * their durables, removing them, and the check-out, check-in, activation and change a spec
 * service inherits. Each test uses its own spec names.
 */
class DurableSpecTest extends HostTestSupport {

	/**
	 * Runs once before any test, because create() may pass a MAKER udf and the history assertions
	 * read MAKER back from DurableSpecHistory as well.
	 */
	@BeforeAll
	static void addUserDefinedColumns() {
		db().execute("ALTER TABLE DurableSpec ADD MAKER VARCHAR2(255)");
		db().execute("ALTER TABLE DurableSpecHistory ADD MAKER VARCHAR2(255)");
	}

	@Test
	void createsASpecCheckedInAndNotActive() {
		DurableSpec spec = create("CR", "00001", "acme");

		assertEquals("00001", spec.getKey().getDurableSpecVersion());
		// The expected values are the fixed ones from create(): description is name plus " spec",
		// type FOUP, limits 100 and 50, capacity 25, user kim. A new spec starts checked in and
		// not active.
		assertEquals("CR spec FOUP 100 50 25 CheckedIn NotActive kim acme", values("SELECT description, durableType, timeUsedLimit,"
				+ " durationUsedLimit, defaultCapacity, checkState, activeState, createUser, MAKER FROM DurableSpec WHERE durableSpecName='CR'"));
		assertEquals("00001 Create kim FOUP 25 acme", values("SELECT durableSpecVersion, eventName, eventUser, durableType, defaultCapacity, MAKER"
				+ " FROM DurableSpecHistory WHERE durableSpecName='CR'"));
	}

	@Test
	void numbersTheVersionsItIsNotGiven() {
		// An empty version and a null version are both numbered. The first call gets 00001 on a
		// fresh name; after 00007, the null call gets 00008, one past the highest number, padded
		// to five digits.
		create("NV", "", null);
		create("NV", "00007", null);
		create("NV", null, null);

		assertEquals("00001, 00007, 00008", values("SELECT durableSpecVersion FROM DurableSpec WHERE durableSpecName='NV' ORDER BY 1"));
	}

	@Test
	void clonesASpecUnderANewName() {
		create("CL", "00002", "acme");

		// The clone keeps the source's fields and its MAKER value, while taking the new name, the
		// given version and the user lee.
		DurableSpec clone = specs().clone(key("CL", "00002"), "CL-COPY", "00001", "lee");

		assertEquals("CL-COPY", clone.getKey().getDurableSpecName());
		assertEquals("CL-COPY 00001 CL spec FOUP 100 50 25 CheckedIn NotActive acme", values("SELECT durableSpecName, durableSpecVersion, description,"
				+ " durableType, timeUsedLimit, durationUsedLimit, defaultCapacity, checkState, activeState, MAKER FROM DurableSpec WHERE durableSpecName LIKE 'CL-%'"));
		// The clone's history holds a single Create row, as if it had been created fresh.
		assertEquals("Create", values("SELECT eventName FROM DurableSpecHistory WHERE durableSpecName='CL-COPY'"));
	}

	@Test
	void createsANewVersionOfASpec() {
		create("NW", "00001", null);
		create("NW", "00002", null);

		// The explicit version 00010 is used as given; the next call with null then yields 00011,
		// one past 00010 rather than past the source 00001.
		specs().createNewVersion(key("NW", "00001"), "00010", "lee");
		// without a version the copy follows the latest stored one
		specs().createNewVersion(key("NW", "00001"), null, "lee");

		assertEquals("00001, 00002, 00010, 00011", values("SELECT durableSpecVersion FROM DurableSpec WHERE durableSpecName='NW' ORDER BY 1"));
		assertEquals("FOUP 100 25", values("SELECT durableType, timeUsedLimit, defaultCapacity FROM DurableSpec WHERE durableSpecName='NW' AND durableSpecVersion='00011'"));
		// Four Create rows: two from create() and one from each createNewVersion call.
		assertEquals(4, rows("SELECT * FROM DurableSpecHistory WHERE durableSpecName='NW' AND eventName='Create'").size());
	}

	@Test
	void tellsWhetherASpecHasDurables() {
		create("HD", "00001", null);
		create("HD", "00002", null);
		assertFalse(specs().hasDurable(key("HD", "00001")));

		// These rows are inserted with plain SQL, bypassing the service. HD-2's version is the
		// literal 'Active' rather than a version number.
		db().update("INSERT INTO Durable (durableName, factoryName, durableSpecName, durableSpecVersion) VALUES ('HD-1', 'SF', 'HD', '00001')");
		db().update("INSERT INTO Durable (durableName, factoryName, durableSpecName, durableSpecVersion) VALUES ('HD-2', 'SF', 'HD', 'Active')");

		assertTrue(specs().hasDurable(key("HD", "00001")));
		// a durable on the active version marker belongs to the active version only
		assertFalse(specs().hasDurable(key("HD", "00002")));
		// Once 00002 is the active version, the durable on the 'Active' marker counts as one of
		// its durables.
		specs().activate(key("HD", "00002"), "kim", "c");
		assertTrue(specs().hasDurable(key("HD", "00002")));
	}

	@Test
	void removesASpecWithItsAttributes() {
		create("RM", "00001", "acme");
		create("RM", "00002", null);

		// Removing 00001 leaves 00002 in place and records MAKER going from acme to null in the
		// attribute history.
		specs().remove(key("RM", "00001"));

		assertEquals("00002", values("SELECT durableSpecVersion FROM DurableSpec WHERE durableSpecName='RM'"));
		assertEquals("00001 MAKER acme null", values("SELECT durableSpecVersion, attributeName, oldAttributeValue, newAttributeValue"
				+ " FROM DurableSpecAttributeHistory WHERE durableSpecName='RM'"));
	}

	@Test
	void checksASpecOutAndIn() {
		create("CO", "00001", null);
		specs().checkOut(key("CO", "00001"), "lee", "edit");
		// NVL2 turns checkOutTime into 1 when it is set and 0 when it is null, so the assertion
		// does not depend on the clock.
		assertEquals("CheckedOut lee 1", values("SELECT checkState, checkOutUser, NVL2(checkOutTime, 1, 0) FROM DurableSpec WHERE durableSpecName='CO'"));

		specs().checkIn(key("CO", "00001"), "lee", "done");

		// Check-in clears both checkOutUser and checkOutTime, which show as '-' and 0 here.
		assertEquals("CheckedIn - 0", values("SELECT checkState, NVL(checkOutUser, '-'), NVL2(checkOutTime, 1, 0) FROM DurableSpec WHERE durableSpecName='CO'"));
		// Each history row carries the checkState that held after its event, in timeKey order.
		assertEquals("CheckOut lee edit CheckedOut, CheckIn lee done CheckedIn", values("SELECT eventName, eventUser, eventComment, checkState"
				+ " FROM DurableSpecHistory WHERE durableSpecName='CO' AND eventName<>'Create' ORDER BY timeKey"));
	}

	@Test
	void activatesOneVersionAtATime() {
		create("AC", "00001", null);
		create("AC", "00002", null);
		specs().activate(key("AC", "00001"), "kim", "first");

		// Activating 00002 deactivates 00001. That deactivation is recorded on 00001 with the
		// comment "second" from this activate call.
		specs().activate(key("AC", "00002"), "kim", "second");
		assertEquals("00001 NotActive, 00002 Active", values("SELECT durableSpecVersion, activeState FROM DurableSpec WHERE durableSpecName='AC' ORDER BY 1"));

		specs().deActivate(key("AC", "00002"), "kim", "off");

		assertEquals("00001 NotActive, 00002 NotActive", values("SELECT durableSpecVersion, activeState FROM DurableSpec WHERE durableSpecName='AC' ORDER BY 1"));
		assertEquals("00001 Activate first, 00001 Deactivate second, 00002 Activate second, 00002 Deactivate off",
				values("SELECT durableSpecVersion, eventName, eventComment FROM DurableSpecHistory WHERE durableSpecName='AC' AND eventName<>'Create'"
						+ " ORDER BY durableSpecVersion, timeKey"));
	}

	@Test
	void changesACheckedOutSpec() {
		create("CS", "00001", null);
		specs().checkOut(key("CS", "00001"), "lee", "edit");
		ChangeSpecInfo info = new ChangeSpecInfo();
		info.setDescription("bigger");
		info.setDurableType("Tray");
		info.setTimeUsedLimit(300);
		info.setDurationUsedLimit(70);
		info.setDefaultCapacity(50);

		// changeSpec needs the spec to be checked out (see checkAndActivationRules) and leaves it
		// checked out. Its history event is named "changeSpec" in lower camel case.
		specs().changeSpec(key("CS", "00001"), info, "lee", "resize");

		assertEquals("bigger Tray 300 70 50 CheckedOut", values("SELECT description, durableType, timeUsedLimit, durationUsedLimit, defaultCapacity, checkState"
				+ " FROM DurableSpec WHERE durableSpecName='CS'"));
		assertEquals("changeSpec resize Tray 300", values("SELECT eventName, eventComment, durableType, timeUsedLimit FROM DurableSpecHistory"
				+ " WHERE durableSpecName='CS' AND eventName='changeSpec'"));
	}

	@Test
	void createCloneAndRemoveRules() {
		create("ER", "00001", null);

		// Creating the same name and version again is refused as a duplicate.
		assertThrows(DuplicateNameSignal.class, () -> create("ER", "00001", null));
		// Cloning onto the source's own name without a version is refused.
		assertThrows(DuplicateNameSignal.class, () -> specs().clone(key("ER", "00001"), "ER", null, "kim"));
		create("ER2", "00001", null);
		assertThrows(DuplicateNameSignal.class, () -> specs().clone(key("ER", "00001"), "ER2", "00001", "kim"));
		// another version of an existing name is free
		specs().clone(key("ER", "00001"), "ER2", "00002", "kim");
		assertThrows(NotFoundSignal.class, () -> specs().clone(key("ER", "00009"), "ER3", "00001", "kim"));
		assertThrows(NotFoundSignal.class, () -> specs().createNewVersion(key("ER", "00009"), "00002", "kim"));
		assertThrows(DuplicateNameSignal.class, () -> specs().createNewVersion(key("ER", "00001"), "00001", "kim"));
		assertThrows(NotFoundSignal.class, () -> specs().hasDurable(key("ER", "00009")));
		assertThrows(NotFoundSignal.class, () -> specs().remove(key("ER", "00009")));
		assertEquals("ER 00001, ER2 00001, ER2 00002", values("SELECT durableSpecName, durableSpecVersion FROM DurableSpec WHERE durableSpecName LIKE 'ER%' ORDER BY 1, 2"));
		// Three history rows: ER's create, ER2's create and the successful clone. None of the
		// refused calls wrote history.
		assertEquals(3, rows("SELECT * FROM DurableSpecHistory WHERE durableSpecName LIKE 'ER%'").size());
		// a version that is not a number cannot be followed
		create("ER4", "A", null);
		// Version "A" cannot be incremented, so asking for the next version of ER4 fails with code
		// UnexpectedException.
		assertCode("UnexpectedException", () -> create("ER4", null, null));
		// a spec with no attributes is removed all the same
		specs().remove(key("ER2", "00002"));
		assertEquals(0, rows("SELECT * FROM DurableSpec WHERE durableSpecName='ER2' AND durableSpecVersion='00002'").size());
	}

	@Test
	void checkAndActivationRules() {
		create("KR", "00001", null);
		// Before any check-out, check-in and change are refused. Deactivating a spec that is not
		// active is refused too.
		assertCode("NotCheckedOutException", () -> specs().checkIn(key("KR", "00001"), "lee", "c"));
		assertCode("NotCheckedOutException", () -> specs().changeSpec(key("KR", "00001"), new ChangeSpecInfo(), "lee", "c"));
		assertCode("NotActiveException", () -> specs().deActivate(key("KR", "00001"), "lee", "c"));

		specs().checkOut(key("KR", "00001"), "lee", "c");
		// the holder checking out again changes nothing; anyone else is refused
		specs().checkOut(key("KR", "00001"), "lee", "again");
		assertCode("AlreadyCheckedOutException", () -> specs().checkOut(key("KR", "00001"), "park", "c"));
		// Only the holder of the check-out may check in; park gets a different-user error.
		assertCode("DifferentCheckOutInUserException", () -> specs().checkIn(key("KR", "00001"), "park", "c"));
		assertCode("AlreadyCheckedOutException", () -> specs().changeSpec(key("KR", "00001"), new ChangeSpecInfo(), "park", "c"));
		// Activation needs the spec to be checked in.
		assertCode("NotCheckedInException", () -> specs().activate(key("KR", "00001"), "lee", "c"));
		assertEquals("CheckedOut lee NotActive", values("SELECT checkState, checkOutUser, activeState FROM DurableSpec WHERE durableSpecName='KR'"));
		// Only one CheckOut row appears, so lee's repeated check-out wrote no history, and neither
		// did any refused call.
		assertEquals("Create, CheckOut", values("SELECT eventName FROM DurableSpecHistory WHERE durableSpecName='KR' ORDER BY timeKey"));

		specs().checkIn(key("KR", "00001"), "lee", "c");
		specs().activate(key("KR", "00001"), "lee", "c");
		// Activating the version that is already active is refused rather than repeated.
		assertCode("AlreadyActiveException", () -> specs().activate(key("KR", "00001"), "lee", "c"));
		assertThrows(NotFoundSignal.class, () -> specs().checkOut(key("KR", "00009"), "lee", "c"));
		assertThrows(NotFoundSignal.class, () -> specs().activate(key("KR", "00009"), "lee", "c"));
	}

	private static DurableSpecService specs() {
		// Fetched from the proxy on every call instead of being cached in a field.
		return DurableServiceProxy.getDurableSpecService();
	}

	/**
	 * Builds a create request with fixed values, so assertions can predict every column. The
	 * version may be null or empty to ask for automatic numbering.
	 */
	private static DurableSpec create(String name, String version, String maker) {
		CreateInfo info = new CreateInfo();
		info.setFactoryName("SF");
		info.setDurableSpecName(name);
		info.setDurableSpecVersion(version);
		info.setDescription(name + " spec");
		info.setUser("kim");
		info.setDurableType("FOUP");
		info.setTimeUsedLimit(100);
		info.setDurationUsedLimit(50);
		info.setDefaultCapacity(25);
		// The udfs map is set only when a maker is given, so specs created with null carry no
		// MAKER value.
		if (maker != null) {
			Map<String, String> udfs = new HashMap<String, String>();
			udfs.put("MAKER", maker);
			info.setUdfs(udfs);
		}
		return specs().create(info);
	}

	private static DurableSpecKey key(String name, String version) {
		DurableSpecKey key = new DurableSpecKey();
		key.setFactoryName("SF");
		key.setDurableSpecName(name);
		key.setDurableSpecVersion(version);
		return key;
	}

	private static void assertCode(String code, Executable job) {
		// Fails unless the job throws a FrameworkErrorSignal whose code equals the expected code.
		// Any other exception type, or no exception at all, fails the test.
		assertEquals(code, assertThrows(FrameworkErrorSignal.class, job).getCode());
	}
}
