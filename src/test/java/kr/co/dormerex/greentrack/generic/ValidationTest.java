/*
 * Checks each rule that CommonValidateExecutor can run for a policy against an in-memory database
 * that the setup fills once for the whole class. The setup turns validations on for the Lot
 * changeSpec and Durable makeInUse rows, seeds the factories, area, machine, relation and grades
 * the rules look up, and then reloads the cached maps so the executor sees those rows. Every test
 * goes through validate, which passes the shared KEY and the given values, or through fails, which
 * also checks the error code. Setup order matters: the rows must exist before each map is loaded.
 */
package kr.co.dormerex.greentrack.generic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.area.management.data.AreaKey;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The validations a policy runs through CommonValidateExecutor: each runs only when an
 * ObjectBehaviorValidation row switches it on for the policy's type and operation, and throws
 * its name + "Exception" with the key and the values when its rule fails.
 */
class ValidationTest extends HostTestSupport {

	/**
	 * Policy names passed to the executor; the rules switched on under the 'Lot', 'changeSpec'
	 * rows run for this one.
	 */
	private static final String LOT = "kr.co.dormerex.greentrack.lot.management.policy.ChangeSpecPolicy";
	/**
	 * Only CanNotDoAtDurableState and CurrentTimeUsedOutOfRange are switched on for this policy.
	 */
	private static final String DURABLE = "kr.co.dormerex.greentrack.durable.management.policy.MakeInUsePolicy";
	/**
	 * Shared key whose area name "K1" comes back as the first error argument.
	 */
	private static final AreaKey KEY = new AreaKey();

	@BeforeAll
	static void defineValidationsAndData() {
		KEY.setAreaName("K1");
		// Switches seventeen rules on for Lot changeSpec, including CanNotShip, which the last
		// test uses as a switched-on rule that has no implementation.
		for (String name : new String[] {"AreaNotFound", "FactoryNotFound", "MachineNotFound", "UndefinedFactoryRelation", "UndefinedLotGrade",
				"UndefinedProductGrade", "PriorityOutOfRange", "AlreadyAssignedToCarrier", "NotYetAssignedToProcessGroup", "InvalidDueDate",
				"InvalidProductQuantity", "InvalidLengthOfSubProductGrades", "DifferentProductSpec", "CanNotDoAtLotState", "InvalidLotState",
				"UndefinedMachine", "CanNotShip"})
			db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Lot', 'changeSpec', ?)", name);
		db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Durable', 'makeInUse', 'CanNotDoAtDurableState')");
		db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Durable', 'makeInUse', 'CurrentTimeUsedOutOfRange')");
		// The validation map is cached, so it must be reloaded after the inserts or none of these
		// rows would take effect.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();

		db().update("INSERT INTO MESFactory (factoryName) VALUES ('VF1')");
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('VF2')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('VA', 'VF1')");
		db().update("INSERT INTO Machine (machineName) VALUES ('VM')");
		// Relation row VF1 to VF2; the relation tests pass the two factories in the reverse order.
		db().update("INSERT INTO FactoryRelation VALUES ('VF1', 'VF2')");
		db().update("INSERT INTO GradeDefinition VALUES ('VF1', 'Lot', 'A', '', 'Y', 'Y')");
		db().update("INSERT INTO GradeDefinition VALUES ('VF1', 'Product', 'P', '', 'Y', 'Y')");
		// Grades are cached as well and are reloaded after the grade rows are inserted.
		GenericServiceProxy.getGradeMap().reload();
	}

	@Test
	void objectsMustExistUnlessNoNameIsGiven() {
		validate(LOT, "AreaNotFound", "VA");
		// An empty name skips the existence check.
		validate(LOT, "AreaNotFound", "");
		// The error arguments are the key's area name followed by the checked value.
		assertArrayEquals(new Object[] {"K1", "XA"}, fails(LOT, "AreaNotFound", "XA").getArgs());
		validate(LOT, "FactoryNotFound", "VF2");
		fails(LOT, "FactoryNotFound", "XF");
		validate(LOT, "MachineNotFound", "VM");
		fails(LOT, "MachineNotFound", "XM");
		validate(LOT, "UndefinedFactoryRelation", "VF2", "VF1");
		// The same factory on both sides passes without a relation row.
		validate(LOT, "UndefinedFactoryRelation", "VF1", "VF1");
		fails(LOT, "UndefinedFactoryRelation", "VF1", "VF2");
	}

	@Test
	void gradesMustBeDefinedForTheFactoryAndType() {
		validate(LOT, "UndefinedLotGrade", "VF1", "A");
		// "P" is defined only as a Product grade, so it is not a Lot grade.
		fails(LOT, "UndefinedLotGrade", "VF1", "P");
		validate(LOT, "UndefinedProductGrade", "VF1", "P");
		validate(LOT, "UndefinedProductGrade", "VF1", "");
		// VF2 has no grade rows at all.
		fails(LOT, "UndefinedProductGrade", "VF2", "P");
	}

	@Test
	void numbersMustNotBeNegative() {
		// Zero is allowed; only negative values fail.
		validate(LOT, "PriorityOutOfRange", 0L);
		fails(LOT, "PriorityOutOfRange", -1L);
		validate(DURABLE, "CurrentTimeUsedOutOfRange", 2.5d);
		fails(DURABLE, "CurrentTimeUsedOutOfRange", -0.5d);
	}

