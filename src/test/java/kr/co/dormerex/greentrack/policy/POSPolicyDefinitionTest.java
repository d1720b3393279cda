/*
 * Checks the POS definition services reached through PolicyServiceProxy, reading results back both
 * through the services and straight from the tables with rows(). Attribute tests build a run of
 * positions starting at 1 with addPolicyAttributes or an append loop. They change it with add,
 * move and remove, and compare it with the "position name" strings from order(). Link tests build
 * policy/condition links and check two orders at once, both starting at 0: searchPosition within
 * each policy and viewPosition within each condition. The private helpers only assemble keys and
 * entities. order() is the one place rows become comparable strings.
 */
package kr.co.dormerex.greentrack.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.policy.management.POSConditionAttributeDefService;
import kr.co.dormerex.greentrack.policy.management.POSPolicyAttributeDefService;
import kr.co.dormerex.greentrack.policy.management.POSPolicyConditionDefService;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionAttributeDef;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionAttributeDefKey;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionDef;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionDefKey;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyAttributeDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyAttributeDefKey;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyConditionDefKey;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyDefKey;

import org.junit.jupiter.api.Test;

/**
 * The POS definition services: policies, conditions, their ordered attributes and the
 * policy/condition links with their search and view orders. Each test uses its own names.
 */
class POSPolicyDefinitionTest extends HostTestSupport {

	@Test
	void definesPoliciesAndConditions() {
		// The same entity is inserted, then changed and sent to update, so its key and type name
		// go out again with the new multiplicity.
		POSPolicyDef policy = new POSPolicyDef();
		policy.setKey(policyKey("Recipe"));
		policy.setPolicyMultiplicity("Y");
		policy.setPolicyTypeName("ToolRecipe");
		PolicyServiceProxy.getPOSPolicyDefService().insert(policy);
		// A condition needs nothing but its name to be inserted.
		POSConditionDef condition = new POSConditionDef();
		POSConditionDefKey conditionKey = new POSConditionDefKey();
		conditionKey.setConditionName("LineTool");
		condition.setKey(conditionKey);
		PolicyServiceProxy.getPOSConditionDefService().insert(condition);

		policy.setPolicyMultiplicity("N");
		PolicyServiceProxy.getPOSPolicyDefService().update(policy);
		// Reads back through the service to see the update, then through raw SQL to see that the
		// type name written on insert survived the update.
		assertEquals("N", PolicyServiceProxy.getPOSPolicyDefService().selectByKey(policyKey("Recipe")).getPolicyMultiplicity());
		assertEquals("ToolRecipe", rows("SELECT policyTypeName FROM POSPolicyDef WHERE policyName='Recipe'").get(0).get("policyTypeName"));
		assertEquals(1, rows("SELECT * FROM POSConditionDef WHERE conditionName='LineTool'").size());

		// Re-inserting the identical condition object must be refused, since its name already
		// exists.
		assertThrows(DuplicateNameSignal.class, () -> PolicyServiceProxy.getPOSConditionDefService().insert(condition));
		PolicyServiceProxy.getPOSPolicyDefService().delete(policyKey("Recipe"));
		// After delete, both a lookup and a second delete of the same key report NotFoundSignal
		// rather than returning null or doing nothing.
		assertThrows(NotFoundSignal.class, () -> PolicyServiceProxy.getPOSPolicyDefService().selectByKey(policyKey("Recipe")));
		assertThrows(NotFoundSignal.class, () -> PolicyServiceProxy.getPOSPolicyDefService().delete(policyKey("Recipe")));
	}

	@Test
	void addsAPolicyAttributeAtItsPositionShiftingTheLaterOnes() {
		// Starts from a, b, c at 1..3. Adding x at 2 pushes b to 3 and c to 4, so no two rows
		// share a position.
		addPolicyAttributes("AddAttr", "a", "b", "c");
		policyAttributes().addPolicyAttribute(policyAttribute("AddAttr", 2, "x"));
		assertEquals(List.of("1 a", "2 x", "3 b", "4 c"), policyAttributeOrder("AddAttr"));
	}

	@Test
	void movesAPolicyAttributeLaterAndEarlier() {
		addPolicyAttributes("MoveAttr", "a", "b", "c", "d");
		// The key supplies only the policy name, and its position is 0; the positions moved
		// between are the last two arguments. Moving a from 1 to 3 lets b and c slide down to 1
		// and 2.
		policyAttributes().movePosition(policyAttributeKey("MoveAttr", 0), 1, 3);
		assertEquals(List.of("1 b", "2 c", "3 a", "4 d"), policyAttributeOrder("MoveAttr"));
		// Moving d from 4 to 1 pushes b, c and a up one each, giving d b c a.
		policyAttributes().movePosition(policyAttributeKey("MoveAttr", 0), 4, 1);
		assertEquals(List.of("1 d", "2 b", "3 c", "4 a"), policyAttributeOrder("MoveAttr"));
	}

