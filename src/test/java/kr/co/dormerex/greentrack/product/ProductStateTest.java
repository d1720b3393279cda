/*
 * Drives the product service through its single and ForBatch state changes against a test database
 * seeded once, then checks the outcome by reading Product, ProductHistory and ProductMultiHold
 * back as flattened text. Each test inserts its own products with product(), builds EventInfo and
 * Make*Info arguments with the static helpers, calls products(), and compares text() or history()
 * strings built from ordered SQL rows. All tests share one database and lot PL, so each one
 * queries only names with its own prefix (AL, TR, SH, and so on). withValidation turns a behavior
 * validation on for one body, then deletes it in a finally block and reloads the cached validation
 * map.
 */
package kr.co.dormerex.greentrack.product;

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
import kr.co.dormerex.greentrack.product.management.ProductService;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeAllocatedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeConsumedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeInProductionInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeScrappedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ConsumedMaterial;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The state changes of products, run through ProductServiceProxy in their single and ForBatch
 * forms: allocated, traveling, completed, shipped and unshipped, received, consumed, scrapped and
 * unscrapped, hold and release with several reasons (ProductStateFlowTest has those that move
 * products along their flow). Products stand in factory PF on flow MAIN (Start, OP10, OP20, End;
 * OP20 has a rework arc to RW10), branches go to flow BRF (Start, BR10, End); the fixtures here
 * serve both classes, and each test uses its own products.
 */
class ProductStateTest extends HostTestSupport {

	/**
	 * Runs once for the class, so every test shares these factories, areas, operations, flows,
	 * grades, specs and the lot; a test that changed them would affect the tests after it.
	 */
	@BeforeAll
	static void defineFactoryFlowAndOperations() {
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('PF')");
		// PF2 is the other factory, used as the shipping destination and as the home of the
		// receiving flow RCV.
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('PF2')");
		// All three areas are inserted under PF, though PA3 is also the default area of RC10 in
		// PF2.
		for (String area : new String[] { "PA1", "PA2", "PA3" })
			db().update("INSERT INTO Area (areaName, factoryName) VALUES (?, 'PF')", area);
		// The third argument is the operation's default area. makesProductsTravel expects area PA2
		// for TR1, which was inserted in PA1 and stands at OP20, so that expectation depends on
		// OP20 being given PA2 here.
		operation("PF", "OP10", "PA1");
		operation("PF", "OP20", "PA2");
		operation("PF", "RW10", "PA3");
		operation("PF", "BR10", "PA3");
		operation("PF2", "RC10", "PA3");
		// Creates nodes M-S, M-10, M-20 and M-E joined by Normal arcs. product() builds node ids
		// as "M-" plus the operation's digits, so these ids must keep that pattern.
		flow("PF", "MAIN", "M-S", "M-10 OP10", "M-20 OP20", "M-E");
		flow("PF", "BRF", "B-S", "B-10 BR10", "B-E");
		flow("PF2", "RCV", "R-S", "R-10 RC10", "R-E");
		// rework from OP20 goes to RW10 and back to OP20
		db().update("INSERT INTO Node VALUES ('M-R10', 'PF', 'MAIN', '00001', 'ProcessOperation', 'RW10', '00001')");
		// Arc columns are from-node, to-node and arc type. Together with the next row, these two
		// arcs form the rework loop that the comment above describes.
		db().update("INSERT INTO Arc VALUES ('M-20', 'M-R10', 'Rework', NULL)");
		db().update("INSERT INTO Arc VALUES ('M-R10', 'M-20', 'Normal', NULL)");
		// Grade G is what product() gives every new product, and the scrap test expects S after
		// scrapping and G again after unscrapping.
		db().update("INSERT INTO GradeDefinition VALUES ('PF', 'Product', 'G', 'good', 'Y', 'Y')");
		db().update("INSERT INTO GradeDefinition VALUES ('PF', 'Product', 'S', 'scrap', 'N', 'N')");
		// The grade map is cached, so it has to be reloaded after inserting grades or the service
		// would not see G and S.
		GenericServiceProxy.getGradeMap().reload();
		db().update("INSERT INTO ProductSpec VALUES ('PF', 'PS', '00001', 'Active')");
		db().update("INSERT INTO ProductSpec VALUES ('PF2', 'RS2', '00001', 'Active')");
		// Adds the column that the hold test fills through getMultiHoldUdfs; the map key
		// "HOLDNOTE" must match this column name.
		db().execute("ALTER TABLE ProductMultiHold ADD HOLDNOTE VARCHAR2(255)");
		// Every product() row belongs to lot PL. The scrap test checks that productQuantity stays
		// 10 after products of the lot are scrapped.
		db().update("INSERT INTO Lot (lotName, factoryName, productQuantity, lotState) VALUES ('PL', 'PF', 10, 'Released')");
	}

