/*
 * Moves seeded products along their flows with the state-change calls, each run singly and as
 * ForBatch, then compares query results, read as single strings, against expected rows. The shared
 * setup from ProductStateTest defines the factory, the MAIN and BRF flows and their operations.
 * Each test seeds its own products with product(...) in the states it needs, then issues the calls
 * in flow order: in production, then processing, then idle. Later tests cover rework and branch
 * arcs, future actions that hold or move a product, and refusals. The refusal tests add validation
 * or policy rows themselves and check that Product and ProductHistory are left unchanged.
 */
package kr.co.dormerex.greentrack.product;

import static kr.co.dormerex.greentrack.product.ProductStateTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeInProductionInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The product state changes that move products along their flow, single and ForBatch: in
 * production, processing (with the materials it consumes) and idle, rework, branch recovery, and
 * the hold a future action puts on a product arriving at an operation. The factory, flows and
 * helpers are ProductStateTest's; each test uses its own products.
 */
class ProductStateFlowTest extends HostTestSupport {

	/**
	 * Runs once for the class; every test below needs the operations and nodes defined there.
	 */
	@BeforeAll
	static void fixtures() {
		// Reuses ProductStateTest's definitions so both test classes share the same flows.
		ProductStateTest.defineFactoryFlowAndOperations();
	}

	@Test
	void putsProductsInProductionOnTheFirstOperationOfTheirFlow() {
		// Allocated products are seeded with no process state, hold state or operation, ready for
		// makeInProduction to place them.
		product("IP1", "Allocated", null, null, null);
		product("IP2", "Allocated", null, null, null);
		product("IP3", "Allocated", null, null, null);

		// With a null area, IP1 ends in PA1 in the expected row.
		products().makeInProduction(key("IP1"), event("alice"), inProduction(null));
		// The batch pairs infos with keys by index, so only IP3 takes the area PA3 it names.
		products().makeInProductionForBatch(keys("IP2", "IP3"), event("bob"), list(inProduction(null), inProduction("PA3")));

		// All three land on OP10 at node M-10 with priority 7, and inProductionUser is the user of
		// the event that moved them.
		assertEquals("IP1 InProduction Idle NotOnHold OP10 M-10 PA1 alice 7, IP2 InProduction Idle NotOnHold OP10 M-10 PA1 bob 7,"
				+ " IP3 InProduction Idle NotOnHold OP10 M-10 PA3 bob 7",
				text("SELECT productName, productState, productProcessState, productHoldState, processOperationName, nodeStack, areaName,"
						+ " inProductionUser, priority FROM Product WHERE productName LIKE 'IP%' ORDER BY productName"));
		// Each product gets one history row, carrying its event user.
		assertEquals("IP1 InProduction MakeInProduction alice, IP2 InProduction MakeInProduction bob, IP3 InProduction MakeInProduction bob", history("IP"));
	}

	@Test
	void processesProductsAndMakesThemIdleOnTheNextOperation() {
		product("PI1", "InProduction", "Idle", "NotOnHold", "OP10");
		product("PI2", "InProduction", "Idle", "NotOnHold", "OP10");
		product("PI3", "InProduction", "Idle", "NotOnHold", "OP10");
		// Machine PM is declared in area PA3, and the processing rows below move to PA3.
		db().update("INSERT INTO MachineSpec (machineName, factoryName, areaName) VALUES ('PM', 'PF', 'PA3')");

		products().makeProcessing(key("PI1"), event("alice"), processing("PM"));
		products().makeProcessingForBatch(keys("PI2", "PI3"), event("bob"), list(processing("PM"), processing("PM")));
		// Processing records the machine, its area and the event user as lastProcessingUser.
		assertEquals("PI1 Processing PM PA3 alice, PI2 Processing PM PA3 bob, PI3 Processing PM PA3 bob",
				text("SELECT productName, productProcessState, machineName, areaName, lastProcessingUser FROM Product WHERE productName LIKE 'PI%' ORDER BY productName"));

		// makeIdle moves the product to the next operation and clears the machine.
		products().makeIdle(key("PI1"), event("carol"), idle());
		products().makeIdleForBatch(keys("PI2", "PI3"), event("dave"), list(idle(), idle()));

		// OP10 is followed by OP20 at node M-20 in area PA2.
		assertEquals("PI1 InProduction Idle OP20 M-20 PA2 - carol, PI2 InProduction Idle OP20 M-20 PA2 - dave, PI3 InProduction Idle OP20 M-20 PA2 - dave",
				text("SELECT productName, productState, productProcessState, processOperationName, nodeStack, areaName, machineName, lastIdleUser"
						+ " FROM Product WHERE productName LIKE 'PI%' ORDER BY productName"));
		// Ordered by time key, each product shows its processing row before its idle row.
		assertEquals("PI1 Processing MakeProcessing alice, PI1 Idle MakeIdle carol, PI2 Processing MakeProcessing bob, PI2 Idle MakeIdle dave,"
				+ " PI3 Processing MakeProcessing bob, PI3 Idle MakeIdle dave",
				text("SELECT productName, productProcessState, eventName, eventUser FROM ProductHistory WHERE productName LIKE 'PI%' ORDER BY productName, timeKey"));
	}

