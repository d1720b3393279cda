/*
 * Drives the process group service, reached through ProcessGroupServiceProxy, against tables that
 * the tests seed and read back with SQL. One-time setup inserts a factory, two areas, specs, a
 * flow with two operations and a machine. It also registers named validation rules and then loads
 * the validation map, so the error codes asserted later can be raised. Each test makes its own
 * lots or products with lot and product, builds a group with createInfo and calls one or more
 * operations. It then compares concatenated columns, joined by column(rows(...), "v"), with
 * expected text. groupHistory, lotStates and productStates build the recurring queries; assignInfo
 * and deassignInfo come from TransportGroupTest.
 */
package kr.co.dormerex.greentrack.processgroup;

import static kr.co.dormerex.greentrack.transportgroup.TransportGroupTest.assignInfo;
import static kr.co.dormerex.greentrack.transportgroup.TransportGroupTest.deassignInfo;
import static kr.co.dormerex.greentrack.transportgroup.TransportGroupTest.materials;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.processgroup.management.ProcessGroupService;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupKey;
import kr.co.dormerex.greentrack.processgroup.management.info.AssignSuperProcessGroupInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.CreateInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.DeassignSuperProcessGroupInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeLoggedInInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeLoggedOutInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeProcessingInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeTravelingInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeWaitingToLoginInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.ext.MaterialU;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Process groups run from the started host through ProcessGroupServiceProxy: each operation
 * changes the group row, passes the event on to every member lot, product or child group, and
 * writes a history row for the group and for each member. Each test uses its own names.
 */
class ProcessGroupTest extends HostTestSupport {

	/**
	 * Runs once before all tests. The rows inserted here are the factory GF, areas GA1 and GA2,
	 * specs GSPEC and GSPEC2, flow GFLOW with OP1 and OP2, and machine GM, which the helpers and
	 * test infos name.
	 */
	@BeforeAll
	static void defineFactoryAreasSpecsAndFlow() {
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('GF')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('GA1', 'GF')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('GA2', 'GF')");
		// These INSERTs have no column list, so they depend on the table's column order.
		db().update("INSERT INTO ProductSpec VALUES ('GF', 'GSPEC', '1', 'Active')");
		db().update("INSERT INTO ProductSpec VALUES ('GF', 'GSPEC2', '1', 'Active')");
		db().update("INSERT INTO ProcessFlow VALUES ('GF', 'GFLOW', '1', 'Active')");
		db().update("INSERT INTO ProcessOperationSpec VALUES ('GF', 'OP1', '1', 'GA1', 'N', 'Active')");
		db().update("INSERT INTO ProcessOperationSpec VALUES ('GF', 'OP2', '1', 'GA2', 'N', 'Active')");
		db().update("INSERT INTO MachineSpec (machineName, factoryName, areaName) VALUES ('GM', 'GF', 'GA1')");
		// GM is the machine the login and processing tests pass; its spec sits in GF and GA1.
		db().update("INSERT INTO Machine (machineName) VALUES ('GM')");
		// the rules the group and lot policies check
		validate("ProcessGroup", "create", "InvalidMaterialQuantity");
		// Each row names a type, an operation and a rule. The codes asserted later are these rule
		// names with "Exception" added; for example, InvalidMaterialQuantity is checked as
		// "InvalidMaterialQuantityException".
		validate("ProcessGroup", "assignMaterials", "InvalidMaterialQuantity");
		validate("ProcessGroup", "assignMaterials", "MaterialQuantityOutOfRange");
		validate("ProcessGroup", "deassignMaterials", "MaterialInProcessGroup");
		validate("ProcessGroup", "deassignMaterials", "CurrentMaterialQuantityOutOfRange");
		validate("ProcessGroup", "assignSuperProcessGroup", "AlreadyAssignedToProcessGroup");
		validate("ProcessGroup", "deassignSuperProcessGroup", "NotYetAssignedToProcessGroup");
		validate("Lot", "assignProcessGroupForBatch", "AlreadyAssignedToProcessGroup");
		validate("Lot", "assignProcessGroup", "AlreadyAssignedToProcessGroup");
		// Loads the validation map after every rule row is inserted, so the rules above are in the
		// map the service checks.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
	}

	/**
	 * Two lots in Released/WaitingToLogin are grouped at create time; createInfo sets the quantity
	 * to the number of names, 2.
	 */
	@Test
	void createsAGroupOfLotsAndAssignsEachLot() {
		lot("CL1", "Released", "WaitingToLogin");
		lot("CL2", "Released", "WaitingToLogin");

		groups().create(event("kim"), createInfo("CG", "Lot", "CL1", "CL2"));

		assertEquals("Lot 2 kim Create", column(rows("SELECT materialType || ' ' || materialQuantity || ' ' || createUser || ' ' || lastEventName AS v"
				+ " FROM ProcessGroup WHERE processGroupName='CG'"), "v"));
		// Create sets the group name on each lot and writes one Create history row per lot.
		assertEquals("CL1 CG, CL2 CG", column(rows("SELECT lotName || ' ' || processGroupName AS v FROM Lot WHERE lotName LIKE 'CL%' ORDER BY lotName"), "v"));
		assertEquals("CL1 CG Create, CL2 CG Create", column(rows("SELECT lotName || ' ' || processGroupName || ' ' || eventName AS v FROM LotHistory"
				+ " WHERE lotName LIKE 'CL%' ORDER BY lotName"), "v"));
		assertEquals("CG 2 Create", groupHistory("CG"));
	}

