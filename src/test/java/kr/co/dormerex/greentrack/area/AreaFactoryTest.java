/*
 * Exercises the area, factory, calendar, shift and relation services of the running host. Helpers
 * at the end insert each object through its service. Assertions read the tables back with SQL
 * through HostTestSupport's rows and column, often joined into one string so one assertEquals
 * checks several rows in order. The tests share one database per class, so each query filters on
 * its test's name prefix, usually with LIKE. User-defined attribute columns are added once before
 * any test.
 */
package kr.co.dormerex.greentrack.area;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.area.management.AreaService;
import kr.co.dormerex.greentrack.area.management.data.Area;
import kr.co.dormerex.greentrack.area.management.data.AreaKey;
import kr.co.dormerex.greentrack.factory.FactoryServiceProxy;
import kr.co.dormerex.greentrack.factory.management.FactoryCalendarService;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendar;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarKey;
import kr.co.dormerex.greentrack.factory.management.data.FactoryRelation;
import kr.co.dormerex.greentrack.factory.management.data.FactoryRelationKey;
import kr.co.dormerex.greentrack.factory.management.data.FactoryShift;
import kr.co.dormerex.greentrack.factory.management.data.FactoryShiftKey;
import kr.co.dormerex.greentrack.factory.management.data.MESFactory;
import kr.co.dormerex.greentrack.factory.management.data.MESFactoryKey;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.Machine;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpec;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpecKey;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Areas and factories: attribute changes, moving and removing areas with what hangs below them,
 * removing factories, calendar days with their shifts, shifts and factory relations. Each test
 * uses its own names.
 */
class AreaFactoryTest extends HostTestSupport {

	/**
	 * JUnit runs the superclass's startHost before this method, so the host and its tables already
	 * exist when these columns are added.
	 */
	@BeforeAll
	static void addUserDefinedColumns() {
		// user-defined attribute columns, carried in the objects' udfs
		db().execute("ALTER TABLE Area ADD OWNER VARCHAR2(255)");
		db().execute("ALTER TABLE Area ADD BUILDING VARCHAR2(255)");
		db().execute("ALTER TABLE MESFactory ADD SITE VARCHAR2(255)");
	}

	@Test
	void createsAndModifiesAnAreaRecordingEachChangedAttribute() {
		factory("CF", null);
		area("CA", "CF", null, "kim");

		// Reading the stored area first lets the update carry every stored value beside the
		// changed ones.
		Area area = areas().selectByKey(areaKey("CA"));
		area.setDescription("clean room");
		// OWNER goes from kim to lee and BUILDING from null to B2. Each changed udf adds one
		// AreaAttributeHistory row with event ChangeAttribute, while the description change adds
		// none. Ordering by attributeName puts BUILDING first.
		area.setUdfs(map("OWNER", "lee", "BUILDING", "B2"));
		areas().update(area);

		assertEquals("clean room", rows("SELECT description FROM Area WHERE areaName='CA'").get(0).get("description"));
		assertEquals("lee B2", column(rows("SELECT OWNER || ' ' || BUILDING AS v FROM Area WHERE areaName='CA'"), "v"));
		assertEquals(List.of("BUILDING null>B2 ChangeAttribute", "OWNER kim>lee ChangeAttribute"),
				rows("SELECT * FROM AreaAttributeHistory WHERE areaName='CA' ORDER BY attributeName").stream()
						.map(r -> r.get("attributeName") + " " + r.get("oldAttributeValue") + ">" + r.get("newAttributeValue") + " " + r.get("eventName"))
						.collect(Collectors.toList()));
	}

