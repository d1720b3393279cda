/*
 * Runs the lot-moving jobs of LotService and checks the rows they leave behind. A route of three
 * flows and one machine is written once for the whole class. Each test then inserts its own lots
 * and products straight into the Lot and Product tables and calls the single and batch forms of a
 * job. It reads the results back as space-joined strings and compares them. The writing helpers
 * (lot, flow, operation) build rows whose node ids and areas follow fixed naming, and the reading
 * helpers (lotRow, productRows, history, productHistory) flatten query results through text. The
 * two tests that switch shared settings, the batchAction system property and the validation table,
 * put them back in finally so later tests start from the same state.
 */
package kr.co.dormerex.greentrack.lot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.lot.management.LotService;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.CancelWaitingToLoginInfo;
import kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeBranchRecoveryInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs that move a lot along its route, run through LotServiceProxy: into and out of rework,
 * onto a branch, and the login cycle at a machine (wait to log in, cancel, log in, log out).
 * Each moves the lot and its products and writes their history rows. Then the branch taken when
 * batch actions are off, and the rules the jobs rest on. Each test uses its own lot names.
 */
class LotProcessTest extends HostTestSupport {

	/** The time key the fixture lots and products carry as their last event. */
	private static final String OLD_KEY = TimeUtils.getEventTimeKeyFromTimestamp(Timestamp.valueOf("2024-01-01 00:00:00"));

	/**
	 * Main flow PFLOW: POP1, POP2 (log in required), POP3; rework flow RFLOW: ROP1; branch flow
	 * BFLOW: BOP1, BOP2. Machine PM1 stands in area PA-M.
	 */
	@BeforeAll
	static void defineFlowsAndMachine() {
		// Factory PF, spec SPEC version 1 and the six areas come first because every operation,
		// flow, machine, lot and product row below refers to them by name.
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('PF')");
		db().update("INSERT INTO ProductSpec VALUES ('PF', 'SPEC', '1', 'Active')");
		// PA1 to PA3 are the areas lot() derives from POP1 to POP3. PA-R, PA-B and PA-M are the
		// areas of the rework operation, the branch operations and the machine.
		for (String area : new String[] {"PA1", "PA2", "PA3", "PA-R", "PA-B", "PA-M"})
			db().update("INSERT INTO Area (areaName, factoryName) VALUES (?, 'PF')", area);
		// The third argument fills the log-in-required flag. Only POP2 has Y, and
		// refusesMovesFromTheWrongStateOrPlace relies on that to get PORequireLogInException.
		operation("POP1", "PA1", "N");
		operation("POP2", "PA2", "Y");
		operation("POP3", "PA3", "N");
		operation("ROP1", "PA-R", "N");
		operation("BOP1", "PA-B", "N");
		operation("BOP2", "PA-B", "N");
		// flow() numbers nodes from the prefix, so PFLOW gets P-S, P-1 (POP1), P-2 (POP2), P-3
		// (POP3) and P-E. The node stacks P-1, P-2.R-1 and P-3 used throughout name these nodes.
		flow("PFLOW", "P", "POP1", "POP2", "POP3");
		flow("RFLOW", "R", "ROP1");
		flow("BFLOW", "B", "BOP1", "BOP2");
		// PM1's spec places it in area PA-M. This is the area the single wait job and both log-in
		// forms move a lot into, as the expected rows show.
		db().update("INSERT INTO MachineSpec (machineName, factoryName, areaName, machineType) VALUES ('PM1', 'PF', 'PA-M', 'Etcher')");
		// The machine row carries OLD_KEY, the same last event key the lots get.
		db().update("INSERT INTO Machine (machineName, machineStateName, lastEventTimeKey) VALUES ('PM1', 'Idle', ?)", OLD_KEY);
	}