	@Test
	void allocatesProducts() {
		product("AL1", "NotAllocated", null, null, null);
		product("AL2", "NotAllocated", null, null, null);
		product("AL3", "NotAllocated", null, null, null);

		products().makeAllocated(key("AL1"), event("alice"), new MakeAllocatedInfo());
		products().makeAllocatedForBatch(keys("AL2", "AL3"), event("bob"), list(new MakeAllocatedInfo(), new MakeAllocatedInfo()));

		// text() renders null as "-", so both "-" here are the null process and hold states that
		// product() inserted. Each product in the batch records the batch event's user.
		assertEquals("AL1 Allocated - - MakeAllocated alice, AL2 Allocated - - MakeAllocated bob, AL3 Allocated - - MakeAllocated bob",
				text("SELECT productName, productState, productProcessState, productHoldState, lastEventName, lastEventUser FROM Product"
						+ " WHERE productName LIKE 'AL%' ORDER BY productName"));
		assertEquals("AL1 Allocated MakeAllocated alice, AL2 Allocated MakeAllocated bob, AL3 Allocated MakeAllocated bob", history("AL"));
	}

	@Test
	void makesProductsTravel() {
		product("TR1", "InProduction", "Idle", "NotOnHold", "OP20");
		product("TR2", "InProduction", "Idle", "NotOnHold", "OP20");
		product("TR3", "InProduction", "Idle", "NotOnHold", "OP20");

		products().makeTraveling(key("TR1"), event("alice"), new MakeTravelingInfo());
		// The info list pairs with the key list by position, so toArea applies to TR3 only and TR2
		// takes the default info.
		MakeTravelingInfo toArea = new MakeTravelingInfo();
		toArea.setAreaName("PA3");
		products().makeTravelingForBatch(keys("TR2", "TR3"), event("bob"), list(new MakeTravelingInfo(), toArea));

		// TR1 and TR2 end in PA2, OP20's default area, instead of their inserted PA1; TR3 takes
		// PA3 from its info.
		assertEquals("TR1 InProduction Traveling PA2, TR2 InProduction Traveling PA2, TR3 InProduction Traveling PA3",
				text("SELECT productName, productState, productProcessState, areaName FROM Product WHERE productName LIKE 'TR%' ORDER BY productName"));
		assertEquals("TR1 InProduction MakeTraveling alice, TR2 InProduction MakeTraveling bob, TR3 InProduction MakeTraveling bob", history("TR"));
	}

