/*
 * Drives the lot life-cycle operations of LotService against a database seeded once with two
 * related factories, two areas, a product spec and a four-node flow. Each test inserts fixture
 * lots through lot(), calls the service, then reads Lot, Product, LotMultiHold and the history
 * tables back as single strings built by lotRow, productRows, history, productHistory and text,
 * comparing them with expected text. The validation rows and the batch-action system property are
 * shared by every test, so the tests that change them restore them in a finally block.
 */
package kr.co.dormerex.greentrack.lot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.lot.management.LotService;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeEmptiedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeReleasedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeScrappedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeUnScrappedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeUnShippedInfo;
import kr.co.dormerex.greentrack.lot.management.info.UndoInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The lot's life-cycle jobs run through LotServiceProxy: release, receive, ship and unship,
 * complete, empty, scrap and unscrap, hold and release hold with several reasons; each changes
 * the lot, its products and writes their history rows. Then the branch taken when batch actions
 * are off, and the rules the jobs rest on. Each test uses its own lot names.
 */
class LotStateTest extends HostTestSupport {

	/** The time key the fixture lots and products carry as their last event. */
	private static final String OLD_KEY = TimeUtils.getEventTimeKeyFromTimestamp(Timestamp.valueOf("2024-01-01 00:00:00"));

	/**
	 * Runs once for the whole class, so every test shares this factory, spec and flow; SF is the
	 * home factory of every fixture lot.
	 */
	@BeforeAll
	static void defineFactoryAndFlow() {
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('SF')");
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('SF2')");
		// The only factory relation, from SF to SF2: the ship tests use SF2 as destination, while
		// SF9 has none and so draws UndefinedFactoryRelationException once validation is on.
		db().update("INSERT INTO FactoryRelation VALUES ('SF', 'SF2')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('SA1', 'SF')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('SA2', 'SF')");
		db().update("INSERT INTO ProductSpec VALUES ('SF', 'SPEC', '1', 'Active')");
		db().update("INSERT INTO ProcessFlow VALUES ('SF', 'SFLOW', '1', 'Active')");
		// Each operation names its area, which is why lots expected at SOP1 show SA1 unless an
		// area is given explicitly.
		db().update("INSERT INTO ProcessOperationSpec VALUES ('SF', 'SOP1', '1', 'SA1', 'N', 'Active')");
		db().update("INSERT INTO ProcessOperationSpec VALUES ('SF', 'SOP2', '1', 'SA2', 'N', 'Active')");
		// The flow runs Start, SOP1, SOP2, End, so the first operation after the start is node
		// S-1; released and received lots are expected to stand there.
		node("S-S", "Start", null);
		node("S-1", "ProcessOperation", "SOP1");
		node("S-2", "ProcessOperation", "SOP2");
		node("S-E", "End", null);
		// Plain Normal arcs with no condition chain the four nodes in order.
		db().update("INSERT INTO Arc VALUES ('S-S', 'S-1', 'Normal', NULL)");
		db().update("INSERT INTO Arc VALUES ('S-1', 'S-2', 'Normal', NULL)");
		db().update("INSERT INTO Arc VALUES ('S-2', 'S-E', 'Normal', NULL)");
		// a user-defined column of the products' hold reasons
		db().execute("ALTER TABLE ProductMultiHold ADD COLUMN holdOwner VARCHAR2(255)");
	}

	/**
	 * A Created lot with no products is released with two product descriptions. The two extra
	 * columns make the tail "2 2 3": quantity 2, createProductQuantity 2 and the priority 3 set
	 * below.
	 */
	@Test
	void releasesACreatedLotCreatingItsProducts() {
		lot("REL", "Created", null, null);
		MakeReleasedInfo info = new MakeReleasedInfo();
		info.setProcessFlowName("SFLOW");
		info.setProcessFlowVersion("1");
		info.setPriority(3);
		// The quantity matches the two PGS entries; checksTheQuantities shows that a mismatch is
		// refused once validation is on.
		info.setProductQuantity(2);
		info.setProductPGSSequence(Arrays.asList(pgs("REL-P1", 1), pgs("REL-P2", 2)));

		lots().makeReleased(key("REL"), event(), info);

		assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA1 2 2 3", lotRow("REL", "createProductQuantity || ' ' || priority"));
		// The last column is the position, taken from each PGS entry (1 and 2).
		assertEquals("REL-P1 REL InProduction Idle NotOnHold SOP1 1, REL-P2 REL InProduction Idle NotOnHold SOP1 2", productRows("REL", "position"));
		assertEquals("MakeReleased Released", history("REL"));
		assertEquals("REL-P1 MakeReleased InProduction, REL-P2 MakeReleased InProduction", productHistory("REL"));
	}