	@Test
	void movesAnAreaToAnotherFactoryWithItsSubAreasAndMachines() {
		factory("MF1", null);
		factory("MF2", null);
		area("MA", "MF1", null, null);
		area("MA-1", "MF1", "MA", null);
		area("MA-1-1", "MF1", "MA-1", null);
		area("MB", "MF1", null, null);
		machine("MM1", "MF1", "MA", null);
		machine("MM2", "MF1", "MA-1-1", null);
		machine("MM2-1", "MF1", "MA-1-1", "MM2");
		machine("MM3", "MF1", "MB", null);

		// MA moves to MF2 with no new parent. Its sub-areas at any depth follow it but keep their
		// own parents, and so does every machine in a moved area, including the child machine
		// MM2-1. MB and MM3 stay in MF1.
		areas().move(areaKey("MA"), "MF2", null, "mover", "to MF2");

		// Oracle concatenation treats null as empty, so NVL is needed to make a missing parent
		// show as "null".
		assertEquals("MA MF2 null, MA-1 MF2 MA, MA-1-1 MF2 MA-1, MB MF1 null",
				column(rows("SELECT areaName || ' ' || factoryName || ' ' || NVL(superAreaName, 'null') AS v FROM Area WHERE areaName LIKE 'M%' ORDER BY areaName"), "v"));
		assertEquals("MM1 MF2 MA, MM2 MF2 MA-1-1, MM2-1 MF2 MA-1-1, MM3 MF1 MB",
				column(rows("SELECT machineName || ' ' || factoryName || ' ' || areaName AS v FROM MachineSpec WHERE machineName LIKE 'MM%' ORDER BY machineName"), "v"));
		assertEquals("MM2", rows("SELECT superMachineName FROM MachineSpec WHERE machineName='MM2-1'").get(0).get("superMachineName"));
	}

	@Test
	void removesAnAreaWithItsSubAreasMachinesAndAttributes() {
		factory("RF", null);
		area("RA", "RF", null, "kim");
		area("RA-1", "RF", "RA", "park");
		area("RB", "RF", null, null);
		machine("RM1", "RF", "RA", null);
		machine("RM1-1", "RF", "RA", "RM1");
		machine("RM2", "RF", "RA-1", null);
		machine("RM3", "RF", "RB", null);

		// Removing RA also removes its sub-area RA-1 and the machines of both, child machine RM1-1
		// included, in MachineSpec as well as Machine. Each udf that was set gets a history row
		// whose new value is null. Ordered by timeKey, RA-1 comes before RA, so the sub-area is
		// handled first.
		areas().remove(areaKey("RA"));

		assertEquals("RB", column(rows("SELECT areaName FROM Area WHERE factoryName='RF'"), "areaName"));
		assertEquals("RM3", column(rows("SELECT machineName FROM MachineSpec WHERE factoryName='RF'"), "machineName"));
		assertEquals("RM3", column(rows("SELECT machineName FROM Machine WHERE machineName LIKE 'RM%'"), "machineName"));
		assertEquals("RA-1 OWNER park>null, RA OWNER kim>null",
				column(rows("SELECT areaName || ' ' || attributeName || ' ' || oldAttributeValue || '>' || NVL(newAttributeValue, 'null') AS v"
						+ " FROM AreaAttributeHistory WHERE areaName LIKE 'R%' ORDER BY timeKey"), "v"));
	}

	@Test
	void removesAFactoryWithItsAreasTheirMachinesAndItsAttributes() {
		factory("XF", "Seoul");
		factory("YF", null);
		area("XA", "XF", null, null);
		area("XA-1", "XF", "XA", null);
		area("XB", "XF", null, null);
		area("YA", "YF", null, null);
		machine("XM1", "XF", "XA-1", null);
		machine("YM1", "YF", "YA", null);

		// Removing XF removes its areas at any depth and their machines, and records its SITE udf
		// as removed. YF's area and machine are left alone.
		factories().remove(factoryKey("XF"));

		assertEquals(0, rows("SELECT * FROM MESFactory WHERE factoryName='XF'").size());
		// LIKE 'XB' has no wildcard, so it matches XB alone.
		assertEquals("YA", column(rows("SELECT areaName FROM Area WHERE areaName LIKE 'XA%' OR areaName LIKE 'XB' OR areaName LIKE 'YA'"), "areaName"));
		assertEquals("YM1", column(rows("SELECT machineName FROM MachineSpec WHERE machineName IN ('XM1', 'YM1')"), "machineName"));
		assertEquals("SITE Seoul>null", column(rows("SELECT attributeName || ' ' || oldAttributeValue || '>' || NVL(newAttributeValue, 'null') AS v"
				+ " FROM MESFactoryAttributeHistory WHERE factoryName='XF'"), "v"));
	}

