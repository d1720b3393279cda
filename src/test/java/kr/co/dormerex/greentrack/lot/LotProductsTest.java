/*
 * Tests the lot service's product and attachment operations against one database seeded once with
 * a factory, two areas, two specs, a four-node flow and three grades. Each test inserts its
 * starting rows directly through the lot, product and carrier helpers, calls one or more service
 * methods, then reads the tables back. rowsOf flattens the matching rows into one string ordered
 * by name, and by time key for history tables, so a single assertion checks a whole slice of a
 * table. Tests that change the batch-action system property or the behaviour-validation table
 * restore them in finally blocks, because both are process-wide and later tests would see them.
 * Lot, product and carrier names differ between tests, so the shared database needs no cleanup
 * between them.
 */
package kr.co.dormerex.greentrack.lot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.lot.management.LotService;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.AssignCarrierInfo;
import kr.co.dormerex.greentrack.lot.management.info.AssignNewProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.AssignProcessGroupInfo;
import kr.co.dormerex.greentrack.lot.management.info.AssignProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.ChangeGradeInfo;
import kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.lot.management.info.ConsumeMaterialsInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.lot.management.info.DeassignCarrierInfo;
import kr.co.dormerex.greentrack.lot.management.info.DeassignProcessGroupInfo;
import kr.co.dormerex.greentrack.lot.management.info.DeassignProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateAndCreateAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.RelocateProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.SeparateInfo;
import kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.lot.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.lot.management.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.lot.management.info.TransferProductsToLotInfo;
import kr.co.dormerex.greentrack.lot.management.info.UndoInfo;
import kr.co.dormerex.greentrack.lot.management.info.ext.ConsumedMaterial;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNSubProductPGQS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What a lot does with the products it holds and with what it is attached to: products assigned,
 * created, deassigned, transferred and relocated; carrier and process group; grade, spec,
 * consumed materials, area, event and material location; undo, remove and the product queries.
 * Each test uses its own lot, product and carrier names.
 */
class LotProductsTest extends HostTestSupport {

	/**
	 * Name of the system property that switches batch actions; tests set it only around service
	 * calls and always clear it in a finally block, so other tests run without it.
	 */
	private static final String BATCH_ACTION = "greenframe.batchAction";

	/**
	 * Runs once for the whole class, so every test shares these rows and must not change or delete
	 * them.
	 */
	@BeforeAll
	static void flowSpecsAndGrades() {
		// flow LFLOW: start -> OP1 -> OP2 -> end; grades G and H count, S does not
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('LF')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('LA1', 'LF')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('LA2', 'LF')");
		db().update("INSERT INTO ProductSpec VALUES ('LF', 'LSPEC', '1', 'Active')");
		db().update("INSERT INTO ProductSpec VALUES ('LF', 'LSPEC2', '1', 'Active')");
		db().update("INSERT INTO ProcessFlow VALUES ('LF', 'LFLOW', '1', 'Active')");
		node("LS", "Start", null);
		node("LO1", "ProcessOperation", "OP1");
		node("LO2", "ProcessOperation", "OP2");
		node("LE", "End", null);
		db().update("INSERT INTO Arc VALUES ('LS', 'LO1', 'Normal', NULL)");
		db().update("INSERT INTO Arc VALUES ('LO1', 'LO2', 'Normal', NULL)");
		db().update("INSERT INTO Arc VALUES ('LO2', 'LE', 'Normal', NULL)");
		// Each operation spec ties an operation to an area, OP1 to LA1 and OP2 to LA2. This is why
		// a spec change onto OP2 is expected to show area LA2.
		db().update("INSERT INTO ProcessOperationSpec VALUES ('LF', 'OP1', '1', 'LA1', 'N', 'Active')");
		db().update("INSERT INTO ProcessOperationSpec VALUES ('LF', 'OP2', '1', 'LA2', 'N', 'Active')");
		// The same three grades are defined for both object types, so changeGrade can set a grade
		// on the lot and on its products.
		for (String type : new String[] { "Lot", "Product" }) {
			db().update("INSERT INTO GradeDefinition VALUES ('LF', ?, 'G', '', 'Y', 'Y')", type);
			db().update("INSERT INTO GradeDefinition VALUES ('LF', ?, 'H', '', 'Y', 'N')", type);
			db().update("INSERT INTO GradeDefinition VALUES ('LF', ?, 'S', '', 'N', 'N')", type);
		}
		// Grade definitions are served from a cached map, so it is reloaded after the inserts for
		// the service to see G, H and S.
		GenericServiceProxy.getGradeMap().reload();
		// a user-defined lot column
		db().execute("ALTER TABLE Lot ADD OWNER VARCHAR2(255)");
	}

	@Test
	void assignsProductsToALot() {
		// AL starts with AL1 at position 1 in carrier AC, and AP1 and AP2 are free products with
		// no lot, no carrier and position 0.
		lot("AL", "AC", "AL1");
		product("AP1", null, null, 0);
		product("AP2", null, null, 0);
		AssignProductsInfo info = new AssignProductsInfo();
		info.setProductQuantity(2);
		// Positions start at 2, so AP1 lands at 2 and AP2 at 3, after AL1.
		info.setProductPSequence(productPs(2, "AP1", "AP2"));
		lots().assignProducts(new LotKey("AL"), event("kim"), info);

		// Quantity 3 is the 1 product AL already held plus the 2 assigned; AP1 and AP2 also take
		// the lot's carrier AC although the info names no carrier.
		assertEquals("AL Released 3", lotRows("AL", "lotState", "productQuantity"));
		assertEquals("AL1 AL AC 1 AssignProducts, AP1 AL AC 2 AssignProducts, AP2 AL AC 3 AssignProducts",
				productRows("A%", "lotName", "carrierName", "position", "lastEventName"));
		// One lot history row per call, carrying the quantity after the assignment.
		assertEquals("AL AssignProducts 3", historyRows("LotHistory", "lotName", "AL", "eventName", "productQuantity"));
		// AL1 is not among the products listed, yet it also gets an AssignProducts history row.
		assertEquals("AL1 AssignProducts, AP1 AssignProducts, AP2 AssignProducts", historyRows("ProductHistory", "productName", "A%", "eventName"));
	}

	@Test
	void createsNewProductsInALot() {
		lot("NL", null, "NL1");
		AssignNewProductsInfo info = new AssignNewProductsInfo();
		info.setProductQuantity(2);
		// The new products are created at positions 2 and 3 with grade G, after NL1 at 1.
		info.setProductPGSSequence(Arrays.asList(productPGS("NN1", 2, "G"), productPGS("NN2", 3, "G")));
		lots().assignNewProducts(new LotKey("NL"), event("kim"), info);

		// 1 existing product plus 2 created gives 3.
		assertEquals("NL 3", lotRows("NL", "productQuantity"));
		assertEquals("NL1 NL 1 InProduction, NN1 NL 2 InProduction, NN2 NL 3 InProduction", productRows("N%", "lotName", "position", "productState"));
		assertEquals("NN1 AssignNewProducts, NN2 AssignNewProducts", historyRows("ProductHistory", "productName", "NN%", "eventName"));
	}