	@Test
	void assignmentsMustBeEmptyOrPresentAsNamed() {
		// The rule fails only when both values are non-empty.
		validate(LOT, "AlreadyAssignedToCarrier", "", "C1");
		validate(LOT, "AlreadyAssignedToCarrier", "C0", "");
		fails(LOT, "AlreadyAssignedToCarrier", "C0", "C1");
		validate(LOT, "NotYetAssignedToProcessGroup", "PG");
		fails(LOT, "NotYetAssignedToProcessGroup", "");
	}

	@Test
	void dueDatesAndCountsMustFit() {
		Timestamp now = Timestamp.valueOf("2024-05-01 10:00:00");
		validate(LOT, "InvalidDueDate", Timestamp.valueOf("2024-05-02 00:00:00"), now);
		// A null due date is not checked.
		validate(LOT, "InvalidDueDate", null, now);
		fails(LOT, "InvalidDueDate", Timestamp.valueOf("2024-04-30 00:00:00"), now);
		// A quantity of 3.0 matches a count of 3, and 2 does not.
		validate(LOT, "InvalidProductQuantity", 3.0d, 3);
		fails(LOT, "InvalidProductQuantity", 3.0d, 2);
		// "AAB" has three characters for a quantity of 3.0.
		validate(LOT, "InvalidLengthOfSubProductGrades", "AAB", 3.0d);
		fails(LOT, "InvalidLengthOfSubProductGrades", "AB", 3.0d);
	}

	@Test
	void twoLotsMustAgree() {
		validate(LOT, "DifferentProductSpec", "L1", "S", "1", "L2", "S", "1");
		// Only the last value differs, yet the check fails.
		fails(LOT, "DifferentProductSpec", "L1", "S", "1", "L2", "S", "2");
	}

	@Test
	void statesMustAllowWorkAndBeDefined() {
		validate(LOT, "CanNotDoAtLotState", "Released", "WaitingToLogin", "NotOnHold");
		fails(LOT, "CanNotDoAtLotState", "Released", "WaitingToLogin", "OnHold");
		// Shipped fails even with the hold state "NotOnHold".
		fails(LOT, "CanNotDoAtLotState", "Shipped", "", "NotOnHold");
		validate(DURABLE, "CanNotDoAtDurableState", "Available", "Clean");
		fails(DURABLE, "CanNotDoAtDurableState", "Available", "Repairing");
		fails(DURABLE, "CanNotDoAtDurableState", "Scrapped", "Clean");
		validate(LOT, "InvalidLotState", "Released", "LoggedIn", "NotOnHold");
		// An empty process state is accepted for Shipped.
		validate(LOT, "InvalidLotState", "Shipped", "", "NotOnHold");
		fails(LOT, "InvalidLotState", "Released", "Nowhere", "NotOnHold");
	}

	@Test
	void machinesMustBeSetByThePosMachinePolicy() {
		// Condition table for the VOperation condition; the rows below define a Machine policy
		// keyed on processOperationName.
		db().execute("CREATE TABLE VOperationPolicy (ConditionId NUMBER PRIMARY KEY, processOperationName VARCHAR2(255), machineName VARCHAR2(255))");
		db().update("INSERT INTO POSConditionDef VALUES ('VOperation')");
		db().update("INSERT INTO POSConditionAttributeDef VALUES ('VOperation', 1, 'processOperationName', 'String', 'Operation')");
		db().update("INSERT INTO POSPolicyDef VALUES ('Machine', 'N', NULL, NULL)");
		db().update("INSERT INTO POSPolicyAttributeDef VALUES ('Machine', 1, 'machineName', 'String', 'Machine', 'Y')");
		db().update("INSERT INTO POSPolicyConditionDef VALUES ('Machine', 'VOperation', 0, 0, NULL)");
		// Only operation ETCH maps to machine VM.
		db().update("INSERT INTO VOperationPolicy VALUES (1, 'ETCH', 'VM')");
		// The POS policy map is cached and must be loaded after these rows.
		GenericServiceProxy.getPosPolicyMap().load();

		validate(LOT, "UndefinedMachine", "VF1", "P1", "1", "F1", "1", "ETCH", "1", "VM");
		// An empty machine name is not checked against the policy.
		validate(LOT, "UndefinedMachine", "VF1", "P1", "1", "F1", "1", "ETCH", "1", "");
		fails(LOT, "UndefinedMachine", "VF1", "P1", "1", "F1", "1", "ETCH", "1", "XM");
		// DEPO has no policy row, so even VM fails.
		fails(LOT, "UndefinedMachine", "VF1", "P1", "1", "F1", "1", "DEPO", "1", "VM");
	}

	@Test
	void onlyDefinedValidationsRunAndEachNeedsARule() {
		// AreaNotFound is not switched on for the Durable policy, so the missing area passes.
		validate(DURABLE, "AreaNotFound", "XA");
		validate(LOT, "CanNotDoAtDurableState", "Scrapped", "Clean");
		// A rule that is switched on but has no implementation fails with its own code rather than
		// with the rule's name.
		assertEquals("UndefinedValidationException", assertThrows(FrameworkErrorSignal.class, () -> validate(LOT, "CanNotShip")).getCode());
	}

	private static void validate(String policy, String validationName, Object... args) {
		GenericServiceProxy.getCommonValidateExecutor().executeValidation("greenTrack", policy, validationName, KEY, args);
	}

	/**
	 * Asserts the code convention and returns the signal so callers can inspect its arguments.
	 */
	private static FrameworkErrorSignal fails(String policy, String validationName, Object... args) {
		FrameworkErrorSignal signal = assertThrows(FrameworkErrorSignal.class, () -> validate(policy, validationName, args));
		assertEquals(validationName + "Exception", signal.getCode());
		return signal;
	}
}