	/**
	 * One lot goes through the single form and two through the batch form of each job, and all
	 * three are held to the same expected rows.
	 */
	@Test
	void putsLotsIntoReworkAndTakesThemOut() {
		for (String name : new String[] {"RW1", "RW2", "RW3"})
			lot(name, "POP2", "P-2", "WaitingToLogin", name + "-P1", name + "-P2");

		// With no area given, the single form takes PA-R, the area of ROP1. reworkCount goes from
		// 0 to 1, and reworkNodeId becomes P-2, taken from the info.
		lots().makeInRework(key("RW1"), event(), inRework());
		// the batch form takes no area from the operation (ProductPolicyUtil.getAreaName gives none): it is given
		lots().makeInReworkForBatch(keys("RW2", "RW3"), event(), Arrays.asList(inRework("PA-R"), inRework("PA-R")));

		for (String name : new String[] {"RW1", "RW2", "RW3"}) {
			// Field order is the one lotRow documents: state, process state, hold state, flow,
			// operation, node stack, area, rework state, rework count and rework node.
			assertEquals("Released WaitingToLogin NotOnHold RFLOW ROP1 P-2.R-1 PA-R InRework 1 P-2", lotRow(name));
			// The products follow the lot onto RFLOW and are marked InRework too, while their
			// process state stays Idle.
			assertEquals(name + "-P1 InProduction Idle RFLOW ROP1 P-2.R-1 InRework, " + name + "-P2 InProduction Idle RFLOW ROP1 P-2.R-1 InRework",
					productRows(name));
			assertEquals("MakeInRework InRework", history(name));
			// Each product gets its own history row, naming the operation it moved to.
			assertEquals(name + "-P1 MakeInRework ROP1, " + name + "-P2 MakeInRework ROP1", productHistory(name));
		}

		// Leaving rework puts the lot on POP3 in area PA3 and clears reworkNodeId to null, but
		// reworkCount stays at 1.
		lots().makeNotInRework(key("RW1"), event(), notInRework());
		// As on the way in, the batch form is handed the area explicitly.
		lots().makeNotInReworkForBatch(keys("RW2", "RW3"), event(), Arrays.asList(notInRework("PA3"), notInRework("PA3")));

		for (String name : new String[] {"RW1", "RW2", "RW3"}) {
			assertEquals("Released WaitingToLogin NotOnHold PFLOW POP3 P-3 PA3 NotInRework 1 null", lotRow(name));
			assertEquals(name + "-P1 InProduction Idle PFLOW POP3 P-3 NotInRework, " + name + "-P2 InProduction Idle PFLOW POP3 P-3 NotInRework",
					productRows(name));
			// history orders by timeKey, so the two rework rows appear in the order the calls were
			// made.
			assertEquals("MakeInRework InRework, MakeNotInRework NotInRework", history(name));
			assertEquals(name + "-P1 MakeInRework ROP1, " + name + "-P1 MakeNotInRework POP3, " + name + "-P2 MakeInRework ROP1, "
					+ name + "-P2 MakeNotInRework POP3", productHistory(name));
		}
	}

	@Test
	void sendsALotOntoABranchThatRejoinsItsFlow() {
		// BR waits at POP1, so its node stack is the single main-flow node P-1.
		lot("BR", "POP1", "P-1", "WaitingToLogin", "BR-P1", "BR-P2");
		MakeBranchRecoveryInfo info = new MakeBranchRecoveryInfo();
		info.setStartProcessFlowName("BFLOW");
		info.setStartProcessFlowVersion("1");

		// Only the flow is named, so the branch starts at BFLOW's first node B-1 (BOP1). That node
		// is stacked on the lot's node as P-1.B-1. Lot and products record B-E, the branch flow's
		// end node, as branchEndNodeId, and reworkCount stays 0.
		lots().makeBranchRecovery(key("BR"), event(), info);

		assertEquals("Released WaitingToLogin NotOnHold BFLOW BOP1 P-1.B-1 PA-B NotInRework 0 null", lotRow("BR"));
		assertEquals("B-E", text(rows("SELECT branchEndNodeId FROM Lot WHERE lotName='BR'")));
		assertEquals("BR-P1 InProduction Idle BFLOW BOP1 P-1.B-1 NotInRework, BR-P2 InProduction Idle BFLOW BOP1 P-1.B-1 NotInRework", productRows("BR"));
		assertEquals("B-E, B-E", text(rows("SELECT branchEndNodeId FROM Product WHERE lotName='BR'")));
		// The lot history row keeps lotState Released, so a branch changes only the route.
		assertEquals("MakeBranchRecovery Released", text(rows("SELECT eventName || ' ' || lotState FROM LotHistory WHERE lotName='BR'")));
		assertEquals("BR-P1 MakeBranchRecovery BOP1, BR-P2 MakeBranchRecovery BOP1", productHistory("BR"));
	}