	@Test
	void completesShipsAndUnshipsProducts() {
		product("SH1", "InProduction", "Idle", "NotOnHold", "OP20");
		product("SH2", "InProduction", "Idle", "NotOnHold", "OP20");
		product("SH3", "InProduction", "Idle", "NotOnHold", "OP20");

		// SH1 and SH2 are completed before shipping, while SH3 is left InProduction.
		products().makeCompleted(key("SH1"), event("alice"), new MakeCompletedInfo());
		products().makeCompletedForBatch(keys("SH2"), event("bob"), list(new MakeCompletedInfo()));
		// a completed product and one still in production
		products().makeShipped(key("SH1"), event("alice"), shipped("PF2", "N"));
		// SH2 ships with direct flag "Y" and SH3 with "N".
		products().makeShippedForBatch(keys("SH2", "SH3"), event("bob"), list(shipped("PF2", "Y"), shipped("PF2", "N")));

		// Direct shipping moves the factory itself: SH2 shows factory PF2 and no destination.
		// Non-direct shipping keeps factory PF and records PF2 as the destination, as SH1 and SH3
		// show.
		assertEquals("SH1 Shipped - - PF PF2, SH2 Shipped - - PF2 -, SH3 Shipped - - PF PF2",
				text("SELECT productName, productState, productProcessState, productHoldState, factoryName, destinationFactoryName FROM Product"
						+ " WHERE productName LIKE 'SH%' ORDER BY productName"));

		// The same info object is reused for both calls; its area PA1 is where the unshipped
		// products land.
		MakeUnShippedInfo back = new MakeUnShippedInfo();
		back.setAreaName("PA1");
		// Only the two non-direct shipments, SH1 and SH3, are unshipped.
		products().makeUnShipped(key("SH1"), event("carol"), back);
		products().makeUnShippedForBatch(keys("SH3"), event("dave"), list(back));

		// Unshipping puts the product back in production, Idle and NotOnHold, clears the
		// destination factory and sets the area from the info.
		assertEquals("SH1 InProduction Idle NotOnHold - PA1, SH3 InProduction Idle NotOnHold - PA1",
				text("SELECT productName, productState, productProcessState, productHoldState, destinationFactoryName, areaName FROM Product"
						+ " WHERE productName IN ('SH1', 'SH3') ORDER BY productName"));
		// SH3 has no Completed row because it was shipped straight from InProduction.
		assertEquals("SH1 Completed MakeCompleted alice, SH1 Shipped MakeShipped alice, SH1 InProduction MakeUnShipped carol,"
				+ " SH2 Completed MakeCompleted bob, SH2 Shipped MakeShipped bob, SH3 Shipped MakeShipped bob, SH3 InProduction MakeUnShipped dave", history("SH"));
	}

	@Test
	void receivesShippedProductsInTheirDestinationFactory() {
		product("RC1", "Shipped", null, null, "OP20");
		product("RC2", "Shipped", null, null, "OP20");
		// product() always writes factory PF with no destination, so the destination that
		// receiving needs is set directly.
		db().update("UPDATE Product SET destinationFactoryName='PF2' WHERE productName LIKE 'RC%'");

		products().makeReceived(key("RC1"), event("alice"), received());
		// received() gives only spec and flow; the operation, node and area checked below are
		// expected to come from the flow.
		products().makeReceivedForBatch(keys("RC2"), event("bob"), list(received()));

		// Receiving moves each product into PF2 with spec RS2 and flow RCV, clears the
		// destination, places it on R-10 (the node after Start, operation RC10), takes PA3 from
		// RC10's default area, and records the event user as inProductionUser.
		assertEquals("RC1 InProduction Idle NotOnHold PF2 - RS2 RCV RC10 R-10 PA3 alice, RC2 InProduction Idle NotOnHold PF2 - RS2 RCV RC10 R-10 PA3 bob",
				text("SELECT productName, productState, productProcessState, productHoldState, factoryName, destinationFactoryName, productSpecName,"
						+ " processFlowName, processOperationName, nodeStack, areaName, inProductionUser FROM Product WHERE productName LIKE 'RC%' ORDER BY productName"));
		assertEquals("RC1 InProduction MakeReceived alice, RC2 InProduction MakeReceived bob", history("RC"));
	}

	@Test
	void consumesCompletedProducts() {
		product("CN1", "Completed", null, null, "OP20");
		product("CN2", "Completed", null, null, "OP20");
		// CN3 is still in production, yet the test expects it to be consumed like the completed
		// products.
		product("CN3", "InProduction", "Idle", "NotOnHold", "OP20");

		products().makeConsumed(key("CN1"), event("alice"), consumed("XL", "XP1"));
		// CN3's consumer product name is empty, which the next check shows as a null
		// destinationProductName.
		products().makeConsumedForBatch(keys("CN2", "CN3"), event("bob"), list(consumed("XL", "XP2"), consumed("XL", "")));

		// A named consumer product gives lastEventFlag "S" and the empty one gives "N".
		assertEquals("CN1 Consumed XP1 S, CN2 Consumed XP2 S, CN3 Consumed - N",
				text("SELECT productName, productState, destinationProductName, lastEventFlag FROM Product WHERE productName LIKE 'CN%' ORDER BY productName"));
		// the consumer time key defaults to the event's
		assertEquals("CN1 Consumed XL XP1 Y, CN2 Consumed XL XP2 Y, CN3 Consumed XL - Y",
				text("SELECT productName, productState, consumerLotName, consumerProductName, CASE WHEN consumerTimeKey = timeKey THEN 'Y' ELSE 'N' END"
						+ " FROM ProductHistory WHERE productName LIKE 'CN%' ORDER BY productName"));
	}