	@Test
	void assignsProductsToAGroup() {
		product("AP1");
		product("AP2");
		// No material names are given, so the group starts with quantity 0 and the products are
		// added afterwards.
		groups().create(event("kim"), createInfo("AG", "Product"));

		groups().assignMaterials(key("AG"), event("lee"), assignInfo(2, "AP1", "AP2"));

		assertEquals("2", column(rows("SELECT materialQuantity FROM ProcessGroup WHERE processGroupName='AG'"), "materialQuantity"));
		assertEquals("AP1 AG AssignMaterials, AP2 AG AssignMaterials", column(rows("SELECT productName || ' ' || processGroupName || ' ' || eventName AS v"
				+ " FROM ProductHistory WHERE productName LIKE 'AP%' ORDER BY productName"), "v"));
		assertEquals("AP1 AG, AP2 AG", column(rows("SELECT productName || ' ' || processGroupName AS v FROM Product WHERE productName LIKE 'AP%' ORDER BY 1"), "v"));
		// The group history shows the quantity at each event: 0 after Create, then 2 after the two
		// products were assigned.
		assertEquals("AG 0 Create, AG 2 AssignMaterials", groupHistory("AG"));
	}

	@Test
	void deassignsSomeLotsOfAGroup() {
		lot("DL1", "Released", "WaitingToLogin");
		lot("DL2", "Released", "WaitingToLogin");
		lot("DL3", "Released", "WaitingToLogin");
		groups().create(event("kim"), createInfo("DG", "Lot", "DL1", "DL2", "DL3"));

		// Two of the three lots leave the group, so its quantity goes from 3 to 3 - 2 = 1 and only
		// DL2 keeps the group name.
		groups().deassignMaterials(key("DG"), event("lee"), deassignInfo(2, "DL1", "DL3"));

		assertEquals("1", column(rows("SELECT materialQuantity FROM ProcessGroup WHERE processGroupName='DG'"), "materialQuantity"));
		// NVL prints '-' for the processGroupName that the deassign cleared.
		assertEquals("DL1 -, DL2 DG, DL3 -", column(rows("SELECT lotName || ' ' || NVL(processGroupName, '-') AS v FROM Lot WHERE lotName LIKE 'DL%' ORDER BY 1"), "v"));
		assertEquals("DL1 DeassignMaterials, DL3 DeassignMaterials", column(rows("SELECT lotName || ' ' || eventName AS v FROM LotHistory"
				+ " WHERE lotName LIKE 'DL%' AND eventName='DeassignMaterials' ORDER BY 1"), "v"));
		assertEquals("DG 3 Create, DG 1 DeassignMaterials", groupHistory("DG"));
	}

	@Test
	void groupsGroupsAndReleasesThemAgain() {
		groups().create(event("kim"), createInfo("SG1", "Lot"));
		groups().create(event("kim"), createInfo("SG2", "Lot"));
		// SUP's material type is ProcessGroup, so its names are groups; SG1 and SG2 get SUP as
		// their super group as part of SUP's create.
		groups().create(event("kim"), createInfo("SUP", "ProcessGroup", "SG1", "SG2"));
		groups().create(event("kim"), createInfo("SG3", "Lot"));

		// SG3 joins through the separate assign operation rather than at create time.
		groups().assignSuperProcessGroup(key("SG3"), event("lee"), superInfo("SUP"));
		assertEquals("SG1 SUP, SG2 SUP, SG3 SUP", column(rows("SELECT processGroupName || ' ' || superProcessGroupName AS v FROM ProcessGroup"
				+ " WHERE processGroupName LIKE 'SG%' ORDER BY 1"), "v"));
		// The names come back as SG1, SG2, SG3; the list is compared in that order.
		assertEquals(Arrays.asList("SG1", "SG2", "SG3"), groups().allProcessGroupNamesBySuperProcessGroup("SUP"));

		// The deassign info is empty; the key alone picks the child whose super group is cleared.
		groups().deassignSuperProcessGroup(key("SG1"), event("park"), new DeassignSuperProcessGroupInfo());
		assertEquals("SG1 -, SG2 SUP, SG3 SUP", column(rows("SELECT processGroupName || ' ' || NVL(superProcessGroupName, '-') AS v FROM ProcessGroup"
				+ " WHERE processGroupName LIKE 'SG%' ORDER BY 1"), "v"));
		// SG1 and SG2 joined SUP in SUP's create event, SG3 in its own
		assertEquals("SG1 Create -, SG1 Create SUP, SG1 DeassignSuperProcessGroup -, SG3 Create -, SG3 AssignSuperProcessGroup SUP",
				column(rows("SELECT processGroupName || ' ' || eventName || ' ' || NVL(superProcessGroupName, '-') AS v FROM ProcessGroupHistory"
						+ " WHERE processGroupName IN ('SG1', 'SG3') ORDER BY processGroupName, timeKey"), "v"));
	}