	@Test
	void deassignsProductsFromOneLotOrSeveral() {
		// DL holds three products in carrier DC; DM and DN have no carrier, which is why their
		// carrier column reads "-".
		lot("DL", "DC", "DL1", "DL2", "DL3");
		lot("DM", null, "DM1");
		lot("DN", null, "DN1", "DN2");
		lots().deassignProducts(new LotKey("DL"), event("kim"), deassignInfo("N", "DL1", "DL2"));
		// The batch form pairs each key with the info at the same index, so both lists have the
		// same length.
		lots().deassignProductsForBatch(Arrays.asList(new LotKey("DM"), new LotKey("DN")), event("lee"),
				Arrays.asList(deassignInfo("Y", "DM1"), deassignInfo("Y", "DN1")));

		// DM, flagged Y and left with no products, becomes Emptied. DN, also flagged Y, keeps DN2
		// and stays Released with 1. DL keeps its carrier DC after losing two products.
		assertEquals("DL Released 1 DC, DM Emptied 0 -, DN Released 1 -", lotRows("D%", "lotState", "productQuantity", "carrierName"));
		// Deassigned products lose both lot and carrier, while DL3 and DN2 stay where they were.
		assertEquals("DL1 - -, DL2 - -, DL3 DL DC, DM1 - -, DN1 - -, DN2 DN -", productRows("D%", "lotName", "carrierName"));
		// Each row records the event user of the call that made it, the single call's user for DL
		// and the batch call's user for DM and DN.
		assertEquals("DL DeassignProducts kim, DM DeassignProducts lee, DN DeassignProducts lee",
				historyRows("LotHistory", "lotName", "D%", "eventName", "eventUser"));
		// DL3 and DN2 were not deassigned but still get a DeassignProducts history row.
		assertEquals("DL1 DeassignProducts, DL2 DeassignProducts, DL3 DeassignProducts, DM1 DeassignProducts, DN1 DeassignProducts, DN2 DeassignProducts",
				historyRows("ProductHistory", "productName", "D%", "eventName"));
	}

	@Test
	void transfersProductsToAnotherLot() {
		lot("TA", "TAC", "TA1", "TA2");
		lot("TB", "TBC", "TB1");
		TransferProductsToLotInfo info = new TransferProductsToLotInfo();
		info.setDestinationLotName("TB");
		info.setProductQuantity(1);
		// TA2 is placed at position 2 in TB, after TB1 at 1.
		info.setProductPSequence(productPs(2, "TA2"));
		lots().transferProductsToLot(new LotKey("TA"), event("kim"), info);

		// The source lot TA records TB as its destination lot; TB's own destination stays empty.
		// Quantities move from 2 and 1 to 1 and 2.
		assertEquals("TA Released 1 TB, TB Released 2 -", lotRows("T%", "lotState", "productQuantity", "destinationLotName"));
		// The moved product takes the destination lot's carrier TBC.
		assertEquals("TA1 TA TAC, TA2 TB TBC, TB1 TB TBC", productRows("T%", "lotName", "carrierName"));
		assertEquals("TA TransferProductsToLot, TB TransferProductsToLot", historyRows("LotHistory", "lotName", "T%", "eventName"));
	}

	@Test
	void relocatesProductsInTheirCarrier() {
		lot("RL", "RC", "RL1", "RL2", "RL3");
		RelocateProductsInfo info = new RelocateProductsInfo();
		info.setProductQuantity(2);
		// Only RL1 and RL3 are listed, moved to positions 5 and 6; RL2 is left at 2.
		info.setProductPSequence(Arrays.asList(productP("RL1", 5), productP("RL3", 6)));
		lots().relocateProducts(new LotKey("RL"), event("kim"), info);

		assertEquals("RL1 RC 5, RL2 RC 2, RL3 RC 6", productRows("RL%", "carrierName", "position"));
		// Relocation changes no quantity, so the lot history still shows 3.
		assertEquals("RL RelocateProducts 3", historyRows("LotHistory", "lotName", "RL", "eventName", "productQuantity"));
		// RL2 was not moved but still gets a RelocateProducts history row.
		assertEquals("RL1 RelocateProducts, RL2 RelocateProducts, RL3 RelocateProducts", historyRows("ProductHistory", "productName", "RL%", "eventName"));
	}

	@Test
	void putsALotWithItsProductsIntoACarrierAndTakesThemOut() {
		lot("CL", null, "CL1", "CL2");
		// CC is created Available with lotQuantity 0 because CL was made without a carrier.
		carrier("CC");
		AssignCarrierInfo assign = new AssignCarrierInfo();
		assign.setCarrierName("CC");
		// Positions start at 1, so CL1 takes 1 and CL2 takes 2 in the carrier.
		assign.setProductPSequence(productPs(1, "CL1", "CL2"));
		lots().assignCarrier(new LotKey("CL"), event("kim"), assign);

		assertEquals("CL CC", lotRows("CL", "carrierName"));
		assertEquals("CL1 CC 1, CL2 CC 2", productRows("CL%", "carrierName", "position"));
		// The carrier is marked InUse and counts one lot.
		assertEquals("InUse 1", durable("CC"));

		// An empty DeassignCarrierInfo takes the carrier off the lot and every one of its
		// products.
		lots().deassignCarrier(new LotKey("CL"), event("kim"), new DeassignCarrierInfo());
		assertEquals("CL -", lotRows("CL", "carrierName"));
		// The products lose the carrier but keep their lot CL.
		assertEquals("CL1 - CL, CL2 - CL", productRows("CL%", "carrierName", "lotName"));
		assertEquals("Available 0", durable("CC"));
		assertEquals("CL AssignCarrier CC, CL DeassignCarrier -", historyRows("LotHistory", "lotName", "CL", "eventName", "carrierName"));
		// Both durable history rows name CL as the consumer lot, the release included.
		assertEquals("CC InUse CL, CC Available CL", historyRows("DurableHistory", "durableName", "CC", "durableState", "consumerLotName"));
	}