	@Test
	void receivesShippedLotsOneByOneAndAsABatch() {
		// Each shipped lot is made to look as if it had already arrived at SF2 bound for SF. Lot
		// and products sit in SF2 with SF as destination, and the products are Shipped with no
		// process or hold state.
		for (String name : new String[] {"RCV1", "RCV2", "RCV3"}) {
			lot(name, "Shipped", null, null, name + "-P1", name + "-P2");
			db().update("UPDATE Lot SET destinationFactoryName='SF', factoryName='SF2' WHERE lotName=?", name);
			db().update("UPDATE Product SET productState='Shipped', productProcessState=NULL, productHoldState=NULL, destinationFactoryName='SF',"
					+ " factoryName='SF2' WHERE lotName=?", name);
		}

		// The single form is given no area, yet the expected row below shows SA1, the area of
		// SOP1.
		lots().makeReceived(key("RCV1"), event(), received());
		// the batch form takes no area from the operation (ProductPolicyUtil.getAreaName gives none): it is given
		MakeReceivedInfo inArea = received();
		inArea.setAreaName("SA1");
		// The same info object serves both keys; the info list is matched to the key list one
		// entry per lot.
		lots().makeReceivedForBatch(keys("RCV2", "RCV3"), event(), Arrays.asList(inArea, inArea));

		for (String name : new String[] {"RCV1", "RCV2", "RCV3"}) {
			assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA1 2", lotRow(name));
			// Receiving brings the lot into its destination factory and clears the destination,
			// giving "SF null".
			assertEquals("SF null", text(rows("SELECT factoryName || ' ' || NVL(destinationFactoryName, 'null') AS v FROM Lot WHERE lotName=?", name)));
			assertEquals(name + "-P1 " + name + " InProduction Idle NotOnHold SOP1 1, " + name + "-P2 " + name + " InProduction Idle NotOnHold SOP1 2",
					productRows(name, "position"));
			assertEquals("MakeReceived Released", history(name));
			assertEquals(name + "-P1 MakeReceived InProduction, " + name + "-P2 MakeReceived InProduction", productHistory(name));
		}
	}

	@Test
	void shipsCompletedLotsAndUnshipsThem() {
		// Fixture products start InProduction, so each product is set to Completed to match its
		// lot before shipping.
		for (String name : new String[] {"SHP1", "SHP2", "SHP3"}) {
			lot(name, "Completed", null, null, name + "-P1", name + "-P2");
			db().update("UPDATE Product SET productState='Completed', productProcessState=NULL, productHoldState=NULL WHERE lotName=?", name);
		}

		// The directShipFlag is the only difference between the shipments: with "N" the lot stays
		// in SF and records SF2 as destination.
		lots().makeShipped(key("SHP1"), event(), shipped("SF2", "N"));
		lots().makeShippedForBatch(keys("SHP2", "SHP3"), event(), Arrays.asList(shipped("SF2", "N"), shipped("SF2", "Y")));

		// A shipped lot keeps its operation, node and quantity but loses its process state, hold
		// state and area.
		assertEquals("Shipped null null SOP1 S-1 null 2", lotRow("SHP1"));
		// Ordered SHP1, SHP2, SHP3: the two "N" shipments give "SF SF2", while SHP3, shipped with
		// "Y", is expected to sit in SF2 with no destination.
		assertEquals("SF SF2, SF SF2, SF2 null", text(rows("SELECT factoryName || ' ' || NVL(destinationFactoryName, 'null') AS v FROM Lot"
				+ " WHERE lotName LIKE 'SHP%' ORDER BY lotName")));
		assertEquals("SHP2-P1 SHP2 Shipped null null SOP1, SHP2-P2 SHP2 Shipped null null SOP1", productRows("SHP2"));
		assertEquals("MakeShipped Shipped", history("SHP3"));
		assertEquals("SHP3-P1 MakeShipped Shipped, SHP3-P2 MakeShipped Shipped", productHistory("SHP3"));

		MakeUnShippedInfo unShipped = new MakeUnShippedInfo();
		unShipped.setAreaName("SA2");
		// The area given on unshipping wins over the operation's area: the lot is expected in SA2,
		// not in SA1.
		lots().makeUnShipped(key("SHP1"), event(), unShipped);

		assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA2 2", lotRow("SHP1"));
		assertEquals("SHP1-P1 SHP1 InProduction Idle NotOnHold SOP1, SHP1-P2 SHP1 InProduction Idle NotOnHold SOP1", productRows("SHP1"));
		// SHP1 was shipped one by one, so it carries both events in time-key order.
		assertEquals("MakeShipped Shipped, MakeUnShipped Released", history("SHP1"));
	}

	@Test
	void completesReleasedLotsOneByOneAndAsABatch() {
		// Fixture lots come in Released, WaitingToLogin and NotOnHold with two products each, the
		// state completion starts from.
		for (String name : new String[] {"CMP1", "CMP2", "CMP3"})
			lot(name, "Released", "WaitingToLogin", "NotOnHold", name + "-P1", name + "-P2");

		lots().makeCompleted(key("CMP1"), event(), new MakeCompletedInfo());
		lots().makeCompletedForBatch(keys("CMP2", "CMP3"), event(), Arrays.asList(new MakeCompletedInfo(), new MakeCompletedInfo()));

		for (String name : new String[] {"CMP1", "CMP2", "CMP3"}) {
			// Completion clears the lot's process and hold state but keeps its area SA1 and
			// quantity 2.
			assertEquals("Completed null null SOP1 S-1 SA1 2", lotRow(name));
			assertEquals(name + "-P1 " + name + " Completed null null SOP1, " + name + "-P2 " + name + " Completed null null SOP1", productRows(name));
			assertEquals("MakeCompleted Completed", history(name));
			assertEquals(name + "-P1 MakeCompleted Completed, " + name + "-P2 MakeCompleted Completed", productHistory(name));
		}
	}

	@Test
	void emptiesALotLettingItsProductsGo() {
		// Emptying is expected to take every product out of the lot rather than change their
		// state.
		lot("EMP", "Released", "WaitingToLogin", "NotOnHold", "EMP-P1", "EMP-P2");

		lots().makeEmptied(key("EMP"), event(), new MakeEmptiedInfo());

		// The lot keeps its position on the flow but its quantity drops from 2 to 0.
		assertEquals("Emptied null null SOP1 S-1 SA1 0", lotRow("EMP"));
		// The products are found by name prefix because their lotName is now null; NVL shows that
		// as the word null.
		assertEquals("EMP-P1 null, EMP-P2 null", text(rows("SELECT productName || ' ' || NVL(lotName, 'null') AS v FROM Product WHERE productName LIKE 'EMP-%'"
				+ " ORDER BY productName")));
		assertEquals("MakeEmptied Emptied", history("EMP"));
		// Only the event name is checked for the product history, since the emptied products no
		// longer belong to a lot.
		assertEquals("EMP-P1 MakeEmptied, EMP-P2 MakeEmptied", text(rows("SELECT productName || ' ' || eventName AS v FROM ProductHistory"
				+ " WHERE productName LIKE 'EMP-%' ORDER BY productName, timeKey")));
	}