	@Test
	void scrapsAndUnscrapsProductsOfALot() {
		// All three start in production at OP10, which is a state the scrap calls accept.
		for (String name : new String[] { "SC1", "SC2", "SC3" })
			product(name, "InProduction", "Idle", "NotOnHold", "OP10");

		products().makeScrapped(key("SC1"), event("alice"), new MakeScrappedInfo());
		products().makeScrappedForBatch(keys("SC2", "SC3"), event("bob"), list(new MakeScrappedInfo(), new MakeScrappedInfo()));
		assertEquals("SC1 Scrapped - - S, SC2 Scrapped - - S, SC3 Scrapped - - S",
				text("SELECT productName, productState, productProcessState, productHoldState, productGrade FROM Product WHERE productName LIKE 'SC%' ORDER BY productName"));

		// The info chooses the process state to return to: Processing for SC1 and Idle for SC2.
		// SC3 stays scrapped to show that only the named products change.
		products().makeUnScrapped(key("SC1"), event("carol"), unScrapped("Processing"));
		products().makeUnScrappedForBatch(keys("SC2"), event("dave"), list(unScrapped("Idle")));

		// Unscrapping restores grade G and NotOnHold along with InProduction.
		assertEquals("SC1 InProduction Processing NotOnHold G, SC2 InProduction Idle NotOnHold G, SC3 Scrapped - - S",
				text("SELECT productName, productState, productProcessState, productHoldState, productGrade FROM Product WHERE productName LIKE 'SC%' ORDER BY productName"));
		assertEquals("SC1 Scrapped MakeScrapped alice, SC1 InProduction MakeUnScrapped carol, SC2 Scrapped MakeScrapped bob,"
				+ " SC2 InProduction MakeUnScrapped dave, SC3 Scrapped MakeScrapped bob", history("SC"));
		// the lot keeps its own count
		assertEquals("10", text("SELECT productQuantity FROM Lot WHERE lotName='PL'"));
		// The lot holds products from every test, so the names are filtered to the SC prefix. SC3,
		// still scrapped, is left out, and the list order is the one the service returns.
		assertEquals("[SC1, SC2]", products().allUnScrappedProductNamesByLot("PL").stream().filter(n -> n.startsWith("SC")).collect(Collectors.toList()).toString());
	}

	@Test
	void holdsProductsForSeveralReasonsUntilTheLastOneIsReleased() {
		for (String name : new String[] { "HD1", "HD2", "HD3" })
			product(name, "InProduction", "Idle", "NotOnHold", "OP10");

		// The HOLDNOTE key matches the column added in setup, and the value is expected to land in
		// HD1's QA hold row.
		MakeOnHoldInfo withUdfs = new MakeOnHoldInfo();
		withUdfs.getMultiHoldUdfs().put("HOLDNOTE", "check film");
		// HD1 gets QA first and then ENG from the batch, so it holds two reasons while HD2 and HD3
		// hold one.
		products().makeOnHold(key("HD1"), reason("alice", "QA"), withUdfs);
		products().makeOnHoldForBatch(keys("HD1", "HD2", "HD3"), reason("bob", "ENG"), list(new MakeOnHoldInfo(), new MakeOnHoldInfo(), new MakeOnHoldInfo()));
		// ProductMultiHold has one row per product and reason, ordered by reason code, so ENG
		// comes before QA. Only the QA row carries the note.
		assertEquals("HD1 ENG bob -, HD1 QA alice check film, HD2 ENG bob -, HD3 ENG bob -",
				text("SELECT productName, reasonCode, eventUser, HOLDNOTE FROM ProductMultiHold WHERE productName LIKE 'HD%' ORDER BY productName, reasonCode"));

		// releasing one reason leaves HD1 on hold for the other
		products().makeNotOnHold(key("HD1"), reason("carol", "QA"), new MakeNotOnHoldInfo());
		// HD2 and HD3 lose their only reason here, so they should leave the hold state at once.
		products().makeNotOnHoldForBatch(keys("HD2", "HD3"), reason("dave", "ENG"), list(new MakeNotOnHoldInfo(), new MakeNotOnHoldInfo()));
		// The LEFT JOIN still returns products without hold rows, showing "-" as their reason.
		// Every product's lastEventFlag is R, the release flag.
		assertEquals("HD1 OnHold R ENG, HD2 NotOnHold R -, HD3 NotOnHold R -",
				text("SELECT p.productName, productHoldState, lastEventFlag, h.reasonCode FROM Product p LEFT JOIN ProductMultiHold h ON h.productName = p.productName"
						+ " WHERE p.productName LIKE 'HD%' ORDER BY p.productName"));

		// ENG is HD1's last remaining reason, so this release ends the hold.
		products().makeNotOnHold(key("HD1"), reason("erin", "ENG"), new MakeNotOnHoldInfo());
		assertEquals("NotOnHold", text("SELECT productHoldState FROM Product WHERE productName='HD1'"));
		// One history row is written per event, and the state column is the state after that
		// event. That is why the QA release row still reads OnHold while the ENG release reads
		// NotOnHold.
		assertEquals("HD1 OnHold H QA MakeOnHold, HD1 OnHold H ENG MakeOnHold, HD1 OnHold R QA MakeNotOnHold, HD1 NotOnHold R ENG MakeNotOnHold",
				text("SELECT productName, productHoldState, eventFlag, reasonCode, eventName FROM ProductHistory WHERE productName='HD1' ORDER BY timeKey"));
	}

