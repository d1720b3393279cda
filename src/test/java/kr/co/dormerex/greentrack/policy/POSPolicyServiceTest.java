/*
 * Before any test runs, definePolicies creates one condition table per condition (named after the
 * condition plus "Policy" and keyed by ConditionId), the ToolRecipe table and two history tables,
 * and registers three Machine attributes. It then defines the conditions, policies and links
 * through the definition services and loads GenericServiceProxy.getPosPolicyMap(). Tests call
 * POSPolicyService to add, set, remove and look up values, and check the outcome in the tables
 * with rows(). A single-valued policy such as Speed is stored as columns of the condition row. A
 * multi-valued one such as Recipe is stored as its own rows pointing at the condition row by
 * ConditionId. Helpers turn flat name/value pairs into ConditionInfo and PolicyInfoList lists and
 * read recipes back by joining ToolRecipe to LineToolPolicy.
 */
package kr.co.dormerex.greentrack.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.behavior.BehaviorServiceProxy;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.LogLevel;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.object.POSAttributeDefinition;
import kr.co.dormerex.greentrack.machine.management.data.Machine;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.policy.management.POSPolicyService;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionAttributeDef;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionAttributeDefKey;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionDef;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionDefKey;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyAttributeDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyAttributeDefKey;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyConditionDefKey;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyDefKey;
import kr.co.dormerex.greentrack.policy.management.data.PolicyData;
import kr.co.dormerex.greentrack.policy.management.data.PolicyDataList;
import kr.co.dormerex.greentrack.policy.management.info.ConditionInfo;
import kr.co.dormerex.greentrack.policy.management.info.PolicyInfo;
import kr.co.dormerex.greentrack.policy.management.info.PolicyInfoList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * POS policies over two conditions, Line (lineName) and LineTool (lineName, toolName): "Speed"
 * keeps its value in the condition row (multiplicity N), "Recipe" keeps rows of its own in
 * ToolRecipe (multiplicity Y), "ObjectBehavior" names a machine's behaviour under LineMachine.
 * Each test works on its own line names.
 */
class POSPolicyServiceTest extends HostTestSupport {

	@BeforeAll
	static void definePolicies() {
		// lineName is UNIQUE, so a second Line row for the same line is refused, which the
		// duplicate test relies on.
		db().execute("CREATE TABLE LinePolicy (ConditionId NUMBER PRIMARY KEY, lineName VARCHAR2(255) UNIQUE, speed VARCHAR2(255))");
		// The pair (lineName, toolName) is unique, so each line/tool pair has a single condition
		// row shared by all its policies.
		db().execute("CREATE TABLE LineToolPolicy (ConditionId NUMBER PRIMARY KEY, lineName VARCHAR2(255), toolName VARCHAR2(255),"
				+ " speed VARCHAR2(255), UNIQUE (lineName, toolName))");
		db().execute("CREATE TABLE LineMachinePolicy (ConditionId NUMBER PRIMARY KEY, lineName VARCHAR2(255), machineName VARCHAR2(255),"
				+ " behaviorName VARCHAR2(255))");
		// The key (ConditionId, recipeName) lets one condition hold many recipes but refuses the
		// same recipe twice under it.
		db().execute("CREATE TABLE ToolRecipe (ConditionId NUMBER, recipeName VARCHAR2(255), recipeVersion VARCHAR2(255),"
				+ " PRIMARY KEY (ConditionId, recipeName))");
		// Each history row repeats the condition values, the event fields and conditionId,
		// followed by the policy's own columns.
		db().execute("CREATE TABLE SpeedHistory (lineName VARCHAR2(255), toolName VARCHAR2(255), timeKey VARCHAR2(255), eventTime TIMESTAMP,"
				+ " eventName VARCHAR2(255), eventUser VARCHAR2(255), conditionId NUMBER, speed VARCHAR2(255))");
		db().execute("CREATE TABLE RecipeHistory (lineName VARCHAR2(255), toolName VARCHAR2(255), timeKey VARCHAR2(255), eventTime TIMESTAMP,"
				+ " eventName VARCHAR2(255), eventUser VARCHAR2(255), conditionId NUMBER, recipeName VARCHAR2(255), recipeVersion VARCHAR2(255))");
		// These rows describe Machine attributes. lineName is marked ExtendedC, and machine()
		// keeps it in the udfs map; the data-object lookups still find L8 and L15 through it.
		db().update("INSERT INTO ObjectAttributeDef VALUES ('Machine', 1, 'machineName', 'Standard', 'String', 'Y')");
		db().update("INSERT INTO ObjectAttributeDef VALUES ('Machine', 2, 'machineStateName', 'Standard', 'String', 'N')");
		db().update("INSERT INTO ObjectAttributeDef VALUES ('Machine', 3, 'lineName', 'ExtendedC', 'String', 'N')");

		// Attribute positions start at 1 in the order given, which is the column order the lookups
		// return.
		defineCondition("Line", "lineName");
		defineCondition("LineTool", "lineName", "toolName");
		defineCondition("LineMachine", "lineName", "machineName");
		// Speed has multiplicity N and no table of its own. Recipe has multiplicity Y, lives in
		// ToolRecipe, and recipeName is its key attribute.
		definePolicy("Speed", "N", null, "speed", "N");
		definePolicy("Recipe", "Y", "ToolRecipe", "recipeName", "Y", "recipeVersion", "N");
		definePolicy("ObjectBehavior", "N", null, "behaviorName", "N");
		// Speed searches LineTool before Line. That order decides which PolicyData comes first in
		// allPoliciesByPolicy.
		PolicyServiceProxy.getPOSPolicyConditionDefService().addDAtSearch(link("Speed", "LineTool"), 0);
		PolicyServiceProxy.getPOSPolicyConditionDefService().addDAtSearch(link("Speed", "Line"), 1);
		PolicyServiceProxy.getPOSPolicyConditionDefService().addDAtSearch(link("Recipe", "LineTool"), 0);
		PolicyServiceProxy.getPOSPolicyConditionDefService().addDAtSearch(link("ObjectBehavior", "LineMachine"), 0);
		// setDAtSearch at the unchanged index 0 only attaches the history table name. Speed on
		// Line gets none, so writes there leave no history.
		PolicyServiceProxy.getPOSPolicyConditionDefService().setDAtSearch(link("Speed", "LineTool"), 0, Map.of("HISTORYTYPENAME", "SpeedHistory"));
		PolicyServiceProxy.getPOSPolicyConditionDefService().setDAtSearch(link("Recipe", "LineTool"), 0, Map.of("HISTORYTYPENAME", "RecipeHistory"));
		// The definition lookups below are answered from this map, so it is loaded only after
		// every definition and link exists.
		GenericServiceProxy.getPosPolicyMap().load();
	}