	@Test
	void scrapsProductsUntilTheLotIsScrappedAndUnscrapsThem() {
		// Three products, so each scrap can be traced on the quantity.
		lot("SCR", "Released", "WaitingToLogin", "NotOnHold", "SCR-P1", "SCR-P2", "SCR-P3");

		// Scrapping one of three: 3 - 1 leaves the lot Released with quantity 2.
		lots().makeScrapped(key("SCR"), event(), scrapped(1, "SCR-P1"));
		assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA1 2", lotRow("SCR"));
		assertEquals("SCR-P1 Scrapped, SCR-P2 InProduction, SCR-P3 InProduction", text(rows("SELECT productName || ' ' || productState AS v FROM Product"
				+ " WHERE lotName='SCR' ORDER BY productName")));

		// The last two scrapped bring the quantity to 2 - 2 = 0, and the lot itself becomes
		// Scrapped.
		lots().makeScrapped(key("SCR"), event(), scrapped(2, "SCR-P2", "SCR-P3"));
		assertEquals("Scrapped null null SOP1 S-1 SA1 0", lotRow("SCR"));

		MakeUnScrappedInfo unScrapped = new MakeUnScrappedInfo();
		unScrapped.setProductQuantity(1);
		unScrapped.setLotProcessState("WaitingToLogin");
		unScrapped.setProductUSequence(Arrays.asList(new ProductU("SCR-P2")));
		// Unscrapping SCR-P2 with quantity 1 and process state WaitingToLogin makes the lot
		// Released again with quantity 1, while SCR-P3 stays scrapped.
		lots().makeUnScrapped(key("SCR"), event(), unScrapped);

		assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA1 1", lotRow("SCR"));
		assertEquals("SCR-P1 Scrapped, SCR-P2 InProduction, SCR-P3 Scrapped", text(rows("SELECT productName || ' ' || productState AS v FROM Product"
				+ " WHERE lotName='SCR' ORDER BY productName")));
		assertEquals("MakeScrapped Released, MakeScrapped Scrapped, MakeUnScrapped Released", history("SCR"));
		// The first scrap writes a row for all three products, InProduction for the two not
		// scrapped; the second writes rows only for SCR-P2 and SCR-P3, since SCR-P1 was already
		// scrapped.
		assertEquals("SCR-P1 MakeScrapped Scrapped, SCR-P2 MakeScrapped InProduction, SCR-P2 MakeScrapped Scrapped, SCR-P2 MakeUnScrapped InProduction,"
				+ " SCR-P3 MakeScrapped InProduction, SCR-P3 MakeScrapped Scrapped", productHistory("SCR"));
	}

	@Test
	void holdsForSeveralReasonsAndReleasesEachHold() {
		// Two products, so each hold event is expected to write two product history rows.
		lot("HLD", "Released", "WaitingToLogin", "NotOnHold", "HLD-P1", "HLD-P2");

		// reason() marks the event as reason type Hold; each code is kept as its own LotMultiHold
		// row.
		lots().makeOnHold(key("HLD"), reason("QA"), new MakeOnHoldInfo());
		lots().makeOnHold(key("HLD"), reason("ENG"), new MakeOnHoldInfo());
		assertEquals("Released WaitingToLogin OnHold SOP1 S-1 SA1 2", lotRow("HLD"));
		assertEquals("ENG, QA", text(rows("SELECT reasonCode FROM LotMultiHold WHERE lotName='HLD' ORDER BY reasonCode")));
		assertEquals("HLD-P1 HLD InProduction Idle OnHold SOP1, HLD-P2 HLD InProduction Idle OnHold SOP1", productRows("HLD"));

		// one reason of two removed: the lot and its products stay on hold
		lots().makeNotOnHold(key("HLD"), reason("QA"), new MakeNotOnHoldInfo());
		assertEquals("Released WaitingToLogin OnHold SOP1 S-1 SA1 2", lotRow("HLD"));
		assertEquals("ENG", text(rows("SELECT reasonCode FROM LotMultiHold WHERE lotName='HLD'")));
		assertEquals("HLD-P1 HLD InProduction Idle OnHold SOP1, HLD-P2 HLD InProduction Idle OnHold SOP1", productRows("HLD"));

		lots().makeNotOnHold(key("HLD"), reason("ENG"), new MakeNotOnHoldInfo());
		assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA1 2", lotRow("HLD"));
		assertEquals(0, rows("SELECT * FROM LotMultiHold WHERE lotName='HLD'").size());
		assertEquals("HLD-P1 HLD InProduction Idle NotOnHold SOP1, HLD-P2 HLD InProduction Idle NotOnHold SOP1", productRows("HLD"));
		// The release of QA still records OnHold because ENG remains; only the release of the last
		// reason records NotOnHold.
		assertEquals("MakeOnHold OnHold QA, MakeOnHold OnHold ENG, MakeNotOnHold OnHold QA, MakeNotOnHold NotOnHold ENG",
				text(rows("SELECT eventName || ' ' || lotHoldState || ' ' || reasonCode AS v FROM LotHistory WHERE lotName='HLD' ORDER BY timeKey")));
		// Four lot events times two products gives 8 product history rows.
		assertEquals(8, rows("SELECT * FROM ProductHistory WHERE productName LIKE 'HLD-%'").size());

		// undoing both releases gives the lot back the flag of the hold before them
		lots().undo(key("HLD"), reason("ENG"), new UndoInfo());
		// The undos run in reverse of the releases, ENG first and then QA.
		lots().undo(key("HLD"), reason("QA"), new UndoInfo());
		// Only the combined hold state and lastEventFlag are checked after the undos.
		assertEquals("OnHold H", text(rows("SELECT lotHoldState || ' ' || lastEventFlag AS v FROM Lot WHERE lotName='HLD'")));
	}