	@Test
	void keepsTheShiftsOfACalendarDay() {
		FactoryCalendarKey day = calendarDay("SF", "2024-03-04");
		calendar().addFactoryCalendarShift(day, "DAY");
		calendar().addFactoryCalendarShift(day, "NIGHT");
		calendar().addFactoryCalendarShift(day, "SWING");
		// DAY, NIGHT, SWING is both the insertion order and the alphabetical order, so this line
		// cannot tell which one the service returns.
		assertEquals("DAY, NIGHT, SWING", column(calendar().allFactoryCalendarShifts(day), "shiftName"));

		calendar().removeFactoryCalendarShift(day, "NIGHT");
		assertEquals("DAY, SWING", column(rows("SELECT shiftName FROM FactoryCalendarShift WHERE factoryName='SF' ORDER BY shiftName"), "shiftName"));

		// Only the shifts go; the day row itself stays.
		calendar().removeAllFactoryCalendarShifts(day);
		assertEquals(0, rows("SELECT * FROM FactoryCalendarShift WHERE factoryName='SF'").size());
		assertEquals(1, rows("SELECT * FROM FactoryCalendar WHERE factoryName='SF'").size());
	}

	@Test
	void removesACalendarDayWithItsShifts() {
		FactoryCalendarKey day = calendarDay("DF", "2024-03-05");
		FactoryCalendarKey nextDay = calendarDay("DF", "2024-03-06");
		calendar().addFactoryCalendarShift(day, "DAY");
		calendar().addFactoryCalendarShift(day, "NIGHT");
		calendar().addFactoryCalendarShift(nextDay, "DAY");
		// the shifts of one day only
		assertEquals("DAY", column(calendar().allFactoryCalendarShifts(nextDay), "shiftName"));

		// Removing a day also removes its shifts, while the next day and its shift are untouched.
		calendar().remove(day);

		// TO_CHAR compares the date without its time part.
		assertEquals("2024-03-06", column(rows("SELECT TO_CHAR(factoryDate, 'YYYY-MM-DD') AS d FROM FactoryCalendar WHERE factoryName='DF'"), "d"));
		assertEquals("2024-03-06 DAY", column(rows("SELECT TO_CHAR(factoryDate, 'YYYY-MM-DD') || ' ' || shiftName AS v FROM FactoryCalendarShift WHERE factoryName='DF'"), "v"));
	}

	@Test
	void keepsTheShiftsOfAFactory() {
		FactoryShift day = shift("HF", "DAY", 6, 0, 14, 0);
		// NIGHT ends at 6:00, before its 22:00 start, so a shift that crosses midnight is
		// accepted.
		shift("HF", "NIGHT", 22, 0, 6, 0);
		day.setShiftEndMinute(30);
		FactoryServiceProxy.getFactoryShiftService().update(day);

		// This select condition starts without WHERE, while the relation select below starts with
		// " WHERE"; both forms must return rows.
		assertEquals("DAY 6:0-14:30, NIGHT 22:0-6:0", FactoryServiceProxy.getFactoryShiftService().select("factoryName=? ORDER BY shiftName", new Object[] { "HF" })
				.stream().map(s -> s.getKey().getShiftName() + " " + s.getShiftStartHour() + ":" + s.getShiftStartMinute() + "-" + s.getShiftEndHour() + ":" + s.getShiftEndMinute())
				.collect(Collectors.joining(", ")));
		FactoryServiceProxy.getFactoryShiftService().delete(day.getKey());
		assertEquals("NIGHT", column(rows("SELECT shiftName FROM FactoryShift WHERE factoryName='HF'"), "shiftName"));
	}

	@Test
	void relatesFactories() {
		relation("LF1", "LF2");
		relation("LF1", "LF3");
		relation("LF2", "LF3");

		// Relations are directional: LF1 is the source of two, and LF2 of one.
		assertEquals(2, FactoryServiceProxy.getFactoryRelationService().select(" WHERE sourceFactoryName=?", new Object[] { "LF1" }).size());
		FactoryServiceProxy.getFactoryRelationService().delete(relationKey("LF1", "LF2"));
		// ORDER BY 1 sorts by the first selected column, the joined text.
		assertEquals("LF1>LF3, LF2>LF3", column(rows("SELECT sourceFactoryName || '>' || destinationFactoryName AS v FROM FactoryRelation"
				+ " WHERE sourceFactoryName LIKE 'LF%' ORDER BY 1"), "v"));
	}

