/*
 * These tests put products, durables and consumables straight into their tables, call the
 * TransportGroupService returned by the proxy, and check the results with SQL. Most queries join
 * several columns into a single column v in SQL, so column() can return one comma-joined string
 * for each assertion. Before any test runs, a ROUTE column is added to TransportGroup,
 * ObjectBehaviorValidation rows switch on the rules the error tests expect, and the validation map
 * is reloaded to pick those rows up. event() builds a new EventInfo for each call with a user and
 * a comment, and groupHistory() reads a group's history in timeKey order as "name quantity event".
 */
package kr.co.dormerex.greentrack.transportgroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.transportgroup.management.TransportGroupService;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupKey;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.CreateInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.UndoInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.ext.MaterialU;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Transport groups run from the started host through TransportGroupServiceProxy: each operation
 * changes the group row, passes the event on to every member product, durable, consumable or
 * child group, and writes a history row for the group and for each member. Each test uses its
 * own names.
 */
public class TransportGroupTest extends HostTestSupport {

	/**
	 * Runs once, before the first test, so both the column and the validation rows exist before
	 * any group is made.
	 */
	@BeforeAll
	static void addUserDefinedColumn() {
		// a user-defined attribute of transport groups, carried in their udfs
		db().execute("ALTER TABLE TransportGroup ADD ROUTE VARCHAR2(255)");
		// the rules the group and product policies check
		validate("TransportGroup", "create", "InvalidMaterialQuantity");
		// Each row names a type, an operation and a rule; the codes asserted later are these rule
		// names with "Exception" appended, such as InvalidMaterialQuantityException.
		validate("TransportGroup", "assignMaterials", "InvalidMaterialQuantity");
		validate("TransportGroup", "assignMaterials", "MaterialQuantityOutOfRange");
		validate("TransportGroup", "deassignMaterials", "CurrentMaterialQuantityOutOfRange");
		validate("TransportGroup", "assignSuperTransportGroup", "AlreadyAssignedToTransportGroup");
		validate("TransportGroup", "deassignSuperTransportGroup", "NotYetAssignedToTransportGroup");
		validate("Product", "assignTransportGroup", "AlreadyAssignedToTransportGroup");
		// The reload comes after the inserts so that the loaded map includes the rows just
		// written.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
	}

	@Test
	void createsAGroupOfProductsAndAssignsEachProduct() {
		product("CP1");
		product("CP2");

		// createInfo sets the material quantity to the number of names given, here 2.
		TransportGroup group = groups().create(event("kim"), createInfo("CT", "Product", "CP1", "CP2"));

		assertEquals("CT", group.getKey().getTransportGroupName());
		assertEquals("Product 2 kim Create", column(rows("SELECT materialType || ' ' || materialQuantity || ' ' || createUser || ' ' || lastEventName AS v"
				+ " FROM TransportGroup WHERE transportGroupName='CT'"), "v"));
		assertEquals("CP1 CT, CP2 CT", column(rows("SELECT productName || ' ' || transportGroupName AS v FROM Product WHERE productName LIKE 'CP%' ORDER BY 1"), "v"));
		// The product() helper writes the CreateRaw rows; the group's Create then appears in each
		// product's own history with the group name.
		assertEquals("CP1 - CreateRaw, CP1 CT Create, CP2 - CreateRaw, CP2 CT Create", column(rows("SELECT productName || ' ' || NVL(transportGroupName, '-') || ' '"
				+ " || eventName AS v FROM ProductHistory WHERE productName LIKE 'CP%' ORDER BY productName, timeKey"), "v"));
		assertEquals("CT 2 Create", groupHistory("CT"));
	}