	@Test
	void holdsAndReleasesLotsAsABatch() {
		// HB1 has one product and HB2 two, so the batch handles lots of different sizes.
		lot("HB1", "Released", "WaitingToLogin", "NotOnHold", "HB1-P1");
		lot("HB2", "Released", "WaitingToLogin", "NotOnHold", "HB2-P1", "HB2-P2");

		// The info list has one entry per key in the same order; one reason code applies to both
		// lots.
		lots().makeOnHoldForBatch(keys("HB1", "HB2"), reason("QA"), Arrays.asList(new MakeOnHoldInfo(), new MakeOnHoldInfo()));
		assertEquals("HB1 OnHold, HB2 OnHold", text(rows("SELECT lotName || ' ' || lotHoldState AS v FROM Lot WHERE lotName LIKE 'HB%' ORDER BY lotName")));
		assertEquals("HB1 QA, HB2 QA", text(rows("SELECT lotName || ' ' || reasonCode AS v FROM LotMultiHold WHERE lotName LIKE 'HB%' ORDER BY lotName")));
		assertEquals("HB2-P1 HB2 InProduction Idle OnHold SOP1, HB2-P2 HB2 InProduction Idle OnHold SOP1", productRows("HB2"));

		lots().makeNotOnHoldForBatch(keys("HB1", "HB2"), reason("QA"), Arrays.asList(new MakeNotOnHoldInfo(), new MakeNotOnHoldInfo()));
		assertEquals("HB1 NotOnHold, HB2 NotOnHold", text(rows("SELECT lotName || ' ' || lotHoldState AS v FROM Lot WHERE lotName LIKE 'HB%' ORDER BY lotName")));
		assertEquals(0, rows("SELECT * FROM LotMultiHold WHERE lotName LIKE 'HB%'").size());
		assertEquals("HB2-P1 HB2 InProduction Idle NotOnHold SOP1, HB2-P2 HB2 InProduction Idle NotOnHold SOP1", productRows("HB2"));
		// The hold and the release each write one lot history row per lot in the batch.
		assertEquals("MakeOnHold OnHold, MakeNotOnHold NotOnHold", text(rows("SELECT eventName || ' ' || lotHoldState AS v FROM LotHistory"
				+ " WHERE lotName='HB2' ORDER BY timeKey")));
		assertEquals("HB2-P1 MakeOnHold OnHold, HB2-P1 MakeNotOnHold NotOnHold, HB2-P2 MakeOnHold OnHold, HB2-P2 MakeNotOnHold NotOnHold",
				text(rows("SELECT productName || ' ' || eventName || ' ' || productHoldState AS v FROM ProductHistory WHERE productName LIKE 'HB2-%'"
						+ " ORDER BY productName, timeKey")));
	}