	@Test
	void assignsLotsToAProcessGroupAndTakesThemOut() {
		lot("GL1", null, "GP1");
		// GL2 and GL3 hold no products, so process groups do not depend on a lot having products.
		lot("GL2", null);
		lot("GL3", null);
		lots().assignProcessGroup(new LotKey("GL1"), event("kim"), processGroup("PG1"));
		lots().assignProcessGroupForBatch(Arrays.asList(new LotKey("GL2"), new LotKey("GL3")), event("lee"),
				Arrays.asList(processGroup("PG2"), processGroup("PG2")));

		assertEquals("GL1 PG1, GL2 PG2, GL3 PG2", lotRows("GL%", "processGroupName"));
		// Compared as a list, so this relies on the service returning GL2 before GL3.
		assertEquals(Arrays.asList("GL2", "GL3"), lots().allLotNamesByProcessGroup("PG2"));
		assertEquals("GL1", lots().allLotsByProcessGroup("PG1").get(0).getKey().getLotName());

		lots().deassignProcessGroup(new LotKey("GL1"), event("kim"), new DeassignProcessGroupInfo());
		lots().deassignProcessGroupForBatch(Arrays.asList(new LotKey("GL2")), event("lee"), Arrays.asList(new DeassignProcessGroupInfo()));
		// Only GL1 and GL2 were deassigned, so GL3 keeps PG2.
		assertEquals("GL1 -, GL2 -, GL3 PG2", lotRows("GL%", "processGroupName"));
		// Each lot's rows are in time key order, assignment before deassignment.
		assertEquals("GL1 AssignProcessGroup PG1, GL1 DeassignProcessGroup -, GL2 AssignProcessGroup PG2, GL2 DeassignProcessGroup -, GL3 AssignProcessGroup PG2",
				historyRows("LotHistory", "lotName", "GL%", "eventName", "processGroupName"));
	}

	@Test
	void changesTheGradeOfALotAndOfItsProducts() {
		lot("HL", null, "HL1", "HL2");
		ChangeGradeInfo info = new ChangeGradeInfo();
		info.setLotGrade("H");
		info.setProductQuantity(1);
		// Only HL1 is given a new grade; HL2 is not listed.
		info.setProductPGSSequence(Arrays.asList(productPGS("HL1", 1, "H")));
		lots().changeGrade(new LotKey("HL"), event("kim"), info);

		// H is a grade that counts, so the lot stays Released; contrast with grade S in
		// productRulesAndErrors, which scraps it.
		assertEquals("HL Released H", lotRows("HL", "lotState", "lotGrade"));
		// HL2 keeps grade G but still gets ChangeGrade as its last event.
		assertEquals("HL1 H ChangeGrade, HL2 G ChangeGrade", productRows("HL%", "productGrade", "lastEventName"));
		assertEquals("HL ChangeGrade H", historyRows("LotHistory", "lotName", "HL", "eventName", "lotGrade"));
	}

	@Test
	void changesTheSpecAndOperationOfLots() {
		lot("SL1", null, "SP1", "SP2");
		lot("SL2", null, "SP3");
		// SL3 has no products, showing a spec change works on an empty lot.
		lot("SL3", null);
		lots().changeSpec(new LotKey("SL1"), event("kim"), specInfo());
		lots().changeSpecForBatch(Arrays.asList(new LotKey("SL2"), new LotKey("SL3")), event("lee"), Arrays.asList(specInfo(), specInfo()));

		// All three lots end on LSPEC2 at OP2, with node LO2 and area LA2 taken from specInfo.
		assertEquals("SL1 LSPEC2 OP2 LO2 LA2, SL2 LSPEC2 OP2 LO2 LA2, SL3 LSPEC2 OP2 LO2 LA2",
				lotRows("SL%", "productSpecName", "processOperationName", "nodeStack", "areaName"));
		// The products follow their lot's new spec and operation.
		assertEquals("SP1 LSPEC2 OP2 SL1, SP2 LSPEC2 OP2 SL1, SP3 LSPEC2 OP2 SL2", productRows("SP%", "productSpecName", "processOperationName", "lotName"));
		assertEquals("SL1 ChangeSpec kim, SL2 ChangeSpec lee, SL3 ChangeSpec lee", historyRows("LotHistory", "lotName", "SL%", "eventName", "eventUser"));
		assertEquals("SP1 ChangeSpec, SP2 ChangeSpec, SP3 ChangeSpec", historyRows("ProductHistory", "productName", "SP%", "eventName"));
	}

	@Test
	void consumesAConsumableAndTheProductsOfAnotherLot() {
		lot("ML", null, "ML1");
		lot("MS", null, "MS1", "MS2");
		// A consumable holding 10 units, from which 3 are consumed below.
		db().update("INSERT INTO Consumable (consumableName, quantity, consumableState) VALUES ('MCON', 10, 'Available')");
		ConsumeMaterialsInfo info = new ConsumeMaterialsInfo();
		info.setLotGrade("H");
		// Two materials in one call: 3 units of MCON, and the two products MS1 and MS2 of lot MS
		// at positions 1 and 2.
		info.setConsumedMaterialSequence(Arrays.asList(material("MCON", "Consumable", 3), material("MS", "Lot", 2, "MS1", "MS2")));
		lots().consumeMaterials(new LotKey("ML"), event("kim"), info);

		// ML takes grade H from the info and records MS as its source lot, yet its quantity stays
		// 1, because the consumed products do not join it. MS is left with 0 and becomes Emptied.
		assertEquals("ML Released H MS 1, MS Emptied G - 0", lotRows("M%", "lotState", "lotGrade", "sourceLotName", "productQuantity"));
		// 10 minus 3 leaves 7, and the consumable's history names ML as the consumer. The join
		// matches on the consumable name only, so a second history row would add a second value.
		assertEquals("7 ML", column(rows("SELECT c.quantity || ' ' || consumerLotName AS v FROM Consumable c, ConsumableHistory h"
				+ " WHERE c.consumableName='MCON' AND h.consumableName='MCON'"), "v"));
		// The consumed products lose their lot.
		assertEquals("MS1 -, MS2 -", productRows("MS%", "lotName"));
		// Only the consumer's row names the consumed lot and consumable; the source lot's row
		// names neither.
		assertEquals("ML ConsumeMaterials MS MCON, MS ConsumeMaterials - -", historyRows("LotHistory", "lotName", "M%", "eventName", "consumedLotName",
				"consumedConsumableName"));
		// The source lot's history row records ML as the consuming lot.
		assertEquals("MS ConsumeMaterials", column(rows("SELECT lotName || ' ' || eventName AS v FROM LotHistory WHERE consumerLotName='ML'"), "v"));
	}

	@Test
	void movesLotsAndTheirProductsToAnArea() {
		lot("EL1", null, "EP1");
		lot("EL2", null, "EP2");
		// EL3 has no products, so only EP1 and EP2 appear in the product check.
		lot("EL3", null);
		lots().setArea(new LotKey("EL1"), event("kim"), areaInfo("LA2"));
		lots().setAreaForBatch(Arrays.asList(new LotKey("EL2"), new LotKey("EL3")), event("lee"), Arrays.asList(areaInfo("LA2"), areaInfo("LA2")));

		assertEquals("EL1 LA2, EL2 LA2, EL3 LA2", lotRows("EL%", "areaName"));
		// The products are moved to the same area as their lot and get SetArea as their last
		// event.
		assertEquals("EP1 LA2 SetArea, EP2 LA2 SetArea", productRows("EP%", "areaName", "lastEventName"));
		assertEquals("EL1 SetArea kim, EL2 SetArea lee, EL3 SetArea lee", historyRows("LotHistory", "lotName", "EL%", "eventName", "eventUser"));
	}