	@Test
	void assignsDurablesToAGroup() {
		durable("AD1");
		durable("AD2");
		// Made with no names, the group starts with quantity 0.
		groups().create(event("kim"), createInfo("AT", "Durable"));

		groups().assignMaterials(key("AT"), event("lee"), assignInfo(2, "AD1", "AD2"));

		assertEquals("AD1 AT, AD2 AT", column(rows("SELECT durableName || ' ' || transportGroupName AS v FROM Durable WHERE durableName LIKE 'AD%' ORDER BY 1"), "v"));
		// durable() writes no history, so only the rows of the assign event appear.
		assertEquals("AD1 AssignMaterials, AD2 AssignMaterials", column(rows("SELECT durableName || ' ' || eventName AS v FROM DurableHistory"
				+ " WHERE durableName LIKE 'AD%' ORDER BY 1"), "v"));
		// Each group history row holds the quantity after its event: 0, then 2.
		assertEquals("AT 0 Create, AT 2 AssignMaterials", groupHistory("AT"));
	}

	@Test
	void deassignsSomeConsumablesOfAGroup() {
		consumable("DC1");
		consumable("DC2");
		consumable("DC3");
		groups().create(event("kim"), createInfo("DT", "Consumable", "DC1", "DC2", "DC3"));

		// The order of the names does not matter; the quantity 2 is the number of consumables that
		// leave.
		groups().deassignMaterials(key("DT"), event("lee"), deassignInfo(2, "DC3", "DC1"));

		assertEquals("DC1 -, DC2 DT, DC3 -", column(rows("SELECT consumableName || ' ' || NVL(transportGroupName, '-') AS v FROM Consumable"
				+ " WHERE consumableName LIKE 'DC%' ORDER BY 1"), "v"));
		assertEquals("DC1 DeassignMaterials, DC3 DeassignMaterials", column(rows("SELECT consumableName || ' ' || eventName AS v FROM ConsumableHistory"
				+ " WHERE consumableName LIKE 'DC%' AND eventName='DeassignMaterials' ORDER BY 1"), "v"));
		// 3 - 2 leaves 1 member.
		assertEquals("DT 3 Create, DT 1 DeassignMaterials", groupHistory("DT"));
	}

	@Test
	void groupsGroupsAndReleasesThemAgain() {
		groups().create(event("kim"), createInfo("ST1", "Product"));
		groups().create(event("kim"), createInfo("ST2", "Product"));
		// A group of material type TransportGroup takes ST1 as a child group in its create.
		groups().create(event("kim"), createInfo("SUPT", "TransportGroup", "ST1"));

		groups().assignSuperTransportGroup(key("ST2"), event("lee"), superInfo("SUPT"));
		assertEquals("ST1 SUPT, ST2 SUPT", column(rows("SELECT transportGroupName || ' ' || superTransportGroupName AS v FROM TransportGroup"
				+ " WHERE transportGroupName LIKE 'ST%' ORDER BY 1"), "v"));
		// The info is empty: a group has only one super group to leave.
		groups().deassignSuperTransportGroup(key("ST1"), event("park"), new DeassignSuperTransportGroupInfo());

		assertEquals("ST1 -, ST2 SUPT", column(rows("SELECT transportGroupName || ' ' || NVL(superTransportGroupName, '-') AS v FROM TransportGroup"
				+ " WHERE transportGroupName LIKE 'ST%' ORDER BY 1"), "v"));
		// ST1 joined SUPT in SUPT's create event, ST2 in its own
		assertEquals("ST1 Create -, ST1 Create SUPT, ST1 DeassignSuperTransportGroup -, ST2 Create -, ST2 AssignSuperTransportGroup SUPT",
				column(rows("SELECT transportGroupName || ' ' || eventName || ' ' || NVL(superTransportGroupName, '-') AS v FROM TransportGroupHistory"
						+ " WHERE transportGroupName LIKE 'ST%' ORDER BY transportGroupName, timeKey"), "v"));
	}