	@Test
	void refusedStateChangesChangeNothing() {
		// One product in each state the refused calls below run into: InProduction, Allocated and
		// Scrapped.
		product("RF1", "InProduction", "Idle", "NotOnHold", "OP10");
		product("RF2", "Allocated", null, null, null);
		product("RF3", "Scrapped", null, null, "OP10");

		// Each call below pairs a product with a transition its state does not allow, such as
		// allocating a product already in production or completing one that is only Allocated.
		assertThrows(InvalidStateTransitionSignal.class, () -> products().makeAllocated(key("RF1"), event("u"), new MakeAllocatedInfo()));
		assertThrows(InvalidStateTransitionSignal.class, () -> products().makeCompleted(key("RF2"), event("u"), new MakeCompletedInfo()));
		assertThrows(InvalidStateTransitionSignal.class, () -> products().makeShipped(key("RF2"), event("u"), shipped("PF2", "N")));
		assertThrows(InvalidStateTransitionSignal.class, () -> products().makeConsumed(key("RF2"), event("u"), consumed("", "")));
		assertThrows(InvalidStateTransitionSignal.class, () -> products().makeUnScrapped(key("RF1"), event("u"), unScrapped("Idle")));
		assertThrows(InvalidStateTransitionSignal.class, () -> products().makeProcessing(key("RF3"), event("u"), processing("")));
		// a batch with one refused product changes none of them
		assertThrows(InvalidStateTransitionSignal.class,
				() -> products().makeScrappedForBatch(keys("RF1", "RF3"), event("u"), list(new MakeScrappedInfo(), new MakeScrappedInfo())));
		// RF1 is unchanged even though scrapping it alone would be allowed, since the batch failed
		// on RF3.
		assertEquals("RF1 InProduction Idle, RF2 Allocated -, RF3 Scrapped -",
				text("SELECT productName, productState, productProcessState FROM Product WHERE productName LIKE 'RF%' ORDER BY productName"));
		// Refused calls write no history rows for any of the products.
		assertEquals(0, rows("SELECT * FROM ProductHistory WHERE productName LIKE 'RF%'").size());
		// no such product
		assertThrows(NotFoundSignal.class, () -> products().makeCompleted(key("NOPRODUCT"), event("u"), new MakeCompletedInfo()));
		// A batch naming one missing product raises NotFoundSignal, and the existing RF1 in that
		// batch is left InProduction.
		assertThrows(NotFoundSignal.class, () -> products().makeCompletedForBatch(keys("RF1", "NOPRODUCT"), event("u"),
				list(new MakeCompletedInfo(), new MakeCompletedInfo())));
		assertEquals("InProduction", text("SELECT productState FROM Product WHERE productName='RF1'"));
	}

