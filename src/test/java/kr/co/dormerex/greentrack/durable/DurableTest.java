/*
 * Drives the durable service from DurableServiceProxy against factory DF with areas DA1 and DA2
 * and spec CST, versions 00001 and 00002. The one-time setup inserts these rows and
 * ObjectBehaviorValidation rows naming the checks each operation runs, then reloads the validation
 * map. Tests create durables through create() and createInfo(), run jobs with a fresh EventInfo
 * from event(), and read Durable, DurableHistory and DurableAttributeHistory. For those reads they
 * use values() and history(), which format rows as strings; DurableSpecTest imports values() as
 * well. State rules are checked through error codes or InvalidStateTransitionSignal, and each
 * refusal is followed by reads showing that nothing changed.
 */
package kr.co.dormerex.greentrack.durable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.durable.management.DurableService;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableKey;
import kr.co.dormerex.greentrack.durable.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.durable.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.durable.management.info.CleanInfo;
import kr.co.dormerex.greentrack.durable.management.info.CreateInfo;
import kr.co.dormerex.greentrack.durable.management.info.DeassignTransportGroupInfo;
import kr.co.dormerex.greentrack.durable.management.info.DecrementDurationUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.DecrementTimeUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.DirtyInfo;
import kr.co.dormerex.greentrack.durable.management.info.IncrementDurationUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.IncrementTimeUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeAvailableInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeInUseInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotAvailableInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotInUseInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeScrappedInfo;
import kr.co.dormerex.greentrack.durable.management.info.RepairInfo;
import kr.co.dormerex.greentrack.durable.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.durable.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.durable.management.info.UndoInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Durable jobs run through DurableServiceProxy: each changes the Durable row and writes a
 * DurableHistory row whose time key is the durable's lastEventTimeKey. The validations the
 * policies ask for are switched on for the operations below. Each test uses its own durables.
 */
class DurableTest extends HostTestSupport {

	/**
	 * The state validation name. The error codes asserted below are a validation name with
	 * "Exception" appended, e.g. CanNotDoAtDurableStateException.
	 */
	private static final String STATE = "CanNotDoAtDurableState";

	@BeforeAll
	static void defineFactorySpecsAndValidations() {
		// The OWNER column gives udfs named OWNER (or owner) a real column to write to and to
		// record in the attribute history.
		db().execute("ALTER TABLE Durable ADD OWNER VARCHAR2(255)");
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('DF')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('DA1', 'DF')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('DA2', 'DF')");
		// Two versions exist so changeSpec can move to 00002, while 00007 and 00009 stay missing
		// for the not-found cases.
		db().update("INSERT INTO DurableSpec (factoryName, durableSpecName, durableSpecVersion, durableType) VALUES ('DF', 'CST', '00001', 'Carrier')");
		db().update("INSERT INTO DurableSpec (factoryName, durableSpecName, durableSpecVersion, durableType) VALUES ('DF', 'CST', '00002', 'Carrier')");
		// Each name becomes one ObjectBehaviorValidation row for the operation. create runs no
		// state check, since it has no prior state.
		validations("create", "FactoryNotFound", "AreaNotFound", "DurableSpecNotFound", "TimeUsedOutOfRange", "DurationOutOfRange");
		validations("changeSpec", STATE, "FactoryNotFound", "AreaNotFound", "DurableSpecNotFound", "TimeUsedOutOfRange", "DurationOutOfRange");
		validations("assignTransportGroup", STATE, "AlreadyAssignedToTransportGroup");
		validations("deassignTransportGroup", STATE, "NotYetAssignedToTransportGroup");
		for (String operation : new String[] {"incrementTimeUsed", "decrementTimeUsed", "incrementTimeUsedForBatch"})
			validations(operation, STATE, "TimeUsedOutOfRange", "CurrentTimeUsedOutOfRange");
		for (String operation : new String[] {"incrementDurationUsed", "decrementDurationUsed"})
			validations(operation, STATE, "DurationOutOfRange", "CurrentDurationUsedOutOfRange");
		// clean is the way back from repair, so only the other state changes check the states
		for (String operation : new String[] {"dirty", "makeAvailable", "makeNotAvailable", "makeInUse", "makeNotInUse", "makeInUseForBatch",
				"makeNotInUseForBatch", "makeScrapped", "repair"})
			validations(operation, STATE);
		// setArea only checks that the area exists.
		validations("setArea", "AreaNotFound");
		// The reload comes after every insert above, so the map it reads holds all of them.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
	}