	@Test
	void makesIdleAtTheLastOperationComplete() {
		// Both products are processing on OP20, the last operation of MAIN.
		product("IE1", "InProduction", "Processing", "NotOnHold", "OP20");
		product("IE2", "InProduction", "Processing", "NotOnHold", "OP20");

		// IE1 gets no complete flag, yet idling at the last operation still completes it, as the
		// expected row shows.
		products().makeIdle(key("IE1"), event("alice"), idle());
		MakeIdleInfo complete = idle();
		// A lowercase "y" is accepted as the complete flag.
		complete.setCompleteFlag("y");
		products().makeIdleForBatch(keys("IE2"), event("bob"), list(complete));

		// Completed products lose their process state and stay on OP20.
		assertEquals("IE1 Completed - OP20, IE2 Completed - OP20",
				text("SELECT productName, productState, productProcessState, processOperationName FROM Product WHERE productName LIKE 'IE%' ORDER BY productName"));
	}

	@Test
	void consumesTheMaterialsOfAProcessingProduct() {
		product("CM1", "InProduction", "Idle", "NotOnHold", "OP10");
		product("CM2", "InProduction", "Idle", "NotOnHold", "OP10");
		// Completed products at OP20 serve as the Product materials consumed below.
		product("CMS1", "Completed", null, null, "OP20");
		product("CMS2", "Completed", null, null, "OP20");
		// The consumable starts at 100 so both consumes fit.
		db().update("INSERT INTO Consumable (consumableName, quantity, consumableState) VALUES ('CMC', 100, 'Available')");

		MakeProcessingInfo single = processing("");
		// processing("") returns an info whose material list accepts additions.
		single.getConsumedMaterialSequence().add(material("Product", "CMS1", 1));
		single.getConsumedMaterialSequence().add(material("Consumable", "CMC", 30));
		products().makeProcessing(key("CM1"), event("alice"), single);
		MakeProcessingInfo batch = processing("");
		batch.getConsumedMaterialSequence().add(material("Product", "CMS2", 1));
		batch.getConsumedMaterialSequence().add(material("Consumable", "CMC", 20));
		// The batch path records the consume the same way as the single path.
		products().makeProcessingForBatch(keys("CM2"), event("bob"), list(batch));

		// NVL shows the process state for consumers and the product state for consumed products.
		// It also shows the source product for consumers and the destination for consumed ones;
		// the flags are D and S.
		assertEquals("CM1 Processing CMS1 D, CM2 Processing CMS2 D, CMS1 Consumed CM1 S, CMS2 Consumed CM2 S",
				text("SELECT productName, NVL(productProcessState, productState), NVL(sourceProductName, destinationProductName), lastEventFlag"
						+ " FROM Product WHERE productName LIKE 'CM%' ORDER BY productName"));
		// 100 − 30 − 20 = 50 left after both consumes.
		assertEquals("50", text("SELECT quantity FROM Consumable WHERE consumableName='CMC'"));
		// Consumers record what they consumed; consumed products record their consumer.
		assertEquals("CM1 CMS1 CMC -, CM2 CMS2 CMC -, CMS1 - - CM1, CMS2 - - CM2",
				text("SELECT productName, consumedProductName, consumedConsumableName, consumerProductName FROM ProductHistory"
						+ " WHERE productName LIKE 'CM%' ORDER BY productName"));
	}