	@Test
	void answersTheDefinitionsFromTheLoadedMap() {
		// Policies come back sorted by name, not in their definition order (Speed, Recipe,
		// ObjectBehavior).
		assertEquals(List.of("ObjectBehavior", "Recipe", "Speed"), service().getAllPolicies());
		assertEquals(List.of("Line", "LineMachine", "LineTool"), service().getAllConditions());
		// Search order for Speed, as set up by the two addDAtSearch calls.
		assertEquals(List.of("LineTool", "Line"), service().getConditionsByPolicy("Speed"));
		// LineTool's policies come in view order, which is the order their links were added: Speed
		// first.
		assertEquals(List.of("Speed", "Recipe"), service().getPoliciesByCondition("LineTool"));
		assertEquals("recipeVersion", service().getPolicyAttributes("Recipe").get(1).getAttributeName());
		assertEquals("toolName", service().getConditionAttributes("LineTool").get(1).getAttributeName());
		// Multiplicity is looked up per condition and policy list. Line has no link to Recipe,
		// which yields an empty string rather than a signal.
		assertEquals("Y", service().getPolicyMultiplicity("LineTool", List.of("Recipe")));
		assertEquals("N", service().getPolicyMultiplicity("LineTool", List.of("Speed")));
		assertEquals("", service().getPolicyMultiplicity("Line", List.of("Recipe")));
		// Speed has no type table, so only ToolRecipe is listed.
		assertEquals(List.of("ToolRecipe"), service().getPolicyTableNames(List.of("Speed", "Recipe")));
		// The key attributes of Recipe, each mapped to its own name.
		assertEquals(Map.of("recipeName", "recipeName"), service().getPrimaryKeyValue("Recipe"));
		List<String> aliases = new ArrayList<String>();
		// Each attribute prints as type, table-qualified alias and key flag. Condition columns (C)
		// are always key columns, and Speed's column is qualified by the condition table because
		// its value lives there.
		for (POSAttributeDefinition attribute : service().getAllAttributes("LineTool", List.of("Recipe", "Speed")))
			aliases.add(attribute.getTypeName() + " " + attribute.getAttributeAliasName() + " " + attribute.getPrimaryKeyFlag());
		// Speed's attribute comes before Recipe's although the list names Recipe first.
		assertEquals(List.of("C LineToolPolicy.lineName Y", "C LineToolPolicy.toolName Y", "P LineToolPolicy.speed N",
				"P ToolRecipe.recipeName Y", "P ToolRecipe.recipeVersion N"), aliases);
	}

	@Test
	void rejectsUnknownPoliciesAndConditionsInTheLookups() {
		assertThrows(NotFoundSignal.class, () -> service().getPolicyAttributes("Nope"));
		assertThrows(NotFoundSignal.class, () -> service().getConditionAttributes("Nope"));
		// Of these lookups, only the unknown-policy search is checked to log at Debug.
		assertEquals(LogLevel.Debug, assertThrows(NotFoundSignal.class, () -> service().getConditionsByPolicy("Nope")).getLogLevel());
		assertThrows(NotFoundSignal.class, () -> service().getPoliciesByCondition("Nope"));
		assertThrows(NotFoundSignal.class, () -> service().getPolicyMultiplicity("Nope", List.of("Speed")));
		assertThrows(NotFoundSignal.class, () -> service().getPolicyTableNames(List.of("Speed", "Nope")));
		assertThrows(NotFoundSignal.class, () -> service().getPrimaryKeyValue("Nope"));
		assertThrows(NotFoundSignal.class, () -> service().getAllAttributes("Nope", List.of("Speed")));
		// The two-list lookup also refuses an unknown condition name.
		assertThrows(NotFoundSignal.class, () -> service().allPoliciesByCondition("Nope", conditions(), List.of("Speed")));
		// one write cannot join policies of both multiplicities
		assertThrows(NotFoundSignal.class, () -> service().addPolicy("LineTool", conditions("lineName", "LM", "toolName", "T1"),
				policies(policy("Recipe", "recipeName", "R1", "recipeVersion", "1"), policy("Speed", "speed", "10"))));
		assertEquals(0, rows("SELECT * FROM LineToolPolicy WHERE lineName='LM'").size());
	}