	@Test
	void createsADurableFromItsSpec() {
		Durable durable = create("CR1");

		// Limits and capacity come from createInfo (100, 50, 25), not from the spec row. Counters
		// and lot quantity start at 0, and the durable starts Available and Clean. createUser is
		// kim, the event user.
		assertEquals("Carrier CST 00001 DF DA1 100 50 0 0 25 0 Available Clean kim", values("SELECT durableType, durableSpecName, durableSpecVersion,"
				+ " factoryName, areaName, timeUsedLimit, durationUsedLimit, timeUsed, durationUsed, capacity, lotQuantity, durableState,"
				+ " durableCleanState, createUser FROM Durable WHERE durableName='CR1'"));
		// The Create history row's timeKey equals the lastEventTimeKey of the returned durable.
		assertEquals("Create " + durable.getLastEventTimeKey() + " kim Available Clean",
				values("SELECT eventName, timeKey, eventUser, durableState, durableCleanState FROM DurableHistory WHERE durableName='CR1'"));
	}

	@Test
	void assignsAndDeassignsATransportGroup() {
		create("TG1");
		durables().assignTransportGroup(key("TG1"), event(), transportGroup("TGA"));
		assertEquals("TGA", values("SELECT transportGroupName FROM Durable WHERE durableName='TG1'"));

		durables().deassignTransportGroup(key("TG1"), event(), new DeassignTransportGroupInfo());

		// NVL shows a cleared transportGroupName as '-' instead of null.
		assertEquals("-", values("SELECT NVL(transportGroupName, '-') FROM Durable WHERE durableName='TG1'"));
		assertEquals("Create -, AssignTransportGroup TGA, DeassignTransportGroup -", history("TG1", "NVL(transportGroupName, '-')"));
	}

	@Test
	void listsTheDurablesOfATransportGroup() {
		create("LT1");
		create("LT2");
		create("LT3");
		durables().assignTransportGroup(key("LT1"), event(), transportGroup("TGL"));
		durables().assignTransportGroup(key("LT3"), event(), transportGroup("TGL"));

		// The names are sorted before joining, so the check does not depend on the order in which
		// the service returns the list.
		assertEquals("LT1, LT3", durables().allDurablesByTransportGroup("TGL").stream().map(d -> d.getKey().getDurableName()).sorted()
				.collect(Collectors.joining(", ")));
	}

	@Test
	void changesTheSpec() {
		create("CS1");
		ChangeSpecInfo info = new ChangeSpecInfo();
		info.setDurableSpecName("CST");
		info.setDurableSpecVersion("00002");
		info.setTimeUsedLimit(200);
		info.setDurationUsedLimit(80);
		info.setCapacity(13);
		info.setFactoryName("DF");
		info.setAreaName("DA2");

		// One event changes the spec version, both limits, the capacity and the area together.
		durables().changeSpec(key("CS1"), event(), info);

		assertEquals("00002 200 80 13 DA2", values("SELECT durableSpecVersion, timeUsedLimit, durationUsedLimit, capacity, areaName FROM Durable WHERE durableName='CS1'"));
		assertEquals("Create 00001 100, ChangeSpec 00002 200", history("CS1", "durableSpecVersion, timeUsedLimit"));
	}

	@Test
	void dirtiesAndCleansKeepingTheDurationUsed() {
		create("CL1");
		durables().incrementTimeUsed(key("CL1"), event(), timeUsed(30, "L1"));
		durables().incrementDurationUsed(key("CL1"), event(), durationUsed(5));
		durables().dirty(key("CL1"), event(), new DirtyInfo());
		// Dirtying changes only the clean state; timeUsed stays at 30.
		assertEquals("Dirty 30", values("SELECT durableCleanState, timeUsed FROM Durable WHERE durableName='CL1'"));

		durables().clean(key("CL1"), event(), new CleanInfo());

		// Cleaning resets timeUsed from 30 to 0 but leaves durationUsed at 5.
		assertEquals("Clean 0 5", values("SELECT durableCleanState, timeUsed, durationUsed FROM Durable WHERE durableName='CL1'"));
		assertEquals("Create Clean, IncrementTimeUsed Clean, IncrementDurationUsed Clean, Dirty Dirty, Clean Clean", history("CL1", "durableCleanState"));
	}