	@Test
	void areaRulesAndErrors() {
		factory("EF1", null);
		factory("EF2", null);
		area("EA", "EF1", null, "kim");
		area("EB", "EF1", null, null);
		machine("EM", "EF1", "EA", null);

		// a second area of the same name
		assertThrows(DuplicateNameSignal.class, () -> area("EA", "EF2", null, null));
		// an update that leaves the attributes as they are records no history
		Area unchanged = areas().selectByKey(areaKey("EA"));
		unchanged.setDescription("same attributes");
		areas().update(unchanged);
		assertEquals(0, rows("SELECT * FROM AreaAttributeHistory WHERE areaName='EA'").size());

		// a move to an unknown factory or parent fails and changes nothing
		assertThrows(NotFoundSignal.class, () -> areas().move(areaKey("EA"), "NOFACTORY", null, "u", "c"));
		assertThrows(NotFoundSignal.class, () -> areas().move(areaKey("EA"), "EF2", "NOAREA", "u", "c"));
		assertThrows(NotFoundSignal.class, () -> areas().move(areaKey("NOAREA"), "EF2", null, "u", "c"));
		assertEquals("EF1", rows("SELECT factoryName FROM Area WHERE areaName='EA'").get(0).get("factoryName"));
		assertEquals("EF1", rows("SELECT factoryName FROM MachineSpec WHERE machineName='EM'").get(0).get("factoryName"));

		// within the same factory only the parent changes
		areas().move(areaKey("EA"), "EF1", "EB", "u", "c");
		assertEquals("EF1 EB", column(rows("SELECT factoryName || ' ' || superAreaName AS v FROM Area WHERE areaName='EA'"), "v"));
	}

	@Test
	void removeRulesAndErrors() {
		factory("QF", null);
		area("QA", "QF", null, null);

		// Removing an unknown area or factory throws NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> areas().remove(areaKey("NOAREA")));
		assertThrows(NotFoundSignal.class, () -> factories().remove(factoryKey("NOFACTORY")));
		// an area or factory with nothing below it and no attributes set
		areas().remove(areaKey("QA"));
		factories().remove(factoryKey("QF"));
		assertEquals(0, rows("SELECT * FROM Area WHERE areaName='QA'").size());
		assertEquals(0, rows("SELECT * FROM MESFactory WHERE factoryName='QF'").size());
		assertEquals(0, rows("SELECT * FROM AreaAttributeHistory WHERE areaName='QA'").size());
	}

	@Test
	void calendarShiftAndRelationRulesAndErrors() {
		FactoryCalendarKey day = calendarDay("KF", "2024-03-07");
		FactoryCalendarKey emptyDay = calendarDay("KF", "2024-03-08");
		calendar().addFactoryCalendarShift(day, "DAY");

		assertThrows(DuplicateNameSignal.class, () -> calendar().addFactoryCalendarShift(day, "DAY"));
		// Inserting the stored copy of an existing day is a duplicate.
		assertThrows(DuplicateNameSignal.class, () -> calendar().insert(calendar().selectByKey(day)));
		assertThrows(NotFoundSignal.class, () -> calendar().removeFactoryCalendarShift(day, "NIGHT"));
		// Removing all shifts of a day that has none throws NotFoundSignal, whereas removing that
		// day itself succeeds below.
		assertThrows(NotFoundSignal.class, () -> calendar().removeAllFactoryCalendarShifts(emptyDay));
		// Listing the shifts of an unknown factory day throws rather than returning an empty list.
		assertThrows(NotFoundSignal.class, () -> calendar().allFactoryCalendarShifts(calendarKey("NOFACTORY", "2024-03-07")));
		assertThrows(NotFoundSignal.class, () -> calendar().remove(calendarKey("KF", "2024-01-01")));
		shift("KF", "DAY", 6, 0, 14, 0);
		// Same factory and shift name with other times is a duplicate, so a shift's key is its
		// factory and name only.
		assertThrows(DuplicateNameSignal.class, () -> shift("KF", "DAY", 7, 0, 15, 0));
		relation("KF", "KF2");
		assertThrows(DuplicateNameSignal.class, () -> relation("KF", "KF2"));
		// Only KF to KF2 exists; the reverse is not found because a relation key keeps its
		// direction.
		assertThrows(NotFoundSignal.class, () -> FactoryServiceProxy.getFactoryRelationService().delete(relationKey("KF2", "KF")));
		// a day without shifts is removed all the same
		calendar().remove(emptyDay);
		// Only the day with a shift remains.
		assertEquals(1, rows("SELECT * FROM FactoryCalendar WHERE factoryName='KF'").size());
	}

	/**
	 * Each helper fetches its service from the proxy on every call.
	 */
	private static AreaService areas() {
		return AreaServiceProxy.getAreaService();
	}