	@Test
	void sendsProductsIntoReworkAndBack() {
		// All three stand idle on OP20, which has a rework arc.
		for (String name : new String[] { "RW1", "RW2", "RW3" })
			product(name, "InProduction", "Idle", "NotOnHold", "OP20");

		// the rework arc of OP20, or a rework target named in full (whose area is checked and set)
		products().makeInRework(key("RW1"), event("alice"), new MakeInReworkInfo());
		// Naming the flow, operation, node, rework node and area in full gives the target
		// directly, without using the arc.
		MakeInReworkInfo named = new MakeInReworkInfo();
		named.setProcessFlowName("MAIN");
		named.setProcessFlowVersion("00001");
		named.setProcessOperationName("RW10");
		named.setProcessOperationVersion("00001");
		named.setNodeStack("M-R10");
		named.setReworkNodeId("M-20");
		named.setAreaName("PA2");
		// RW2 takes the arc with an empty info; RW3 uses the named target.
		products().makeInReworkForBatch(keys("RW2", "RW3"), event("bob"), list(new MakeInReworkInfo(), named));
		// Both paths reach RW10 at node M-R10 with count 1 and rework node M-20. Only the named
		// target's area PA2 differs from the PA3 the arc gives.
		assertEquals("RW1 InRework 1 M-20 RW10 M-R10 PA3, RW2 InRework 1 M-20 RW10 M-R10 PA3, RW3 InRework 1 M-20 RW10 M-R10 PA2",
				text("SELECT productName, reworkState, reworkCount, reworkNodeId, processOperationName, nodeStack, areaName FROM Product"
						+ " WHERE productName LIKE 'RW%' ORDER BY productName"));

		// back on the operation rework was entered from
		products().makeNotInRework(key("RW1"), event("carol"), new MakeNotInReworkInfo());
		// Empty infos return each product to its rework node.
		products().makeNotInReworkForBatch(keys("RW2", "RW3"), event("dave"), list(new MakeNotInReworkInfo(), new MakeNotInReworkInfo()));
		// The products come back to OP20 at M-20 in PA2. The rework node is cleared and the count
		// stays 1.
		assertEquals("RW1 NotInRework 1 - OP20 M-20 PA2, RW2 NotInRework 1 - OP20 M-20 PA2, RW3 NotInRework 1 - OP20 M-20 PA2",
				text("SELECT productName, reworkState, reworkCount, reworkNodeId, processOperationName, nodeStack, areaName FROM Product"
						+ " WHERE productName LIKE 'RW%' ORDER BY productName"));
		// Ordered by time key, each product shows the rework entry at RW10 before the return to
		// OP20.
		assertEquals("RW1 RW10 MakeInRework alice, RW1 OP20 MakeNotInRework carol, RW2 RW10 MakeInRework bob, RW2 OP20 MakeNotInRework dave,"
				+ " RW3 RW10 MakeInRework bob, RW3 OP20 MakeNotInRework dave",
				text("SELECT productName, processOperationName, eventName, eventUser FROM ProductHistory WHERE productName LIKE 'RW%' ORDER BY productName, timeKey"));

		// a given area is set by the single path too
		product("RA1", "InProduction", "Idle", "NotOnHold", "OP20");
		// Only an area is given, so the arc picks the operation while PA2 replaces its area.
		MakeInReworkInfo area = new MakeInReworkInfo();
		area.setAreaName("PA2");
		products().makeInRework(key("RA1"), event("erin"), area);
		// RA1 lands on RW10 in PA2.
		assertEquals("InRework RW10 PA2", text("SELECT reworkState, processOperationName, areaName FROM Product WHERE productName = 'RA1'"));
	}