	@Test
	void holdRulesAndErrors() {
		product("HR1", "InProduction", "Idle", "NotOnHold", "OP10");
		product("HR2", "Completed", null, null, "OP20");
		// The initial QA hold that the refused calls below are measured against.
		products().makeOnHold(key("HR1"), reason("u", "QA"), new MakeOnHoldInfo());

		// the same reason twice, a reason not standing, a batch naming a product twice
		assertThrows(DuplicateNameSignal.class, () -> products().makeOnHold(key("HR1"), reason("u", "QA"), new MakeOnHoldInfo()));
		assertThrows(NotFoundSignal.class, () -> products().makeNotOnHold(key("HR1"), reason("u", "ENG"), new MakeNotOnHoldInfo()));
		assertThrows(DuplicateNameSignal.class, () -> products().makeOnHoldForBatch(keys("HR1", "HR1"), reason("u", "ENG"),
				list(new MakeOnHoldInfo(), new MakeOnHoldInfo())));
		// Only the initial QA row is left, so neither the duplicate reason nor the batch naming
		// HR1 twice added a row.
		assertEquals("HR1 QA", text("SELECT productName, reasonCode FROM ProductMultiHold WHERE productName LIKE 'HR%'"));
		// The single history row comes from the initial hold; the refused calls wrote none.
		assertEquals(1, rows("SELECT * FROM ProductHistory WHERE productName='HR1'").size());

		// under the state rule only a product in production takes a hold
		withValidation("makeOnHold", "CanNotDoAtProductState", () -> {
			FrameworkErrorSignal refused = assertThrows(FrameworkErrorSignal.class, () -> products().makeOnHold(key("HR2"), reason("u", "ENG"), new MakeOnHoldInfo()));
			assertEquals("CanNotDoAtProductStateException", refused.getCode());
		});
		// and a product on hold cannot be completed under the rule
		withValidation("makeCompleted", "CanNotDoAtProductState", () -> {
			// HR1 is still on hold from the start of the test, which is what this rule refuses.
			assertThrows(FrameworkErrorSignal.class, () -> products().makeCompleted(key("HR1"), event("u"), new MakeCompletedInfo()));
		});
		// The refused hold left no hold row for HR2.
		assertEquals(0, rows("SELECT * FROM ProductMultiHold WHERE productName='HR2'").size());
	}

	@Test
	void eventTimeKeyRules() {
		product("TK1", "InProduction", "Idle", "NotOnHold", "OP10");
		product("TK2", "InProduction", "Idle", "NotOnHold", "OP10");
		products().makeTraveling(key("TK1"), event("u"), new MakeTravelingInfo());
		// The key the product holds after its first event; a caller must send it to pass the check
		// below.
		String lastKey = text("SELECT lastEventTimeKey FROM Product WHERE productName='TK1'");

		// a caller that read the product before another event is refused
		EventInfo stale = event("u");
		// Any key other than the stored lastKey counts as a stale read.
		stale.setLastEventTimekey("20000101000000000000");
		FrameworkErrorSignal refused = assertThrows(FrameworkErrorSignal.class, () -> products().makeIdle(key("TK1"), stale, idle()));
		assertEquals("InvalidTransactionException", refused.getCode());
		EventInfo current = event("u");
		// Sending the stored key lets the same makeIdle go through.
		current.setLastEventTimekey(lastKey);
		products().makeIdle(key("TK1"), current, idle());

		// an event key not later than the last one: refused when checked, replaced otherwise
		String newKey = text("SELECT lastEventTimeKey FROM Product WHERE productName='TK1'");
		EventInfo early = event("u");
		// The new event's key equals the last one, so it is not later than it.
		early.setEventTimeKey(newKey);
		early.setCheckTimekeyValidation(true);
		assertEquals("InvalidEventTimeException",
				assertThrows(FrameworkErrorSignal.class, () -> products().makeTraveling(key("TK1"), early, new MakeTravelingInfo())).getCode());
		early.setCheckTimekeyValidation(false);
		// Without the check, the same event is accepted and its key is replaced by one later than
		// newKey, as the next query confirms.
		products().makeTraveling(key("TK1"), early, new MakeTravelingInfo());
		assertEquals(1, rows("SELECT * FROM Product WHERE productName='TK1' AND lastEventTimeKey > ?", newKey).size());
		// Three history rows, for traveling, idle and traveling; the two refused calls added none.
		assertEquals(3, rows("SELECT * FROM ProductHistory WHERE productName='TK1'").size());
	}