	private static kr.co.dormerex.greentrack.factory.management.MESFactoryService factories() {
		return FactoryServiceProxy.getMESFactoryService();
	}

	private static FactoryCalendarService calendar() {
		return FactoryServiceProxy.getFactoryCalendarService();
	}

	private static void factory(String name, String site) {
		MESFactory factory = new MESFactory();
		factory.setKey(factoryKey(name));
		factory.setDescription(name + " factory");
		// udfs are set only when a site is given, so a factory without one has no SITE value and
		// its removal records no attribute history.
		if (site != null)
			factory.setUdfs(map("SITE", site));
		factories().insert(factory);
	}

	private static MESFactoryKey factoryKey(String name) {
		MESFactoryKey key = new MESFactoryKey();
		key.setFactoryName(name);
		return key;
	}

	private static void area(String name, String factoryName, String superAreaName, String owner) {
		Area area = new Area();
		area.setKey(areaKey(name));
		area.setFactoryName(factoryName);
		area.setSuperAreaName(superAreaName);
		area.setAreaType("Shop");
		// The area type is always Shop; an OWNER udf is set only when an owner is given.
		if (owner != null)
			area.setUdfs(map("OWNER", owner));
		areas().insert(area);
	}

	private static AreaKey areaKey(String name) {
		AreaKey key = new AreaKey();
		key.setAreaName(name);
		return key;
	}

	/**
	 * A machine's spec row and its running-state row.
	 */
	private static void machine(String name, String factoryName, String areaName, String superMachineName) {
		// Factory, area and parent go on the spec row; the Machine row holds only the key and
		// state, so removals must find it by machine name.
		MachineSpec spec = new MachineSpec();
		MachineSpecKey specKey = new MachineSpecKey();
		specKey.setMachineName(name);
		spec.setKey(specKey);
		spec.setFactoryName(factoryName);
		spec.setAreaName(areaName);
		spec.setSuperMachineName(superMachineName);
		spec.setMachineType("Etcher");
		spec.setProcessCapacity(25);
		MachineServiceProxy.getMachineSpecService().insert(spec);
		Machine machine = new Machine();
		MachineKey key = new MachineKey();
		key.setMachineName(name);
		machine.setKey(key);
		machine.setMachineStateName("Idle");
		MachineServiceProxy.getMachineService().insert(machine);
	}

	private static FactoryCalendarKey calendarDay(String factoryName, String date) {
		FactoryCalendar day = new FactoryCalendar();
		day.setKey(calendarKey(factoryName, date));
		// The year comes from the first four characters of the date string, and every day is a
		// work day.
		day.setYear(Long.parseLong(date.substring(0, 4)));
		day.setWorkDayFlag("Y");
		calendar().insert(day);
		return day.getKey();
	}

	private static FactoryCalendarKey calendarKey(String factoryName, String date) {
		FactoryCalendarKey key = new FactoryCalendarKey();
		key.setFactoryName(factoryName);
		// Days are keyed at midnight, so a key built here for a later lookup or removal matches
		// the stored day exactly.
		key.setFactoryDate(Timestamp.valueOf(date + " 00:00:00"));
		return key;
	}

	private static FactoryShift shift(String factoryName, String shiftName, long startHour, long startMinute, long endHour, long endMinute) {
		FactoryShift shift = new FactoryShift();
		FactoryShiftKey key = new FactoryShiftKey();
		key.setFactoryName(factoryName);
		key.setShiftName(shiftName);
		shift.setKey(key);
		shift.setShiftStartHour(startHour);
		shift.setShiftStartMinute(startMinute);
		shift.setShiftEndHour(endHour);
		shift.setShiftEndMinute(endMinute);
		FactoryServiceProxy.getFactoryShiftService().insert(shift);
		// The inserted shift is returned so a test can change it and call update.
		return shift;
	}

	private static void relation(String source, String destination) {
		FactoryRelation relation = new FactoryRelation();
		// The key holds source and destination in that order, which is what makes a relation
		// directional.
		relation.setKey(relationKey(source, destination));
		FactoryServiceProxy.getFactoryRelationService().insert(relation);
	}

	private static FactoryRelationKey relationKey(String source, String destination) {
		FactoryRelationKey key = new FactoryRelationKey();
		key.setSourceFactoryName(source);
		key.setDestinationFactoryName(destination);
		return key;
	}
}