	@Test
	void addPolicyWritesASingleValueIntoTheConditionRowAndMultipleOnesUnderOneConditionId() {
		// Speed's value goes into the speed column of the new LineToolPolicy row, and that row is
		// given a ConditionId.
		service().addPolicy("LineTool", conditions("lineName", "L1", "toolName", "T1"), policies(policy("Speed", "speed", "10")));
		Map<String, Object> condition = rows("SELECT * FROM LineToolPolicy WHERE lineName='L1'").get(0);
		assertEquals("10", condition.get("speed"));
		assertNotNull(condition.get("ConditionId"));

		// The second recipe on the same line/tool reuses the existing condition row and adds only
		// a ToolRecipe row. A new condition row would break the (lineName, toolName) uniqueness.
		service().addPolicy("LineTool", conditions("lineName", "L1", "toolName", "T2"), policies(policy("Recipe", "recipeName", "R1", "recipeVersion", "1")));
		service().addPolicy("LineTool", conditions("lineName", "L1", "toolName", "T2"), policies(policy("Recipe", "recipeName", "R2", "recipeVersion", "1")));
		assertEquals(List.of("R1", "R2"), recipes("L1", "T2"));
		assertEquals(1, rows("SELECT * FROM LineToolPolicy WHERE lineName='L1' AND toolName='T2'").size());
	}

	@Test
	void addPolicyWithAnEventAlsoWritesTheHistoryTheLinkNames() {
		// The event overloads write the same rows plus one history row, in the table named on the
		// link.
		service().addPolicy(event("AddSpeed", "T-add-1"), "LineTool", conditions("lineName", "L2", "toolName", "T1"), policies(policy("Speed", "speed", "20")));
		service().addPolicy(event("AddRecipe", "T-add-2"), "LineTool", conditions("lineName", "L2", "toolName", "T2"),
				policies(policy("Recipe", "recipeName", "R1", "recipeVersion", "1")));
		// Speed on Line has no history table, so this call adds nothing to SpeedHistory; the count
		// check below relies on that.
		service().addPolicy(event("AddSpeed", "T-add-3"), "Line", conditions("lineName", "L2"), policies(policy("Speed", "speed", "30")));

		assertEquals("20", rows("SELECT speed FROM LineToolPolicy WHERE lineName='L2'").get(0).get("speed"));
		assertEquals(List.of("R1"), recipes("L2", "T2"));
		assertEquals("30", rows("SELECT speed FROM LinePolicy WHERE lineName='L2'").get(0).get("speed"));
		Map<String, Object> speedHistory = rows("SELECT * FROM SpeedHistory WHERE lineName='L2'").get(0);
		// The history row copies the tool value, the new speed, the event name, user and time key,
		// and the ConditionId of the condition row it belongs to.
		assertEquals(List.of("T1", "20", "AddSpeed", "tester", "T-add-1", conditionId("L2", "T1")), List.of(speedHistory.get("toolName"),
				speedHistory.get("speed"), speedHistory.get("eventName"), speedHistory.get("eventUser"), speedHistory.get("timeKey"), speedHistory.get("conditionId")));
		assertEquals(1, rows("SELECT * FROM SpeedHistory WHERE lineName='L2'").size());
		Map<String, Object> recipeHistory = rows("SELECT * FROM RecipeHistory WHERE lineName='L2'").get(0);
		assertEquals(List.of("R1", "1", conditionId("L2", "T2")),
				List.of(recipeHistory.get("recipeName"), recipeHistory.get("recipeVersion"), recipeHistory.get("conditionId")));
	}

	@Test
	void setPolicyChangesTheConditionRowOrThePolicyRowsItsKeySelects() {
		service().addPolicy("LineTool", conditions("lineName", "L3", "toolName", "T1"), policies(policy("Speed", "speed", "10")));
		// Setting a multiplicity-N policy rewrites the column in the condition row.
		service().setPolicy("LineTool", conditions("lineName", "L3", "toolName", "T1"), policies(policy("Speed", "speed", "11")));
		assertEquals("11", rows("SELECT speed FROM LineToolPolicy WHERE lineName='L3' AND toolName='T1'").get(0).get("speed"));

		addRecipes("L3", "T2", "R1", "R2");
		// recipeName is Recipe's key attribute, so passing it limits the update to R1; R2 stays at
		// version 1.
		service().setPolicy("LineTool", conditions("lineName", "L3", "toolName", "T2"), policies(policy("Recipe", "recipeName", "R1", "recipeVersion", "2")));
		assertEquals(List.of("R1 2", "R2 1"), recipeVersions("L3", "T2"));
		// Without the key attribute, every recipe row under the condition is updated: both become
		// version 3.
		service().setPolicy("LineTool", conditions("lineName", "L3", "toolName", "T2"), policies(policy("Recipe", "recipeVersion", "3")));
		assertEquals(List.of("R1 3", "R2 3"), recipeVersions("L3", "T2"));
	}