	@Test
	void cancelsWaitingToLoginAndWaitsAgainAtAMachine() {
		// WT1 has two products and WT2 and WT3 one each, so the product checks for WT1 and WT3
		// cover both sizes.
		lot("WT1", "POP1", "P-1", "WaitingToLogin", "WT1-P1", "WT1-P2");
		lot("WT2", "POP1", "P-1", "WaitingToLogin", "WT2-P1");
		lot("WT3", "POP1", "P-1", "WaitingToLogin", "WT3-P1");

		// Cancelling turns WaitingToLogin into LoggedOut but leaves operation, area and products
		// where they were, as the WT1 rows show.
		for (String name : new String[] {"WT1", "WT2", "WT3"})
			lots().cancelWaitingToLogin(key(name), event(), new CancelWaitingToLoginInfo());
		assertEquals("Released LoggedOut NotOnHold PFLOW POP1 P-1 PA1 NotInRework 0 null", lotRow("WT1"));
		assertEquals("WT1-P1 InProduction Idle PFLOW POP1 P-1 NotInRework, WT1-P2 InProduction Idle PFLOW POP1 P-1 NotInRework", productRows("WT1"));

		// The single form is given only machine PM1. It moves the lot to the machine's area PA-M
		// and stamps PM1 on the lot and its products.
		lots().makeWaitingToLogin(key("WT1"), event(), waitingToLogin());
		// the batch form takes the operation's area, the single one the machine's: the area is given
		MakeWaitingToLoginInfo atMachine = waitingToLogin();
		atMachine.setAreaName("PA-M");
		// The same info object is passed for both lots, and both end with PA-M and PM1.
		lots().makeWaitingToLoginForBatch(keys("WT2", "WT3"), event(), Arrays.asList(atMachine, atMachine));

		for (String name : new String[] {"WT1", "WT2", "WT3"}) {
			// The extra column machineName is appended after reworkNodeId, hence the trailing PM1
			// in the expected row.
			assertEquals("Released WaitingToLogin NotOnHold PFLOW POP1 P-1 PA-M NotInRework 0 null PM1", lotRow(name, "machineName"));
			assertEquals("CancelWaitingToLogin LoggedOut, MakeWaitingToLogin WaitingToLogin",
					text(rows("SELECT eventName || ' ' || lotProcessState FROM LotHistory WHERE lotName=? ORDER BY timeKey", name)));
		}
		assertEquals("WT1-P1 InProduction Idle PFLOW POP1 P-1 NotInRework PM1, WT1-P2 InProduction Idle PFLOW POP1 P-1 NotInRework PM1",
				productRows("WT1", "machineName"));
		assertEquals("WT1-P1 CancelWaitingToLogin POP1, WT1-P1 MakeWaitingToLogin POP1, WT1-P2 CancelWaitingToLogin POP1,"
				+ " WT1-P2 MakeWaitingToLogin POP1", productHistory("WT1"));
		assertEquals("WT3-P1 CancelWaitingToLogin POP1, WT3-P1 MakeWaitingToLogin POP1", productHistory("WT3"));
	}

	/**
	 * Logging in ties the lot to PM1 at POP1. Logging out sends it along the flow's next arc, from
	 * P-1 to P-2.
	 */
	@Test
	void logsLotsInAtAMachineAndOutToTheNextOperation() {
		for (String name : new String[] {"LG1", "LG2", "LG3"})
			lot(name, "POP1", "P-1", "WaitingToLogin", name + "-P1", name + "-P2");

		// Both forms move the lot to PA-M and set machineName. lastLoggedInUser comes from the
		// event user 'tester' that event() sets. The products turn from Idle to Processing.
		lots().makeLoggedIn(key("LG1"), event(), loggedIn());
		lots().makeLoggedInForBatch(keys("LG2", "LG3"), event(), Arrays.asList(loggedIn(), loggedIn()));

		for (String name : new String[] {"LG1", "LG2", "LG3"}) {
			assertEquals("Released LoggedIn NotOnHold PFLOW POP1 P-1 PA-M NotInRework 0 null PM1 tester", lotRow(name, "machineName", "lastLoggedInUser"));
			assertEquals(name + "-P1 InProduction Processing PFLOW POP1 P-1 NotInRework PM1, " + name + "-P2 InProduction Processing PFLOW POP1 P-1 NotInRework PM1",
					productRows(name, "machineName"));
		}
		// The machine's own row records the last lot event run against it.
		assertEquals("MakeLoggedIn", text(rows("SELECT lastEventName FROM Machine WHERE machineName='PM1'")));

		// Log out names no target operation. The lot advances from node P-1 to P-2, so it ends at
		// POP2 in area PA2 with its products back to Idle.
		lots().makeLoggedOut(key("LG1"), event(), loggedOut());
		lots().makeLoggedOutForBatch(keys("LG2", "LG3"), event(), Arrays.asList(loggedOut(), loggedOut()));

		for (String name : new String[] {"LG1", "LG2", "LG3"}) {
			assertEquals("Released LoggedOut NotOnHold PFLOW POP2 P-2 PA2 NotInRework 0 null tester", lotRow(name, "lastLoggedOutUser"));
			assertEquals(name + "-P1 InProduction Idle PFLOW POP2 P-2 NotInRework, " + name + "-P2 InProduction Idle PFLOW POP2 P-2 NotInRework",
					productRows(name));
			// Each history row carries the operation after its move: POP1 for the log in, POP2 for
			// the log out.
			assertEquals("MakeLoggedIn LoggedIn POP1, MakeLoggedOut LoggedOut POP2",
					text(rows("SELECT eventName || ' ' || lotProcessState || ' ' || processOperationName FROM LotHistory WHERE lotName=? ORDER BY timeKey", name)));
			assertEquals(name + "-P1 MakeLoggedIn POP1, " + name + "-P1 MakeLoggedOut POP2, " + name + "-P2 MakeLoggedIn POP1, " + name + "-P2 MakeLoggedOut POP2",
					productHistory(name));
		}
		assertEquals("MakeLoggedOut", text(rows("SELECT lastEventName FROM Machine WHERE machineName='PM1'")));
	}