	@Test
	void countsTimeUsedUpAndDownAndDirtiesAtTheLimit() {
		create("TU1");
		durables().incrementTimeUsed(key("TU1"), event(), timeUsed(60, "L1"));
		durables().incrementTimeUsed(key("TU1"), event(), timeUsed(40, "L2"));
		// 60 + 40 = 100 reaches the timeUsedLimit of 100 set by createInfo, and the durable turns
		// Dirty.
		assertEquals("100 Dirty", values("SELECT timeUsed, durableCleanState FROM Durable WHERE durableName='TU1'"));

		DecrementTimeUsedInfo decrement = new DecrementTimeUsedInfo();
		decrement.setTimeUsed(25);
		durables().decrementTimeUsed(key("TU1"), event(), decrement);

		// 100 − 25 = 75 is below the limit, yet the durable stays Dirty: only clean resets that
		// state.
		assertEquals("75 Dirty", values("SELECT timeUsed, durableCleanState FROM Durable WHERE durableName='TU1'"));
		// Each increment records its consumer lot in history; the decrement records none.
		assertEquals("Create 0 null, IncrementTimeUsed 60 L1, IncrementTimeUsed 100 L2, DecrementTimeUsed 75 null",
				history("TU1", "timeUsed, consumerLotName"));
	}

	@Test
	void countsDurationUsedUpAndDown() {
		create("DU1");
		durables().incrementDurationUsed(key("DU1"), event(), durationUsed(12.5));
		DecrementDurationUsedInfo decrement = new DecrementDurationUsedInfo();
		decrement.setDurationUsed(2.5);

		durables().decrementDurationUsed(key("DU1"), event(), decrement);

		// 12.5 − 2.5 = 10. line() strips the trailing zeros, so the stored 10.0 reads "10".
		// timeUsed is untouched.
		assertEquals("10 0", values("SELECT durationUsed, timeUsed FROM Durable WHERE durableName='DU1'"));
		assertEquals("Create 0, IncrementDurationUsed 12.5, DecrementDurationUsed 10", history("DU1", "durationUsed"));
	}

	@Test
	void countsTimeUsedOfManyDurablesInOneEvent() {
		create("TB1");
		create("TB2");
		// TB2 starts at 90, so the batch's 15 takes it to 105, past the limit of 100 (Dirty). TB1
		// reaches only 15 and stays Clean.
		durables().incrementTimeUsed(key("TB2"), event(), timeUsed(90, "L0"));

		Durable[] result = durables().incrementTimeUsedForBatch(Arrays.asList(key("TB1"), key("TB2")), event(),
				Arrays.asList(timeUsed(15, "L1"), timeUsed(15, "L2")));

		assertEquals(2, result.length);
		assertEquals("TB1 15 Clean, TB2 105 Dirty", values("SELECT durableName, timeUsed, durableCleanState FROM Durable WHERE durableName LIKE 'TB%' ORDER BY 1"));
		// Batch history rows carry cancelFlag 'A'. The filter on a non-null cancelFlag leaves out
		// the Create rows and TB2's single-event increment.
		assertEquals("TB1 IncrementTimeUsed L1 A, TB2 IncrementTimeUsed L2 A", values("SELECT durableName, eventName, consumerLotName, cancelFlag FROM DurableHistory"
				+ " WHERE durableName LIKE 'TB%' AND cancelFlag IS NOT NULL ORDER BY 1"));
		// Both durables end with one shared lastEventTimeKey, the single event's time key.
		assertEquals(1, rows("SELECT DISTINCT lastEventTimeKey FROM Durable WHERE durableName LIKE 'TB%'").size());
	}

	@Test
	void putsADurableInUseAndOutOfUseCountingItsLots() {
		create("IU1");
		durables().makeInUse(key("IU1"), event(), inUse("L1"));
		durables().makeInUse(key("IU1"), event(), inUse("L2"));
		// lotQuantity counts the lots in use: two makeInUse calls give 2.
		assertEquals("InUse 2", values("SELECT durableState, lotQuantity FROM Durable WHERE durableName='IU1'"));
		durables().makeNotInUse(key("IU1"), event(), notInUse("L1"));
		assertEquals("InUse 1", values("SELECT durableState, lotQuantity FROM Durable WHERE durableName='IU1'"));

		durables().makeNotInUse(key("IU1"), event(), notInUse("L2"));

		// The durable returns to Available only when the last lot is released and lotQuantity
		// reaches 0.
		assertEquals("Available 0", values("SELECT durableState, lotQuantity FROM Durable WHERE durableName='IU1'"));
		assertEquals("Create Available 0 null, MakeInUse InUse 1 L1, MakeInUse InUse 2 L2, MakeNotInUse InUse 1 L1, MakeNotInUse Available 0 L2",
				history("IU1", "durableState, lotQuantity, consumerLotName"));
	}