	@Test
	void setPolicyWithAnEventRecordsTheNewValues() {
		service().addPolicy("LineTool", conditions("lineName", "L4", "toolName", "T1"), policies(policy("Speed", "speed", "10")));
		addRecipes("L4", "T2", "R1", "R2");
		// Each event-driven set also writes the new values into that link's history table.
		service().setPolicy(event("SetSpeed", "T-set-1"), "LineTool", conditions("lineName", "L4", "toolName", "T1"), policies(policy("Speed", "speed", "12")));
		service().setPolicy(event("SetRecipe", "T-set-2"), "LineTool", conditions("lineName", "L4", "toolName", "T2"),
				policies(policy("Recipe", "recipeName", "R2", "recipeVersion", "5")));

		assertEquals("12", rows("SELECT speed FROM LineToolPolicy WHERE lineName='L4' AND toolName='T1'").get(0).get("speed"));
		assertEquals(List.of("R1 1", "R2 5"), recipeVersions("L4", "T2"));
		assertEquals("12", rows("SELECT speed FROM SpeedHistory WHERE lineName='L4' AND eventName='SetSpeed'").get(0).get("speed"));
		assertEquals("5", rows("SELECT recipeVersion FROM RecipeHistory WHERE lineName='L4' AND recipeName='R2'").get(0).get("recipeVersion"));
	}

	@Test
	void removePolicyDeletesTheConditionRowOrThePolicyRowsItsKeySelects() {
		service().addPolicy("LineTool", conditions("lineName", "L5", "toolName", "T1"), policies(policy("Speed", "speed", "10")));
		// Removing a multiplicity-N policy deletes the whole condition row, not just clears the
		// column.
		service().removePolicy("LineTool", conditions("lineName", "L5", "toolName", "T1"), policies(policy("Speed", "speed", "10")));
		assertEquals(0, rows("SELECT * FROM LineToolPolicy WHERE lineName='L5' AND toolName='T1'").size());

		addRecipes("L5", "T2", "R1", "R2", "R3");
		// Only the ToolRecipe row whose recipeName is R2 goes.
		service().removePolicy("LineTool", conditions("lineName", "L5", "toolName", "T2"), policies(policy("Recipe", "recipeName", "R2")));
		assertEquals(List.of("R1", "R3"), recipes("L5", "T2"));
		// A non-key value acts as a filter. Both remaining recipes are at version 1, so both go,
		// but the condition row stays.
		service().removePolicy("LineTool", conditions("lineName", "L5", "toolName", "T2"), policies(policy("Recipe", "recipeVersion", "1")));
		assertEquals(Collections.emptyList(), recipes("L5", "T2"));
		assertEquals(1, rows("SELECT * FROM LineToolPolicy WHERE lineName='L5' AND toolName='T2'").size());
	}

	@Test
	void removePolicyWithAnEventRecordsWhatIsRemoved() {
		service().addPolicy("LineTool", conditions("lineName", "L6", "toolName", "T1"), policies(policy("Speed", "speed", "10")));
		addRecipes("L6", "T2", "R1", "R2");
		// Read before the removal, because the condition row is deleted and its ID then survives
		// only in the history row.
		Object conditionId = conditionId("L6", "T1");
		service().removePolicy(event("RemoveSpeed", "T-rem-1"), "LineTool", conditions("lineName", "L6", "toolName", "T1"), policies(policy("Speed", "speed", "10")));
		service().removePolicy(event("RemoveRecipe", "T-rem-2"), "LineTool", conditions("lineName", "L6", "toolName", "T2"), policies(policy("Recipe", "recipeName", "R1")));

		assertEquals(0, rows("SELECT * FROM LineToolPolicy WHERE lineName='L6' AND toolName='T1'").size());
		assertEquals(List.of("R2"), recipes("L6", "T2"));
		assertEquals(conditionId, rows("SELECT conditionId FROM SpeedHistory WHERE eventName='RemoveSpeed'").get(0).get("conditionId"));
		assertEquals("R1", rows("SELECT recipeName FROM RecipeHistory WHERE eventName='RemoveRecipe'").get(0).get("recipeName"));
	}