	@Test
	void branchesProductsToAnotherFlowAndRejoins() {
		// All three stand idle on OP10 of MAIN.
		for (String name : new String[] { "BR1", "BR2", "BR3" })
			product(name, "InProduction", "Idle", "NotOnHold", "OP10");

		// into the first operation of BRF until its end, back where it stands
		MakeBranchRecoveryInfo toFlow = new MakeBranchRecoveryInfo();
		// Naming only the start flow enters BRF at its first operation.
		toFlow.setStartProcessFlowName("BRF");
		toFlow.setStartProcessFlowVersion("00001");
		products().makeBranchRecovery(key("BR1"), event("alice"), toFlow);
		// from node B-10 up to and with BR10, back at OP20
		MakeBranchRecoveryInfo toNode = new MakeBranchRecoveryInfo();
		// The start node, end operation and rejoin point are all named, so the products leave BRF
		// after BR10 and come back at OP20.
		toNode.setStartNodeId("B-10");
		toNode.setEndProcessOperationName("BR10");
		toNode.setEndProcessOperationVersion("00001");
		toNode.setRejoinProcessFlowName("MAIN");
		toNode.setRejoinProcessFlowVersion("00001");
		toNode.setRejoinProcessOperationName("OP20");
		toNode.setRejoinProcessOperationVersion("00001");
		// The same info object is passed for both keys.
		products().makeBranchRecoveryForBatch(keys("BR2", "BR3"), event("bob"), list(toNode, toNode));
		// The node stack is the rejoin node followed by the branch node: BR1 rejoins where it
		// stood (M-10) and ends at B-E. BR2 and BR3 carry M-20 and end at B-10, the node of BR10.
		assertEquals("BR1 BRF BR10 M-10.B-10 B-E PA3, BR2 BRF BR10 M-20.B-10 B-10 PA3, BR3 BRF BR10 M-20.B-10 B-10 PA3",
				text("SELECT productName, processFlowName, processOperationName, nodeStack, branchEndNodeId, areaName FROM Product"
						+ " WHERE productName LIKE 'BR%' ORDER BY productName"));
		// One history row per product, at the branch's first operation.
		assertEquals("BR1 BR10 MakeBranchRecovery alice, BR2 BR10 MakeBranchRecovery bob, BR3 BR10 MakeBranchRecovery bob",
				text("SELECT productName, processOperationName, eventName, eventUser FROM ProductHistory WHERE productName LIKE 'BR%' ORDER BY productName"));

		// products at different operations each rejoin their own node; a given area is set
		product("BR4", "InProduction", "Idle", "NotOnHold", "OP10");
		// BR5 stands on OP20, so its stack starts with M-20 while BR4's starts with M-10.
		product("BR5", "InProduction", "Idle", "NotOnHold", "OP20");
		MakeBranchRecoveryInfo toFlowInArea = new MakeBranchRecoveryInfo();
		toFlowInArea.setStartProcessFlowName("BRF");
		toFlowInArea.setStartProcessFlowVersion("00001");
		toFlowInArea.setAreaName("PA2");
		// toFlow is reused for BR4; BR5's info adds area PA2.
		products().makeBranchRecoveryForBatch(keys("BR4", "BR5"), event("bob"), list(toFlow, toFlowInArea));
		assertEquals("BR4 BR10 M-10.B-10 PA3, BR5 BR10 M-20.B-10 PA2",
				text("SELECT productName, processOperationName, nodeStack, areaName FROM Product WHERE productName IN ('BR4', 'BR5') ORDER BY productName"));

		// the next move after the branch's end stands on the node it rejoins
		products().makeIdle(key("BR1"), event("carol"), idle());
		// BR1 ends at B-E and BR2 at B-10, and idling from there moves each to the node at the
		// front of its stack.
		products().makeIdle(key("BR2"), event("carol"), idle());
		// After rejoining, both are back on MAIN and their branch end is cleared.
		assertEquals("BR1 MAIN OP10 M-10 -, BR2 MAIN OP20 M-20 -",
				text("SELECT productName, processFlowName, processOperationName, nodeStack, branchEndNodeId FROM Product"
						+ " WHERE productName IN ('BR1', 'BR2') ORDER BY productName"));
	}