	@Test
	void putsManyDurablesInUseAndOutOfUseInOneEvent() {
		create("IB1");
		create("IB2");
		// IB2 already holds L0, so the batch takes it to 2, and releasing L2 leaves it InUse with
		// 1.
		durables().makeInUse(key("IB2"), event(), inUse("L0"));

		durables().makeInUseForBatch(Arrays.asList(key("IB1"), key("IB2")), event(), Arrays.asList(inUse("L1"), inUse("L2")));
		assertEquals("IB1 InUse 1, IB2 InUse 2", values("SELECT durableName, durableState, lotQuantity FROM Durable WHERE durableName LIKE 'IB%' ORDER BY 1"));

		durables().makeNotInUseForBatch(Arrays.asList(key("IB1"), key("IB2")), event(), Arrays.asList(notInUse("L1"), notInUse("L2")));

		assertEquals("IB1 Available 0, IB2 InUse 1", values("SELECT durableName, durableState, lotQuantity FROM Durable WHERE durableName LIKE 'IB%' ORDER BY 1"));
		assertEquals("Create null null, MakeInUse L1 A, MakeNotInUse L1 A", history("IB1", "consumerLotName, cancelFlag"));
	}

	@Test
	void makesADurableNotAvailableAndAvailableAgain() {
		create("AV1");
		durables().makeNotAvailable(key("AV1"), event(), new MakeNotAvailableInfo());
		assertEquals("NotAvailable", values("SELECT durableState FROM Durable WHERE durableName='AV1'"));

		durables().makeAvailable(key("AV1"), event(), new MakeAvailableInfo());

		assertEquals("Create Available, MakeNotAvailable NotAvailable, MakeAvailable Available", history("AV1", "durableState"));
	}

	@Test
	void sendsADurableToRepair() {
		create("RP1");

		durables().repair(key("RP1"), event(), new RepairInfo());

		// Repair changes the clean state to Repairing; the durable state stays Available.
		assertEquals("Available Repairing", values("SELECT durableState, durableCleanState FROM Durable WHERE durableName='RP1'"));
		assertEquals("Create Clean, Repair Repairing", history("RP1", "durableCleanState"));
	}

	@Test
	void scrapsADurable() {
		create("SC1");

		durables().makeScrapped(key("SC1"), event(), new MakeScrappedInfo());

		assertEquals("Scrapped", values("SELECT durableState FROM Durable WHERE durableName='SC1'"));
		assertEquals("Create Available, MakeScrapped Scrapped", history("SC1", "durableState"));
	}

	@Test
	void movesADurableToAnotherArea() {
		create("SA1");

		durables().setArea(key("SA1"), event(), area("DA2"));

		assertEquals("DA2", values("SELECT areaName FROM Durable WHERE durableName='SA1'"));
		assertEquals("Create DA1, SetArea DA2", history("SA1", "areaName"));
	}

	@Test
	void setsTheMaterialLocation() {
		create("ML1");
		SetMaterialLocationInfo info = new SetMaterialLocationInfo();
		info.setMaterialLocationName("STK01-03");

		durables().setMaterialLocation(key("ML1"), event(), info);

		assertEquals("STK01-03", values("SELECT materialLocationName FROM Durable WHERE durableName='ML1'"));
		assertEquals("Create -, SetMaterialLocation STK01-03", history("ML1", "NVL(materialLocationName, '-')"));
	}

	@Test
	void setsStandardFieldsByEvent() {
		create("SE1");
		SetEventInfo info = new SetEventInfo();
		// setEvent writes udfs whose key names a standard column, such as durableType. The unknown
		// NOSUCHFIELD key raises no error.
		info.getUdfs().put("durableType", "Reticle");
		info.getUdfs().put("NOSUCHFIELD", "x");
		EventInfo event = event();
		event.setEventComment("relabel");

		durables().setEvent(key("SE1"), event, info);

		// The event name and the comment set on the event are stored as lastEventName and
		// lastEventComment.
		assertEquals("Reticle SetEvent relabel", values("SELECT durableType, lastEventName, lastEventComment FROM Durable WHERE durableName='SE1'"));
		assertEquals("Create Carrier, SetEvent Reticle", history("SE1", "durableType"));
	}