	@Test
	void allPoliciesByPolicyFindsTheRowsOfEveryConditionInSearchOrder() {
		service().addPolicy("LineTool", conditions("lineName", "L7", "toolName", "T1"), policies(policy("Speed", "speed", "7")));
		service().addPolicy("Line", conditions("lineName", "L7"), policies(policy("Speed", "speed", "5")));
		// One PolicyData per linked condition, in search order, each with the condition's
		// attributes followed by the policy's.
		PolicyDataList speed = service().allPoliciesByPolicy("Speed", conditions("lineName", "L7", "toolName", "T1"));
		assertEquals("Speed", speed.getPolicyName());
		assertEquals(List.of("LineTool", "Line"), List.of(speed.getPolicyData(0).getConditionName(), speed.getPolicyData(1).getConditionName()));
		assertEquals(List.of("lineName", "toolName", "speed"), Arrays.asList(speed.getPolicyData(0).getNames()));
		assertEquals(List.of("7", "5"), List.of(speed.getPolicyData(0).getValue(0).get("speed"), speed.getPolicyData(1).getValue(0).get("speed")));

		// a condition column left out must be empty in the row
		PolicyDataList lineOnly = service().allPoliciesByPolicy("Speed", conditions("lineName", "L7"));
		// toolName was left out, so LineTool's row with T1 does not match, and only the Line row
		// is returned.
		assertEquals(1, lineOnly.getPolicyD().size());
		assertEquals("Line", lineOnly.getPolicyData(0).getConditionName());

		// Added R2 before R1, yet the values below come back R1 then R2.
		addRecipes("L7", "T2", "R2", "R1");
		PolicyData recipe = service().allPoliciesByPolicy("Recipe", conditions("lineName", "L7", "toolName", "T2")).getPolicyData(0);
		assertEquals(List.of("lineName", "toolName", "recipeName", "recipeVersion"), Arrays.asList(recipe.getNames()));
		assertEquals(List.of("R1", "R2"), List.of(recipe.getValue(0).get("recipeName"), recipe.getValue(1).get("recipeName")));
		// A value for a policy attribute filters the recipe rows too, leaving only R2.
		assertEquals(1, service().allPoliciesByPolicy("Recipe", conditions("lineName", "L7", "toolName", "T2", "recipeName", "R2")).getPolicyData(0).getValues().size());
		// With no conditions at all, every ToolRecipe row is returned, including rows left by
		// other tests; hence the comparison with the whole table.
		assertEquals(rows("SELECT * FROM ToolRecipe").size(), service().allPoliciesByPolicy("Recipe", conditions()).getPolicyData(0).getValues().size());

		// No matching row in any searched condition gives a NotFoundSignal logged at Debug.
		NotFoundSignal none = assertThrows(NotFoundSignal.class, () -> service().allPoliciesByPolicy("Speed", conditions("lineName", "L-none")));
		assertEquals(LogLevel.Debug, none.getLogLevel());
	}

	@Test
	void allPoliciesByPolicyTakesTheConditionsFromADataObjectsAttributes() {
		service().addPolicy("LineTool", conditions("lineName", "L8", "toolName", "T1"), policies(policy("Speed", "speed", "7")));
		// A null toolName stores a LineTool row for L8 with no tool.
		service().addPolicy("LineTool", conditions("lineName", "L8", "toolName", null), policies(policy("Speed", "speed", "8")));
		service().addPolicy("Line", conditions("lineName", "L8"), policies(policy("Speed", "speed", "9")));

		// The conditions come from the machine's attributes. It has a lineName but no toolName, so
		// the row with the null tool (speed 8) matches and the T1 row (7) does not; the Line row
		// (9) follows.
		PolicyDataList speed = service().allPoliciesByPolicy("Speed", machine("M8", "L8"));
		assertEquals(2, speed.getPolicyD().size());
		assertEquals(List.of("LineTool", "8"), List.of(speed.getPolicyData(0).getConditionName(), speed.getPolicyData(0).getValue(0).get("speed")));
		assertEquals(List.of("Line", "9"), List.of(speed.getPolicyData(1).getConditionName(), speed.getPolicyData(1).getValue(0).get("speed")));
	}

	@Test
	void allPoliciesByConditionJoinsTheChosenPoliciesOfOneCondition() {
		service().addPolicy("LineTool", conditions("lineName", "L9", "toolName", "T1"), policies(policy("Speed", "speed", "4")));
		addRecipes("L9", "T1", "R1");
		// Joins the chosen policies of one condition into a single PolicyData. Filtering on
		// lineName alone still returns the T1 row, unlike allPoliciesByPolicy, which treats a
		// missing column as empty.
		PolicyData both = service().allPoliciesByCondition("LineTool", conditions("lineName", "L9"), List.of("Recipe", "Speed"));
		assertEquals("LineTool", both.getConditionName());
		// Condition columns come first, then Speed's column, then Recipe's, although Recipe is
		// named first in the list.
		assertEquals(List.of("lineName", "toolName", "speed", "recipeName", "recipeVersion"), Arrays.asList(both.getNames()));
		assertEquals(1, both.getValues().size());
		assertEquals(List.of("4", "R1"), List.of(both.getValue(0).get("speed"), both.getValue(0).get("recipeName")));

		PolicyData speedOnly = service().allPoliciesByCondition("LineTool", conditions("lineName", "L9"), List.of("Speed"));
		assertEquals(List.of("lineName", "toolName", "speed"), Arrays.asList(speedOnly.getNames()));
		assertEquals(1, speedOnly.getValues().size());
	}