	@Test
	void holdsAProductArrivingWhereAFutureActionSaysSo() {
		// FH3 is seeded like the others but gets no future rows, so it shows the plain idle
		// result.
		for (String name : new String[] { "FH1", "FH2", "FH3" }) {
			product(name, "InProduction", "Processing", "NotOnHold", "OP10");
			if (name.equals("FH3"))
				continue;
			// The condition names OP20, the operation these products reach when idled from OP10.
			db().update("INSERT INTO ProductFutureCondition VALUES (?, 'PF', 'MAIN', '00001', 'OP20', '00001')", name);
			// The action is a System hold with its own user and reason code.
			db().update("INSERT INTO ProductFutureAction (productName, factoryName, processFlowName, processFlowVersion, processOperationName,"
					+ " processOperationVersion, position, actionName, actionType, eventUser, reasonCodeType, reasonCode)"
					+ " VALUES (?, 'PF', 'MAIN', '00001', 'OP20', '00001', 1, 'hold', 'System', 'sys', 'Hold', 'FUTURE')", name);
		}

		// FH1 idles singly; FH2 and FH3 idle together, so both paths are covered.
		products().makeIdle(key("FH1"), event("alice"), idle());
		products().makeIdleForBatch(keys("FH2", "FH3"), event("bob"), list(idle(), idle()));

		// Held products take the action's name and user as their last event, with flag H and a
		// multi-hold row carrying FUTURE. FH3 has no hold row, so its reason code shows as '-'.
		assertEquals("FH1 OP20 Idle OnHold hold sys H FUTURE, FH2 OP20 Idle OnHold hold sys H FUTURE, FH3 OP20 Idle NotOnHold MakeIdle bob N -",
				text("SELECT p.productName, processOperationName, productProcessState, productHoldState, lastEventName, lastEventUser, lastEventFlag, h.reasonCode"
						+ " FROM Product p LEFT JOIN ProductMultiHold h ON h.productName = p.productName WHERE p.productName LIKE 'FH%' ORDER BY p.productName"));
		// Held products get two history rows, the idle and then the hold; FH3 gets only the idle.
		assertEquals("FH1 NotOnHold MakeIdle alice, FH1 OnHold hold sys, FH2 NotOnHold MakeIdle bob, FH2 OnHold hold sys, FH3 NotOnHold MakeIdle bob",
				text("SELECT productName, productHoldState, eventName, eventUser FROM ProductHistory WHERE productName LIKE 'FH%' ORDER BY productName, timeKey"));
	}

	@Test
	void movesProductsOnOneOperationPastTheOperationsTheirFutureActionsSkip() {
		// Index i holds product FS(i+1) in both arrays; moved is the array whose values are
		// checked afterwards.
		Product[] arrived = new Product[2];
		Product[] moved = new Product[2];
		for (int i = 0; i < 2; i++) {
			String name = "FS" + (i + 1);
			product(name, "InProduction", "Idle", "NotOnHold", "OP10");
			// The condition and a changeOperation action both sit on OP10, where the products
			// already stand.
			db().update("INSERT INTO ProductFutureCondition VALUES (?, 'PF', 'MAIN', '00001', 'OP10', '00001')", name);
			db().update("INSERT INTO ProductFutureAction (productName, factoryName, processFlowName, processFlowVersion, processOperationName,"
					+ " processOperationVersion, position, actionName, actionType) VALUES (?, 'PF', 'MAIN', '00001', 'OP10', '00001', 1,"
					+ " 'changeOperation', 'System')", name);
			// The same product is loaded into both arrays, as it stood before and as it is to be
			// moved.
			arrived[i] = products().selectByKey(key(name));
			moved[i] = products().selectByKey(key(name));
		}

		// The pre-action is called directly on the arrays, not through a product job.
		ProductServiceProxy.getProductProcessPolicyUtil().executePreAction(arrived, moved);

		// The changeOperation action moves each product from OP10 on to OP20.
		assertEquals("OP20 OP20", moved[0].getProcessOperationName() + " " + moved[1].getProcessOperationName());
	}