	/**
	 * A spec change naming no area gives the lots the area of the operation they are moved to.
	 */
	@Test
	void changesTheSpecOntoTheAreaOfTheNewOperation() {
		for (String name : new String[] {"CS1", "CS2", "CS3"})
			lot(name, "POP1", "P-1", "WaitingToLogin");

		// These lots have no products, so only the lot row moves. Single and batch forms alike end
		// at POP3 in PA3.
		lots().changeSpec(key("CS1"), event(), changeSpec());
		lots().changeSpecForBatch(keys("CS2", "CS3"), event(), Arrays.asList(changeSpec(), changeSpec()));

		for (String name : new String[] {"CS1", "CS2", "CS3"})
			assertEquals("Released WaitingToLogin NotOnHold PFLOW POP3 P-3 PA3 NotInRework 0 null", lotRow(name));
	}

	/**
	 * With batch actions off the lot policies hand each product to the product service one at a
	 * time; the outcome is the same.
	 */
	@Test
	void movesProductByProductWhenBatchActionsAreOff() {
		// The current value is saved so finally can restore it, or clear it when there was none.
		// Later tests then run with the setting they started with.
		String setting = System.getProperty("greenframe.batchAction");
		System.setProperty("greenframe.batchAction", "false");
		try {
			// ONE goes through the login cycle and TWO through the rework and branch jobs, so each
			// job runs once on the per-product path.
			lot("ONE", "POP1", "P-1", "WaitingToLogin", "ONE-P1", "ONE-P2");
			lot("TWO", "POP2", "P-2", "WaitingToLogin", "TWO-P1", "TWO-P2");

			lots().cancelWaitingToLogin(key("ONE"), event(), new CancelWaitingToLoginInfo());
			lots().makeWaitingToLogin(key("ONE"), event(), waitingToLogin());
			// LISTAGG folds both products into one row ordered by product name, so text() sees a
			// single value.
			assertEquals("PM1 PM1", text(rows("SELECT LISTAGG(machineName, ' ') WITHIN GROUP (ORDER BY productName) FROM Product WHERE lotName='ONE'")));
			lots().makeLoggedIn(key("ONE"), event(), loggedIn());
			assertEquals("Processing Processing", text(rows("SELECT LISTAGG(productProcessState, ' ') WITHIN GROUP (ORDER BY productName) FROM Product"
					+ " WHERE lotName='ONE'")));
			lots().makeLoggedOut(key("ONE"), event(), loggedOut());
			assertEquals("Released LoggedOut NotOnHold PFLOW POP2 P-2 PA2 NotInRework 0 null", lotRow("ONE"));
			assertEquals("ONE-P1 InProduction Idle PFLOW POP2 P-2 NotInRework, ONE-P2 InProduction Idle PFLOW POP2 P-2 NotInRework", productRows("ONE"));

			lots().makeInRework(key("TWO"), event(), inRework());
			assertEquals("TWO-P1 InProduction Idle RFLOW ROP1 P-2.R-1 InRework, TWO-P2 InProduction Idle RFLOW ROP1 P-2.R-1 InRework", productRows("TWO"));
			lots().makeNotInRework(key("TWO"), event(), notInRework());
			assertEquals("TWO-P1 InProduction Idle PFLOW POP3 P-3 NotInRework, TWO-P2 InProduction Idle PFLOW POP3 P-3 NotInRework", productRows("TWO"));
			MakeBranchRecoveryInfo branch = new MakeBranchRecoveryInfo();
			branch.setStartProcessFlowName("BFLOW");
			branch.setStartProcessFlowVersion("1");
			// Here a start operation BOP2 is named, so the lot lands on node B-2, stacked on its
			// current node as P-3.B-2. reworkCount keeps the 1 left by the rework above.
			branch.setStartProcessOperationName("BOP2");
			branch.setStartProcessOperationVersion("1");
			lots().makeBranchRecovery(key("TWO"), event(), branch);
			assertEquals("Released WaitingToLogin NotOnHold BFLOW BOP2 P-3.B-2 PA-B NotInRework 1 null", lotRow("TWO"));
			assertEquals("TWO-P1 InProduction Idle BFLOW BOP2 P-3.B-2 NotInRework, TWO-P2 InProduction Idle BFLOW BOP2 P-3.B-2 NotInRework", productRows("TWO"));

			// Reading one product's history by timeKey shows that every job still wrote a row per
			// product when products are handed over one at a time.
			assertEquals("CancelWaitingToLogin, MakeWaitingToLogin, MakeLoggedIn, MakeLoggedOut", text(rows("SELECT eventName FROM ProductHistory"
					+ " WHERE productName='ONE-P2' ORDER BY timeKey")));
			assertEquals("MakeInRework, MakeNotInRework, MakeBranchRecovery", text(rows("SELECT eventName FROM ProductHistory"
					+ " WHERE productName='TWO-P1' ORDER BY timeKey")));
		}
		finally {
			if (setting == null)
				System.clearProperty("greenframe.batchAction");
			else
				System.setProperty("greenframe.batchAction", setting);
		}
	}