	@Test
	void allConditionsByPolicyFiltersOnlyOnTheGivenColumnsAndEmptyValuesAsNull() {
		service().addPolicy("LineTool", conditions("lineName", "L10", "toolName", "T1"), policies(policy("Speed", "speed", "3")));
		service().addPolicy("LineTool", conditions("lineName", "L10", "toolName", null), policies(policy("Speed", "speed", "2")));
		service().addPolicy("Line", conditions("lineName", "L10"), policies(policy("Speed", "speed", "1")));

		// An empty string is compared as null, so the LineTool row with no tool (2) matches, then
		// the Line row (1).
		PolicyDataList nullTool = service().allConditionsByPolicy("Speed", conditions("lineName", "L10", "toolName", ""));
		assertEquals(List.of("2", "1"), List.of(nullTool.getPolicyData(0).getValue(0).get("speed"), nullTool.getPolicyData(1).getValue(0).get("speed")));
		// Without a toolName, the tool column is not filtered, so both LineTool rows for L10
		// match.
		assertEquals(2, service().allConditionsByPolicy("Speed", conditions("lineName", "L10")).getPolicyData(0).getValues().size());
		// A policy column can be filtered too. Only the T1 row has speed 3, so the Line condition
		// drops out entirely.
		PolicyDataList bySpeed = service().allConditionsByPolicy("Speed", conditions("lineName", "L10", "speed", "3"));
		assertEquals(1, bySpeed.getPolicyD().size());
		assertEquals("T1", bySpeed.getPolicyData(0).getValue(0).get("toolName"));

		addRecipes("L10", "T1", "R1");
		// Filtering Recipe on recipeName returns the joined condition value T1 with it.
		PolicyData recipe = service().allConditionsByPolicy("Recipe", conditions("lineName", "L10", "recipeName", "R1")).getPolicyData(0);
		assertEquals(List.of("T1", "R1"), List.of(recipe.getValue(0).get("toolName"), recipe.getValue(0).get("recipeName")));

		NotFoundSignal none = assertThrows(NotFoundSignal.class, () -> service().allConditionsByPolicy("Speed", conditions("lineName", "L-none")));
		// The same miss is logged at Error here but at Debug in allPoliciesByPolicy.
		assertEquals(LogLevel.Error, none.getLogLevel());
	}

	@Test
	void rejectsUnknownColumnsAndPoliciesAndDuplicatesAndRollsBackAFailedHistory() {
		// Unknown condition and policy column names, and an unknown policy name, each raise
		// NotFoundSignal before any row is written.
		assertThrows(NotFoundSignal.class, () -> service().addPolicy("LineTool", conditions("lineName", "L11", "bogus", "x"), policies(policy("Speed", "speed", "1"))));
		assertThrows(NotFoundSignal.class, () -> service().addPolicy("LineTool", conditions("lineName", "L11", "toolName", "T1"), policies(policy("Speed", "bogus", "1"))));
		assertThrows(NotFoundSignal.class, () -> service().addPolicy(event("Add", null), "LineTool", conditions("lineName", "L11", "toolName", "T1"),
				policies(policy("Nope", "speed", "1"))));
		assertThrows(NotFoundSignal.class, () -> service().setPolicy("Line", conditions("lineName", "L11"), policies(policy("Speed", "bogus", "1"))));
		assertEquals(0, rows("SELECT * FROM LineToolPolicy WHERE lineName='L11'").size());

		service().addPolicy("Line", conditions("lineName", "L11"), policies(policy("Speed", "speed", "1")));
		// The UNIQUE lineName on LinePolicy surfaces as DuplicateNameSignal.
		assertThrows(DuplicateNameSignal.class, () -> service().addPolicy("Line", conditions("lineName", "L11"), policies(policy("Speed", "speed", "2"))));
		addRecipes("L11", "T1", "R1");
		// The ToolRecipe key refuses R1 again under the same condition, and R1 keeps version 1.
		assertThrows(DuplicateNameSignal.class, () -> service().addPolicy(event("Add", null), "LineTool", conditions("lineName", "L11", "toolName", "T1"),
				policies(policy("Recipe", "recipeName", "R1", "recipeVersion", "2"))));
		assertEquals(List.of("R1 1"), recipeVersions("L11", "T1"));

		// the history goes in the same transaction as the policy
		db().update("UPDATE POSPolicyConditionDef SET HISTORYTYPENAME='NoSuchHistory' WHERE policyName='Speed' AND conditionName='Line'");
		try {
			assertThrows(FrameworkErrorSignal.class, () -> service().addPolicy(event("Add", null), "Line", conditions("lineName", "L12"), policies(policy("Speed", "speed", "1"))));
			// The LinePolicy row is gone as well, so the failed history rolled it back.
			assertEquals(0, rows("SELECT * FROM LinePolicy WHERE lineName='L12'").size());
		}
		finally {
			// Restored in finally, so any later test that writes Speed on Line with an event is
			// not affected by a failed assertion here.
			db().update("UPDATE POSPolicyConditionDef SET HISTORYTYPENAME=NULL WHERE policyName='Speed' AND conditionName='Line'");
		}
	}