	@Test
	void findsTheDirectChildrenOfAGroup() {
		groups().create(event("kim"), createInfo("FT1", "Product"));
		groups().create(event("kim"), createInfo("FT2", "Product"));
		groups().create(event("kim"), createInfo("FT3", "Product"));
		groups().create(event("kim"), createInfo("FSUB", "TransportGroup", "FT3"));
		groups().create(event("kim"), createInfo("FSUP", "TransportGroup", "FT1", "FT2", "FSUB"));

		// Only direct children are returned, so FT3 under FSUB is absent; the names are sorted
		// because the list order is not asserted.
		assertEquals("FSUB, FT1, FT2", groups().allTransportGroupsBySuperTransportGroup("FSUP").stream().map(g -> g.getKey().getTransportGroupName())
				.sorted().collect(Collectors.joining(", ")));
		assertEquals("FT3", groups().allTransportGroupsBySuperTransportGroup("FSUB").get(0).getKey().getTransportGroupName());
		// A group with no child groups raises NotFoundSignal rather than returning an empty list.
		assertThrows(NotFoundSignal.class, () -> groups().allTransportGroupsBySuperTransportGroup("FT1"));
	}

	@Test
	void passesAnEventToEveryProduct() {
		product("EP1");
		product("EP2");
		groups().create(event("kim"), createInfo("ET", "Product", "EP1", "EP2"));
		SetEventInfo info = new SetEventInfo();
		// The material udfs are written to each member product, here priority 4.
		info.setMaterialUdfs(map("priority", "4"));

		EventInfo event = event("lee");
		// The event name given becomes the products' lastEventName and the group history's
		// eventName, as the Inspect rows below show.
		event.setEventName("Inspect");
		groups().setEvent(key("ET"), event, info);

		assertEquals("EP1 4 Inspect, EP2 4 Inspect", column(rows("SELECT productName || ' ' || priority || ' ' || lastEventName AS v FROM Product"
				+ " WHERE productName LIKE 'EP%' ORDER BY 1"), "v"));
		assertEquals(2, rows("SELECT * FROM ProductHistory WHERE productName LIKE 'EP%' AND eventName='Inspect' AND priority=4").size());
		assertEquals("ET 2 Create, ET 2 Inspect", groupHistory("ET"));
	}

	@Test
	void passesEventsAndLocationsToGroupsWithoutMembers() {
		groups().create(event("kim"), createInfo("NE", "Product"));
		groups().create(event("kim"), createInfo("NSUP", "TransportGroup", "NE"));

		// With no members and no event name set, the group still gets a history row, named
		// SetEvent.
		groups().setEvent(key("NE"), event("lee"), new SetEventInfo());
		// Moving NSUP also moves its child group NE.
		groups().setMaterialLocation(key("NSUP"), event("lee"), locationInfo("STK-05"));

		assertEquals("NE STK-05, NSUP STK-05", column(rows("SELECT transportGroupName || ' ' || materialLocationName AS v FROM TransportGroup"
				+ " WHERE transportGroupName LIKE 'N%' ORDER BY 1"), "v"));
		// NE has two Create rows: its own, and the one written when NSUP's create took it in; the
		// location change reached NE through NSUP.
		assertEquals("NE 0 Create, NE 0 Create, NE 0 SetEvent, NE 0 SetMaterialLocation", groupHistory("NE"));
	}

	@Test
	void movesTheGroupAndEveryProductToALocation() {
		product("LP1");
		product("LP2");
		groups().create(event("kim"), createInfo("LT", "Product", "LP1", "LP2"));

		groups().setMaterialLocation(key("LT"), event("lee"), locationInfo("STK-01"));

		assertEquals("STK-01", column(rows("SELECT materialLocationName FROM TransportGroup WHERE transportGroupName='LT'"), "materialLocationName"));
		assertEquals("LP1 STK-01, LP2 STK-01", column(rows("SELECT productName || ' ' || materialLocationName AS v FROM Product WHERE productName LIKE 'LP%' ORDER BY 1"), "v"));
		assertEquals(2, rows("SELECT * FROM ProductHistory WHERE productName LIKE 'LP%' AND eventName='SetMaterialLocation' AND materialLocationName='STK-01'").size());
		assertEquals("LT 2 Create, LT 2 SetMaterialLocation", groupHistory("LT"));
	}