	@Test
	void removesAPolicyAttributeClosingTheGap() {
		addPolicyAttributes("RemoveAttr", "a", "b", "c");
		// Removing position 2 drops b, and c moves down from 3 to 2 so the positions stay without
		// a gap.
		policyAttributes().removePolicyAttribute(policyAttributeKey("RemoveAttr", 2));
		assertEquals(List.of("1 a", "2 c"), policyAttributeOrder("RemoveAttr"));
	}

	@Test
	void keepsConditionAttributePositionsGaplessOnAddMoveAndRemove() {
		// Each name goes at the current row count plus one, read from the table, so the attributes
		// land at 1, 2 and 3 in turn.
		for (String name : new String[] { "a", "b", "c" })
			conditionAttributes().addConditionAttribute(conditionAttribute("CondAttr", conditionAttributeOrder("CondAttr").size() + 1, name));
		// x at 1 shifts every existing attribute up one.
		conditionAttributes().addConditionAttribute(conditionAttribute("CondAttr", 1, "x"));
		assertEquals(List.of("1 x", "2 a", "3 b", "4 c"), conditionAttributeOrder("CondAttr"));
		// Moving from 1 to 4 takes x to the end, and a, b, c slide back to 1..3.
		conditionAttributes().movePosition(conditionAttributeKey("CondAttr", 0), 1, 4);
		assertEquals(List.of("1 a", "2 b", "3 c", "4 x"), conditionAttributeOrder("CondAttr"));
		// A one-step move from 3 to 2 acts as a swap of c and b.
		conditionAttributes().movePosition(conditionAttributeKey("CondAttr", 0), 3, 2);
		assertEquals(List.of("1 a", "2 c", "3 b", "4 x"), conditionAttributeOrder("CondAttr"));
		// Removing position 1 drops a and renumbers c, b, x as 1..3.
		conditionAttributes().removeConditionAttribute(conditionAttributeKey("CondAttr", 1));
		assertEquals(List.of("1 c", "2 b", "3 x"), conditionAttributeOrder("CondAttr"));
	}

	@Test
	void rejectsInvalidMovesAndUnknownAttributes() {
		addPolicyAttributes("BadAttr", "a", "b");
		// A move onto the same position is an argument error, told apart from other failures by
		// the signal's code.
		FrameworkErrorSignal same = assertThrows(FrameworkErrorSignal.class, () -> policyAttributes().movePosition(policyAttributeKey("BadAttr", 0), 2, 2));
		assertEquals("InvalidArgumentsException", same.getCode());
		// A negative source position is refused.
		assertThrows(FrameworkErrorSignal.class, () -> policyAttributes().movePosition(policyAttributeKey("BadAttr", 0), -1, 1));
		// A negative target is refused on the condition side too. No condition attributes exist
		// under BadAttr, yet the arguments are still rejected.
		assertThrows(FrameworkErrorSignal.class, () -> conditionAttributes().movePosition(conditionAttributeKey("BadAttr", 0), 1, -1));
		// Only positions 1 and 2 exist, so removing 5 reports NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> policyAttributes().removePolicyAttribute(policyAttributeKey("BadAttr", 5)));
		// BadAttr has no condition attributes at all, so position 1 is not found there.
		assertThrows(NotFoundSignal.class, () -> conditionAttributes().removeConditionAttribute(conditionAttributeKey("BadAttr", 1)));
		// None of the rejected calls moved or removed anything.
		assertEquals(List.of("1 a", "2 b"), policyAttributeOrder("BadAttr"));
	}

	@Test
	void addsALinkAtItsSearchPositionAndLastInItsConditionsViewOrder() {
		// addDAtSearch places the link at the given index in the policy's search order. In the
		// condition's view order it goes last, whatever the index.
		links().addDAtSearch(link("SearchP1", "SearchC1"), 0);
		links().addDAtSearch(link("SearchP1", "SearchC2"), 0);
		links().addDAtSearch(link("SearchP2", "SearchC1"), 0);
		// SearchC2 went in at 0 after SearchC1, pushing SearchC1 to 1.
		assertEquals(List.of("0 SearchC2", "1 SearchC1"), searchOrder("SearchP1"));
		// Both SearchC1 links were added with index 0, yet the view order keeps them in arrival
		// order, P1 then P2.
		assertEquals(List.of("0 SearchP1", "1 SearchP2"), viewOrder("SearchC1"));
	}