	@Test
	void recordsAnEventOnLotsAndSelectedProducts() {
		lot("VL1", null, "VP1", "VP2");
		lot("VL2", null, "VP3");
		// Only VP1 of VL1's two products is named in the event.
		lots().setEvent(new LotKey("VL1"), event("kim"), eventInfo("PR1", "VP1"));
		lots().setEventForBatch(Arrays.asList(new LotKey("VL2")), event("lee"), Arrays.asList(eventInfo("PR2", "VP3")));

		// productRequestName is passed as a user-defined field and lands in the lot column of that
		// name.
		assertEquals("VL1 PR1 SetEvent, VL2 PR2 SetEvent", lotRows("VL%", "productRequestName", "lastEventName"));
		// VP2 was not named, so it keeps the Create event it was inserted with.
		assertEquals("VP1 SetEvent, VP2 Create, VP3 SetEvent", productRows("VP%", "lastEventName"));
		assertEquals("VL1 SetEvent PR1, VL2 SetEvent PR2", historyRows("LotHistory", "lotName", "VL%", "eventName", "productRequestName"));
	}

	@Test
	void putsTheProductsOfALotAtAMaterialLocation() {
		lot("IL", null, "IP1", "IP2");
		SetMaterialLocationInfo info = new SetMaterialLocationInfo();
		info.setMaterialLocationName("SHELF1");
		// An empty product list is given, and the assertions below show that every product of the
		// lot still gets the location.
		info.setProductUSequence(new ArrayList<ProductU>());
		lots().setMaterialLocation(new LotKey("IL"), event("kim"), info);

		assertEquals("IP1 SHELF1, IP2 SHELF1", productRows("IP%", "materialLocationName"));
		assertEquals("IL SetMaterialLocation", historyRows("LotHistory", "lotName", "IL", "eventName"));
		assertEquals("IP1 SetMaterialLocation, IP2 SetMaterialLocation", historyRows("ProductHistory", "productName", "IP%", "eventName"));
	}

	@Test
	void undoesTheLastEventOfALotAndItsProducts() {
		// Built through createRaw rather than direct inserts, so lot and product history rows
		// exist for undo to go back to.
		rawLot("UL", "UP1", "UP2");
		lots().setArea(new LotKey("UL"), event("kim"), areaInfo("LA2"));
		// Key of the SetArea event, the lot's last one, which undo is expected to report as
		// canceled.
		String areaKey = timeKey("UL");

		// No last event time key is set, and the undo is accepted without one.
		UndoInfo undo = new UndoInfo();
		UndoTimeKeys keys = lots().undo(new LotKey("UL"), event("kim"), undo);

		assertEquals(areaKey, keys.getCanceledTimeKey());
		// The lot returns to area LA1 and last event CreateRaw from the event before SetArea.
		assertEquals("UL LA1 CreateRaw", lotRows("UL", "areaName", "lastEventName"));
		assertEquals("UP1 LA1 CreateRaw, UP2 LA1 CreateRaw", productRows("UP%", "areaName", "lastEventName"));
		// The canceled event's history rows are kept and marked C rather than deleted; the earlier
		// rows stay unmarked.
		assertEquals("UL CreateRaw -, UL SetArea C", historyRows("LotHistory", "lotName", "UL", "eventName", "cancelFlag"));
		assertEquals("UP1 CreateRaw -, UP1 SetArea C, UP2 CreateRaw -, UP2 SetArea C", historyRows("ProductHistory", "productName", "UP%", "eventName", "cancelFlag"));
	}

	@Test
	void removesALotWithItsAttributes() {
		lot("XL", null);
		lot("XM", null);
		// OWNER is the user-defined column added in flowSpecsAndGrades; only XL gets a value.
		db().update("UPDATE Lot SET OWNER='kim' WHERE lotName='XL'");
		lots().remove(new LotKey("XL"));
		lots().remove(new LotKey("XM"));

		assertEquals("", lotRows("X%"));
		// Only XL's non-empty attribute produces a history row, going from its value to empty; XM,
		// with no value, writes none.
		assertEquals("XL OWNER kim -", historyRows("LotAttributeHistory", "lotName", "X%", "attributeName", "oldAttributeValue", "newAttributeValue"));
		// The lot is gone, so a second remove throws.
		assertThrows(NotFoundSignal.class, () -> lots().remove(new LotKey("XL")));
	}