	@Test
	void flowRulesAndErrors() {
		// FE1 stands idle on OP10; FE2 is Allocated with no operation, for the makeInProduction
		// refusal.
		product("FE1", "InProduction", "Idle", "NotOnHold", "OP10");
		product("FE2", "Allocated", null, null, null);

		// no rework arc at OP10, a branch onto the operation it stands on or onto a node that is no operation
		assertEquals("PFIInvalidException", assertThrows(FrameworkErrorSignal.class,
				() -> products().makeInRework(key("FE1"), event("u"), new MakeInReworkInfo())).getCode());
		MakeBranchRecoveryInfo here = new MakeBranchRecoveryInfo();
		// M-10 is the node FE1 already stands on, so a branch to it is refused.
		here.setStartNodeId("M-10");
		assertEquals("InvalidBranchFlowException", assertThrows(FrameworkErrorSignal.class,
				() -> products().makeBranchRecovery(key("FE1"), event("u"), here)).getCode());
		MakeBranchRecoveryInfo start = new MakeBranchRecoveryInfo();
		// B-S is a node but not an operation, and the batch path refuses it too.
		start.setStartNodeId("B-S");
		assertEquals("PFIInvalidException", assertThrows(FrameworkErrorSignal.class,
				() -> products().makeBranchRecoveryForBatch(keys("FE1"), event("u"), list(start))).getCode());
		// unknown flows and nodes
		MakeInProductionInfo noFlow = inProduction(null);
		// An unknown flow name makes makeInProduction fail with NotFoundSignal.
		noFlow.setProcessFlowName("NOFLOW");
		assertThrows(NotFoundSignal.class, () -> products().makeInProduction(key("FE2"), event("u"), noFlow));
		MakeBranchRecoveryInfo noNode = new MakeBranchRecoveryInfo();
		// An unknown start node also fails with NotFoundSignal.
		noNode.setStartNodeId("NONODE");
		assertThrows(NotFoundSignal.class, () -> products().makeBranchRecovery(key("FE1"), event("u"), noNode));
		// an operation without its spec has no default area
		db().update("INSERT INTO Node VALUES ('M-X', 'PF', 'MAIN', '00001', 'ProcessOperation', 'NOSPEC', '00001')");
		// M-X is an operation node whose spec NOSPEC has no rows, so no default area can be found.
		MakeInReworkInfo noSpec = new MakeInReworkInfo();
		noSpec.setNodeStack("M-X");
		assertThrows(NotFoundSignal.class, () -> products().makeInRework(key("FE1"), event("u"), noSpec));

		// None of the refusals changed the state, flow, operation, rework fields or branch end.
		assertEquals("FE1 InProduction MAIN OP10 M-10 NotInRework 0 -, FE2 Allocated MAIN - - NotInRework 0 -",
				text("SELECT productName, productState, processFlowName, processOperationName, nodeStack, reworkState, reworkCount, branchEndNodeId"
						+ " FROM Product WHERE productName LIKE 'FE%' ORDER BY productName"));
		// No history row was written for either product.
		assertEquals(0, rows("SELECT * FROM ProductHistory WHERE productName LIKE 'FE%'").size());
	}