	@Test
	void addsALinkAtItsViewPositionAndLastInItsPolicysSearchOrder() {
		// The mirror case: the index applies to the condition's view order, and the link is
		// appended to the policy's search order.
		links().addDAtView(link("ViewP1", "ViewC1"), 0);
		links().addDAtView(link("ViewP2", "ViewC1"), 0);
		links().addDAtView(link("ViewP1", "ViewC2"), 0);
		assertEquals(List.of("0 ViewP2", "1 ViewP1"), viewOrder("ViewC1"));
		assertEquals(List.of("0 ViewC1", "1 ViewC2"), searchOrder("ViewP1"));
	}

	@Test
	void movesALinkInItsSearchOrderAndMergesTheUdfs() {
		// Each link is appended at the current length of SetP's search order, giving C0, C1, C2 at
		// 0..2.
		for (String condition : new String[] { "SetC0", "SetC1", "SetC2" })
			links().addDAtSearch(link("SetP", condition), searchOrder("SetP").size());
		// Moving C0 from 0 to 2 lets C1 and C2 move down to 0 and 1.
		links().setDAtSearch(link("SetP", "SetC0"), 2);
		assertEquals(List.of("0 SetC1", "1 SetC2", "2 SetC0"), searchOrder("SetP"));
		// The overload with a map also stores the given UDF on the link while moving it back to 0;
		// the next line reads it through getUdfs.
		links().setDAtSearch(link("SetP", "SetC0"), 0, Map.of("HISTORYTYPENAME", "SetHistory"));
		assertEquals(List.of("0 SetC0", "1 SetC1", "2 SetC2"), searchOrder("SetP"));
		assertEquals("SetHistory", links().selectByKey(link("SetP", "SetC0")).getUdfs().get("HISTORYTYPENAME"));
	}

	@Test
	void movesALinkInItsViewOrderAndMergesTheUdfs() {
		for (String policy : new String[] { "SetViewP0", "SetViewP1", "SetViewP2" })
			links().addDAtView(link(policy, "SetViewC"), viewOrder("SetViewC").size());
		// P2 goes from 2 to 0, pushing P0 and P1 up one.
		links().setDAtView(link("SetViewP2", "SetViewC"), 0);
		assertEquals(List.of("0 SetViewP2", "1 SetViewP0", "2 SetViewP1"), viewOrder("SetViewC"));
		// P2 goes from 0 to 1, so P0 returns to 0. The UDF lands in the HISTORYTYPENAME column of
		// the link row.
		links().setDAtView(link("SetViewP2", "SetViewC"), 1, Map.of("HISTORYTYPENAME", "ViewHistory"));
		assertEquals(List.of("0 SetViewP0", "1 SetViewP2", "2 SetViewP1"), viewOrder("SetViewC"));
		assertEquals("ViewHistory", rows("SELECT HISTORYTYPENAME FROM POSPolicyConditionDef WHERE policyName='SetViewP2'").get(0).get("HISTORYTYPENAME"));
	}

	@Test
	void removesALinkClosingBothOrders() {
		// RemP1 gets C1, C2, C3 at search positions 0..2, and RemC2's view order becomes P1, P2,
		// P3.
		links().addDAtSearch(link("RemP1", "RemC1"), 0);
		links().addDAtSearch(link("RemP1", "RemC2"), 1);
		links().addDAtSearch(link("RemP1", "RemC3"), 2);
		links().addDAtSearch(link("RemP2", "RemC2"), 0);
		links().addDAtSearch(link("RemP3", "RemC2"), 0);
		// Removing the middle link closes the gap in RemP1's search order and also in RemC2's view
		// order, where P1 was at 0.
		links().removeDAtSearch(link("RemP1", "RemC2"), 1);
		assertEquals(List.of("0 RemC1", "1 RemC3"), searchOrder("RemP1"));
		assertEquals(List.of("0 RemP2", "1 RemP3"), viewOrder("RemC2"));

		// Removing through the view side takes RemC2's first link. RemP2 loses its only condition,
		// so its search order becomes empty.
		links().removeDAtView(link("RemP2", "RemC2"), 0);
		assertEquals(List.of("0 RemP3"), viewOrder("RemC2"));
		assertEquals(Collections.emptyList(), searchOrder("RemP2"));
	}