	// ---- fixtures

	static ProductService products() {
		// Fetched from the proxy on every call instead of being kept in a field.
		return ProductServiceProxy.getProductService();
	}

	/**
	 * A product of lot PL in area PA1 of factory PF; with an operation it stands on that node of
	 * flow MAIN.
	 */
	static void product(String name, String state, String processState, String holdState, String operation) {
		// Derives the MAIN node id from the operation's digits: "OP20".substring(2) is "20", which
		// gives "M-20". A null operation leaves the node, operation and version null.
		String node = operation == null ? null : "M-" + operation.substring(2);
		// Besides the arguments, every product gets lot PL, position 1, area PA1, factory PF, spec
		// PS, grade G, flow MAIN, NotInRework, rework count 0, priority 5 and zero sub-product
		// quantities.
		db().update("INSERT INTO Product (productName, lotName, position, areaName, factoryName, productSpecName, productSpecVersion, productState,"
				+ " productProcessState, productHoldState, productGrade, processFlowName, processFlowVersion, processOperationName,"
				+ " processOperationVersion, nodeStack, reworkState, reworkCount, priority, subProductQuantity1, subProductQuantity2)"
				+ " VALUES (?, 'PL', 1, 'PA1', 'PF', 'PS', '00001', ?, ?, ?, 'G', 'MAIN', '00001', ?, ?, ?, 'NotInRework', 0, 5, 0, 0)",
				name, state, processState, holdState, operation, operation == null ? null : "00001", node);
	}

	static void operation(String factory, String name, String area) {
		// Every operation gets version 00001 and is Active.
		db().update("INSERT INTO ProcessOperationSpec (factoryName, processOperationName, processOperationVersion, defaultAreaName, activeState)"
				+ " VALUES (?, ?, '00001', ?, 'Active')", factory, name, area);
	}

	/**
	 * A flow whose nodes follow each other: the first is its Start, the last its End, the others
	 * "nodeId OPERATION" process operation nodes.
	 */
	static void flow(String factory, String name, String... nodes) {
		// The flow gets version 00001 and state Active, the same version its nodes and arcs use.
		db().update("INSERT INTO ProcessFlow VALUES (?, ?, '00001', 'Active')", factory, name);
		for (int i = 0; i < nodes.length; i++) {
			// "M-10 OP10" splits into the id M-10 and the operation OP10, while "M-S" gives a
			// single part and so a node with no operation.
			String[] node = nodes[i].split(" ");
			// The type comes from the node's position alone: first is Start, last is End, and
			// everything between is ProcessOperation.
			String type = i == 0 ? "Start" : i == nodes.length - 1 ? "End" : "ProcessOperation";
			db().update("INSERT INTO Node VALUES (?, ?, ?, '00001', ?, ?, ?)", node[0], factory, name, type,
					node.length > 1 ? node[1] : null, node.length > 1 ? "00001" : null);
			// Each node after the first gets a Normal arc from the node before it, so the nodes
			// form a straight chain.
			if (i > 0)
				db().update("INSERT INTO Arc VALUES (?, ?, 'Normal', NULL)", nodes[i - 1].split(" ")[0], node[0]);
		}
	}

	static ProductKey key(String name) {
		return new ProductKey(name);
	}

	static List<ProductKey> keys(String... names) {
		return Arrays.stream(names).map(ProductKey::new).collect(Collectors.toList());
	}

	@SafeVarargs
	static <T> List<T> list(T... items) {
		// Copied into an ArrayList because Arrays.asList returns a fixed-size list.
		return new ArrayList<T>(Arrays.asList(items));
	}

	static EventInfo event(String user) {
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventUser(user);
		// Every event gets the same comment, and the time keys are left to the service unless a
		// test sets them.
		eventInfo.setEventComment("test");
		return eventInfo;
	}

	static EventInfo reason(String user, String reasonCode) {
		EventInfo eventInfo = event(user);
		// Hold and release calls get reason type "Hold"; the reason code is the one being added or
		// released.
		eventInfo.setReasonCodeType("Hold");
		eventInfo.setReasonCode(reasonCode);
		return eventInfo;
	}