	@Test
	void idleRules() {
		// Three processing products on OP10; ID3 is kept for the validation checks.
		product("ID1", "InProduction", "Processing", "NotOnHold", "OP10");
		product("ID2", "InProduction", "Processing", "NotOnHold", "OP10");
		product("ID3", "InProduction", "Processing", "NotOnHold", "OP10");

		// grades, quantities and a carrier position given; -1 leaves a quantity as it is
		MakeIdleInfo given = idle();
		// ID1 gets grade S, quantity 3, carrier CA1 at position 4 and area PA3. Quantity 2, not
		// given, stays 0.
		given.setProductGrade("S");
		given.setSubProductQuantity1(3);
		given.setCarrierName("CA1");
		given.setPosition(4);
		given.setAreaName("PA3");
		products().makeIdle(key("ID1"), event("u"), given);
		// a target named in full is taken as it is
		MakeIdleInfo named = idle();
		// The full target, with flow, operation, node stack and branch end, places ID2 in BRF
		// without going through a branch.
		named.setProcessFlowName("BRF");
		named.setProcessFlowVersion("00001");
		named.setProcessOperationName("BR10");
		named.setProcessOperationVersion("00001");
		named.setNodeStack("M-10.B-10");
		named.setBranchEndNodeId("B-E");
		products().makeIdleForBatch(keys("ID2"), event("u"), list(named));
		// ID1 still advances to OP20. ID2 stays on the named BR10 with grade G, carrier empty and
		// position 1.
		assertEquals("ID1 Idle S 3 0 CA1 4 PA3 OP20 M-20 -, ID2 Idle G 0 0 - 1 PA3 BR10 M-10.B-10 B-E",
				text("SELECT productName, productProcessState, productGrade, subProductQuantity1, subProductQuantity2, carrierName, position, areaName,"
						+ " processOperationName, nodeStack, branchEndNodeId FROM Product WHERE productName LIKE 'ID%' AND productName <> 'ID3' ORDER BY productName"));

		// under the grade rule an undefined grade is refused
		MakeIdleInfo badGrade = idle();
		// X is not a defined grade.
		badGrade.setProductGrade("X");
		// The grade rule is on only inside withValidation, and there the idle is refused.
		withValidation("makeIdle", "UndefinedProductGrade", () -> {
			assertEquals("UndefinedProductGradeException",
					assertThrows(FrameworkErrorSignal.class, () -> products().makeIdle(key("ID3"), event("u"), badGrade)).getCode());
		});
		// ID3 is still processing with grade G after the refusal.
		assertEquals("Processing G", text("SELECT productProcessState, productGrade FROM Product WHERE productName='ID3'"));

		// under the machine and recipe rules the machine and recipe given are checked: at OP10 only PM with R1 is set
		db().execute("CREATE TABLE IOperationPolicy (ConditionId NUMBER PRIMARY KEY, processOperationName VARCHAR2(255), machineName VARCHAR2(255),"
				+ " machineRecipeName VARCHAR2(255))");
		// The condition IOperation is keyed on the operation name.
		db().update("INSERT INTO POSConditionDef VALUES ('IOperation')");
		db().update("INSERT INTO POSConditionAttributeDef VALUES ('IOperation', 1, 'processOperationName', 'String', 'Operation')");
		// Both policies are declared with machineName as their first attribute.
		for (String policy : new String[] {"Machine", "MachineRecipe"}) {
			db().update("INSERT INTO POSPolicyDef VALUES (?, 'N', NULL, NULL)", policy);
			db().update("INSERT INTO POSPolicyAttributeDef VALUES (?, 1, 'machineName', 'String', 'Machine', 'Y')", policy);
			db().update("INSERT INTO POSPolicyConditionDef VALUES (?, 'IOperation', 0, 0, NULL)", policy);
		}
		// Only MachineRecipe gets the recipe as a second attribute.
		db().update("INSERT INTO POSPolicyAttributeDef VALUES ('MachineRecipe', 2, 'machineRecipeName', 'String', 'Recipe', 'Y')");
		// The policy row allows machine PM with recipe R1 at OP10.
		db().update("INSERT INTO IOperationPolicy VALUES (1, 'OP10', 'PM', 'R1')");
		// Reloads the policy map so the rows just added are the ones checked.
		GenericServiceProxy.getPosPolicyMap().load();
		// XM is not the machine allowed at OP10.
		MakeIdleInfo otherMachine = idle();
		otherMachine.setMachineName("XM");
		// PM is the allowed machine, but RX is not its recipe.
		MakeIdleInfo otherRecipe = idle();
		otherRecipe.setMachineName("PM");
		otherRecipe.setMachineRecipeName("RX");
		// Under the machine rule both the single and the batch path refuse XM.
		withValidation("makeIdle", "UndefinedMachine", () -> {
			assertEquals("UndefinedMachineException",
					assertThrows(FrameworkErrorSignal.class, () -> products().makeIdle(key("ID3"), event("u"), otherMachine)).getCode());
			assertThrows(FrameworkErrorSignal.class, () -> products().makeIdleForBatch(keys("ID3"), event("u"), list(otherMachine)));
		});
		// Under the recipe rule RX is refused on both paths.
		withValidation("makeIdle", "UndefinedMachineRecipe", () -> {
			assertEquals("UndefinedMachineRecipeException",
					assertThrows(FrameworkErrorSignal.class, () -> products().makeIdle(key("ID3"), event("u"), otherRecipe)).getCode());
			assertThrows(FrameworkErrorSignal.class, () -> products().makeIdleForBatch(keys("ID3"), event("u"), list(otherRecipe)));
			// With R1 the same info matches the policy row, and the batch idle succeeds.
			otherRecipe.setMachineRecipeName("R1");
			products().makeIdleForBatch(keys("ID3"), event("u"), list(otherRecipe));
		});
		// ID3 ends idle with the machine and recipe that matched the policy.
		assertEquals("Idle PM R1", text("SELECT productProcessState, machineName, machineRecipeName FROM Product WHERE productName='ID3'"));
	}
}