	@Test
	void writesTheUserDefinedValuesOfARequestWithTheirAttributeHistory() {
		CreateInfo created = createInfo("UD1", "DF", "DA1", "CST", "00001", 100);
		// The OWNER value set at creation writes no attribute history row: the first row recorded
		// is SetEvent's change from kim to lee.
		created.setUdfs(map("OWNER", "kim"));
		durables().create(event(), created);
		SetEventInfo owner = new SetEventInfo();
		// The lowercase key "owner" still updates OWNER, as the kim-to-lee row shows.
		owner.setUdfs(map("owner", "lee", "NOSUCHFIELD", "x"));
		durables().setEvent(key("UD1"), event(), owner);
		create("UD2");
		MakeInUseInfo batch = inUse("L1");
		batch.setUdfs(map("OWNER", "park"));
		// The same info object serves both entries of the batch, so both durables get OWNER park.
		// UD2's row shows null as its old value.
		durables().makeInUseForBatch(Arrays.asList(key("UD1"), key("UD2")), event(), Arrays.asList(batch, batch));

		assertEquals("UD1 park, UD2 park", values("SELECT durableName, OWNER FROM Durable WHERE durableName LIKE 'UD%' ORDER BY durableName"));
		assertEquals("UD1 OWNER kim lee SetEvent, UD1 OWNER lee park MakeInUse, UD2 OWNER null park MakeInUse", values("SELECT durableName,"
				+ " attributeName, oldAttributeValue, newAttributeValue, eventName FROM DurableAttributeHistory WHERE durableName LIKE 'UD%'"
				+ " ORDER BY durableName, timeKey"));
	}

	@Test
	void undoesTheLastEvent() {
		Durable created = create("UN1");
		Durable used = durables().incrementTimeUsed(key("UN1"), event(), timeUsed(40, "L1"));

		UndoTimeKeys timeKeys = durables().undo(key("UN1"), event(), new UndoInfo());

		// undo returns the time key of the event it canceled, here the increment's.
		assertEquals(used.getLastEventTimeKey(), timeKeys.getCanceledTimeKey());
		// The durable is restored to its state after Create: timeUsed 0, the last event name
		// Create and Create's time key.
		assertEquals("0 Create " + created.getLastEventTimeKey(), values("SELECT timeUsed, lastEventName, lastEventTimeKey FROM Durable WHERE durableName='UN1'"));
		// The canceled history row is kept but flagged 'C', and its cancelTimeKey is the undo's
		// own time key.
		assertEquals("Create null null, IncrementTimeUsed C " + timeKeys.getUndoTimeKey(), history("UN1", "cancelFlag, cancelTimeKey"));
	}

	@Test
	void removesADurableWithItsAttributes() {
		create("RM1");
		// OWNER is set with plain SQL, without attribute history, so the only row seen below comes
		// from remove.
		db().update("UPDATE Durable SET OWNER='kim' WHERE durableName='RM1'");

		durables().remove(key("RM1"));

		assertEquals(0, rows("SELECT * FROM Durable WHERE durableName='RM1'").size());
		// remove records OWNER going from kim to null.
		assertEquals("OWNER kim null", values("SELECT attributeName, oldAttributeValue, newAttributeValue FROM DurableAttributeHistory WHERE durableName='RM1'"));
	}

	@Test
	void createRulesAndErrors() {
		create("CE1");

		assertThrows(DuplicateNameSignal.class, () -> create("CE1"));
		// Each of these creates fails on one bad field: factory, area, spec version or a negative
		// timeUsedLimit.
		assertCode("FactoryNotFoundException", () -> durables().create(event(), createInfo("CE2", "NOF", "DA1", "CST", "00001", 100)));
		assertCode("AreaNotFoundException", () -> durables().create(event(), createInfo("CE2", "DF", "NOA", "CST", "00001", 100)));
		assertCode("DurableSpecNotFoundException", () -> durables().create(event(), createInfo("CE2", "DF", "DA1", "CST", "00009", 100)));
		assertCode("TimeUsedOutOfRangeException", () -> durables().create(event(), createInfo("CE2", "DF", "DA1", "CST", "00001", -1)));
		// The refused creates left neither a Durable row nor a history row behind.
		assertEquals(0, rows("SELECT * FROM Durable WHERE durableName='CE2'").size());
		assertEquals(0, rows("SELECT * FROM DurableHistory WHERE durableName='CE2'").size());
		// the deprecated form takes the name from the info, whatever the key says
		durables().create(key("OTHER"), event(), createInfo("CE3", "DF", "DA1", "CST", "00001", 100));
		assertEquals("CE3", values("SELECT durableName FROM Durable WHERE durableName IN ('CE3', 'OTHER')"));
	}