	@Test
	void rejectsADuplicateOrUnknownLinkLeavingTheOrdersAsTheyWere() {
		links().addDAtSearch(link("DupP", "DupC1"), 0);
		links().addDAtSearch(link("DupP", "DupC2"), 1);
		// A second insert of an existing link fails whatever index is given.
		assertThrows(DuplicateNameSignal.class, () -> links().addDAtSearch(link("DupP", "DupC2"), 0));
		// The duplicate is caught on the view side as well.
		assertThrows(DuplicateNameSignal.class, () -> links().addDAtView(link("DupP", "DupC1"), 0));
		assertEquals(List.of("0 DupC1", "1 DupC2"), searchOrder("DupP"));

		// set and remove on a link that was never added fail on both the search and the view side,
		// and the orders are left as they were.
		assertThrows(NotFoundSignal.class, () -> links().setDAtSearch(link("DupP", "NoSuchC"), 0));
		assertThrows(NotFoundSignal.class, () -> links().setDAtView(link("DupP", "NoSuchC"), 0));
		assertThrows(NotFoundSignal.class, () -> links().removeDAtSearch(link("DupP", "NoSuchC"), 0));
		assertThrows(NotFoundSignal.class, () -> links().removeDAtView(link("DupP", "NoSuchC"), 0));
		assertEquals(List.of("0 DupC1", "1 DupC2"), searchOrder("DupP"));
	}

	private static POSPolicyAttributeDefService policyAttributes() {
		return PolicyServiceProxy.getPOSPolicyAttributeDefService();
	}

	private static POSConditionAttributeDefService conditionAttributes() {
		return PolicyServiceProxy.getPOSConditionAttributeDefService();
	}

	private static POSPolicyConditionDefService links() {
		return PolicyServiceProxy.getPOSPolicyConditionDefService();
	}

	private static POSPolicyDefKey policyKey(String policyName) {
		POSPolicyDefKey key = new POSPolicyDefKey();
		key.setPolicyName(policyName);
		return key;
	}

	/**
	 * Calls that need only the policy name pass position 0 here.
	 */
	private static POSPolicyAttributeDefKey policyAttributeKey(String policyName, long position) {
		POSPolicyAttributeDefKey key = new POSPolicyAttributeDefKey();
		key.setPolicyName(policyName);
		key.setPosition(position);
		return key;
	}

	/**
	 * Every test attribute is a String that is not part of the primary key.
	 */
	private static POSPolicyAttributeDef policyAttribute(String policyName, long position, String attributeName) {
		POSPolicyAttributeDef attribute = new POSPolicyAttributeDef();
		attribute.setKey(policyAttributeKey(policyName, position));
		attribute.setAttributeName(attributeName);
		attribute.setDataType("String");
		attribute.setPrimaryKeyFlag("N");
		return attribute;
	}

	/**
	 * Positions start at 1, in the order the names are given.
	 */
	private static void addPolicyAttributes(String policyName, String... attributeNames) {
		for (int i = 0; i < attributeNames.length; i++)
			policyAttributes().addPolicyAttribute(policyAttribute(policyName, i + 1, attributeNames[i]));
	}

	private static POSConditionAttributeDefKey conditionAttributeKey(String conditionName, long position) {
		POSConditionAttributeDefKey key = new POSConditionAttributeDefKey();
		key.setConditionName(conditionName);
		key.setPosition(position);
		return key;
	}

	/**
	 * Unlike policy attributes, condition attributes get no primary key flag.
	 */
	private static POSConditionAttributeDef conditionAttribute(String conditionName, long position, String attributeName) {
		POSConditionAttributeDef attribute = new POSConditionAttributeDef();
		attribute.setKey(conditionAttributeKey(conditionName, position));
		attribute.setAttributeName(attributeName);
		attribute.setDataType("String");
		return attribute;
	}

	private static POSPolicyConditionDefKey link(String policyName, String conditionName) {
		POSPolicyConditionDefKey key = new POSPolicyConditionDefKey();
		key.setPolicyName(policyName);
		key.setConditionName(conditionName);
		return key;
	}

	/**
	 * The rows of one owner as "position name", in position order.
	 */
	private static List<String> order(String sql, String owner) {
		// The SQL must alias its columns pos and name. pos is read through Number so any numeric
		// column class prints as a whole number, for example "2 x".
		List<String> order = new ArrayList<String>();
		for (Map<String, Object> row : rows(sql, owner))
			order.add(((Number) row.get("pos")).longValue() + " " + row.get("name"));
		return order;
	}

	private static List<String> policyAttributeOrder(String policyName) {
		return order("SELECT position pos, attributeName name FROM POSPolicyAttributeDef WHERE policyName=? ORDER BY position", policyName);
	}

	private static List<String> conditionAttributeOrder(String conditionName) {
		return order("SELECT position pos, attributeName name FROM POSConditionAttributeDef WHERE conditionName=? ORDER BY position", conditionName);
	}

	private static List<String> searchOrder(String policyName) {
		// Search order is per policy and lists conditions; view order is per condition and lists
		// policies.
		return order("SELECT searchPosition pos, conditionName name FROM POSPolicyConditionDef WHERE policyName=? ORDER BY searchPosition", policyName);
	}

	private static List<String> viewOrder(String conditionName) {
		return order("SELECT viewPosition pos, policyName name FROM POSPolicyConditionDef WHERE conditionName=? ORDER BY viewPosition", conditionName);
	}
}