	@Test
	void undoesTheLastEventOfTheGroupAndItsProducts() {
		product("UP1");
		product("UP2");
		groups().create(event("kim"), createInfo("UT", "Product", "UP1", "UP2"));
		groups().setMaterialLocation(key("UT"), event("lee"), locationInfo("STK-01"));
		// The second move is the last event, and its time key is the one the undo is expected to
		// cancel.
		TransportGroup group = groups().setMaterialLocation(key("UT"), event("lee"), locationInfo("STK-02"));

		UndoInfo undo = new UndoInfo();
		undo.setEventUser("park");
		// Only the last event is undone; the first move stays.
		UndoTimeKeys timeKeys = groups().undo(key("UT"), event("park"), undo);

		assertEquals(group.getLastEventTimeKey(), timeKeys.getCanceledTimeKey());
		// The group returns to the values of the move before, including its lastEventName.
		assertEquals("STK-01 SetMaterialLocation", column(rows("SELECT materialLocationName || ' ' || lastEventName AS v FROM TransportGroup"
				+ " WHERE transportGroupName='UT'"), "v"));
		assertEquals("UP1 STK-01, UP2 STK-01", column(rows("SELECT productName || ' ' || materialLocationName AS v FROM Product WHERE productName LIKE 'UP%' ORDER BY 1"), "v"));
		// The canceled history row keeps the STK-02 it recorded and is marked C.
		assertEquals("UT STK-02 C", column(rows("SELECT transportGroupName || ' ' || materialLocationName || ' ' || cancelFlag AS v FROM TransportGroupHistory"
				+ " WHERE cancelFlag IS NOT NULL AND transportGroupName='UT'"), "v"));
		// The undo reaches each member product too, marking its row C.
		assertEquals("UP1 STK-02 C, UP2 STK-02 C", column(rows("SELECT productName || ' ' || materialLocationName || ' ' || cancelFlag AS v FROM ProductHistory"
				+ " WHERE cancelFlag IS NOT NULL AND productName LIKE 'UP%' ORDER BY 1"), "v"));
	}

	@Test
	void removesAGroupWithItsAttributes() {
		groups().create(event("kim"), createInfo("RT", "Product"));
		// ROUTE is the column added before the tests; it is set with plain SQL.
		db().update("UPDATE TransportGroup SET ROUTE='east' WHERE transportGroupName='RT'");

		groups().remove(key("RT"));

		assertEquals(0, rows("SELECT * FROM TransportGroup WHERE transportGroupName='RT'").size());
		// Removal writes one attribute history row per user-defined value, with the old value and
		// a null new value; NVL prints that null as "null".
		assertEquals("ROUTE east>null", column(rows("SELECT attributeName || ' ' || oldAttributeValue || '>' || NVL(newAttributeValue, 'null') AS v"
				+ " FROM TransportGroupAttributeHistory WHERE transportGroupName='RT'"), "v"));
	}