	@Test
	void setAndRemovePolicyRequireAnExistingRow() {
		addRecipes("L13", "T1", "R1");
		List<ConditionInfo> missing = conditions("lineName", "L13", "toolName", "T9");
		// No condition row exists for L13/T9, so every set and remove, with or without an event,
		// raises NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> service().setPolicy("LineTool", missing, policies(policy("Speed", "speed", "1"))));
		assertThrows(NotFoundSignal.class, () -> service().setPolicy("LineTool", missing, policies(policy("Recipe", "recipeName", "R1", "recipeVersion", "2"))));
		assertThrows(NotFoundSignal.class, () -> service().setPolicy(event("Set", null), "LineTool", missing, policies(policy("Speed", "speed", "1"))));
		assertThrows(NotFoundSignal.class, () -> service().setPolicy(event("Set", null), "LineTool", missing, policies(policy("Recipe", "recipeName", "R1", "recipeVersion", "2"))));
		assertThrows(NotFoundSignal.class, () -> service().removePolicy("LineTool", missing, policies(policy("Speed", "speed", "1"))));
		assertThrows(NotFoundSignal.class, () -> service().removePolicy("LineTool", missing, policies(policy("Recipe", "recipeName", "R1"))));
		// L13 has no Line row, so removal with an event fails too.
		assertThrows(NotFoundSignal.class, () -> service().removePolicy(event("Remove", null), "Line", conditions("lineName", "L13"), policies(policy("Speed", "speed", "1"))));
		assertThrows(NotFoundSignal.class, () -> service().removePolicy(event("Remove", null), "LineTool", missing, policies(policy("Recipe", "recipeName", "R1"))));

		List<ConditionInfo> existing = conditions("lineName", "L13", "toolName", "T1");
		// The condition row exists, but no recipe R9 is under it, which is also NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> service().setPolicy("LineTool", existing, policies(policy("Recipe", "recipeName", "R9", "recipeVersion", "2"))));
		assertThrows(NotFoundSignal.class, () -> service().removePolicy("LineTool", existing, policies(policy("Recipe", "recipeName", "R9"))));
		assertThrows(NotFoundSignal.class, () -> service().removePolicy(event("Remove", null), "LineTool", existing, policies(policy("Recipe", "recipeName", "R9"))));
		assertEquals(List.of("R1 1"), recipeVersions("L13", "T1"));
	}

	@Test
	void takesTheConditionIdFromTheProcedureOnSqlServer() {
		// With the SQL Server setting the ConditionId is drawn from POSCONDITIONID; finally puts
		// the shared template back to ORACLE for the other tests.
		greenFrameServiceProxy.getSqlTemplate().setRDBType("SQLSERVER");
		try {
			// Read before the insert: the new Line row must take this value, and the next
			// condition row the one after it.
			long next = nextConditionId();
			service().addPolicy("Line", conditions("lineName", "L14"), policies(policy("Speed", "speed", "1")));
			assertEquals(next, ((Number) rows("SELECT ConditionId FROM LinePolicy WHERE lineName='L14'").get(0).get("ConditionId")).longValue());
			service().addPolicy(event("Add", null), "LineTool", conditions("lineName", "L14", "toolName", "T1"), policies(policy("Recipe", "recipeName", "R1")));
			assertEquals(next + 1, ((Number) conditionId("L14", "T1")).longValue());
			assertEquals(List.of("R1"), recipes("L14", "T1"));
		}
		finally {
			greenFrameServiceProxy.getSqlTemplate().setRDBType("ORACLE");
		}
	}

	@Test
	void theBehaviourExecutorTakesTheBehaviourNameFromTheObjectBehaviorPolicy() {
		// M1 gets an explicit behaviour name and M2 a null one; M3 gets no row at all.
		service().addPolicy("LineMachine", conditions("lineName", "L15", "machineName", "M1"), policies(policy("ObjectBehavior", "behaviorName", "special")));
		service().addPolicy("LineMachine", conditions("lineName", "L15", "machineName", "M2"), policies(policy("ObjectBehavior", "behaviorName", null)));
		assertEquals("special", BehaviorServiceProxy.getBehaviorExecutor().getBehaviorName("Machine", machine("M1", "L15")));
		// A null behaviorName and a missing row both fall back to the same default name.
		assertEquals("greenTrack", BehaviorServiceProxy.getBehaviorExecutor().getBehaviorName("Machine", machine("M2", "L15")));
		assertEquals("greenTrack", BehaviorServiceProxy.getBehaviorExecutor().getBehaviorName("Machine", machine("M3", "L15")));
	}

	private static POSPolicyService service() {
		return PolicyServiceProxy.getPOSPolicyService();
	}

	/**
	 * Inserts the condition, then its attributes at positions 1..n, typed String.
	 */
	private static void defineCondition(String conditionName, String... attributeNames) {
		POSConditionDefKey key = new POSConditionDefKey();
		key.setConditionName(conditionName);
		POSConditionDef condition = new POSConditionDef();
		condition.setKey(key);
		PolicyServiceProxy.getPOSConditionDefService().insert(condition);
		for (int i = 0; i < attributeNames.length; i++) {
			POSConditionAttributeDefKey attributeKey = new POSConditionAttributeDefKey();
			attributeKey.setConditionName(conditionName);
			attributeKey.setPosition(i + 1);
			POSConditionAttributeDef attribute = new POSConditionAttributeDef();
			attribute.setKey(attributeKey);
			attribute.setAttributeName(attributeNames[i]);
			attribute.setDataType("String");
			PolicyServiceProxy.getPOSConditionAttributeDefService().addConditionAttribute(attribute);
		}
	}