	@Test
	void stateRulesRefuseAndChangeNothing() {
		create("SR1");
		create("SR2");
		durables().makeScrapped(key("SR1"), event(), new MakeScrappedInfo());
		durables().repair(key("SR2"), event(), new RepairInfo());
		// SR1's time key after scrapping is kept so the check below can show that the refused
		// calls did not move it.
		String scrapped = values("SELECT lastEventTimeKey FROM Durable WHERE durableName='SR1'");

		// scrapped and repairing durables take no state change, count or group
		assertCode("CanNotDoAtDurableStateException", () -> durables().incrementTimeUsed(key("SR1"), event(), timeUsed(1, "L1")));
		assertCode("CanNotDoAtDurableStateException", () -> durables().assignTransportGroup(key("SR1"), event(), transportGroup("TG")));
		assertCode("CanNotDoAtDurableStateException", () -> durables().makeInUse(key("SR2"), event(), inUse("L1")));
		assertCode("CanNotDoAtDurableStateException", () -> durables().repair(key("SR2"), event(), new RepairInfo()));
		// SR1 still has the values it had after scrapping, including the same lastEventTimeKey.
		assertEquals("Scrapped Clean 0 - " + scrapped, values("SELECT durableState, durableCleanState, timeUsed, NVL(transportGroupName, '-'), lastEventTimeKey"
				+ " FROM Durable WHERE durableName='SR1'"));
		assertEquals("Available Repairing 0", values("SELECT durableState, durableCleanState, lotQuantity FROM Durable WHERE durableName='SR2'"));
		// Two history rows, Create and MakeScrapped, so no refused call wrote history.
		assertEquals(2, rows("SELECT * FROM DurableHistory WHERE durableName='SR1'").size());
		// cleaning ends the repair
		durables().clean(key("SR2"), event(), new CleanInfo());
		// After clean ends the repair, makeInUse is accepted.
		durables().makeInUse(key("SR2"), event(), inUse("L1"));
		assertEquals("InUse Clean", values("SELECT durableState, durableCleanState FROM Durable WHERE durableName='SR2'"));

		// the state model: no move to the state the durable is in, none from NotAvailable to InUse
		create("SR3");
		// A new durable is already Available, so makeAvailable is refused.
		assertThrows(InvalidStateTransitionSignal.class, () -> durables().makeAvailable(key("SR3"), event(), new MakeAvailableInfo()));
		// releasing an unused durable asks for Available again
		assertThrows(InvalidStateTransitionSignal.class, () -> durables().makeNotInUse(key("SR3"), event(), notInUse("L1")));
		durables().makeNotAvailable(key("SR3"), event(), new MakeNotAvailableInfo());
		// NotAvailable cannot move straight to InUse.
		assertThrows(InvalidStateTransitionSignal.class, () -> durables().makeInUse(key("SR3"), event(), inUse("L1")));
		assertEquals("NotAvailable 0", values("SELECT durableState, lotQuantity FROM Durable WHERE durableName='SR3'"));
		// The refused transitions left both the row and the history unchanged.
		assertEquals("Create Available, MakeNotAvailable NotAvailable", history("SR3", "durableState"));
	}

	@Test
	void quantityAndGroupRules() {
		create("QR1");
		// Negative amounts are refused both for counters and for a spec's durationUsedLimit.
		assertCode("TimeUsedOutOfRangeException", () -> durables().incrementTimeUsed(key("QR1"), event(), timeUsed(-1, "L1")));
		assertCode("DurationOutOfRangeException", () -> durables().incrementDurationUsed(key("QR1"), event(), durationUsed(-1)));
		ChangeSpecInfo changeSpec = new ChangeSpecInfo();
		changeSpec.setDurableSpecName("CST");
		changeSpec.setDurableSpecVersion("00001");
		changeSpec.setFactoryName("DF");
		changeSpec.setAreaName("DA1");
		changeSpec.setTimeUsedLimit(100);
		changeSpec.setDurationUsedLimit(-5);
		assertCode("DurationOutOfRangeException", () -> durables().changeSpec(key("QR1"), event(), changeSpec));
		changeSpec.setDurationUsedLimit(5);
		changeSpec.setDurableSpecVersion("00007");
		assertCode("DurableSpecNotFoundException", () -> durables().changeSpec(key("QR1"), event(), changeSpec));
		assertCode("AreaNotFoundException", () -> durables().setArea(key("QR1"), event(), area("NOAREA")));
		// After all these refusals the counters are still 0, durationUsedLimit is still 50 and the
		// area is still DA1.
		assertEquals("0 0 50 DA1", values("SELECT timeUsed, durationUsed, durationUsedLimit, areaName FROM Durable WHERE durableName='QR1'"));

		assertCode("NotYetAssignedToTransportGroupException", () -> durables().deassignTransportGroup(key("QR1"), event(), new DeassignTransportGroupInfo()));
		durables().assignTransportGroup(key("QR1"), event(), transportGroup("TGQ"));
		// Assigning a second group while one is held is refused, and TGQ is kept.
		assertCode("AlreadyAssignedToTransportGroupException", () -> durables().assignTransportGroup(key("QR1"), event(), transportGroup("TGR")));
		assertEquals("TGQ", values("SELECT transportGroupName FROM Durable WHERE durableName='QR1'"));

		// a batch with one refused durable changes none of them
		create("QR2");
		durables().makeScrapped(key("QR2"), event(), new MakeScrappedInfo());
		// QR1 alone would pass, but QR2 is scrapped, so the whole batch fails and QR1 keeps
		// timeUsed 0.
		assertCode("CanNotDoAtDurableStateException", () -> durables().incrementTimeUsedForBatch(Arrays.asList(key("QR1"), key("QR2")), event(),
				Arrays.asList(timeUsed(5, "L1"), timeUsed(5, "L2"))));
		assertEquals("0", values("SELECT timeUsed FROM Durable WHERE durableName='QR1'"));
		// an empty batch does nothing
		assertEquals(0, durables().makeInUseForBatch(new ArrayList<DurableKey>(), event(), new ArrayList<MakeInUseInfo>()).length);
	}