	@Test
	void changesTheSpecOfEveryLot() {
		lot("XL1", "Released", "WaitingToLogin");
		lot("XL2", "Released", "WaitingToLogin");
		groups().create(event("kim"), createInfo("XG", "Lot", "XL1", "XL2"));
		ChangeSpecInfo info = new ChangeSpecInfo();
		info.setProductSpecName("GSPEC2");
		info.setProductSpecVersion("1");
		info.setFactoryName("GF");
		info.setAreaName("GA2");
		info.setProcessFlowName("GFLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("OP2");
		info.setProcessOperationVersion("1");

		groups().changeSpec(key("XG"), event("lee"), info);

		assertEquals("XL1 GSPEC2 OP2 GA2, XL2 GSPEC2 OP2 GA2", column(rows("SELECT lotName || ' ' || productSpecName || ' ' || processOperationName || ' ' || areaName AS v"
				+ " FROM Lot WHERE lotName LIKE 'XL%' ORDER BY 1"), "v"));
		assertEquals(2, rows("SELECT * FROM LotHistory WHERE lotName LIKE 'XL%' AND eventName='ChangeSpec'").size());
		// A spec change moves no members, so the group quantity stays 2 in both history rows.
		assertEquals("XG 2 Create, XG 2 ChangeSpec", groupHistory("XG"));
	}

	@Test
	void receivesEveryLot() {
		// Lots in Created with an empty process state; receiving moves them to
		// Released/WaitingToLogin at the given operation OP1.
		lot("RL1", "Created", "");
		lot("RL2", "Created", "");
		groups().create(event("kim"), createInfo("RG", "Lot", "RL1", "RL2"));
		MakeReceivedInfo info = new MakeReceivedInfo();
		info.setProductionType("Production");
		info.setProductSpecName("GSPEC");
		info.setProductSpecVersion("1");
		info.setAreaName("GA1");
		info.setProcessFlowName("GFLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("OP1");
		info.setProcessOperationVersion("1");

		groups().makeReceived(key("RG"), event("lee"), info);

		assertEquals("RL1 Released WaitingToLogin OP1, RL2 Released WaitingToLogin OP1", lotStates("RL"));
		assertEquals(2, rows("SELECT * FROM LotHistory WHERE lotName LIKE 'RL%' AND eventName='MakeReceived'").size());
		assertEquals("RG 2 Create, RG 2 MakeReceived", groupHistory("RG"));
	}

	@Test
	void runsLotsThroughLoginAndLogout() {
		lot("LL1", "Released", "LoggedOut");
		lot("LL2", "Released", "LoggedOut");
		product("LP1");
		product("LP2");
		db().update("UPDATE Product SET lotName=REPLACE(productName, 'LP', 'LL'), position=1 WHERE productName LIKE 'LP%'");
		db().update("UPDATE Lot SET productQuantity=1 WHERE lotName LIKE 'LL%'");
		groups().create(event("kim"), createInfo("LG", "Lot", "LL1", "LL2"));

		groups().makeWaitingToLogin(key("LG"), event("lee"), new MakeWaitingToLoginInfo());
		assertEquals("LL1 Released WaitingToLogin OP1, LL2 Released WaitingToLogin OP1", lotStates("LL"));
		MakeLoggedInInfo loggedIn = new MakeLoggedInInfo();
		loggedIn.setMachineName("GM");
		// Login needs a machine, and GM is the one set up for GA1.
		groups().makeLoggedIn(key("LG"), event("lee"), loggedIn);
		assertEquals("LL1 Released LoggedIn OP1, LL2 Released LoggedIn OP1", lotStates("LL"));
		MakeLoggedOutInfo loggedOut = new MakeLoggedOutInfo();
		loggedOut.setProcessFlowName("GFLOW");
		loggedOut.setProcessFlowVersion("1");
		loggedOut.setProcessOperationName("OP2");
		loggedOut.setProcessOperationVersion("1");
		// Logout moves the lots on to OP2.
		groups().makeLoggedOut(key("LG"), event("lee"), loggedOut);

		assertEquals("LL1 Released LoggedOut OP2, LL2 Released LoggedOut OP2", lotStates("LL"));
		// The products carried in the lots end in Idle after logout.
		assertEquals("LP1 Idle, LP2 Idle", column(rows("SELECT productName || ' ' || productProcessState AS v FROM Product WHERE productName LIKE 'LP%' ORDER BY 1"), "v"));
		assertEquals("LL1 Create, LL1 MakeWaitingToLogin, LL1 MakeLoggedIn, LL1 MakeLoggedOut", column(rows("SELECT lotName || ' ' || eventName AS v FROM LotHistory"
				+ " WHERE lotName='LL1' ORDER BY timeKey"), "v"));
		assertEquals("LG 2 Create, LG 2 MakeWaitingToLogin, LG 2 MakeLoggedIn, LG 2 MakeLoggedOut", groupHistory("LG"));
	}

	@Test
	void runsProductsThroughTravelingIdleAndProcessing() {
		product("PP1");
		product("PP2");
		groups().create(event("kim"), createInfo("PG", "Product", "PP1", "PP2"));

		MakeTravelingInfo traveling = new MakeTravelingInfo();
		traveling.setAreaName("GA2");
		// Traveling sets each product's area to GA2, which productStates appends after the process
		// state.
		groups().makeTraveling(key("PG"), event("lee"), traveling);
		assertEquals("PP1 Traveling GA2, PP2 Traveling GA2", productStates("PP", "areaName"));
		MakeIdleInfo idle = new MakeIdleInfo();
		idle.setProcessFlowName("GFLOW");
		idle.setProcessFlowVersion("1");
		idle.setProcessOperationName("OP2");
		idle.setProcessOperationVersion("1");
		// Sets sub-product quantities just before makeIdle so that the check after it can show
		// they are untouched.
		db().update("UPDATE Product SET subProductQuantity1=3, subProductQuantity2=5 WHERE productName LIKE 'PP%'");
		groups().makeIdle(key("PG"), event("lee"), idle);
		assertEquals("PP1 Idle OP2, PP2 Idle OP2", productStates("PP", "processOperationName"));
		// the sub-product quantities are left as they are
		assertEquals("3/5, 3/5", column(rows("SELECT subProductQuantity1 || '/' || subProductQuantity2 AS v FROM Product WHERE productName LIKE 'PP%'"), "v"));
		MakeProcessingInfo processing = new MakeProcessingInfo();
		processing.setMachineName("GM");
		// Processing records machine GM on each product.
		groups().makeProcessing(key("PG"), event("lee"), processing);

		assertEquals("PP1 Processing GM, PP2 Processing GM", productStates("PP", "machineName"));
		assertEquals("PP2 Create, PP2 MakeTraveling, PP2 MakeIdle, PP2 MakeProcessing", column(rows("SELECT productName || ' ' || eventName AS v FROM ProductHistory"
				+ " WHERE productName='PP2' ORDER BY timeKey"), "v"));
		assertEquals("PG 2 Create, PG 2 MakeTraveling, PG 2 MakeIdle, PG 2 MakeProcessing", groupHistory("PG"));
	}

	@Test
	void completesAndShipsEveryLot() {
		lot("FL1", "Released", "WaitingToLogin");
		lot("FL2", "Released", "WaitingToLogin");
		groups().create(event("kim"), createInfo("FG", "Lot", "FL1", "FL2"));

		// Completing leaves no lot process state, which lotStates shows as '-'; the operation
		// stays OP1.
		groups().makeCompleted(key("FG"), event("lee"), new MakeCompletedInfo());
		assertEquals("FL1 Completed - OP1, FL2 Completed - OP1", lotStates("FL"));
		MakeShippedInfo shipped = new MakeShippedInfo();
		shipped.setFactoryName("GF");
		shipped.setAreaName("GA2");
		shipped.setDirectShipFlag("N");
		// The ship info gives a factory, area GA2 and direct-ship flag N; lotStates shows only the
		// state change to Shipped.
		groups().makeShipped(key("FG"), event("lee"), shipped);

		assertEquals("FL1 Shipped - OP1, FL2 Shipped - OP1", lotStates("FL"));
		assertEquals("FG 2 Create, FG 2 MakeCompleted, FG 2 MakeShipped", groupHistory("FG"));
		assertEquals(2, rows("SELECT * FROM LotHistory WHERE lotName LIKE 'FL%' AND eventName='MakeShipped'").size());
	}

	@Test
	void holdsAndReleasesEveryProduct() {
		product("HP1");
		product("HP2");
		groups().create(event("kim"), createInfo("HG", "Product", "HP1", "HP2"));

		// The hold event carries reason type Hold and code QC, and each product gets a
		// ProductMultiHold row with that code.
		groups().makeOnHold(key("HG"), holdEvent("lee", "QC"), new MakeOnHoldInfo());
		assertEquals("HP1 OnHold, HP2 OnHold", column(rows("SELECT productName || ' ' || productHoldState AS v FROM Product WHERE productName LIKE 'HP%' ORDER BY 1"), "v"));
		assertEquals("HP1 QC, HP2 QC", column(rows("SELECT productName || ' ' || reasonCode AS v FROM ProductMultiHold WHERE productName LIKE 'HP%' ORDER BY 1"), "v"));
		groups().makeNotOnHold(key("HG"), holdEvent("lee", "QC"), new MakeNotOnHoldInfo());

		assertEquals("HP1 NotOnHold, HP2 NotOnHold", column(rows("SELECT productName || ' ' || productHoldState AS v FROM Product WHERE productName LIKE 'HP%' ORDER BY 1"), "v"));
		assertEquals(0, rows("SELECT * FROM ProductMultiHold WHERE productName LIKE 'HP%'").size());
		assertEquals("HG 2 Create, HG 2 MakeOnHold, HG 2 MakeNotOnHold", groupHistory("HG"));
	}

	@Test
	void putsEveryLotIntoReworkAndTakesItOut() {
		lot("WL1", "Released", "WaitingToLogin");
		lot("WL2", "Released", "WaitingToLogin");
		groups().create(event("kim"), createInfo("WG", "Lot", "WL1", "WL2"));
		MakeInReworkInfo inRework = new MakeInReworkInfo();
		inRework.setProcessFlowName("GFLOW");
		inRework.setProcessFlowVersion("1");
		inRework.setProcessOperationName("OP2");
		inRework.setProcessOperationVersion("1");
		// A rework node id is given with the target operation OP2.
		inRework.setReworkNodeId("N1");

		groups().makeInRework(key("WG"), event("lee"), inRework);
		// Entering rework raises reworkCount from the 0 set by lot() to 1 and moves the lots to
		// OP2.
		assertEquals("WL1 InRework 1 OP2, WL2 InRework 1 OP2", column(rows("SELECT lotName || ' ' || reworkState || ' ' || reworkCount || ' ' || processOperationName AS v"
				+ " FROM Lot WHERE lotName LIKE 'WL%' ORDER BY 1"), "v"));
		MakeNotInReworkInfo notInRework = new MakeNotInReworkInfo();
		notInRework.setProcessFlowName("GFLOW");
		notInRework.setProcessFlowVersion("1");
		notInRework.setProcessOperationName("OP1");
		notInRework.setProcessOperationVersion("1");
		groups().makeNotInRework(key("WG"), event("lee"), notInRework);

		// Leaving rework keeps the count at 1 and moves the lots to OP1.
		assertEquals("WL1 NotInRework 1 OP1, WL2 NotInRework 1 OP1", column(rows("SELECT lotName || ' ' || reworkState || ' ' || reworkCount || ' ' || processOperationName AS v"
				+ " FROM Lot WHERE lotName LIKE 'WL%' ORDER BY 1"), "v"));
		assertEquals("WG 2 Create, WG 2 MakeInRework, WG 2 MakeNotInRework", groupHistory("WG"));
	}

	@Test
	void movesEveryLotToAnotherArea() {
		lot("AL1", "Released", "WaitingToLogin");
		lot("AL2", "Released", "WaitingToLogin");
		groups().create(event("kim"), createInfo("ARG", "Lot", "AL1", "AL2"));
		SetAreaInfo info = new SetAreaInfo();
		info.setAreaName("GA2");

		groups().setArea(key("ARG"), event("lee"), info);

		assertEquals("AL1 GA2, AL2 GA2", column(rows("SELECT lotName || ' ' || areaName AS v FROM Lot WHERE lotName LIKE 'AL%' ORDER BY 1"), "v"));
		// Each lot history row for SetArea records the new area GA2.
		assertEquals(2, rows("SELECT * FROM LotHistory WHERE lotName LIKE 'AL%' AND eventName='SetArea' AND areaName='GA2'").size());
		assertEquals("ARG 2 Create, ARG 2 SetArea", groupHistory("ARG"));
	}

	@Test
	void passesAnEventToEveryProduct() {
		product("EP1");
		product("EP2");
		groups().create(event("kim"), createInfo("EG", "Product", "EP1", "EP2"));
		SetEventInfo info = new SetEventInfo();
		// Material values are copied onto each product; a priority of 3 lands in the product's
		// priority column.
		info.setMaterialUdfs(map("priority", "3"));

		EventInfo event = event("lee");
		// The caller's event name replaces the default, so both the product rows and the group
		// history show Inspect.
		event.setEventName("Inspect");
		groups().setEvent(key("EG"), event, info);

		assertEquals("EP1 3 Inspect, EP2 3 Inspect", column(rows("SELECT productName || ' ' || priority || ' ' || lastEventName AS v FROM Product"
				+ " WHERE productName LIKE 'EP%' ORDER BY 1"), "v"));
		assertEquals(2, rows("SELECT * FROM ProductHistory WHERE productName LIKE 'EP%' AND eventName='Inspect'").size());
		assertEquals("EG 2 Create, EG 2 Inspect", groupHistory("EG"));
	}

	@Test
	void createRulesAndErrors() {
		lot("QL1", "Released", "WaitingToLogin");
		lot("QL2", "Released", "WaitingToLogin");
		lot("QL3", "Released", "WaitingToLogin");
		// QL3 already belongs to another group, for the already-assigned case below.
		db().update("UPDATE Lot SET processGroupName='OTHER' WHERE lotName='QL3'");

		// the quantity must match the materials named
		CreateInfo miscounted = createInfo("QG", "Lot", "QL1", "QL2");
		// Two names but a quantity of 3, which the InvalidMaterialQuantity rule rejects.
		miscounted.setMaterialQuantity(3);
		assertEquals("InvalidMaterialQuantityException", assertThrows(FrameworkErrorSignal.class, () -> groups().create(event("kim"), miscounted)).getCode());
		// a lot of another group, or an unknown lot, stops the create with nothing assigned
		assertEquals("AlreadyAssignedToProcessGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().create(event("kim"), createInfo("QG", "Lot", "QL1", "QL3"))).getCode());
		// NOLOT is in no table, so the lookup fails before the group is made.
		assertThrows(NotFoundSignal.class, () -> groups().create(event("kim"), createInfo("QG", "Lot", "QL1", "NOLOT")));
		// QL1 was listed first in both failed creates, yet it ends with no group name, so neither
		// create kept any assignment.
		assertEquals(0, rows("SELECT * FROM ProcessGroup WHERE processGroupName='QG'").size());
		assertEquals("QL1 -, QL2 -, QL3 OTHER", column(rows("SELECT lotName || ' ' || NVL(processGroupName, '-') AS v FROM Lot WHERE lotName LIKE 'QL%' ORDER BY 1"), "v"));

		// a second group of the same name changes none of its lots
		groups().create(event("kim"), createInfo("QG", "Lot", "QL1"));
		// QG already exists from the line before, so the create with QL2 is refused.
		assertThrows(DuplicateNameSignal.class, () -> groups().create(event("kim"), createInfo("QG", "Lot", "QL2")));
		assertEquals("QL1 QG, QL2 -", column(rows("SELECT lotName || ' ' || NVL(processGroupName, '-') AS v FROM Lot WHERE lotName IN ('QL1', 'QL2') ORDER BY 1"), "v"));
		// A single history row shows that the refused create wrote no group history either.
		assertEquals("QG Lot 1 Create", column(rows("SELECT processGroupName || ' ' || materialType || ' ' || materialQuantity || ' ' || eventName AS v"
				+ " FROM ProcessGroupHistory WHERE processGroupName='QG'"), "v"));

		// a material type the policies do not know assigns nothing
		groups().create(event("kim"), createInfo("QG2", "Wafer", "QL2"));
		assertEquals("-", column(rows("SELECT NVL(processGroupName, '-') AS v FROM Lot WHERE lotName='QL2'"), "v"));
	}

	@Test
	void materialRulesAndErrors() {
		// MG holds ML1 and ML2 and MG2 holds ML3, while ML4 stays free as the candidate for
		// assignment.
		lot("ML1", "Released", "WaitingToLogin");
		lot("ML2", "Released", "WaitingToLogin");
		lot("ML3", "Released", "WaitingToLogin");
		lot("ML4", "Released", "WaitingToLogin");
		groups().create(event("kim"), createInfo("MG", "Lot", "ML1", "ML2"));
		groups().create(event("kim"), createInfo("MG2", "Lot", "ML3"));

		// Two names with a quantity of 1 fails the count rule.
		assertEquals("InvalidMaterialQuantityException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().assignMaterials(key("MG"), event("lee"), assignInfo(1, "ML4", "ML3"))).getCode());
		// A quantity of -1 with no names fails the range rule.
		assertEquals("MaterialQuantityOutOfRangeException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().assignMaterials(key("MG"), event("lee"), assignInfo(-1))).getCode());
		// a lot of another group is refused and the lot before it stays out of the group
		assertEquals("AlreadyAssignedToProcessGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().assignMaterials(key("MG"), event("lee"), assignInfo(2, "ML4", "ML3"))).getCode());
		// only members can leave, and no more than the group holds
		assertEquals("MaterialInProcessGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().deassignMaterials(key("MG"), event("lee"), deassignInfo(2, "ML1", "ML3"))).getCode());
		// Taking away 3 when MG holds 2 fails the current-quantity range rule.
		assertEquals("CurrentMaterialQuantityOutOfRangeException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().deassignMaterials(key("MG"), event("lee"), deassignInfo(3, "ML1"))).getCode());
		assertThrows(NotFoundSignal.class, () -> groups().assignMaterials(key("NOGROUP"), event("lee"), assignInfo(1, "ML4")));

		// After every refusal each lot keeps its first group, and the later checks show no group
		// or lot history beyond Create.
		assertEquals("ML1 MG, ML2 MG, ML3 MG2, ML4 -", column(rows("SELECT lotName || ' ' || NVL(processGroupName, '-') AS v FROM Lot"
				+ " WHERE lotName LIKE 'ML%' ORDER BY 1"), "v"));
		assertEquals("MG 2 Create", groupHistory("MG"));
		assertEquals(0, rows("SELECT * FROM LotHistory WHERE lotName LIKE 'ML%' AND eventName <> 'Create'").size());
	}

	@Test
	void superGroupRulesAndErrors() {
		// TG1 is put in TSUP at TSUP's create, TG2 stays without a super group, and TSUP2 gets no
		// children.
		groups().create(event("kim"), createInfo("TG1", "Lot"));
		groups().create(event("kim"), createInfo("TG2", "Lot"));
		groups().create(event("kim"), createInfo("TSUP", "ProcessGroup", "TG1"));
		groups().create(event("kim"), createInfo("TSUP2", "ProcessGroup"));

		// TG1 already has TSUP as its super group, so moving it to TSUP2 is refused.
		assertEquals("AlreadyAssignedToProcessGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().assignSuperProcessGroup(key("TG1"), event("lee"), superInfo("TSUP2"))).getCode());
		// TG2 has no super group to leave.
		assertEquals("NotYetAssignedToProcessGroupException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().deassignSuperProcessGroup(key("TG2"), event("lee"), new DeassignSuperProcessGroupInfo())).getCode());
		assertThrows(NotFoundSignal.class, () -> groups().assignSuperProcessGroup(key("NOGROUP"), event("lee"), superInfo("TSUP")));
		assertEquals("TG1 TSUP, TG2 -", column(rows("SELECT processGroupName || ' ' || NVL(superProcessGroupName, '-') AS v FROM ProcessGroup"
				+ " WHERE processGroupName LIKE 'TG%' ORDER BY 1"), "v"));

		// the children of a group: the rows, or their names (an empty list when there are none)
		List<ProcessGroup> children = groups().allProcessGroupsBySuperProcessGroup("TSUP");
		// TSUP has exactly one child row, TG1.
		assertEquals("TG1 1", children.get(0).getKey().getProcessGroupName() + " " + children.size());
		assertThrows(NotFoundSignal.class, () -> groups().allProcessGroupsBySuperProcessGroup("TSUP2"));
		assertEquals(0, groups().allProcessGroupNamesBySuperProcessGroup("TSUP2").size());
	}

	@Test
	void passesEventsDownNestedGroupsAndToEachMaterialItsOwnValues() {
		lot("NL1", "Released", "WaitingToLogin");
		lot("NL2", "Released", "WaitingToLogin");
		lot("NL3", "Released", "WaitingToLogin");
		groups().create(event("kim"), createInfo("NG1", "Lot", "NL1", "NL2"));
		groups().create(event("kim"), createInfo("NG2", "Lot", "NL3"));
		groups().create(event("kim"), createInfo("NTOP", "ProcessGroup", "NG1", "NG2"));

		// a hold on the top group reaches the lots of its child groups
		groups().makeOnHold(key("NTOP"), holdEvent("lee", "QC"), new MakeOnHoldInfo());
		// All three lots, two levels below NTOP, are on hold.
		assertEquals("NL1 OnHold, NL2 OnHold, NL3 OnHold", column(rows("SELECT lotName || ' ' || lotHoldState AS v FROM Lot WHERE lotName LIKE 'NL%' ORDER BY 1"), "v"));
		// The event is recorded on the top group and on each child group.
		assertEquals("NG1 MakeOnHold, NG2 MakeOnHold, NTOP MakeOnHold", column(rows("SELECT processGroupName || ' ' || eventName AS v FROM ProcessGroupHistory"
				+ " WHERE processGroupName LIKE 'N%' AND eventName='MakeOnHold' ORDER BY 1"), "v"));

		// the sub-material values of the top group become the material values of its children
		SetEventInfo nested = new SetEventInfo();
		// Only sub-material values are set, and they reach the lots as a priority of 7.
		nested.setSubMaterialUdfs(map("priority", "7"));
		groups().setEvent(key("NTOP"), event("lee"), nested);
		assertEquals("NL1 7, NL2 7, NL3 7", column(rows("SELECT lotName || ' ' || priority AS v FROM Lot WHERE lotName LIKE 'NL%' ORDER BY 1"), "v"));

		// a lot listed in the material sequence takes its own values, the others the shared ones
		SetEventInfo perLot = new SetEventInfo();
		// The shared value is 3 for NG1's lots, and the sequence below gives NL2 its own value of
		// 9.
		perLot.setMaterialUdfs(map("priority", "3"));
		MaterialU own = new MaterialU();
		own.setMaterialName("NL2");
		own.setUdfs(map("priority", "9"));
		perLot.setMaterialUSequence(new ArrayList<>(Arrays.asList(own)));
		groups().setEvent(key("NG1"), event("lee"), perLot);
		// NL1 takes the shared 3, NL2 its own 9, and NL3, which is outside NG1, keeps the 7 from
		// the earlier event.
		assertEquals("NL1 3, NL2 9, NL3 7", column(rows("SELECT lotName || ' ' || priority AS v FROM Lot WHERE lotName LIKE 'NL%' ORDER BY 1"), "v"));
	}

	@Test
	void runsTheMembersOneByOneWhenBatchActionIsOff() {
		lot("OL1", "Released", "WaitingToLogin");
		lot("OL2", "Released", "WaitingToLogin");
		product("OP1");
		product("OP2");
		// The system property is cleared in finally so that batch action stays off only for the
		// calls inside the try.
		System.setProperty("greenframe.batchAction", "false");
		try {
			groups().create(event("kim"), createInfo("OG", "Lot", "OL1", "OL2"));
			groups().create(event("kim"), createInfo("OPG", "Product"));
			groups().assignMaterials(key("OPG"), event("lee"), assignInfo(2, "OP1", "OP2"));
			SetAreaInfo area = new SetAreaInfo();
			area.setAreaName("GA2");
			groups().setArea(key("OG"), event("lee"), area);
			groups().makeOnHold(key("OPG"), holdEvent("lee", "QC"), new MakeOnHoldInfo());
			groups().deassignMaterials(key("OG"), event("lee"), deassignInfo(1, "OL2"));
			MakeProcessingInfo processing = new MakeProcessingInfo();
			processing.setMachineName("GM");
			groups().makeProcessing(key("OPG"), event("lee"), processing);
		}
		finally {
			System.clearProperty("greenframe.batchAction");
		}

		// The results match the batch runs: OL2 has left OG, and both lots moved to GA2 before
		// that.
		assertEquals("OL1 OG GA2, OL2 - GA2", column(rows("SELECT lotName || ' ' || NVL(processGroupName, '-') || ' ' || areaName AS v FROM Lot"
				+ " WHERE lotName LIKE 'OL%' ORDER BY 1"), "v"));
		assertEquals("OP1 OPG OnHold Processing GM, OP2 OPG OnHold Processing GM", column(rows("SELECT productName || ' ' || processGroupName || ' '"
				+ " || productHoldState || ' ' || productProcessState || ' ' || machineName AS v FROM Product WHERE productName LIKE 'OP%' ORDER BY 1"), "v"));
		// OL2's history shows each event in the order of the calls, and the group history shows
		// OG's quantity going 2, 2, 1.
		assertEquals("OL2 Create, OL2 SetArea, OL2 DeassignMaterials", column(rows("SELECT lotName || ' ' || eventName AS v FROM LotHistory"
				+ " WHERE lotName='OL2' ORDER BY timeKey"), "v"));
		assertEquals("OG 2 Create, OG 2 SetArea, OG 1 DeassignMaterials", groupHistory("OG"));
	}

	@Test
	void eventRulesAndErrors() {
		// VL1 is in Created and VL2 in Released, so receiving can only apply to VL1.
		lot("VL1", "Created", "");
		lot("VL2", "Released", "WaitingToLogin");
		lot("VL3", "Released", "WaitingToLogin");
		groups().create(event("kim"), createInfo("VG", "Lot", "VL1", "VL2"));
		// The returned group is kept for its last event time key, used at the end of the test.
		ProcessGroup group = groups().create(event("kim"), createInfo("VG2", "Lot", "VL3"));
		groups().create(event("kim"), createInfo("VEMPTY", "Lot"));

		// a lot that cannot take the event stops it for the group and every other lot
		MakeReceivedInfo received = new MakeReceivedInfo();
		received.setProductSpecName("GSPEC");
		received.setProductSpecVersion("1");
		received.setProcessFlowName("GFLOW");
		received.setProcessFlowVersion("1");
		received.setProcessOperationName("OP1");
		received.setProcessOperationVersion("1");
		assertThrows(InvalidStateTransitionSignal.class, () -> groups().makeReceived(key("VG"), event("lee"), received));
		assertEquals("VL1 Created, VL2 Released", column(rows("SELECT lotName || ' ' || lotState AS v FROM Lot WHERE lotName IN ('VL1', 'VL2') ORDER BY 1"), "v"));
		assertEquals("VG 2 Create", groupHistory("VG"));

		// a caller that read the group before its last event is refused
		EventInfo stale = holdEvent("lee", "QC");
		// This time key is older than VG2's last event, so the transaction check refuses the call.
		stale.setLastEventTimekey("20000101000000000000");
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().makeOnHold(key("VG2"), stale, new MakeOnHoldInfo())).getCode());
		// with the strict time key check an event dated before the group's last one is refused
		EventInfo early = holdEvent("lee", "QC");
		// Turns on the strict check, and the event's own time key is set earlier than the group's
		// last event.
		early.setCheckTimekeyValidation(true);
		early.setEventTimeKey("20000101000000000000");
		assertEquals("InvalidEventTimeException", assertThrows(FrameworkErrorSignal.class,
				() -> groups().makeOnHold(key("VG2"), early, new MakeOnHoldInfo())).getCode());
		// a group without lots, or no group at all
		assertThrows(NotFoundSignal.class, () -> groups().makeOnHold(key("VEMPTY"), holdEvent("lee", "QC"), new MakeOnHoldInfo()));
		// An unknown group name raises the same NotFoundSignal as the group without lots.
		assertThrows(NotFoundSignal.class, () -> groups().makeOnHold(key("NOGROUP"), holdEvent("lee", "QC"), new MakeOnHoldInfo()));
		// None of the refused calls wrote group history or put VL3 on hold.
		assertEquals("VG2 1 Create", groupHistory("VG2"));
		assertEquals("VEMPTY 0 Create", groupHistory("VEMPTY"));
		assertEquals("NotOnHold", column(rows("SELECT lotHoldState FROM Lot WHERE lotName='VL3'"), "lotHoldState"));

		// the caller that read the group's last event, which its lot took part in, goes ahead
		EventInfo current = holdEvent("lee", "QC");
		// The key read from the group returned by create matches its last event, so the hold goes
		// ahead.
		current.setLastEventTimekey(group.getLastEventTimeKey());
		groups().makeOnHold(key("VG2"), current, new MakeOnHoldInfo());
		assertEquals("OnHold", column(rows("SELECT lotHoldState FROM Lot WHERE lotName='VL3'"), "lotHoldState"));
	}

	/**
	 * Fetches the service through the proxy's static accessor on every call.
	 */
	private static ProcessGroupService groups() {
		return ProcessGroupServiceProxy.getProcessGroupService();
	}

	private static ProcessGroupKey key(String name) {
		return new ProcessGroupKey(name);
	}

	/**
	 * Each rule row is bound to 'greenTrack' with the type, operation and rule name as parameters;
	 * it takes effect only after the map load in setup.
	 */
	private static void validate(String typeName, String operationName, String validationName) {
		db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', ?, ?, ?)", typeName, operationName, validationName);
	}

	/**
	 * No event name is set, so each operation records its own name, such as Create or MakeOnHold,
	 * unless a test sets one.
	 */
	private static EventInfo event(String user) {
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventUser(user);
		eventInfo.setEventComment("test");
		return eventInfo;
	}

	/**
	 * The hold and release checks use the reason type and code set here; ProductMultiHold records
	 * the code.
	 */
	private static EventInfo holdEvent(String user, String reasonCode) {
		EventInfo eventInfo = event(user);
		eventInfo.setReasonCodeType("Hold");
		eventInfo.setReasonCode(reasonCode);
		return eventInfo;
	}

	/**
	 * A lot of the factory at GFLOW/OP1 in area GA1, without products.
	 */
	private static void lot(String name, String state, String processState) {
		// The lot starts with reworkCount 0 and productQuantity 0, no products and priority 1. The
		// rework test counts up from this 0, and the login test raises productQuantity after
		// attaching products.
		db().update("INSERT INTO Lot (lotName, factoryName, destinationFactoryName, areaName, productSpecName, productSpecVersion,"
				+ " processFlowName, processFlowVersion, processOperationName, processOperationVersion, lotState, lotProcessState, lotHoldState,"
				+ " reworkState, reworkCount, productQuantity, priority) VALUES (?, 'GF', 'GF', 'GA1', 'GSPEC', '1', 'GFLOW', '1', 'OP1', '1', ?, ?,"
				+ " 'NotOnHold', 'NotInRework', 0, 0, 1)", name, state, processState);
	}

	/**
	 * An idle product in production of the factory at GFLOW/OP1 in area GA1, in no lot.
	 */
	private static void product(String name) {
		// The product has no lotName; the login test sets one when it needs the products inside
		// lots.
		db().update("INSERT INTO Product (productName, factoryName, areaName, productSpecName, productSpecVersion, processFlowName, processFlowVersion,"
				+ " processOperationName, processOperationVersion, productState, productProcessState, productHoldState, reworkState, reworkCount, priority)"
				+ " VALUES (?, 'GF', 'GA1', 'GSPEC', '1', 'GFLOW', '1', 'OP1', '1', 'InProduction', 'Idle', 'NotOnHold', 'NotInRework', 0, 1)", name);
	}

	/**
	 * The quantity is the number of names given: none gives 0, as for groups filled later. Tests
	 * that need a mismatch override it afterwards.
	 */
	private static CreateInfo createInfo(String name, String materialType, String... materialNames) {
		CreateInfo info = new CreateInfo();
		info.setProcessGroupName(name);
		info.setProcessGroupType("Batch");
		info.setMaterialType(materialType);
		info.setMaterialQuantity(materialNames.length);
		info.setMaterialNames(Arrays.asList(materialNames));
		return info;
	}

	private static AssignSuperProcessGroupInfo superInfo(String superName) {
		AssignSuperProcessGroupInfo info = new AssignSuperProcessGroupInfo();
		info.setSuperProcessGroupName(superName);
		return info;
	}

	/**
	 * Rows are ordered by timeKey, so the expected text lists a group's events in the order they
	 * happened, each as "name quantity event".
	 */
	private static String groupHistory(String name) {
		return column(rows("SELECT processGroupName || ' ' || materialQuantity || ' ' || eventName AS v FROM ProcessGroupHistory"
				+ " WHERE processGroupName=? ORDER BY timeKey", name), "v");
	}

	/**
	 * The prefix gets a trailing "%" for LIKE, and NVL prints '-' for a missing lot process state.
	 */
	private static String lotStates(String prefix) {
		return column(rows("SELECT lotName || ' ' || lotState || ' ' || NVL(lotProcessState, '-') || ' ' || processOperationName AS v FROM Lot"
				+ " WHERE lotName LIKE ? ORDER BY 1", prefix + "%"), "v");
	}

	private static String productStates(String prefix, String column) {
		// The column name is joined into the SQL text rather than bound, so callers pass one of
		// the fixed column names used above.
		return column(rows("SELECT productName || ' ' || productProcessState || ' ' || " + column + " AS v FROM Product"
				+ " WHERE productName LIKE ? ORDER BY 1", prefix + "%"), "v");
	}
}