	@Test
	void createAndMaterialRulesAndErrors() {
		product("QP1");
		product("QP2");
		product("QP3");
		product("QP4");
		// QP3 now belongs to QOTHER, and QP4 stays free for the duplicate and assign cases.
		groups().create(event("kim"), createInfo("QOTHER", "Product", "QP3"));

		// the quantity must match the materials named
		CreateInfo miscounted = createInfo("QT", "Product", "QP1", "QP2");
		// Two names against quantity 1 fail the InvalidMaterialQuantity rule.
		miscounted.setMaterialQuantity(1);
		assertEquals("InvalidMaterialQuantityException", assertThrows(FrameworkErrorSignal.class, () -> groups().create(event("kim"), miscounted)).getCode());
		// a product of another group, or an unknown product, stops the create with nothing assigned
		assertEquals("AlreadyAssignedToTransportGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().create(event("kim"), createInfo("QT", "Product", "QP1", "QP3"))).getCode());
		// An unknown product raises NotFoundSignal rather than a rule code.
		assertThrows(NotFoundSignal.class, () -> groups().create(event("kim"), createInfo("QT", "Product", "QP1", "NOPRODUCT")));
		// None of the refused creates left a QT row, so the name is still free for the next
		// create.
		assertEquals(0, rows("SELECT * FROM TransportGroup WHERE transportGroupName='QT'").size());
		// The same name and products now succeed.
		groups().create(event("kim"), createInfo("QT", "Product", "QP1", "QP2"));
		// a second group of the same name changes none of its products
		assertThrows(DuplicateNameSignal.class, () -> groups().create(event("kim"), createInfo("QT", "Product", "QP4")));

		// One name against a quantity of 2 is refused.
		assertEquals("InvalidMaterialQuantityException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().assignMaterials(key("QT"), event("lee"), assignInfo(2, "QP4"))).getCode());
		// A quantity of -1 with no names is refused as out of range.
		assertEquals("MaterialQuantityOutOfRangeException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().assignMaterials(key("QT"), event("lee"), assignInfo(-1))).getCode());
		// only members can leave, the one listed before a stranger stays, and no more than the group holds
		assertEquals("MaterialNotInTransportGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().deassignMaterials(key("QT"), event("lee"), deassignInfo(2, "QP1", "QP3"))).getCode());
		// Taking 3 out of a group that holds 2 is out of range.
		assertEquals("CurrentMaterialQuantityOutOfRangeException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().deassignMaterials(key("QT"), event("lee"), deassignInfo(3, "QP1"))).getCode());
		// An unknown group raises NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> groups().deassignMaterials(key("NOGROUP"), event("lee"), deassignInfo(1, "QP1")));

		// QP4 stayed free although the duplicate create named it, and QP1 remained in QT after the
		// refused deassign.
		assertEquals("QP1 QT, QP2 QT, QP3 QOTHER, QP4 -", column(rows("SELECT productName || ' ' || NVL(transportGroupName, '-') AS v FROM Product"
				+ " WHERE productName LIKE 'QP%' ORDER BY 1"), "v"));
		// The refused calls on QT wrote no group history.
		assertEquals("QT 2 Create", groupHistory("QT"));
		// CreateRaw rows are filtered out, so only group events appear; QP3's Create comes from
		// QOTHER.
		assertEquals("QP1 Create, QP2 Create, QP3 Create", column(rows("SELECT productName || ' ' || eventName AS v FROM ProductHistory"
				+ " WHERE productName LIKE 'QP%' AND eventName <> 'CreateRaw' ORDER BY 1"), "v"));
	}

	@Test
	void superGroupRulesAndErrors() {
		groups().create(event("kim"), createInfo("TT1", "Product"));
		groups().create(event("kim"), createInfo("TT2", "Product"));
		groups().create(event("kim"), createInfo("TSUP", "TransportGroup", "TT1"));
		// TSUP2 is a super group with no children, there only to be assigned to.
		groups().create(event("kim"), createInfo("TSUP2", "TransportGroup"));

		// TT1 already belongs to TSUP, so it cannot join another super group.
		assertEquals("AlreadyAssignedToTransportGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().assignSuperTransportGroup(key("TT1"), event("lee"), superInfo("TSUP2"))).getCode());
		// TT2 has no super group to leave.
		assertEquals("NotYetAssignedToTransportGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().deassignSuperTransportGroup(key("TT2"), event("lee"), new DeassignSuperTransportGroupInfo())).getCode());
		assertThrows(NotFoundSignal.class, () -> groups().assignSuperTransportGroup(key("NOGROUP"), event("lee"), superInfo("TSUP")));

		assertEquals("TT1 TSUP, TT2 -", column(rows("SELECT transportGroupName || ' ' || NVL(superTransportGroupName, '-') AS v FROM TransportGroup"
				+ " WHERE transportGroupName LIKE 'TT%' ORDER BY 1"), "v"));
		// TT1's second Create row is the one written when TSUP took it in; the refused calls added
		// nothing.
		assertEquals("TT1 Create, TT1 Create, TT2 Create", column(rows("SELECT transportGroupName || ' ' || eventName AS v FROM TransportGroupHistory"
				+ " WHERE transportGroupName LIKE 'TT%' ORDER BY transportGroupName, timeKey"), "v"));
	}

	@Test
	void undoRulesAndErrors() {
		product("VP1");
		product("VP2");
		product("VP3");
		product("VP4");
		groups().create(event("kim"), createInfo("VT", "Product", "VP1"));

		// a member the undone event did not touch is left as it is
		groups().assignMaterials(key("VT"), event("lee"), assignInfo(1, "VP2"));
		// a caller that read the group before its last event is refused
		UndoInfo stale = new UndoInfo();
		// A last-event time key older than the group's own marks the caller as stale.
		stale.setLastEventTimeKey("20000101000000000000");
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class, () -> groups().undo(key("VT"), event("park"), stale)).getCode());
		// Without a last-event time key the undo goes ahead.
		groups().undo(key("VT"), event("park"), new UndoInfo());
		// The undone AssignMaterials is gone: quantity is 1 again and the last event is Create.
		assertEquals("1 Create", column(rows("SELECT materialQuantity || ' ' || lastEventName AS v FROM TransportGroup WHERE transportGroupName='VT'"), "v"));
		// VP2, which that event assigned, is released; VP1 from the create keeps its group.
		assertEquals("VP1 VT, VP2 -", column(rows("SELECT productName || ' ' || NVL(transportGroupName, '-') AS v FROM Product"
				+ " WHERE productName IN ('VP1', 'VP2') ORDER BY 1"), "v"));
		// Only VP2's history row is canceled, because VP1 was not touched by the undone event.
		assertEquals("VP2 AssignMaterials", column(rows("SELECT productName || ' ' || eventName AS v FROM ProductHistory WHERE cancelFlag='C' AND productName LIKE 'VP%'"), "v"));

		// a member with an event of its own after the group's refuses the undo, and nothing is undone
		groups().assignMaterials(key("VT"), event("lee"), assignInfo(1, "VP3"));
		// The product package's own SetEventInfo, named in full because the transport group one is
		// imported under the same simple name.
		kr.co.dormerex.greentrack.product.management.info.SetEventInfo own = new kr.co.dormerex.greentrack.product.management.info.SetEventInfo();
		// VP3 now has an event later than the group's last one.
		ProductServiceProxy.getProductService().setEvent(new ProductKey("VP3"), event("choi"), own);
		// The undo is refused because VP3's last event no longer matches the group's.
		assertEquals("MismatchedEventTimeKeyException", assertThrows(FrameworkErrorSignal.class, () -> groups().undo(key("VT"), event("park"), new UndoInfo())).getCode());
		// Neither the group nor its history changed: quantity 2 and AssignMaterials remain.
		assertEquals("2 AssignMaterials", column(rows("SELECT materialQuantity || ' ' || lastEventName AS v FROM TransportGroup WHERE transportGroupName='VT'"), "v"));
		// The one canceled row is from the earlier undo.
		assertEquals(1, rows("SELECT * FROM TransportGroupHistory WHERE cancelFlag='C' AND transportGroupName='VT'").size());

		// undoing the create removes the group and releases its products; then there is no group to undo
		groups().create(event("kim"), createInfo("VU", "Product", "VP4"));
		// Undoing a create deletes the group itself.
		groups().undo(key("VU"), event("park"), new UndoInfo());
		assertEquals(0, rows("SELECT * FROM TransportGroup WHERE transportGroupName='VU'").size());
		// VP4 loses its group, and its last event goes back to the CreateRaw written by product().
		assertEquals("- CreateRaw", column(rows("SELECT NVL(transportGroupName, '-') || ' ' || lastEventName AS v FROM Product WHERE productName='VP4'"), "v"));
		// With the group gone there is nothing left to undo.
		assertThrows(NotFoundSignal.class, () -> groups().undo(key("VU"), event("park"), new UndoInfo()));
	}

	@Test
	void undoesChildGroupsWithTheirGroupAndGroupsWithoutMembers() {
		product("WP1");
		product("WP2");
		groups().create(event("kim"), createInfo("WT1", "Product", "WP1"));
		groups().create(event("kim"), createInfo("WT2", "Product", "WP2"));
		groups().create(event("kim"), createInfo("WTOP", "TransportGroup", "WT1", "WT2"));
		// WT2 moves on its own first, so STK-00 is the state WT2 and WP2 return to.
		groups().setMaterialLocation(key("WT2"), event("lee"), locationInfo("STK-00"));
		// The move of WTOP passes on to WT1 and WT2 and through them to WP1 and WP2.
		groups().setMaterialLocation(key("WTOP"), event("lee"), locationInfo("STK-09"));

		// The undo reaches child groups and their products as well as WTOP.
		groups().undo(key("WTOP"), event("park"), new UndoInfo());

		// Each member returns to its place before STK-09: no location for WTOP, WT1 and WP1, and
		// STK-00 for WT2 and WP2.
		assertEquals("WP1 -, WP2 STK-00, WT1 -, WT2 STK-00, WTOP -", column(rows("SELECT name || ' ' || NVL(materialLocationName, '-') AS v FROM ("
				+ "SELECT productName AS name, materialLocationName FROM Product WHERE productName LIKE 'WP%' UNION ALL"
				+ " SELECT transportGroupName, materialLocationName FROM TransportGroup WHERE transportGroupName LIKE 'WT%') ORDER BY 1"), "v"));
		// One canceled row appears for each of the five, groups and products alike.
		assertEquals("WP1, WP2, WT1, WT2, WTOP", column(rows("SELECT name FROM (SELECT productName AS name FROM ProductHistory WHERE cancelFlag='C'"
				+ " AND productName LIKE 'WP%' UNION ALL SELECT transportGroupName FROM TransportGroupHistory WHERE cancelFlag='C'"
				+ " AND transportGroupName LIKE 'WT%') ORDER BY 1"), "name"));

		// a group of products without members undoes only itself
		groups().create(event("kim"), createInfo("WEMPTY", "Product"));
		// WEMPTY's last event is now the Create that WSUP's create wrote for it.
		groups().create(event("kim"), createInfo("WSUP", "TransportGroup", "WEMPTY"));
		groups().undo(key("WEMPTY"), event("park"), new UndoInfo());
		// The undo took WEMPTY out of WSUP and left its own Create as the last event.
		assertEquals("- Create", column(rows("SELECT NVL(superTransportGroupName, '-') || ' ' || lastEventName AS v FROM TransportGroup"
				+ " WHERE transportGroupName='WEMPTY'"), "v"));
	}

	@Test
	void removeRulesAndErrors() {
		groups().create(event("kim"), createInfo("XT", "Product"));

		// Removing a group that does not exist raises NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> groups().remove(key("NOGROUP")));
		// a group without attributes goes without attribute history
		groups().remove(key("XT"));
		assertEquals(0, rows("SELECT * FROM TransportGroup WHERE transportGroupName='XT'").size());
		// XT never had a ROUTE value, so removing it writes no attribute history.
		assertEquals(0, rows("SELECT * FROM TransportGroupAttributeHistory WHERE transportGroupName='XT'").size());
		// A removed group cannot be removed again.
		assertThrows(NotFoundSignal.class, () -> groups().remove(key("XT")));
	}

	private static TransportGroupService groups() {
		return TransportGroupServiceProxy.getTransportGroupService();
	}

	private static TransportGroupKey key(String name) {
		return new TransportGroupKey(name);
	}

	private static void validate(String typeName, String operationName, String validationName) {
		// The values are positional, so they must match the table's column order, with
		// 'greenTrack' first.
		db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', ?, ?, ?)", typeName, operationName, validationName);
	}

	private static EventInfo event(String user) {
		// A new object on each call keeps an event name set in one test from carrying over to
		// another.
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventUser(user);
		eventInfo.setEventComment("test");
		return eventInfo;
	}

	/**
	 * A product in production with the history row of its creation.
	 */
	private static void product(String name) {
		// The product starts free of any group, with CreateRaw as its last event.
		db().update("INSERT INTO Product (productName, factoryName, productState, productProcessState, productHoldState, priority, position,"
				+ " lastEventName, lastEventTimeKey) VALUES (?, 'TF', 'InProduction', 'Idle', 'NotOnHold', 1, 1, 'CreateRaw', '20000101000000000000')", name);
		// The history row copies timeKey, eventName and states from the product row just written,
		// so the two agree.
		db().update("INSERT INTO ProductHistory (productName, timeKey, factoryName, productState, productProcessState, productHoldState, priority, position, eventName)"
				+ " SELECT productName, lastEventTimeKey, factoryName, productState, productProcessState, productHoldState, priority, position, lastEventName"
				+ " FROM Product WHERE productName=?", name);
	}

	private static void durable(String name) {
		// No history row is written, so durable histories show only group events.
		db().update("INSERT INTO Durable (durableName, durableType, factoryName, durableState, durableCleanState) VALUES (?, 'Carrier', 'TF', 'Available', 'Clean')", name);
	}

	private static void consumable(String name) {
		// As with durables, no history row is written.
		db().update("INSERT INTO Consumable (consumableName, quantity, consumableState) VALUES (?, 10, 'Available')", name);
	}

	private static CreateInfo createInfo(String name, String materialType, String... materialNames) {
		CreateInfo info = new CreateInfo();
		info.setTransportGroupName(name);
		info.setTransportGroupType("Shipment");
		info.setMaterialType(materialType);
		// The quantity always equals the number of names; a test that needs a mismatch overrides
		// it afterwards.
		info.setMaterialQuantity(materialNames.length);
		info.setMaterialNames(Arrays.asList(materialNames));
		return info;
	}

	/**
	 * The quantity is set apart from the names so tests can build mismatched requests.
	 */
	public static AssignMaterialsInfo assignInfo(long quantity, String... names) {
		AssignMaterialsInfo info = new AssignMaterialsInfo();
		info.setMaterialQuantity(quantity);
		info.setMaterialUSequence(materials(names));
		return info;
	}

	public static DeassignMaterialsInfo deassignInfo(long quantity, String... names) {
		DeassignMaterialsInfo info = new DeassignMaterialsInfo();
		info.setMaterialQuantity(quantity);
		info.setMaterialUSequence(materials(names));
		return info;
	}

	public static List<MaterialU> materials(String... names) {
		List<MaterialU> materials = new ArrayList<MaterialU>();
		for (String name : names) {
			MaterialU material = new MaterialU();
			// Only the name is set on each material.
			material.setMaterialName(name);
			materials.add(material);
		}
		return materials;
	}

	private static AssignSuperTransportGroupInfo superInfo(String superName) {
		AssignSuperTransportGroupInfo info = new AssignSuperTransportGroupInfo();
		info.setSuperTransportGroupName(superName);
		return info;
	}

	private static SetMaterialLocationInfo locationInfo(String location) {
		SetMaterialLocationInfo info = new SetMaterialLocationInfo();
		info.setMaterialLocationName(location);
		return info;
	}

	private static String groupHistory(String name) {
		// The quantity shown is the group's count after each event, in the order the events
		// happened.
		return column(rows("SELECT transportGroupName || ' ' || materialQuantity || ' ' || eventName AS v FROM TransportGroupHistory"
				+ " WHERE transportGroupName=? ORDER BY timeKey", name), "v");
	}
}