	@Test
	void missingDurablesAndStaleEvents() {
		assertThrows(NotFoundSignal.class, () -> durables().clean(key("NONE"), event(), new CleanInfo()));
		assertThrows(NotFoundSignal.class, () -> durables().remove(key("NONE")));
		// A transport group with no durables raises NotFoundSignal rather than returning an empty
		// list.
		assertThrows(NotFoundSignal.class, () -> durables().allDurablesByTransportGroup("NOGROUP"));
		// A batch naming a missing durable fails as a whole with NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> durables().makeInUseForBatch(Arrays.asList(key("NONE")), event(), Arrays.asList(inUse("L1"))));

		Durable durable = create("ST1");
		// the caller read the durable before another event changed it
		EventInfo stale = event();
		// This time key is older than ST1's stored lastEventTimeKey, so the job rejects it with
		// InvalidTransactionException.
		stale.setLastEventTimekey("20000101000000000000");
		assertCode("InvalidTransactionException", () -> durables().dirty(key("ST1"), stale, new DirtyInfo()));
		EventInfo current = event();
		// A time key equal to the stored one lets the job through.
		current.setLastEventTimekey(durable.getLastEventTimeKey());
		durables().dirty(key("ST1"), current, new DirtyInfo());
		// an event time before the last event is refused when the time key is checked
		EventInfo early = event();
		early.setEventTime(Timestamp.valueOf("2000-01-01 00:00:00"));
		// With time key validation on, an event time earlier than the last event is an error.
		early.setCheckTimekeyValidation(true);
		assertCode("InvalidEventTimeException", () -> durables().clean(key("ST1"), early, new CleanInfo()));
		// and given a new time key when it is not
		EventInfo late = event();
		late.setEventTime(Timestamp.valueOf("2000-01-01 00:00:00"));
		// Without that flag, the same early time is accepted. The new time key still sorts after
		// the one written into current by the dirty call.
		Durable cleaned = durables().clean(key("ST1"), late, new CleanInfo());
		assertTrue(cleaned.getLastEventTimeKey().compareTo(current.getEventTimeKey()) > 0);
		assertEquals("Create Clean, Dirty Dirty, Clean Clean", history("ST1", "durableCleanState"));
		// a batch event also gets a new time key
		EventInfo lateBatch = event();
		lateBatch.setEventTime(Timestamp.valueOf("2000-01-01 00:00:00"));
		// A batch with one durable also receives a time key later than the previous one.
		Durable inUse = durables().makeInUseForBatch(Arrays.asList(key("ST1")), lateBatch, Arrays.asList(inUse("L1")))[0];
		assertTrue(inUse.getLastEventTimeKey().compareTo(cleaned.getLastEventTimeKey()) > 0);

		// undo: with a stale time key, of the creation, and with no history at all
		UndoInfo staleUndo = new UndoInfo();
		// The stale-key check applies to undo through UndoInfo's own lastEventTimeKey, not the
		// event's.
		staleUndo.setLastEventTimeKey("20000101000000000000");
		assertCode("InvalidTransactionException", () -> durables().undo(key("ST1"), event(), staleUndo));
		create("ST2");
		// Undoing the creation deletes the durable and flags its Create history row 'C'.
		durables().undo(key("ST2"), event(), new UndoInfo());
		assertEquals(0, rows("SELECT * FROM Durable WHERE durableName='ST2'").size());
		assertEquals("Create C", history("ST2", "cancelFlag"));
		// Inserted with plain SQL, so ST3 has no history rows at all.
		db().update("INSERT INTO Durable (durableName, durableState, durableCleanState) VALUES ('ST3', 'Available', 'Clean')");
		assertCode("NoEventToUndoException", () -> durables().undo(key("ST3"), event(), new UndoInfo()));
	}