	/**
	 * Targets flow MAIN version 00001 with priority 7, a fixed due date and the given area.
	 */
	static MakeInProductionInfo inProduction(String area) {
		MakeInProductionInfo info = new MakeInProductionInfo();
		info.setProcessFlowName("MAIN");
		info.setProcessFlowVersion("00001");
		info.setPriority(7);
		info.setDueDate(Timestamp.valueOf("2030-01-01 00:00:00"));
		info.setAreaName(area);
		return info;
	}

	static MakeProcessingInfo processing(String machine) {
		MakeProcessingInfo info = new MakeProcessingInfo();
		info.setMachineName(machine);
		return info;
	}

	static MakeIdleInfo idle() {
		MakeIdleInfo info = new MakeIdleInfo();
		info.setSubProductQuantity1(-1);
		info.setSubProductQuantity2(-1);
		return info;
	}

	/**
	 * The direct flag is passed through as given; in the shipping test "Y" moved the factory and
	 * "N" only set the destination.
	 */
	static MakeShippedInfo shipped(String factory, String direct) {
		MakeShippedInfo info = new MakeShippedInfo();
		info.setFactoryName(factory);
		info.setDirectShipFlag(direct);
		return info;
	}

	/**
	 * Names only the spec and flow; the operation, node and area are expected to come from the
	 * flow's first operation.
	 */
	static MakeReceivedInfo received() {
		MakeReceivedInfo info = new MakeReceivedInfo();
		info.setProductSpecName("RS2");
		info.setProductSpecVersion("00001");
		info.setProcessFlowName("RCV");
		info.setProcessFlowVersion("00001");
		return info;
	}

	static MakeConsumedInfo consumed(String lot, String product) {
		MakeConsumedInfo info = new MakeConsumedInfo();
		info.setConsumerLotName(lot);
		info.setConsumerProductName(product);
		return info;
	}

	static MakeUnScrappedInfo unScrapped(String processState) {
		MakeUnScrappedInfo info = new MakeUnScrappedInfo();
		info.setProductProcessState(processState);
		return info;
	}

	/**
	 * Builds one consumed material with its type, name and quantity.
	 */
	static ConsumedMaterial material(String type, String name, double quantity) {
		ConsumedMaterial material = new ConsumedMaterial();
		material.setMaterialType(type);
		material.setMaterialName(name);
		material.setQuantity(quantity);
		return material;
	}

	/**
	 * Runs the body with the validation switched on for the product operation (single and batch).
	 */
	static void withValidation(String operation, String validation, Runnable body) {
		// Rows are inserted for both the single name and its ForBatch name, so single and batch
		// calls are checked alike.
		db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Product', ?, ?)", operation, validation);
		db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Product', ?, ?)", operation + "ForBatch", validation);
		// The validation map is cached, so it is reloaded after the insert and again after the
		// delete.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
		try {
			body.run();
		}
		finally {
			// Deletes every Product validation row, not just the two inserted, and runs even when
			// the body throws.
			db().update("DELETE FROM ObjectBehaviorValidation WHERE typeName='Product'");
			GenericServiceProxy.getObjectBehaviorValidationMap().load();
		}
	}

	static String history(String prefix) {
		// Orders by product and then time key, so each product's events read in order, grouped by
		// name.
		return text("SELECT productName, productState, eventName, eventUser FROM ProductHistory WHERE productName LIKE ? ORDER BY productName, timeKey", prefix + "%");
	}

	/**
	 * The rows' values joined by spaces (null as "-"), the rows by commas.
	 */
	static String text(String sql, Object... args) {
		// Each row becomes one space-joined line, and the lines are joined with ", ".
		return rows(sql, args).stream().map(ProductStateTest::line).collect(Collectors.joining(", "));
	}

	static String line(Map<String, Object> row) {
		// Numbers go through longValue, so a stored 10 prints as "10" whatever its SQL numeric
		// type, and nulls print as "-".
		return row.values().stream().map(v -> v == null ? "-" : v instanceof Number ? String.valueOf(((Number) v).longValue()) : String.valueOf(v))
				.collect(Collectors.joining(" "));
	}
}