	/**
	 * With batch actions off the lot policies hand each product to the product service one at a
	 * time; the outcome is the same.
	 */
	@Test
	void runsTheLifeCycleProductByProductWhenBatchActionsAreOff() {
		// The current value is saved so the finally block can put it back for the tests that
		// follow.
		String setting = System.getProperty("greenframe.batchAction");
		System.setProperty("greenframe.batchAction", "false");
		try {
			lot("ONE", "Created", null, null);
			MakeReleasedInfo released = new MakeReleasedInfo();
			released.setProcessFlowName("SFLOW");
			released.setProcessFlowVersion("1");
			// Three products are released so the one-by-one path runs more than once in each
			// operation.
			released.setProductQuantity(3);
			released.setProductPGSSequence(Arrays.asList(pgs("ONE-P1", 1), pgs("ONE-P2", 2), pgs("ONE-P3", 3)));
			lots().makeReleased(key("ONE"), event(), released);
			assertEquals("ONE-P1 ONE InProduction Idle NotOnHold SOP1, ONE-P2 ONE InProduction Idle NotOnHold SOP1, ONE-P3 ONE InProduction Idle NotOnHold SOP1",
					productRows("ONE"));

			// only ONE-P1 has hold udfs of its own; the others get those given for the products
			MakeOnHoldInfo held = new MakeOnHoldInfo();
			// A ProductU carries hold udfs for one named product; the map set below applies to the
			// rest.
			ProductU own = new ProductU("ONE-P1");
			own.getUdfs().put("holdOwner", "kim");
			held.setProductMultiHoldUdfs(Arrays.asList(own));
			held.getMultiHoldUdfsForProducts().put("holdOwner", "team");
			// ONE-P1 is expected to keep its own value, and ONE-P2 and ONE-P3 to take the shared
			// "team" value.
			lots().makeOnHold(key("ONE"), reason("QA"), held);
			assertEquals("ONE-P1 kim, ONE-P2 team, ONE-P3 team",
					text(rows("SELECT productName || ' ' || holdOwner AS v FROM ProductMultiHold WHERE productName LIKE 'ONE-%' ORDER BY productName")));
			// A second reason is added so that removing QA leaves all three products on hold.
			lots().makeOnHold(key("ONE"), reason("ENG"), new MakeOnHoldInfo());
			lots().makeNotOnHold(key("ONE"), reason("QA"), new MakeNotOnHoldInfo());
			assertEquals("OnHold OnHold OnHold", text(rows("SELECT LISTAGG(productHoldState, ' ') WITHIN GROUP (ORDER BY productName) FROM Product WHERE lotName='ONE'")));
			lots().makeNotOnHold(key("ONE"), reason("ENG"), new MakeNotOnHoldInfo());

			// The unscrap brings ONE-P3 back, so all three products take part in the completion
			// checked below.
			lots().makeScrapped(key("ONE"), event(), scrapped(1, "ONE-P3"));
			lots().makeUnScrapped(key("ONE"), event(), unScrapped("ONE-P3"));
			lots().makeCompleted(key("ONE"), event(), new MakeCompletedInfo());
			assertEquals("Completed Completed Completed", text(rows("SELECT LISTAGG(productState, ' ') WITHIN GROUP (ORDER BY productName) FROM Product WHERE lotName='ONE'")));
			// Shipping to the lot's own factory SF; the lot is then unshipped with an empty info,
			// completed, shipped again and received.
			lots().makeShipped(key("ONE"), event(), shipped("SF", "N"));
			assertEquals("Shipped Shipped Shipped", text(rows("SELECT LISTAGG(productState, ' ') WITHIN GROUP (ORDER BY productName) FROM Product WHERE lotName='ONE'")));
			lots().makeUnShipped(key("ONE"), event(), new MakeUnShippedInfo());
			lots().makeCompleted(key("ONE"), event(), new MakeCompletedInfo());
			lots().makeShipped(key("ONE"), event(), shipped("SF", "N"));
			lots().makeReceived(key("ONE"), event(), received());
			assertEquals("InProduction InProduction InProduction", text(rows("SELECT LISTAGG(productState, ' ') WITHIN GROUP (ORDER BY productName) FROM Product WHERE lotName='ONE'")));
			// Emptying ends the sequence, so no product is left in the lot.
			lots().makeEmptied(key("ONE"), event(), new MakeEmptiedInfo());

			assertEquals("Emptied null null SOP1 S-1 SA1 0", lotRow("ONE"));
			assertEquals(0, rows("SELECT * FROM Product WHERE lotName='ONE'").size());
			// Fourteen lot events in call order, each written once.
			assertEquals("MakeReleased, MakeOnHold, MakeOnHold, MakeNotOnHold, MakeNotOnHold, MakeScrapped, MakeUnScrapped, MakeCompleted, MakeShipped,"
					+ " MakeUnShipped, MakeCompleted, MakeShipped, MakeReceived, MakeEmptied",
					text(rows("SELECT eventName FROM LotHistory WHERE lotName='ONE' ORDER BY timeKey")));
			// ONE-P1 takes part in every one of the 14 lot events, including the scrap of another
			// product, so it is expected to have 14 history rows.
			assertEquals(14, rows("SELECT * FROM ProductHistory WHERE productName='ONE-P1'").size());
		}
		finally {
			// System.setProperty rejects a null value, so a property that was absent is cleared
			// instead.
			if (setting == null)
				System.clearProperty("greenframe.batchAction");
			else
				System.setProperty("greenframe.batchAction", setting);
		}
	}