	/**
	 * Inserts one row per validation name: the fixed 'greenTrack' and 'Durable' values, then the
	 * operation and the name as bound parameters.
	 */
	private static void validations(String operation, String... names) {
		for (String name : names)
			db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Durable', ?, ?)", operation, name);
	}

	private static DurableService durables() {
		return DurableServiceProxy.getDurableService();
	}

	private static Durable create(String name) {
		// Every durable made here uses factory DF, area DA1 and spec CST 00001 with timeUsedLimit
		// 100, the limit the time-used tests count up to.
		return durables().create(event(), createInfo(name, "DF", "DA1", "CST", "00001", 100));
	}

	/**
	 * timeUsedLimit is a parameter so tests can pass −1. durationUsedLimit 50 and capacity 25 are
	 * fixed, and the assertions expect those numbers.
	 */
	private static CreateInfo createInfo(String name, String factoryName, String areaName, String specName, String specVersion, double timeUsedLimit) {
		CreateInfo info = new CreateInfo();
		info.setDurableName(name);
		info.setDurableType("Carrier");
		info.setFactoryName(factoryName);
		info.setAreaName(areaName);
		info.setDurableSpecName(specName);
		info.setDurableSpecVersion(specVersion);
		info.setTimeUsedLimit(timeUsedLimit);
		info.setDurationUsedLimit(50);
		info.setCapacity(25);
		return info;
	}

	private static DurableKey key(String name) {
		return new DurableKey(name);
	}

	/**
	 * A new event each time: a job writes its name, time and time key into the event it is given.
	 */
	private static EventInfo event() {
		EventInfo event = new EventInfo();
		// kim is the user that createUser and eventUser columns show in the assertions.
		event.setEventUser("kim");
		event.setEventComment("test");
		return event;
	}

	private static AssignTransportGroupInfo transportGroup(String name) {
		AssignTransportGroupInfo info = new AssignTransportGroupInfo();
		info.setTransportGroupName(name);
		return info;
	}

	private static IncrementTimeUsedInfo timeUsed(double timeUsed, String lotName) {
		IncrementTimeUsedInfo info = new IncrementTimeUsedInfo();
		info.setTimeUsed(timeUsed);
		info.setConsumerLotName(lotName);
		return info;
	}

	private static IncrementDurationUsedInfo durationUsed(double durationUsed) {
		IncrementDurationUsedInfo info = new IncrementDurationUsedInfo();
		info.setDurationUsed(durationUsed);
		return info;
	}

	private static MakeInUseInfo inUse(String lotName) {
		MakeInUseInfo info = new MakeInUseInfo();
		info.setConsumerLotName(lotName);
		return info;
	}

	private static MakeNotInUseInfo notInUse(String lotName) {
		MakeNotInUseInfo info = new MakeNotInUseInfo();
		info.setConsumerLotName(lotName);
		return info;
	}

	private static SetAreaInfo area(String areaName) {
		SetAreaInfo info = new SetAreaInfo();
		info.setAreaName(areaName);
		return info;
	}

	/**
	 * Takes a Supplier because most service calls return a value. job::get adapts it to the
	 * Executable that assertThrows needs.
	 */
	private static void assertCode(String code, Supplier<?> job) {
		// Fails unless the call throws a FrameworkErrorSignal carrying exactly this code.
		assertEquals(code, assertThrows(FrameworkErrorSignal.class, job::get).getCode());
	}

	/**
	 * The durable's history rows in time order: event name and the columns given.
	 */
	private static String history(String durableName, String columns) {
		// The durable name is bound as a parameter, while the column list is pasted into the SQL
		// as written, so it may contain expressions such as NVL.
		return values("SELECT eventName, " + columns + " FROM DurableHistory WHERE durableName=? ORDER BY timeKey", durableName);
	}

	/**
	 * The rows' values: columns joined by a space, rows by a comma; numbers without trailing zeros.
	 */
	static String values(String sql, Object... args) {
		// Rows keep the order the SQL gives them, so callers add ORDER BY wherever more than one
		// row is expected.
		return rows(sql, args).stream().map(DurableTest::line).collect(Collectors.joining(", "));
	}

	private static String line(Map<String, Object> row) {
		// Numbers go through BigDecimal: 100.0 becomes "100" and 12.50 becomes "12.5".
		// toPlainString keeps 100 from being written as 1E+2, and nulls print as "null".
		return row.values().stream().map(v -> v instanceof Number ? new BigDecimal(v.toString()).stripTrailingZeros().toPlainString() : String.valueOf(v))
				.collect(Collectors.joining(" "));
	}
}