	/**
	 * Attributes as name, primary key flag pairs.
	 */
	private static void definePolicy(String policyName, String multiplicity, String typeName, String... attributes) {
		// The varargs must come in pairs. For "recipeName", "Y", "recipeVersion", "N", i runs 0
		// and 2, giving positions 1 and 2.
		POSPolicyDefKey key = new POSPolicyDefKey();
		key.setPolicyName(policyName);
		POSPolicyDef policy = new POSPolicyDef();
		policy.setKey(key);
		policy.setPolicyMultiplicity(multiplicity);
		policy.setPolicyTypeName(typeName);
		PolicyServiceProxy.getPOSPolicyDefService().insert(policy);
		for (int i = 0; i < attributes.length; i += 2) {
			POSPolicyAttributeDefKey attributeKey = new POSPolicyAttributeDefKey();
			attributeKey.setPolicyName(policyName);
			attributeKey.setPosition(i / 2 + 1);
			POSPolicyAttributeDef attribute = new POSPolicyAttributeDef();
			attribute.setKey(attributeKey);
			attribute.setAttributeName(attributes[i]);
			attribute.setDataType("String");
			attribute.setPrimaryKeyFlag(attributes[i + 1]);
			PolicyServiceProxy.getPOSPolicyAttributeDefService().addPolicyAttribute(attribute);
		}
	}

	private static POSPolicyConditionDefKey link(String policyName, String conditionName) {
		POSPolicyConditionDefKey key = new POSPolicyConditionDefKey();
		key.setPolicyName(policyName);
		key.setConditionName(conditionName);
		return key;
	}

	/**
	 * Flat name/value pairs, every one typed String. A value may be null, as in the rows with no
	 * tool.
	 */
	private static List<ConditionInfo> conditions(Object... nameValues) {
		List<ConditionInfo> conditions = new ArrayList<ConditionInfo>();
		for (int i = 0; i < nameValues.length; i += 2) {
			ConditionInfo condition = new ConditionInfo();
			condition.setName((String) nameValues[i]);
			condition.setType("String");
			condition.setValue(nameValues[i + 1]);
			conditions.add(condition);
		}
		return conditions;
	}

	/**
	 * Same pairing as conditions(), grouped under one policy name.
	 */
	private static PolicyInfoList policy(String policyName, Object... nameValues) {
		List<PolicyInfo> values = new ArrayList<PolicyInfo>();
		for (int i = 0; i < nameValues.length; i += 2) {
			PolicyInfo value = new PolicyInfo();
			value.setName((String) nameValues[i]);
			value.setValue(nameValues[i + 1]);
			values.add(value);
		}
		return new PolicyInfoList(policyName, values);
	}

	private static List<PolicyInfoList> policies(PolicyInfoList... policies) {
		// Copied into an ArrayList, so the service gets a resizable list rather than the
		// fixed-size view from Arrays.asList.
		return new ArrayList<PolicyInfoList>(Arrays.asList(policies));
	}

	/**
	 * The user is always "tester", which the history check reads back. The time key may be null.
	 */
	private static EventInfo event(String eventName, String timeKey) {
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventName(eventName);
		eventInfo.setEventUser("tester");
		eventInfo.setEventTime(new Timestamp(System.currentTimeMillis()));
		eventInfo.setEventTimeKey(timeKey);
		return eventInfo;
	}

	/**
	 * lineName goes into the udfs map rather than a field; that is where the data-object lookups
	 * find it.
	 */
	private static Machine machine(String machineName, String lineName) {
		MachineKey key = new MachineKey();
		key.setMachineName(machineName);
		Machine machine = new Machine();
		machine.setKey(key);
		machine.setMachineStateName("Idle");
		machine.getUdfs().put("lineName", lineName);
		return machine;
	}

	/**
	 * Each recipe is added at version "1", which the "R 1" strings from recipeVersions expect.
	 */
	private static void addRecipes(String lineName, String toolName, String... recipeNames) {
		for (String recipeName : recipeNames)
			service().addPolicy("LineTool", conditions("lineName", lineName, "toolName", toolName),
					policies(policy("Recipe", "recipeName", recipeName, "recipeVersion", "1")));
	}

	private static Object conditionId(String lineName, String toolName) {
		// Takes the first row, so the line/tool pair must already have a condition row.
		return rows("SELECT ConditionId FROM LineToolPolicy WHERE lineName=? AND toolName=?", lineName, toolName).get(0).get("ConditionId");
	}

	private static List<String> recipes(String lineName, String toolName) {
		List<String> recipes = new ArrayList<String>();
		for (String recipe : recipeVersions(lineName, toolName))
			recipes.add(recipe.split(" ")[0]);
		return recipes;
	}

	private static List<String> recipeVersions(String lineName, String toolName) {
		List<String> recipes = new ArrayList<String>();
		// Reaches the recipes of one line/tool pair through the ConditionId of its condition row,
		// sorted by recipe name.
		for (Map<String, Object> row : rows("SELECT r.recipeName, r.recipeVersion FROM ToolRecipe r, LineToolPolicy c"
				+ " WHERE r.ConditionId=c.ConditionId AND c.lineName=? AND c.toolName=? ORDER BY r.recipeName", lineName, toolName))
			recipes.add(row.get("recipeName") + " " + row.get("recipeVersion"));
		return recipes;
	}

	private static long nextConditionId() {
		// BASE_VALUE is compared with the first ConditionId taken after the switch to SQL Server.
		return ((Number) rows("SELECT BASE_VALUE FROM INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_NAME='POSCONDITIONID'").get(0).get("BASE_VALUE")).longValue();
	}
}