	/**
	 * Transitions the state model does not know, and those the state validation refuses.
	 */
	@Test
	void refusesLotsInTheWrongState() {
		// Four lots in states that the operations below cannot start from.
		lot("BAD1", "Created", null, null);
		lot("BAD2", "Released", "WaitingToLogin", "NotOnHold", "BAD2-P1");
		lot("BAD3", "Shipped", null, null, "BAD3-P1");
		lot("BAD4", "Completed", null, null, "BAD4-P1");

		// Completing, shipping, emptying or holding a Created lot, unshipping a lot that is not
		// shipped and releasing one already released are each expected to fail without any
		// validation rows.
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeCompleted(key("BAD1"), event(), new MakeCompletedInfo()));
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeShipped(key("BAD1"), event(), shipped("SF", "N")));
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeUnShipped(key("BAD2"), event(), new MakeUnShippedInfo()));
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeEmptied(key("BAD1"), event(), new MakeEmptiedInfo()));
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeOnHold(key("BAD1"), reason("QA"), new MakeOnHoldInfo()));
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeReleased(key("BAD2"), event(), new MakeReleasedInfo()));
		// a batch fails whole when one of its lots is refused
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeCompletedForBatch(keys("BAD2", "BAD1"), event(),
				Arrays.asList(new MakeCompletedInfo(), new MakeCompletedInfo())));
		// BAD2 was first in the refused batch yet is unchanged, with its one product still
		// InProduction.
		assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA1 1", lotRow("BAD2"));
		assertEquals("BAD2-P1 BAD2 InProduction Idle NotOnHold SOP1", productRows("BAD2"));

		// the state validation, once switched on, refuses shipped and held lots
		validations("makeOnHold", "makeCompleted", "makeShipped");
		try {
			// A shipped lot cannot be held once the state validation is on for makeOnHold.
			assertEquals("CanNotDoAtLotStateException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeOnHold(key("BAD3"), reason("QA"), new MakeOnHoldInfo())).getCode());
			// This hold is allowed and is the only event expected in BAD2's history below.
			lots().makeOnHold(key("BAD2"), reason("QA"), new MakeOnHoldInfo());
			// Now held, BAD2 cannot be completed.
			assertEquals("CanNotDoAtLotStateException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeCompleted(key("BAD2"), event(), new MakeCompletedInfo())).getCode());
			// SF9 has no relation from SF, so the factory validation refuses the shipment.
			assertEquals("UndefinedFactoryRelationException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeShipped(key("BAD4"), event(), shipped("SF9", "N"))).getCode());
		}
		finally {
			// Called with no operations, it deletes the Lot validation rows and reloads, switching
			// the checks off for the other tests.
			validations();
		}
		// The refused calls left no history for BAD1, BAD3 or BAD4.
		assertEquals(0, rows("SELECT * FROM LotHistory WHERE lotName IN ('BAD1', 'BAD3', 'BAD4')").size());
		assertEquals("MakeOnHold", text(rows("SELECT eventName FROM LotHistory WHERE lotName='BAD2'")));
	}

	/**
	 * Quantities: scrapping more than the lot holds, products not in the lot, a product count that
	 * differs from the quantity given.
	 */
	@Test
	void checksTheQuantities() {
		// QTY has two products; QTY2 is Created with none and is used for the release check.
		lot("QTY", "Released", "WaitingToLogin", "NotOnHold", "QTY-P1", "QTY-P2");
		lot("QTY2", "Created", null, null);

		// This check needs no validation rows: QTY2-P9 is not a product of QTY, so the scrap is
		// refused.
		assertEquals("ProductNotInLotException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().makeScrapped(key("QTY"), event(), scrapped(1, "QTY2-P9"))).getCode());
		validations("makeScrapped", "makeReleased");
		try {
			// Three to scrap from a lot holding two is out of range of the current quantity.
			assertEquals("CurrentProductQuantityOutOfRangeException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeScrapped(key("QTY"), event(), scrapped(3, "QTY-P1", "QTY-P2"))).getCode());
			// A negative quantity with no products fails on the quantity itself.
			assertEquals("ProductQuantityOutOfRangeException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeScrapped(key("QTY"), event(), scrapped(-1))).getCode());
			// Quantity 2 with one product named: the count and the quantity differ.
			assertEquals("InvalidProductQuantityException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeScrapped(key("QTY"), event(), scrapped(2, "QTY-P1"))).getCode());
			MakeReleasedInfo released = new MakeReleasedInfo();
			released.setProcessFlowName("SFLOW");
			released.setProcessFlowVersion("1");
			released.setProductQuantity(2);
			// Quantity 2 but one PGS entry: the release is refused on the same mismatch.
			released.setProductPGSSequence(Arrays.asList(pgs("QTY2-P1", 1)));
			assertEquals("InvalidProductQuantityException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().makeReleased(key("QTY2"), event(), released)).getCode());
		}
		finally {
			validations();
		}
		// All refused calls left the lots, products and history as they were.
		assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA1 2", lotRow("QTY"));
		// A Created fixture has no process state, hold state, operation, node or area, and
		// quantity 0.
		assertEquals("Created null null null null null 0", lotRow("QTY2"));
		assertEquals(0, rows("SELECT * FROM Product WHERE productName LIKE 'QTY2-%'").size());
		assertEquals(0, rows("SELECT * FROM LotHistory WHERE lotName LIKE 'QTY%'").size());
	}

	/**
	 * Hold reasons: a reason given twice, a reason removed that the lot does not carry while
	 * others remain, the last one removed.
	 */
	@Test
	void keepsEachHoldReasonOnce() {
		// One product, so the join in the checks below yields a single row.
		lot("MH", "Released", "WaitingToLogin", "NotOnHold", "MH-P1");
		lots().makeOnHold(key("MH"), reason("QA"), new MakeOnHoldInfo());
		lots().makeOnHold(key("MH"), reason("ENG"), new MakeOnHoldInfo());

		// Holding again for a reason the lot already carries is refused as a duplicate.
		assertThrows(DuplicateNameSignal.class, () -> lots().makeOnHold(key("MH"), reason("QA"), new MakeOnHoldInfo()));
		// a reason the lot does not carry is not found on its products: nothing changes
		assertThrows(NotFoundSignal.class, () -> lots().makeNotOnHold(key("MH"), reason("XX"), new MakeNotOnHoldInfo()));
		// The refused calls changed neither the reasons nor the history.
		assertEquals("ENG, QA", text(rows("SELECT reasonCode FROM LotMultiHold WHERE lotName='MH' ORDER BY reasonCode")));
		assertEquals("MakeOnHold, MakeOnHold", text(rows("SELECT eventName FROM LotHistory WHERE lotName='MH' ORDER BY timeKey")));
		// one of two reasons removed: the lot and its product stay on hold
		lots().makeNotOnHold(key("MH"), reason("ENG"), new MakeNotOnHoldInfo());
		// ENG removed leaves only QA.
		assertEquals("QA", text(rows("SELECT reasonCode FROM LotMultiHold WHERE lotName='MH'")));
		assertEquals("OnHold OnHold", text(rows("SELECT l.lotHoldState || ' ' || p.productHoldState FROM Lot l JOIN Product p ON p.lotName=l.lotName"
				+ " WHERE l.lotName='MH'")));
		// Removing QA, the last reason, releases both the lot and its product.
		lots().makeNotOnHold(key("MH"), reason("QA"), new MakeNotOnHoldInfo());
		assertEquals("NotOnHold NotOnHold", text(rows("SELECT l.lotHoldState || ' ' || p.productHoldState FROM Lot l JOIN Product p ON p.lotName=l.lotName"
				+ " WHERE l.lotName='MH'")));
		// releasing a lot that is not on hold
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().makeNotOnHold(key("MH"), reason("QA"), new MakeNotOnHoldInfo()));
	}

	/**
	 * The caller's last event time key must be the lot's; a missing lot is not found.
	 */
	@Test
	void refusesAStaleTimeKeyAndAMissingLot() {
		// The fixture's last event key is OLD_KEY.
		lot("TK", "Released", "WaitingToLogin", "NotOnHold", "TK-P1");

		EventInfo stale = event();
		// Any key other than the lot's own OLD_KEY counts as stale.
		stale.setLastEventTimekey(TimeUtils.getEventTimeKeyFromTimestamp(Timestamp.valueOf("2023-06-01 00:00:00")));
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().makeCompleted(key("TK"), stale, new MakeCompletedInfo())).getCode());
		EventInfo staleBatch = event();
		// The batch form checks the key too; "x" matches no lot's key.
		staleBatch.setLastEventTimekey("x");
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().makeCompletedForBatch(keys("TK"), staleBatch, Arrays.asList(new MakeCompletedInfo()))).getCode());
		// Neither refused call changed the lot or wrote history.
		assertEquals("Released WaitingToLogin NotOnHold SOP1 S-1 SA1 1", lotRow("TK"));
		assertEquals(0, rows("SELECT * FROM LotHistory WHERE lotName='TK'").size());

		EventInfo current = event();
		// Giving exactly the key the fixture stored lets the call through. event() sets no key at
		// all, and the other tests expect their calls to succeed with it.
		current.setLastEventTimekey(OLD_KEY);
		lots().makeCompleted(key("TK"), current, new MakeCompletedInfo());
		assertEquals("Completed", text(rows("SELECT lotState FROM Lot WHERE lotName='TK'")));
		assertEquals("TK-P1 TK Completed null null SOP1", productRows("TK"));

		assertThrows(NotFoundSignal.class, () -> lots().makeCompleted(key("NOLOT"), event(), new MakeCompletedInfo()));
		// The batch names one existing and one missing lot; TK is expected unchanged afterwards.
		assertThrows(NotFoundSignal.class, () -> lots().makeShippedForBatch(keys("TK", "NOLOT"), event(),
				Arrays.asList(shipped("SF", "N"), shipped("SF", "N"))));
		assertEquals("Completed", text(rows("SELECT lotState FROM Lot WHERE lotName='TK'")));
	}

	/**
	 * Every test reaches the service through LotServiceProxy.
	 */
	private static LotService lots() {
		return LotServiceProxy.getLotService();
	}

	/**
	 * A lot of factory SF on flow SFLOW at its first operation, with its products (position in
	 * order), all with the same last event.
	 */
	private static void lot(String name, String state, String processState, String holdState, String... products) {
		// A Created lot gets no area, flow, operation, operation version or node; any other state
		// puts it at SOP1 on S-1 in SA1.
		boolean created = "Created".equals(state);
		// productQuantity and createProductQuantity both equal the number of products named, e.g.
		// 0 for a Created lot given none.
		db().update("INSERT INTO Lot (lotName, productionType, productSpecName, productSpecVersion, productType, factoryName, areaName, lotState,"
				+ " lotProcessState, lotHoldState, processFlowName, processFlowVersion, processOperationName, processOperationVersion, nodeStack,"
				+ " reworkState, reworkCount, productQuantity, createProductQuantity, subProductQuantity, priority, lotGrade, lastEventName,"
				+ " lastEventTimeKey, lastEventTime, lastEventUser) VALUES (?, 'Production', 'SPEC', '1', 'Sheet', 'SF', ?, ?, ?, ?, ?, ?, ?, ?, ?,"
				+ " 'NotInRework', 0, ?, ?, 0, 1, 'G', 'Fixture', ?, ?, 'fixture')",
				name, created ? null : "SA1", state, processState, holdState, created ? null : "SFLOW", created ? null : "1", created ? null : "SOP1",
				created ? null : "1", created ? null : "S-1", products.length, products.length, OLD_KEY, Timestamp.valueOf("2024-01-01 00:00:00"));
		// Products take positions 1, 2, 3 in the order given and always start InProduction, Idle,
		// NotOnHold whatever the lot's state, so tests for shipped or completed lots update them
		// afterwards.
		for (int i = 0; i < products.length; i++)
			db().update("INSERT INTO Product (productName, productionType, productSpecName, productSpecVersion, lotName, position, productType,"
					+ " productGrade, factoryName, areaName, productState, productProcessState, productHoldState, processFlowName, processFlowVersion,"
					+ " processOperationName, processOperationVersion, nodeStack, reworkState, reworkCount, subProductQuantity, priority,"
					+ " lastEventName, lastEventTimeKey, lastEventTime, lastEventUser) VALUES (?, 'Production', 'SPEC', '1', ?, ?, 'Sheet', 'G', 'SF',"
					+ " 'SA1', 'InProduction', 'Idle', 'NotOnHold', 'SFLOW', '1', 'SOP1', '1', 'S-1', 'NotInRework', 0, 0, 1, 'Fixture', ?, ?, 'fixture')",
					products[i], name, i + 1, OLD_KEY, Timestamp.valueOf("2024-01-01 00:00:00"));
	}

	private static void node(String id, String type, String operation) {
		// The operation version "1" is written only for nodes that name an operation; Start and
		// End get null.
		db().update("INSERT INTO Node VALUES (?, 'SF', 'SFLOW', '1', ?, ?, ?)", id, type, operation, operation == null ? null : "1");
	}

	/**
	 * Switches the state, quantity and factory validations on for the given operations; none
	 * given switches them off.
	 */
	private static void validations(String... operations) {
		// Every Lot row is deleted first, so each call replaces the whole set rather than adding
		// to it.
		db().update("DELETE FROM ObjectBehaviorValidation WHERE typeName='Lot'");
		// Each operation named gets all five validations, so the tests can't switch on one
		// validation without the others.
		for (String operation : operations)
			for (String name : new String[] {"CanNotDoAtLotState", "ProductQuantityOutOfRange", "CurrentProductQuantityOutOfRange",
					"InvalidProductQuantity", "UndefinedFactoryRelation"})
				db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Lot', ?, ?)", operation, name);
		// The validation map is reloaded from the table after the rows change.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
	}

	private static LotKey key(String name) {
		return new LotKey(name);
	}

	private static List<LotKey> keys(String... names) {
		// One key per name, in the order given, so it lines up with the info lists of the batch
		// calls.
		return Arrays.stream(names).map(LotKey::new).collect(Collectors.toList());
	}

	private static EventInfo event() {
		// The user and comment are set, but no last event time key, so most calls skip the key
		// comparison.
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventUser("tester");
		eventInfo.setEventComment("lot state test");
		return eventInfo;
	}

	/**
	 * The hold operations take their reason from the event: type Hold and the given code.
	 */
	private static EventInfo reason(String reasonCode) {
		EventInfo eventInfo = event();
		eventInfo.setReasonCodeType("Hold");
		eventInfo.setReasonCode(reasonCode);
		return eventInfo;
	}

	/**
	 * Every product is given grade G, the same grade the fixtures use.
	 */
	private static ProductPGS pgs(String name, long position) {
		ProductPGS pgs = new ProductPGS();
		pgs.setProductName(name);
		pgs.setPosition(position);
		pgs.setProductGrade("G");
		return pgs;
	}

	/**
	 * Names the spec, flow, node S-1 and operation SOP1 the received lot is to be put on, but no
	 * area.
	 */
	private static MakeReceivedInfo received() {
		MakeReceivedInfo info = new MakeReceivedInfo();
		info.setProductionType("Production");
		info.setProductSpecName("SPEC");
		info.setProductSpecVersion("1");
		info.setProductType("Sheet");
		info.setProcessFlowName("SFLOW");
		info.setProcessFlowVersion("1");
		info.setNodeStack("S-1");
		info.setProcessOperationName("SOP1");
		info.setProcessOperationVersion("1");
		return info;
	}

	/**
	 * The direct ship flag is "N" or "Y" in these tests; the two give different factories for the
	 * shipped lot.
	 */
	private static MakeShippedInfo shipped(String factoryName, String directShipFlag) {
		MakeShippedInfo info = new MakeShippedInfo();
		info.setFactoryName(factoryName);
		info.setDirectShipFlag(directShipFlag);
		return info;
	}

	/**
	 * The quantity is given apart from the product list so the tests can make the two disagree, as
	 * in scrapped(2, "QTY-P1").
	 */
	private static MakeScrappedInfo scrapped(double quantity, String... products) {
		MakeScrappedInfo info = new MakeScrappedInfo();
		info.setProductQuantity(quantity);
		info.setProductUSequence(new ArrayList<ProductU>(Arrays.stream(products).map(ProductU::new).collect(Collectors.toList())));
		return info;
	}

	private static MakeUnScrappedInfo unScrapped(String... products) {
		MakeUnScrappedInfo info = new MakeUnScrappedInfo();
		// The quantity always equals the number of products named, e.g. 1 for
		// unScrapped("ONE-P3").
		info.setProductQuantity(products.length);
		info.setLotProcessState("WaitingToLogin");
		info.setProductUSequence(new ArrayList<ProductU>(Arrays.stream(products).map(ProductU::new).collect(Collectors.toList())));
		return info;
	}

	/**
	 * "state processState holdState operation nodeStack area quantity" and any further columns.
	 */
	private static String lotRow(String name, String... columns) {
		// Extra columns are appended with spaces between them: the columns "createProductQuantity
		// || ' ' || priority" add " || ' ' || createProductQuantity || ' ' || priority" to the
		// selected expression.
		String extra = columns.length == 0 ? "" : " || ' ' || " + String.join(" || ' ' || ", columns);
		// NVL writes a missing value as the word null so expected strings can show it; lotState
		// and productQuantity have no NVL.
		return text(rows("SELECT lotState || ' ' || NVL(lotProcessState, 'null') || ' ' || NVL(lotHoldState, 'null') || ' ' || NVL(processOperationName, 'null')"
				+ " || ' ' || NVL(nodeStack, 'null') || ' ' || NVL(areaName, 'null') || ' ' || productQuantity" + extra + " FROM Lot WHERE lotName=?", name));
	}

	/**
	 * "name lot state processState holdState operation" of the lot's products, and any further
	 * columns.
	 */
	private static String productRows(String lotName, String... columns) {
		String extra = columns.length == 0 ? "" : " || ' ' || " + String.join(" || ' ' || ", columns);
		// Rows come in product-name order, and only products still holding this lotName are
		// returned.
		return text(rows("SELECT productName || ' ' || lotName || ' ' || productState || ' ' || NVL(productProcessState, 'null') || ' '"
				+ " || NVL(productHoldState, 'null') || ' ' || processOperationName" + extra + " FROM Product WHERE lotName=? ORDER BY productName", lotName));
	}

	private static String history(String lotName) {
		// One "event state" pair per lot history row, in time-key order.
		return text(rows("SELECT eventName || ' ' || lotState FROM LotHistory WHERE lotName=? ORDER BY timeKey", lotName));
	}

	private static String productHistory(String lotName) {
		// Products are matched by the name prefix lot plus "-", not by lotName, so rows written
		// after a product leaves the lot are still found.
		return text(rows("SELECT h.productName || ' ' || h.eventName || ' ' || h.productState FROM ProductHistory h"
				+ " WHERE h.productName LIKE ? ORDER BY h.productName, h.timeKey", lotName + "-%"));
	}

	private static String text(List<Map<String, Object>> rows) {
		// Each query selects one column, so the first value of each row is taken and the values
		// are joined with ", "; no rows give an empty string.
		return rows.stream().map(r -> String.valueOf(r.values().iterator().next())).collect(Collectors.joining(", "));
	}
}