	/**
	 * Process state changes the state model does not know, and routes that cannot be taken.
	 */
	@Test
	void refusesMovesFromTheWrongStateOrPlace() {
		// BAD1 waits at POP1 and BAD2 at POP2, which needs a log in. BAD3 is already logged in,
		// BAD4 is made Completed with no process or hold state, and BAD5 has a null node stack.
		lot("BAD1", "POP1", "P-1", "WaitingToLogin", "BAD1-P1");
		lot("BAD2", "POP2", "P-2", "WaitingToLogin", "BAD2-P1");
		lot("BAD3", "POP1", "P-1", "LoggedIn", "BAD3-P1");
		lot("BAD4", "POP1", "P-1", "WaitingToLogin");
		db().update("UPDATE Lot SET lotState='Completed', lotProcessState=NULL, lotHoldState=NULL WHERE lotName='BAD4'");
		lot("BAD5", "POP1", null, "WaitingToLogin");

		// waiting again, logging in twice, cancelling a lot that is logged in, logging in a completed lot
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeWaitingToLogin(key("BAD1"), event(), waitingToLogin()));
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeLoggedIn(key("BAD3"), event(), loggedIn()));
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().cancelWaitingToLogin(key("BAD3"), event(), new CancelWaitingToLoginInfo()));
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeLoggedIn(key("BAD4"), event(), loggedIn()));
		// BAD1 alone could log in, but BAD3 in the same batch is already logged in. The checks at
		// the end find BAD1 unchanged and no history rows, so BAD1 was left untouched when the
		// batch was refused.
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeLoggedInForBatch(keys("BAD1", "BAD3"), event(),
				Arrays.asList(loggedIn(), loggedIn())));
		// an operation that needs a log in cannot be left without one
		assertEquals("PORequireLogInException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().makeLoggedOut(key("BAD2"), event(), new MakeLoggedOutInfo())).getCode());
		// a branch must start elsewhere than where the lot stands, and needs the lot's node stack
		MakeBranchRecoveryInfo here = new MakeBranchRecoveryInfo();
		// P-1 is BAD1's current node, so a branch starting there is refused.
		here.setStartNodeId("P-1");
		assertEquals("InvalidBranchFlowException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().makeBranchRecovery(key("BAD1"), event(), here)).getCode());
		MakeBranchRecoveryInfo branch = new MakeBranchRecoveryInfo();
		// BAD5's node stack is null, so there is no node to stack the branch on.
		branch.setStartNodeId("B-1");
		assertEquals("NodeStackEmptyException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().makeBranchRecovery(key("BAD5"), event(), branch)).getCode());
		// a rework operation that is not on the flow named
		MakeInReworkInfo nowhere = inRework();
		// With the operation name cleared, the stack's last node X-9 is left to point at an
		// operation, and flow() created no node with that id.
		nowhere.setProcessOperationName(null);
		nowhere.setNodeStack("P-2.X-9");
		assertThrows(NotFoundSignal.class, () -> lots().makeInRework(key("BAD2"), event(), nowhere));

		assertEquals("Released WaitingToLogin NotOnHold PFLOW POP1 P-1 PA1 NotInRework 0 null", lotRow("BAD1"));
		assertEquals("Released LoggedIn NotOnHold PFLOW POP1 P-1 PA1 NotInRework 0 null", lotRow("BAD3"));
		assertEquals("BAD1-P1 InProduction Idle PFLOW POP1 P-1 NotInRework", productRows("BAD1"));
		// None of the refused calls left a history row for any BAD lot or product.
		assertEquals(0, rows("SELECT * FROM LotHistory WHERE lotName LIKE 'BAD%'").size());
		assertEquals(0, rows("SELECT * FROM ProductHistory WHERE productName LIKE 'BAD%'").size());
	}

	/**
	 * The state, machine, recipe and area validations, once switched on, refuse a held lot and
	 * unknown machines, recipes and areas; the caller's last event time key must be the lot's; a
	 * missing lot is not found.
	 */
	@Test
	void checksValidationsTimeKeysAndMissingLots() {
		// VAL2 is put on hold. VAL3 and VAL4 are logged in with no products and serve only the
		// log-out recipe check.
		lot("VAL1", "POP1", "P-1", "WaitingToLogin", "VAL1-P1");
		lot("VAL2", "POP1", "P-1", "WaitingToLogin", "VAL2-P1");
		db().update("UPDATE Lot SET lotHoldState='OnHold' WHERE lotName='VAL2'");
		lot("VAL3", "POP1", "P-1", "LoggedIn");
		lot("VAL4", "POP1", "P-1", "LoggedIn");
		// recipe RCP is in the recipe name space of PM1, not in that of PM2
		db().update("INSERT INTO Recipe VALUES ('PNS1', 'RCP')");
		db().update("UPDATE MachineSpec SET defaultRecipeNameSpaceName='PNS1' WHERE machineName='PM1'");
		db().update("INSERT INTO MachineSpec (machineName, factoryName, areaName, machineType, defaultRecipeNameSpaceName)"
				+ " VALUES ('PM2', 'PF', 'PA-M', 'Etcher', 'PNS2')");
		db().update("INSERT INTO Machine (machineName, machineStateName, lastEventTimeKey) VALUES ('PM2', 'Idle', ?)", OLD_KEY);

		// The four validations are switched on for just the five jobs called in the try block. The
		// finally clears them so the rest of this test and the other tests run without them.
		validations("makeLoggedIn", "makeWaitingToLogin", "makeInRework", "makeInReworkForBatch", "makeLoggedOutForBatch");
		try {
			assertEquals("CanNotDoAtLotStateException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeLoggedIn(key("VAL2"), event(), loggedIn())).getCode());
			// The batch is refused because of VAL2, even though VAL1 comes first in the list and
			// is not held.
			assertEquals("CanNotDoAtLotStateException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeInReworkForBatch(keys("VAL1", "VAL2"), event(), Arrays.asList(inRework(), inRework()))).getCode());
			MakeLoggedInInfo unknownMachine = loggedIn();
			unknownMachine.setMachineName("PM9");
			assertEquals("MachineNotFoundException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeLoggedIn(key("VAL1"), event(), unknownMachine)).getCode());
			MakeInReworkInfo unknownArea = inRework();
			unknownArea.setAreaName("PA9");
			assertEquals("AreaNotFoundException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeInRework(key("VAL1"), event(), unknownArea)).getCode());
			MakeLoggedOutInfo atPM1 = loggedOut();
			atPM1.setMachineRecipeName("RCP");
			// The first batch entry names PM1 and is valid. The second names PM2, whose name space
			// lacks RCP, so the whole call fails.
			MakeLoggedOutInfo atPM2 = loggedOut();
			atPM2.setMachineName("PM2");
			atPM2.setMachineRecipeName("RCP");
			assertEquals("MachineRecipeNotFoundException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeLoggedOutForBatch(keys("VAL3", "VAL4"), event(), Arrays.asList(atPM1, atPM2))).getCode());
		}
		finally {
			validations();
		}

		// The lots carry OLD_KEY, so an earlier key is refused, and in the batch form so is the
		// text 'x'.
		EventInfo stale = event();
		stale.setLastEventTimekey(TimeUtils.getEventTimeKeyFromTimestamp(Timestamp.valueOf("2023-06-01 00:00:00")));
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().makeLoggedIn(key("VAL1"), stale, loggedIn())).getCode());
		EventInfo staleBatch = event();
		staleBatch.setLastEventTimekey("x");
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().makeLoggedOutForBatch(keys("VAL1"), staleBatch, Arrays.asList(loggedOut()))).getCode());
		// Neither refused call wrote history for the VAL lots.
		assertEquals(0, rows("SELECT * FROM LotHistory WHERE lotName LIKE 'VAL%'").size());

		// Passing the lot's own key lets the call through. The other calls in this class pass
		// event() with no key set and also go through.
		EventInfo current = event();
		current.setLastEventTimekey(OLD_KEY);
		lots().cancelWaitingToLogin(key("VAL1"), current, new CancelWaitingToLoginInfo());
		assertEquals("Released LoggedOut NotOnHold PFLOW POP1 P-1 PA1 NotInRework 0 null", lotRow("VAL1"));
		assertEquals("VAL1-P1 InProduction Idle PFLOW POP1 P-1 NotInRework", productRows("VAL1"));

		// A missing lot is refused both on its own and inside a batch with an existing lot.
		assertThrows(NotFoundSignal.class, () -> lots().makeLoggedIn(key("NOLOT"), event(), loggedIn()));
		assertThrows(NotFoundSignal.class, () -> lots().makeWaitingToLoginForBatch(keys("VAL1", "NOLOT"), event(),
				Arrays.asList(waitingToLogin(), waitingToLogin())));
	}

	/**
	 * Every test reaches the jobs through this lookup, and the service is fetched on each call
	 * rather than kept in a field.
	 */
	private static LotService lots() {
		return LotServiceProxy.getLotService();
	}

	/**
	 * A released lot of factory PF on flow PFLOW at the given operation and node stack, with its
	 * products (position in order), all with the same last event.
	 */
	private static void lot(String name, String operation, String nodeStack, String processState, String... products) {
		// The area is 'PA' plus the operation name from its fourth character on: POP1 gives PA1
		// and POP2 gives PA2, so the operation name needs at least three characters.
		// productQuantity and createProductQuantity equal the number of products, so CS1 or VAL3,
		// made with none, get 0. lastEventTimeKey is OLD_KEY, the key the time-key checks compare
		// against.
		db().update("INSERT INTO Lot (lotName, productionType, productSpecName, productSpecVersion, productType, factoryName, areaName, lotState,"
				+ " lotProcessState, lotHoldState, processFlowName, processFlowVersion, processOperationName, processOperationVersion, nodeStack,"
				+ " reworkState, reworkCount, productQuantity, createProductQuantity, subProductQuantity, priority, lotGrade, lastEventName,"
				+ " lastEventTimeKey, lastEventTime, lastEventUser) VALUES (?, 'Production', 'SPEC', '1', 'Sheet', 'PF', ?, 'Released', ?, 'NotOnHold',"
				+ " 'PFLOW', '1', ?, '1', ?, 'NotInRework', 0, ?, ?, 0, 1, 'G', 'Fixture', ?, ?, 'fixture')",
				name, "PA" + operation.substring(3), processState, operation, nodeStack, products.length, products.length, OLD_KEY,
				Timestamp.valueOf("2024-01-01 00:00:00"));
		// Positions run from 1 in argument order. Products of a LoggedIn lot start Processing and
		// all others Idle, matching what the log-in job sets.
		for (int i = 0; i < products.length; i++)
			db().update("INSERT INTO Product (productName, productionType, productSpecName, productSpecVersion, lotName, position, productType,"
					+ " productGrade, factoryName, areaName, productState, productProcessState, productHoldState, processFlowName, processFlowVersion,"
					+ " processOperationName, processOperationVersion, nodeStack, reworkState, reworkCount, subProductQuantity, priority,"
					+ " lastEventName, lastEventTimeKey, lastEventTime, lastEventUser) VALUES (?, 'Production', 'SPEC', '1', ?, ?, 'Sheet', 'G', 'PF',"
					+ " ?, 'InProduction', ?, 'NotOnHold', 'PFLOW', '1', ?, '1', ?, 'NotInRework', 0, 0, 1, 'Fixture', ?, ?, 'fixture')",
					products[i], name, i + 1, "PA" + operation.substring(3), "LoggedIn".equals(processState) ? "Processing" : "Idle", operation, nodeStack,
					OLD_KEY, Timestamp.valueOf("2024-01-01 00:00:00"));
	}

	private static void operation(String name, String area, String logInRequired) {
		// Values in order: factory, name, version 1, area, log-in-required flag and state Active.
		db().update("INSERT INTO ProcessOperationSpec VALUES ('PF', ?, '1', ?, ?, 'Active')", name, area, logInRequired);
	}

	/**
	 * A flow of the given operations in a row: nodes prefix-S, prefix-1.., prefix-E.
	 */
	private static void flow(String name, String prefix, String... operations) {
		db().update("INSERT INTO ProcessFlow VALUES ('PF', ?, '1', 'Active')", name);
		db().update("INSERT INTO Node VALUES (?, 'PF', ?, '1', 'Start', NULL, NULL)", prefix + "-S", name);
		db().update("INSERT INTO Node VALUES (?, 'PF', ?, '1', 'End', NULL, NULL)", prefix + "-E", name);
		// from walks the chain so each node gets one Normal arc from its predecessor. With no
		// operations the loop is skipped and prefix-S links straight to prefix-E.
		String from = prefix + "-S";
		for (int i = 0; i < operations.length; i++) {
			String node = prefix + "-" + (i + 1);
			// Each operation node names its operation at version 1, which is how a node id in a
			// stack maps back to an operation.
			db().update("INSERT INTO Node VALUES (?, 'PF', ?, '1', 'ProcessOperation', ?, '1')", node, name, operations[i]);
			db().update("INSERT INTO Arc VALUES (?, ?, 'Normal', NULL)", from, node);
			from = node;
		}
		db().update("INSERT INTO Arc VALUES (?, ?, 'Normal', NULL)", from, prefix + "-E");
	}

	/**
	 * Switches the state, machine, recipe and area validations on for the given operations; none
	 * given switches them off.
	 */
	private static void validations(String... operations) {
		// All Lot validation rows are deleted first, so each call replaces the set instead of
		// adding to it.
		db().update("DELETE FROM ObjectBehaviorValidation WHERE typeName='Lot'");
		for (String operation : operations)
			for (String name : new String[] {"CanNotDoAtLotState", "MachineNotFound", "MachineRecipeNotFound", "AreaNotFound"})
				db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Lot', ?, ?)", operation, name);
		// The map is reloaded from the table right after the change, so the validations in force
		// match the rows just written.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
	}

	private static LotKey key(String name) {
		return new LotKey(name);
	}

	private static List<LotKey> keys(String... names) {
		// One LotKey per name, in the given order, matching the info lists passed alongside in the
		// batch calls.
		return Arrays.stream(names).map(LotKey::new).collect(Collectors.toList());
	}

	/**
	 * A new event for each call. Its user 'tester' is what lastLoggedInUser and lastLoggedOutUser
	 * pick up, and it sets no last event time key.
	 */
	private static EventInfo event() {
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventUser("tester");
		eventInfo.setEventComment("lot process test");
		return eventInfo;
	}

	/** Into rework flow RFLOW from node P-2, which rework leaves again. */
	private static MakeInReworkInfo inRework(String... area) {
		MakeInReworkInfo info = new MakeInReworkInfo();
		// With no argument the area stays null and the job fills it in; with one argument that
		// area is used.
		info.setAreaName(area.length == 0 ? null : area[0]);
		info.setProcessFlowName("RFLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("ROP1");
		info.setProcessOperationVersion("1");
		// The stack reads as main-flow node P-2 with RFLOW's node R-1 on top. reworkNodeId P-2 is
		// the node the lot returns to when rework ends.
		info.setNodeStack("P-2.R-1");
		info.setReworkNodeId("P-2");
		return info;
	}

	/** Out of rework onto POP3 of the main flow. */
	private static MakeNotInReworkInfo notInRework(String... area) {
		MakeNotInReworkInfo info = new MakeNotInReworkInfo();
		info.setAreaName(area.length == 0 ? null : area[0]);
		info.setProcessFlowName("PFLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("POP3");
		info.setProcessOperationVersion("1");
		// A single-node stack without the rework part puts the lot back on main node P-3.
		info.setNodeStack("P-3");
		return info;
	}

	private static MakeWaitingToLoginInfo waitingToLogin() {
		MakeWaitingToLoginInfo info = new MakeWaitingToLoginInfo();
		info.setMachineName("PM1");
		return info;
	}

	private static MakeLoggedInInfo loggedIn() {
		MakeLoggedInInfo info = new MakeLoggedInInfo();
		info.setMachineName("PM1");
		return info;
	}

	/** Logged out of machine PM1, on to the next operation of the flow. */
	private static MakeLoggedOutInfo loggedOut() {
		MakeLoggedOutInfo info = new MakeLoggedOutInfo();
		info.setMachineName("PM1");
		// The log-out target is not named; the lot follows the flow's next arc from where it
		// stands.
		return info;
	}

	/** The same spec, onto POP3 of the main flow, with no area named. */
	private static ChangeSpecInfo changeSpec() {
		ChangeSpecInfo info = new ChangeSpecInfo();
		info.setFactoryName("PF");
		info.setProductionType("Production");
		info.setProductSpecName("SPEC");
		info.setProductSpecVersion("1");
		info.setProcessFlowName("PFLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("POP3");
		info.setProcessOperationVersion("1");
		// Only the route differs from the fixture lots: POP3 at node P-3 in place of POP1 at P-1.
		info.setNodeStack("P-3");
		info.setSubProductUnitQuantity1(-1);
		info.setSubProductUnitQuantity2(-1);
		return info;
	}

	/**
	 * "state processState holdState flow operation nodeStack area reworkState reworkCount
	 * reworkNodeId" and any further columns.
	 */
	private static String lotRow(String name, String... columns) {
		// Extra columns are added with the same separator, so ("machineName") appends " || ' ' ||
		// machineName". NVL prints nulls as the word null, which is why reworkNodeId shows null
		// until rework sets it.
		String extra = columns.length == 0 ? "" : " || ' ' || " + String.join(" || ' ' || ", columns);
		return text(rows("SELECT lotState || ' ' || NVL(lotProcessState, 'null') || ' ' || NVL(lotHoldState, 'null') || ' ' || processFlowName"
				+ " || ' ' || processOperationName || ' ' || NVL(nodeStack, 'null') || ' ' || NVL(areaName, 'null') || ' ' || reworkState || ' ' || reworkCount"
				+ " || ' ' || NVL(reworkNodeId, 'null')" + extra + " FROM Lot WHERE lotName=?", name));
	}

	/**
	 * "name state processState flow operation nodeStack reworkState" of the lot's products, and any
	 * further columns.
	 */
	private static String productRows(String lotName, String... columns) {
		// Products are ordered by name, so for example RW1-P1 always comes before RW1-P2 in the
		// joined string.
		String extra = columns.length == 0 ? "" : " || ' ' || " + String.join(" || ' ' || ", columns);
		return text(rows("SELECT productName || ' ' || productState || ' ' || NVL(productProcessState, 'null') || ' ' || processFlowName || ' '"
				+ " || processOperationName || ' ' || NVL(nodeStack, 'null') || ' ' || reworkState" + extra + " FROM Product WHERE lotName=? ORDER BY productName",
				lotName));
	}

	private static String history(String lotName) {
		// One "event reworkState" string per lot history row, in timeKey order.
		return text(rows("SELECT eventName || ' ' || reworkState FROM LotHistory WHERE lotName=? ORDER BY timeKey", lotName));
	}

	private static String productHistory(String lotName) {
		// LIKE 'RW1-%' finds the lot's products through the name-dash-suffix convention lot() is
		// called with. Ordering by productName and then timeKey groups each product's events
		// together.
		return text(rows("SELECT productName || ' ' || eventName || ' ' || processOperationName FROM ProductHistory WHERE productName LIKE ?"
				+ " ORDER BY productName, timeKey", lotName + "-%"));
	}

	private static String text(List<Map<String, Object>> rows) {
		// Takes the first column value of each row and joins the rows with ", ", so an empty
		// result gives an empty string. The queries here select one concatenated column, so that
		// value is the whole row.
		return rows.stream().map(r -> String.valueOf(r.values().iterator().next())).collect(Collectors.joining(", "));
	}
}