	@Test
	void answersWhichProductsALotHolds() {
		lot("QL", null, "QP1", "QP2", "QP3");
		// QP2 is scrapped to separate the all-products queries from the unscrapped ones.
		db().update("UPDATE Product SET productState='Scrapped' WHERE productName='QP2'");
		// QP3's grade is changed so the extracted infos can be told apart by grade as well as
		// position.
		db().update("UPDATE Product SET productGrade='H' WHERE productName='QP3'");

		// names sorts the product names, so the order the service returns does not matter.
		assertEquals("QP1 QP2 QP3", names(lots().allProducts("QL")));
		assertEquals(Arrays.asList("QP1", "QP2", "QP3"), sorted(lots().allProductNames("QL")));
		assertEquals("QP1 QP3", names(lots().allUnScrappedProducts("QL")));
		assertEquals(Arrays.asList("QP1", "QP3"), sorted(lots().allUnScrappedProductNames("QL")));
		// Each entry is turned into "position grade"; the TreeMaps fix the key order so the
		// printed map is stable. QP2 is absent because it is scrapped.
		assertEquals("{QP1=1 G, QP3=3 H}", new TreeMap<>(lots().allUnScrappedProductExtractedInfos("QL")).entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getPosition() + " " + e.getValue().getProductGrade(), (a, b) -> a, TreeMap::new))
				.toString());
		assertEquals("[QP1, QP2, QP3]", new TreeMap<>(lots().allProductExtractedInfos("QL")).keySet().toString());
		assertEquals("[QP1, QP3]", new TreeMap<>(lots().allUnScrappedProductsMap("QL")).keySet().toString());
		// findProductByLot also finds a scrapped product.
		assertEquals("QL", lots().findProductByLot("QL", "QP2").getLotName());
		// a product of another lot, or a lot without products
		assertThrows(NotFoundSignal.class, () -> lots().findProductByLot("NOLOT", "QP1"));
		// A lot name with no rows makes the product queries throw instead of returning an empty
		// list.
		assertThrows(NotFoundSignal.class, () -> lots().allProducts("NOLOT"));
		assertThrows(NotFoundSignal.class, () -> lots().allLotNamesByProcessGroup("NOGROUP"));
	}

	/**
	 * With batch actions off the policies hand their products on one at a time, to the same end.
	 */
	@Test
	void productStepsOneAtATimeWhenBatchActionsAreOff() {
		lot("OA", null, "OA1", "OA2", "OA3");
		lot("OB", null, "OB1");
		lot("OS", null, "OS1");
		product("OF1", null, null, 0);
		carrier("OCC");
		// Set just before the try, so the finally block always clears it even when a call fails.
		System.setProperty(BATCH_ACTION, "false");
		try {
			AssignProductsInfo assign = new AssignProductsInfo();
			assign.setProductQuantity(1);
			// OF1 goes in at position 4, after OA1 to OA3.
			assign.setProductPSequence(productPs(4, "OF1"));
			lots().assignProducts(new LotKey("OA"), event("kim"), assign);
			AssignNewProductsInfo create = new AssignNewProductsInfo();
			create.setProductQuantity(1);
			// ON1 is created at position 5, after OF1.
			create.setProductPGSSequence(Arrays.asList(productPGS("ON1", 5, "G")));
			lots().assignNewProducts(new LotKey("OA"), event("kim"), create);
			lots().deassignProducts(new LotKey("OA"), event("kim"), deassignInfo("N", "OA1"));
			TransferProductsToLotInfo transfer = new TransferProductsToLotInfo();
			transfer.setDestinationLotName("OB");
			transfer.setProductQuantity(1);
			// OA2 moves to OB at position 2, after OB1.
			transfer.setProductPSequence(productPs(2, "OA2"));
			lots().transferProductsToLot(new LotKey("OA"), event("kim"), transfer);
			RelocateProductsInfo relocate = new RelocateProductsInfo();
			relocate.setProductQuantity(1);
			relocate.setProductPSequence(Arrays.asList(productP("OA3", 9)));
			lots().relocateProducts(new LotKey("OA"), event("kim"), relocate);
			AssignCarrierInfo carrier = new AssignCarrierInfo();
			carrier.setCarrierName("OCC");
			// OA2 now belongs to OB, so both of OB's products are placed in OCC at positions 1 and
			// 2.
			carrier.setProductPSequence(productPs(1, "OB1", "OA2"));
			lots().assignCarrier(new LotKey("OB"), event("kim"), carrier);
			ChangeGradeInfo grade = new ChangeGradeInfo();
			grade.setLotGrade("H");
			grade.setProductQuantity(1);
			// Only OB1 gets grade H; OA2 keeps G.
			grade.setProductPGSSequence(Arrays.asList(productPGS("OB1", 1, "H")));
			lots().changeGrade(new LotKey("OB"), event("kim"), grade);
			lots().changeSpec(new LotKey("OB"), event("kim"), specInfo());
			lots().setArea(new LotKey("OA"), event("kim"), areaInfo("LA2"));
			// Of OA's products only OA3 is named in the event.
			lots().setEvent(new LotKey("OA"), event("kim"), eventInfo("PRO", "OA3"));
			SetMaterialLocationInfo location = new SetMaterialLocationInfo();
			location.setMaterialLocationName("SHELF2");
			location.setProductUSequence(new ArrayList<ProductU>());
			lots().setMaterialLocation(new LotKey("OB"), event("kim"), location);
			// Taken out again so the end state can show the carrier released and no product left
			// in a carrier.
			lots().deassignCarrier(new LotKey("OB"), event("kim"), new DeassignCarrierInfo());
			ConsumeMaterialsInfo consume = new ConsumeMaterialsInfo();
			// No lot grade is set, so only OS's one product is consumed into OB.
			consume.setConsumedMaterialSequence(Arrays.asList(material("OS", "Lot", 1, "OS1")));
			lots().consumeMaterials(new LotKey("OB"), event("kim"), consume);
		}
		finally {
			System.clearProperty(BATCH_ACTION);
		}
		// OA goes 3, plus OF1 to 4, plus ON1 to 5, minus OA1 to 4, minus OA2 to 3. OB goes 1 plus
		// OA2 to 2, and OS ends at 0.
		assertEquals("OA 3 LA2 PRO -, OB 2 LA2 - -, OS 0 LA1 - -", lotRows("O%", "productQuantity", "areaName", "productRequestName", "carrierName"));
		// OA2 and OB1 carry OB's later spec change to LSPEC2 and its location SHELF2; OA's
		// products keep LSPEC and no location.
		assertEquals("OA1 - 1 G LSPEC -, OA2 OB 2 G LSPEC2 SHELF2, OA3 OA 9 G LSPEC -, OB1 OB 1 H LSPEC2 SHELF2, OF1 OA 4 G LSPEC -, ON1 OA 5 G LSPEC -, OS1 - 1 G LSPEC -",
				productRows("O%", "lotName", "position", "productGrade", "productSpecName", "materialLocationName"));
		// An empty result means no product starting with O is left in any carrier.
		assertEquals("", column(rows("SELECT productName AS v FROM Product WHERE productName LIKE 'O%' AND carrierName IS NOT NULL"), "v"));
		assertEquals("Available 0", durable("OCC"));
	}

	@Test
	void productRulesAndErrors() {
		lot("EA", null, "EA1");
		lot("EB", null, "EB1");
		// a product the lot does not hold, or one from a lot other than the source named
		assertThrows(FrameworkErrorSignal.class, () -> lots().deassignProducts(new LotKey("EA"), event("kim"), deassignInfo("N", "EB1")));
		AssignProductsInfo foreign = new AssignProductsInfo();
		foreign.setSourceLotName("EA");
		foreign.setProductQuantity(1);
		foreign.setProductPSequence(productPs(2, "EB1"));
		// The source lot is named EA, but EB1 is held by EB.
		assertThrows(FrameworkErrorSignal.class, () -> lots().assignProducts(new LotKey("EA"), event("kim"), foreign));
		lot("ZE", null);
		// ZE holds no products, and the refusal comes with the error code checked below.
		foreign.setSourceLotName("ZE");
		assertEquals("ProductNotInLotException",
				assertThrows(FrameworkErrorSignal.class, () -> lots().assignProducts(new LotKey("EA"), event("kim"), foreign)).getCode());
		// None of the refused calls changed quantities or product lots.
		assertEquals("EA 1, EB 1", lotRows("E%", "productQuantity"));
		assertEquals("EA1 EA, EB1 EB", productRows("E%", "lotName"));
		// without the empty flag a lot without products stays released
		lots().deassignProducts(new LotKey("EA"), event("kim"), deassignInfo("N", "EA1"));
		// Flag N with zero products left keeps the lot Released rather than Emptied.
		assertEquals("EA Released 0", lotRows("EA", "lotState", "productQuantity"));
		// a grade that does not count scraps the lot
		ChangeGradeInfo scrap = new ChangeGradeInfo();
		scrap.setLotGrade("S");
		// No products are listed, and grade S alone turns the lot Scrapped.
		lots().changeGrade(new LotKey("EB"), event("kim"), scrap);
		assertEquals("EB Scrapped S", lotRows("EB", "lotState", "lotGrade"));
		// with the behaviour's validations switched on: the quantity must match the products listed,
		// and a scrapped lot gives up no products
		db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Lot', 'deassignProducts', 'InvalidProductQuantity')");
		db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Lot', 'deassignProducts', 'CanNotDoAtLotState')");
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
		try {
			// One product is listed but the quantity says 2, which the quantity check refuses.
			DeassignProductsInfo tooMany = deassignInfo("N", "EB1");
			tooMany.setProductQuantity(2);
			lot("ED", null, "ED1");
			assertEquals("InvalidProductQuantityException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().deassignProducts(new LotKey("ED"), event("kim"), tooMany)).getCode());
			// EB was scrapped above, so the lot state check refuses before any product moves.
			assertEquals("CanNotDoAtLotStateException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().deassignProducts(new LotKey("EB"), event("kim"), deassignInfo("N", "EB1"))).getCode());
			// The pattern's single wildcard matches EA1, EB1 and ED1; EA1 was freed above, and
			// both refused calls moved nothing.
			assertEquals("EA1 -, EB1 EB, ED1 ED", productRows("E_1", "lotName"));
		}
		finally {
			// Removes the rows and reloads the cache, so later tests run with these checks off
			// again.
			db().update("DELETE FROM ObjectBehaviorValidation WHERE typeName='Lot' AND operationName='deassignProducts'");
			GenericServiceProxy.getObjectBehaviorValidationMap().load();
		}
		// jobs on an unknown lot
		assertThrows(NotFoundSignal.class, () -> lots().setArea(new LotKey("NOLOT"), event("kim"), areaInfo("LA2")));
		assertThrows(NotFoundSignal.class, () -> lots().undo(new LotKey("NOLOT"), event("kim"), new UndoInfo()));
		// a transfer to an unknown lot moves nothing
		lot("EC", null, "EC1");
		TransferProductsToLotInfo transfer = new TransferProductsToLotInfo();
		transfer.setDestinationLotName("NOLOT");
		transfer.setProductQuantity(1);
		transfer.setProductPSequence(productPs(1, "EC1"));
		// The destination lot does not exist, so the call throws NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> lots().transferProductsToLot(new LotKey("EC"), event("kim"), transfer));
		// EC1 is still in its own lot, so the failed transfer moved nothing.
		assertEquals("EC1 EC", productRows("EC%", "lotName"));
	}

	/**
	 * A lot without products holds none of the products named, with batch actions on and off, while
	 * an empty selection passes; a recreate into the area given puts the new products there.
	 */
	@Test
	void aLotWithoutProductsHoldsNoneOfTheProductsNamed() {
		// WL holds no products, while every request below names WP1 or expects nothing.
		lot("WL", null);
		// Each check runs once with batch actions on and once off, so both paths must give the
		// same errors.
		for (String batchAction : new String[] { "true", "false" }) {
			System.setProperty(BATCH_ACTION, batchAction);
			try {
				RelocateProductsInfo relocate = new RelocateProductsInfo();
				relocate.setProductQuantity(1);
				relocate.setProductPSequence(productPs(1, "WP1"));
				RecreateProductsInfo recreate = new RecreateProductsInfo();
				recreate.setProductQuantity(1);
				recreate.setProductNPGSSequence(Arrays.asList(productNPGS("WP1", "WN1")));
				SeparateInfo separate = new SeparateInfo();
				separate.setProductQuantity(1);
				ProductNSubProductPGQS sub = new ProductNSubProductPGQS();
				sub.setProductName("WP1");
				separate.setProductNSubProductPGQSSequence(Arrays.asList(sub));
				// Would create lot WN from WP1; the check after the refusals makes sure no WN row
				// remains.
				RecreateAndCreateAllProductsInfo recreateAll = recreateAllInfo("WN", "WP1", "WN1");
				assertEquals("ProductNotInLotException", assertThrows(FrameworkErrorSignal.class,
						() -> lots().relocateProducts(new LotKey("WL"), event("kim"), relocate)).getCode());
				assertEquals("ProductNotInLotException", assertThrows(FrameworkErrorSignal.class,
						() -> lots().recreateProducts(new LotKey("WL"), event("kim"), recreate)).getCode());
				assertEquals("ProductNotInLotException", assertThrows(FrameworkErrorSignal.class,
						() -> lots().separate(new LotKey("WL"), event("kim"), separate)).getCode());
				assertEquals("ProductNotInLotException", assertThrows(FrameworkErrorSignal.class,
						() -> lots().recreateAndCreateAllProducts(new LotKey("WL"), event("kim"), recreateAll)).getCode());
				assertEquals("ProductNotInLotException", assertThrows(FrameworkErrorSignal.class,
						() -> lots().deassignProducts(new LotKey("WL"), event("kim"), deassignInfo("N", "WP1"))).getCode());
				assertEquals(0, rows("SELECT * FROM Lot WHERE lotName='WN'").size());

				// A quantity of 0 with an empty list passes for relocate, recreate and separate,
				// although the lot holds nothing.
				relocate.setProductQuantity(0);
				relocate.setProductPSequence(new ArrayList<ProductP>());
				lots().relocateProducts(new LotKey("WL"), event("kim"), relocate);
				recreate.setProductQuantity(0);
				recreate.setProductNPGSSequence(new ArrayList<ProductNPGS>());
				lots().recreateProducts(new LotKey("WL"), event("kim"), recreate);
				separate.setProductQuantity(0);
				separate.setProductNSubProductPGQSSequence(new ArrayList<ProductNSubProductPGQS>());
				lots().separate(new LotKey("WL"), event("kim"), separate);
			}
			finally {
				// Cleared on every pass of the loop, so the batch deassign and carrier checks
				// below run with the property unset.
				System.clearProperty(BATCH_ACTION);
			}
		}
		assertEquals("ProductNotInLotException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().deassignProductsForBatch(Arrays.asList(new LotKey("WL")), event("kim"), Arrays.asList(deassignInfo("N", "WP1")))).getCode());
		carrier("WC");
		AssignCarrierInfo assign = new AssignCarrierInfo();
		assign.setCarrierName("WC");
		assign.setProductPSequence(productPs(1, "WP1"));
		// The carrier assignment fails on the product check, and the lot is left without a
		// carrier.
		assertEquals("ProductNotInLotException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().assignCarrier(new LotKey("WL"), event("kim"), assign)).getCode());
		assertEquals("WL -", lotRows("WL", "carrierName"));

		lot("YL", null, "YP1");
		RecreateAndCreateAllProductsInfo inArea = recreateAllInfo("YN", "YP1", "YN1");
		// With an area given, the recreated product is placed in LA2 instead of the spec's LA1.
		inArea.setAreaName("LA2");
		lots().recreateAndCreateAllProducts(new LotKey("YL"), event("kim"), inArea);
		assertEquals("YN1 YN LA2", productRows("YN1", "lotName", "areaName"));
	}

	@Test
	void undoRulesAndTimeKeys() {
		rawLot("KL", "KP1");
		// The lot's last event is now SetArea, whose time key the checks below compare against.
		lots().setArea(new LotKey("KL"), event("kim"), areaInfo("LA2"));
		// the undo names the lot's last event time key; a stale one is refused
		UndoInfo stale = new UndoInfo();
		// A key that is not the lot's last event time key, so the undo is refused.
		stale.setLastEventTimeKey("20000101000000000000");
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().undo(new LotKey("KL"), event("kim"), stale)).getCode());
		// a product with an event of its own after the lot's last one stops the undo
		db().update("UPDATE Product SET lastEventTimeKey='29990101000000000000' WHERE productName='KP1'");
		assertEquals("MismatchedEventTimeKeyException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().undo(new LotKey("KL"), event("kim"), new UndoInfo())).getCode());
		// Neither refused undo changed the lot, which is still in LA2.
		assertEquals("KL LA2", lotRows("KL", "areaName"));
		// an event with a stale last event time key is refused, the current one accepted
		EventInfo staleEvent = event("kim");
		// The same check applies to ordinary events through EventInfo's last event time key.
		staleEvent.setLastEventTimekey("20000101000000000000");
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class,
				() -> lots().assignProcessGroup(new LotKey("KL"), staleEvent, processGroup("PGK"))).getCode());
		EventInfo current = event("kim");
		// Reads the lot's current key from the table, so the event passes the check.
		current.setLastEventTimekey(timeKey("KL"));
		lots().assignProcessGroup(new LotKey("KL"), current, processGroup("PGK"));
		assertEquals("KL PGK", lotRows("KL", "processGroupName"));
	}

	/**
	 * Every service call in the tests goes through this accessor to the proxy's LotService.
	 */
	private static LotService lots() {
		return LotServiceProxy.getLotService();
	}

	private static void node(String id, String type, String operation) {
		// Only operation nodes get an operation version; start and end nodes get null for both
		// operation and version.
		db().update("INSERT INTO Node VALUES (?, 'LF', 'LFLOW', '1', ?, ?, ?)", id, type, operation, operation == null ? null : "1");
	}

	/**
	 * A released lot on OP1 with its products (positions 1, 2, ...) in the carrier given, which is
	 * in use by it.
	 */
	private static void lot(String name, String carrierName, String... productNames) {
		// The lot is its own original and root lot, and both createProductQuantity and
		// productQuantity equal the number of product names. Spec, flow, area LA1, operation OP1,
		// node LO1 and last event Create are fixed for every lot.
		db().update("INSERT INTO Lot (lotName, productionType, productSpecName, productSpecVersion, originalLotName, rootLotName, carrierName,"
				+ " productType, subProductUnitQuantity1, subProductUnitQuantity2, createProductQuantity, productQuantity, subProductQuantity,"
				+ " subProductQuantity1, subProductQuantity2, lotGrade, priority, factoryName, areaName, lotState, lotProcessState, lotHoldState,"
				+ " processFlowName, processFlowVersion, processOperationName, processOperationVersion, nodeStack, reworkState, reworkCount,"
				+ " lastEventName, lastEventTimeKey)"
				+ " VALUES (?, 'Production', 'LSPEC', '1', ?, ?, ?, 'Glass', 0, 0, ?, ?, 0, 0, 0, 'G', 1, 'LF', 'LA1', 'Released', 'WaitingToLogin',"
				+ " 'NotOnHold', 'LFLOW', '1', 'OP1', '1', 'LO1', 'NotInRework', 0, 'Create', '20200101000000000000')",
				name, name, name, carrierName, productNames.length, productNames.length);
		// Marks the carrier InUse with one lot, the same state assignCarrier leaves, so deassign
		// tests start from a consistent carrier.
		if (carrierName != null) {
			carrier(carrierName);
			db().update("UPDATE Durable SET durableState='InUse', lotQuantity=1 WHERE durableName=?", carrierName);
		}
		// Products take positions 1, 2, 3 in the order given.
		for (int i = 0; i < productNames.length; i++)
			product(productNames[i], name, carrierName, i + 1);
	}

	private static void product(String name, String lotName, String carrierName, long position) {
		// The product is its own original product. A null lot name with position 0 makes a free
		// product that assign tests can pick up.
		db().update("INSERT INTO Product (productName, productionType, productSpecName, productSpecVersion, originalProductName, lotName, carrierName,"
				+ " position, productType, subProductUnitQuantity1, subProductUnitQuantity2, subProductQuantity, subProductQuantity1, subProductQuantity2,"
				+ " productGrade, priority, factoryName, areaName, productState, productProcessState, productHoldState, processFlowName, processFlowVersion,"
				+ " processOperationName, processOperationVersion, nodeStack, reworkState, reworkCount, lastEventName, lastEventTimeKey)"
				+ " VALUES (?, 'Production', 'LSPEC', '1', ?, ?, ?, ?, 'Glass', 0, 0, 0, 0, 0, 'G', 1, 'LF', 'LA1', 'InProduction', 'Idle', 'NotOnHold',"
				+ " 'LFLOW', '1', 'OP1', '1', 'LO1', 'NotInRework', 0, 'Create', '20200101000000000000')",
				name, name, lotName, carrierName, position);
	}

	/**
	 * A lot with history: its products made free and assigned to it by createRaw.
	 */
	private static void rawLot(String name, String... productNames) {
		// The products are inserted free first, because createRaw assigns existing products to the
		// new lot.
		for (String productName : productNames)
			product(productName, null, null, 0);
		CreateRawInfo info = new CreateRawInfo();
		info.setLotName(name);
		info.setFactoryName("LF");
		info.setProductSpecName("LSPEC");
		info.setProductSpecVersion("1");
		info.setProcessFlowName("LFLOW");
		info.setProcessFlowVersion("1");
		info.setProductionType("Production");
		info.setLotGrade("G");
		info.setAreaName("LA1");
		info.setLotState("Released");
		info.setLotProcessState("WaitingToLogin");
		info.setLotHoldState("NotOnHold");
		info.setProductQuantity(productNames.length);
		// Positions start at 1 in the order given.
		info.setProductPSequence(productPs(1, productNames));
		lots().createRaw(event("kim"), info);
	}

	private static void carrier(String name) {
		// Inserts only when the carrier is missing, so lot and carrier can both name the same one.
		if (rows("SELECT * FROM Durable WHERE durableName=?", name).isEmpty())
			db().update("INSERT INTO Durable (durableName, durableType, capacity, timeUsed, lotQuantity, factoryName, durableState, durableCleanState)"
					+ " VALUES (?, 'Carrier', 25, 0, 0, 'LF', 'Available', 'Clean')", name);
	}

	/**
	 * "state lotQuantity" of a carrier.
	 */
	private static String durable(String name) {
		// One "state lotQuantity" value, for example "InUse 1" after assignCarrier or "Available
		// 0" after deassignCarrier.
		return column(rows("SELECT durableState || ' ' || lotQuantity AS v FROM Durable WHERE durableName=?", name), "v");
	}

	private static String timeKey(String lotName) {
		// Takes the first row, so it fails on a lot that does not exist.
		return (String) rows("SELECT lastEventTimeKey FROM Lot WHERE lotName=?", lotName).get(0).get("lastEventTimeKey");
	}

	/**
	 * The last event time key is left unset; undoRulesAndTimeKeys sets one when that check is
	 * wanted.
	 */
	private static EventInfo event(String user) {
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventUser(user);
		eventInfo.setEventComment("test");
		return eventInfo;
	}

	private static DeassignProductsInfo deassignInfo(String emptyFlag, String... productNames) {
		DeassignProductsInfo info = new DeassignProductsInfo();
		info.setEmptyFlag(emptyFlag);
		// The quantity always equals the number of names, so callers set it again only to make it
		// mismatch.
		info.setProductQuantity(productNames.length);
		// Positions start at 1; deassignment does not use them in these tests.
		info.setProductPSequence(productPs(1, productNames));
		return info;
	}

	private static AssignProcessGroupInfo processGroup(String name) {
		AssignProcessGroupInfo info = new AssignProcessGroupInfo();
		info.setProcessGroupName(name);
		return info;
	}

	/**
	 * To LSPEC2 on OP2 of the same flow.
	 */
	private static ChangeSpecInfo specInfo() {
		ChangeSpecInfo info = new ChangeSpecInfo();
		info.setFactoryName("LF");
		info.setProductionType("Production");
		info.setProductSpecName("LSPEC2");
		info.setProductSpecVersion("1");
		info.setProcessFlowName("LFLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("OP2");
		info.setProcessOperationVersion("1");
		info.setNodeStack("LO2");
		info.setAreaName("LA2");
		info.setSubProductUnitQuantity1(-1);
		info.setSubProductUnitQuantity2(-1);
		return info;
	}

	private static SetAreaInfo areaInfo(String areaName) {
		SetAreaInfo info = new SetAreaInfo();
		info.setAreaName(areaName);
		return info;
	}

	/**
	 * An event that sets the lot's product request and touches the products named.
	 */
	private static SetEventInfo eventInfo(String productRequestName, String... productNames) {
		SetEventInfo info = new SetEventInfo();
		// productRequestName travels as a user-defined field, which the set event writes to the
		// lot column of that name.
		Map<String, String> udfs = new HashMap<String, String>();
		udfs.put("productRequestName", productRequestName);
		info.setUdfs(udfs);
		info.setProductQuantity(productNames.length);
		// Each name becomes a ProductU through its String constructor; with no names the list is
		// empty and the quantity 0.
		info.setProductUSequence(Arrays.stream(productNames).map(ProductU::new).collect(Collectors.toList()));
		return info;
	}

	private static ConsumedMaterial material(String name, String type, double quantity, String... productNames) {
		ConsumedMaterial material = new ConsumedMaterial();
		material.setMaterialName(name);
		material.setMaterialType(type);
		material.setQuantity(quantity);
		// A consumable is given no product names, which yields an empty product list.
		material.setProductPSequence(productPs(1, productNames));
		return material;
	}

	/**
	 * The products named, at positions from the first one given on.
	 */
	private static List<ProductP> productPs(long firstPosition, String... names) {
		List<ProductP> list = new ArrayList<ProductP>();
		// For example, a first position of 2 with three names gives positions 2, 3 and 4.
		for (int i = 0; i < names.length; i++)
			list.add(productP(names[i], firstPosition + i));
		return list;
	}

	private static ProductP productP(String name, long position) {
		ProductP productP = new ProductP();
		productP.setProductName(name);
		productP.setPosition(position);
		return productP;
	}

	private static ProductPGS productPGS(String name, long position, String grade) {
		ProductPGS productPGS = new ProductPGS();
		productPGS.setProductName(name);
		productPGS.setPosition(position);
		productPGS.setProductGrade(grade);
		return productPGS;
	}

	private static ProductNPGS productNPGS(String name, String newName) {
		ProductNPGS productNPGS = new ProductNPGS();
		productNPGS.setProductName(name);
		productNPGS.setNewProductName(newName);
		// Every recreated product gets new position 1 and grade G.
		productNPGS.setNewPosition(1);
		productNPGS.setNewProductGrade("G");
		return productNPGS;
	}

	/**
	 * A new lot on LSPEC and LFLOW, the product named recreated under the new name.
	 */
	private static RecreateAndCreateAllProductsInfo recreateAllInfo(String newLotName, String productName, String newProductName) {
		RecreateAndCreateAllProductsInfo info = new RecreateAndCreateAllProductsInfo();
		info.setNewLotName(newLotName);
		info.setProductSpecName("LSPEC");
		info.setProductSpecVersion("1");
		info.setProcessFlowName("LFLOW");
		info.setProcessFlowVersion("1");
		// Only one product is recreated, under its new name.
		info.setProductNPGSSequence(Arrays.asList(productNPGS(productName, newProductName)));
		return info;
	}

	/**
	 * The product data type is written out in full, since only product info types are imported.
	 */
	private static String names(List<? extends kr.co.dormerex.greentrack.product.management.data.Product> products) {
		// Sorted, so the result does not depend on the order the service returns.
		return products.stream().map(p -> p.getKey().getProductName()).sorted().collect(Collectors.joining(" "));
	}

	private static List<String> sorted(List<String> names) {
		return names.stream().sorted().collect(Collectors.toList());
	}

	/**
	 * "name value1 value2 ..." of the lots whose names are like the pattern, by name; "-" for an
	 * empty value.
	 */
	private static String lotRows(String pattern, String... columns) {
		return rowsOf("Lot", "lotName", pattern, "lotName", columns);
	}

	private static String productRows(String pattern, String... columns) {
		return rowsOf("Product", "productName", pattern, "productName", columns);
	}

	/**
	 * The rows of a history table for the names like the pattern, by name and time key.
	 */
	private static String historyRows(String table, String nameColumn, String pattern, String... columns) {
		// Ordering by time key within each name puts each object's history rows in event order.
		return rowsOf(table, nameColumn, pattern, nameColumn + ", timeKey", columns);
	}

	private static String rowsOf(String table, String nameColumn, String pattern, String order, String... columns) {
		// The first value of each row is always the name, so a call with no columns yields just
		// the names.
		StringBuilder values = new StringBuilder(nameColumn);
		for (String column : columns)
			values.append(" || ' ' || NVL(TO_CHAR(").append(column).append("), '-')");
		// Table and column names are spliced into the SQL while only the pattern is bound. column
		// joins the v values, and the assertions show rows separated by a comma and space, with no
		// rows giving "".
		return column(rows("SELECT " + values + " AS v FROM " + table + " WHERE " + nameColumn + " LIKE ? ORDER BY " + order, pattern), "v");
	}
}
