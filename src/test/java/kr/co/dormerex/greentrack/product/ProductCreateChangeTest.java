/*
 * Sends existing products through the jobs that change them: grade, spec, material consumption,
 * area, user-defined columns, material location and undo. Each job is called once singly and once
 * as its ForBatch form, and the test then reads back the Product, ProductHistory, Consumable and
 * Durable rows and the lot totals. Setup runs once for the class, reusing
 * ProductCreateAssignTest's factory and fixtures, and adds validation rules before any test runs.
 * The error-path tests compare the code returned by failure(...) and then re-read the rows, so a
 * refused call, single or batch, is shown to leave every row it touched as it was.
 */
package kr.co.dormerex.greentrack.product;

import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.assignCarrier;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.assignLot;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.create;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.createAll;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.event;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.failure;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.history;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.key;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.lastEventTimeKey;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.product;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.products;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.raw;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.recreate;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.values;
import static kr.co.dormerex.greentrack.product.ProductCreateAssignTest.with;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo;
import kr.co.dormerex.greentrack.product.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.product.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.product.management.info.UndoInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ConsumedMaterial;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Product jobs that change products once made, run through ProductServiceProxy as a caller would:
 * changeGrade, changeSpec, consumeMaterials, setArea, setEvent, setMaterialLocation (single and
 * ForBatch) and undo, then the rules they rest on. The factory, flow, grades and materials are
 * ProductCreateAssignTest's; each test uses its own product and lot names.
 */
class ProductCreateChangeTest extends HostTestSupport {

	/**
	 * Each row is a job name followed by the validations to turn on for it. The error-path tests
	 * expect failures named after these entries (for example UndefinedProductGradeException for
	 * changeGrade), so a row here and its test go together.
	 */
	private static final String[][] VALIDATIONS = {
		{"changeGrade", "CarrierPositionOutOfRange", "UndefinedProductGrade", "InvalidLengthOfSubProductGrades"},
		{"changeSpec", "CanNotDoAtProductState", "FactoryNotFound", "ProductSpecNotFound", "PriorityOutOfRange", "ProcessOperationNotFound",
				"AreaNotFound"},
		{"consumeMaterials", "UndefinedProductGrade", "InvalidLengthOfSubProductGrades"},
		{"setArea", "AreaNotFound"},
	};

	/**
	 * Runs once before every test in the class, so the rules below are shared by all tests.
	 */
	@BeforeAll
	static void defineFactoryFlowAndMaterials() {
		// Must come first: the factory, flow, grades and materials have to exist before the rules
		// and products that use them.
		ProductCreateAssignTest.defineFactoryFlowAndMaterials();
		// The inner loop starts at 1 because index 0 holds the job name. For example, the setArea
		// row gives two rows, (setArea, AreaNotFound) and (setAreaForBatch, AreaNotFound), and the
		// changeSpec row gives 6 × 2 = 12.
		for (String[] validation : VALIDATIONS)
			for (int i = 1; i < validation.length; i++) {
				// The name is bound as a parameter, so the same statement serves every job and
				// validation pair.
				db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Product', ?, ?)", validation[0], validation[i]);
				// The ForBatch name gets the same validations, so the batch calls in the tests are
				// refused on the same inputs as the single calls.
				db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Product', ?, ?)", validation[0] + "ForBatch", validation[i]);
			}
		// Reloads the validation map after the inserts so the new rows are the ones the service
		// reads.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
	}

	@Test
	void changeGradeSetsGradesQuantitiesAndPositionAndScrapsOnAGradeWithoutQuantity() {
		// The position comes from the digit in the name: 'CG1'.charAt(2) - '0' = 1, so CG1, CG2
		// and CG3 sit at positions 1, 2 and 3.
		for (String name : new String[] {"CG1", "CG2", "CG3"})
			products().createRaw(event(), raw(name, "LOT-CG", "CST1", name.charAt(2) - '0'));

		// Arguments are grade, subProductGrades1, quantity1, quantity2 and position, so CG1
		// becomes grade G with grades GS, quantity 1 and moves to position 5.
		products().changeGrade(key("CG1"), event(), changeGrade("G", "GS", 1, 0, 5));
		// CG2 goes to grade S with no quantity, and CG3 to grade G with 2 + 1 = 3. An empty
		// subProductGrades1 keeps the existing GG, as the expected rows show.
		products().changeGradeForBatch(List.of(key("CG2"), key("CG3")), event(), List.of(changeGrade("S", "", 0, 0, 2), changeGrade("G", "", 2, 1, 3)));

		// Ordered by position, the rows come out as 2, 3, 5, so CG1 is last. CG2, with grade S and
		// quantity 0, is Scrapped with no process state.
		assertEquals(List.of("CG2 S Scrapped - GG 0 0 0", "CG3 G InProduction Idle GG 2 1 3", "CG1 G InProduction Idle GS 1 0 1"),
				values("SELECT * FROM Product WHERE lotName = 'LOT-CG' ORDER BY position", "productName", "productGrade", "productState",
						"productProcessState", "subProductGrades1", "subProductQuantity1", "subProductQuantity2", "subProductQuantity"));
		// The history row of the grade change carries the values after it, while the CreateRaw row
		// keeps the quantity 2 from creation.
		assertEquals(List.of("CreateRaw G 2", "ChangeGrade S 0"), history("CG2", "eventName", "productGrade", "subProductQuantity"));
		// The lot's four totals are recomputed from the changed rows, including the scrapped CG2.
		assertArrayEquals(new double[] {2, 4, 3, 1}, GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity("LOT-CG"));
	}

	@Test
	void changeSpecMovesProductsToAnotherSpecOperationLotAndArea() {
		// create gives CS1 no lot, so it starts Allocated. The expected row keeps that state after
		// the spec change.
		products().create(event(), create("CS1"));
		products().createRaw(event(), raw("CS2", "LOT-CS", "CST1", 1));
		products().createRaw(event(), raw("CS3", "LOT-CS", "CST1", 2));

		// changeSpec alone keeps lot, carrier and position; the setters below override them so CS1
		// joins LOT-CS.
		ChangeSpecInfo intoLot = changeSpec("OP2", "N-2", "");
		intoLot.setLotName("LOT-CS");
		intoLot.setCarrierName("CST2");
		// Position 3 is free because CS2 and CS3 hold 1 and 2.
		intoLot.setPosition(3);
		products().changeSpec(key("CS1"), event(), intoLot);
		// CS2 names area A2. CS3 gives an empty area and ends in A1 in the expected rows.
		products().changeSpecForBatch(List.of(key("CS2"), key("CS3")), event(), List.of(changeSpec("OP1", "N-1", "A2"), changeSpec("OP1", "N-1", "")));

		// All three rows show SPEC2, priority 5 and unit quantity 2. CS2 and CS3 keep carrier CST1
		// and positions 1 and 2 because the fixture passes -1 for position.
		assertEquals(List.of("CS2 SPEC2 LOT-CS CST1 1 OP1 N-1 A2 5 2 InProduction", "CS3 SPEC2 LOT-CS CST1 2 OP1 N-1 A1 5 2 InProduction",
				"CS1 SPEC2 LOT-CS CST2 3 OP2 N-2 A2 5 2 Allocated"),
				values("SELECT * FROM Product WHERE lotName = 'LOT-CS' ORDER BY position", "productName", "productSpecName", "lotName", "carrierName",
						"position", "processOperationName", "nodeStack", "areaName", "priority", "subProductUnitQuantity1", "productState"));
		// The history shows CS3 at OP2 under SPEC before the change and at OP1 under SPEC2 after
		// it.
		assertEquals(List.of("CreateRaw SPEC OP2", "ChangeSpec SPEC2 OP1"), history("CS3", "eventName", "productSpecName", "processOperationName"));
	}

	@Test
	void consumeMaterialsUsesUpConsumablesAndProductsAndRecordsThem() {
		// Position from the digit in the name: T1 to T3 sit at 1 to 3 on CST1.
		for (String name : new String[] {"T1", "T2", "T3"})
			products().createRaw(event(), raw(name, "LOT-CM", "CST1", name.charAt(1) - '0'));
		// M1 and M2 are in another lot so they can be consumed as Product materials without
		// touching LOT-CM's rows.
		products().createRaw(event(), raw("M1", "LOT-M", "CST2", 1));
		products().createRaw(event(), raw("M2", "LOT-M", "CST2", 2));

		// T1 takes 2 of CON1, one use of MASK1 and the product M1, and its quantity is set to 3.
		products().consumeMaterials(key("T1"), event(), consume(3, material("Consumable", "CON1", 2), material("Durable", "MASK1", 1),
				material("Product", "M1", 1)));
		// Each batch item pairs with the key at the same index: T2 gets only 1 of CON1, and T3
		// gets 1 of CON1 plus M2.
		products().consumeMaterialsForBatch(List.of(key("T2"), key("T3")), event(),
				List.of(consume(1, material("Consumable", "CON1", 1)), consume(2, material("Consumable", "CON1", 1), material("Product", "M2", 1))));

		// Only T1 and T3 consumed a product, so only they show a source product and flag D. T2
		// shows none and N.
		assertEquals(List.of("T1 3 M1 D", "T2 1 - N", "T3 2 M2 D"), values("SELECT * FROM Product WHERE lotName = 'LOT-CM' ORDER BY position",
				"productName", "subProductQuantity", "sourceProductName", "lastEventFlag"));
		// subList(1, 2) picks the second history row, the consume event after CreateRaw.
		assertEquals(List.of("ConsumeMaterials M1 MASK1 CON1"), history("T1", "eventName", "consumedProductName", "consumedDurableName",
				"consumedConsumableName").subList(1, 2));
		assertEquals(List.of("ConsumeMaterials M2 - CON1"), history("T3", "eventName", "consumedProductName", "consumedDurableName",
				"consumedConsumableName").subList(1, 2));
		// The consumed products and their consumers
		assertEquals(List.of("M1 Consumed T1 S", "M2 Consumed T3 S"), values("SELECT * FROM Product WHERE productName IN ('M1', 'M2') ORDER BY productName",
				"productName", "productState", "destinationProductName", "lastEventFlag"));
		// The consumed product's history points back to its consumer by lot, product and the
		// consumer's own last event time key.
		assertEquals(List.of("ConsumeMaterials Consumed LOT-CM T1 " + lastEventTimeKey("T1")), history("M1", "eventName", "productState",
				"consumerLotName", "consumerProductName", "consumerTimeKey").subList(1, 2));
		// The consumable and the mask
		assertEquals("6 Available", values("SELECT * FROM Consumable WHERE consumableName = 'CON1'", "quantity", "consumableState").get(0));
		// Taken in time-key order, the quantities step 10 − 2 = 8, 8 − 1 = 7, 7 − 1 = 6, matching
		// the final 6 Available. Each step records the consuming product and its operation.
		assertEquals(List.of("8 T1 OP2", "7 T2 OP2", "6 T3 OP2"), values("SELECT * FROM ConsumableHistory WHERE consumableName = 'CON1' ORDER BY timeKey",
				"quantity", "consumerProductName", "consumerPOName"));
		// One consume on MASK1 raises its timeUsed to 1 and records T1 as the consumer.
		assertEquals("1 T1", values("SELECT d.timeUsed, h.consumerProductName FROM Durable d JOIN DurableHistory h ON h.durableName = d.durableName"
				+ " WHERE d.durableName = 'MASK1'", "timeUsed", "consumerProductName").get(0));
		// The lot totals are read again after the consumes.
		assertArrayEquals(new double[] {3, 6, 6, 0}, GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity("LOT-CM"));
	}

	@Test
	void setAreaSetEventAndSetMaterialLocationWriteTheirColumns() {
		// createAll makes the three products with no area and their starting priority and product
		// type.
		createAll("SE1", "SE2", "SE3");

		// SE1 is set singly; SE2 and SE3 are set as a batch, one info per key in order.
		products().setArea(key("SE1"), event(), setArea("A2"));
		products().setAreaForBatch(List.of(key("SE2"), key("SE3")), event(), List.of(setArea("A1"), setArea("A2")));
		// The unknown column noSuchColumn does not make the call fail: priority and productType
		// are still written, as the expected row shows.
		products().setEvent(key("SE1"), event(), setEvent("priority", "7", "productType", "Sheet", "noSuchColumn", "x"));
		// Each info sets one column only, so SE2 keeps productType Panel and SE3 keeps priority 3.
		products().setEventForBatch(List.of(key("SE2"), key("SE3")), event(), List.of(setEvent("priority", "8"), setEvent("productType", "Glass")));
		// The location calls come last, so every product's lastEventName is SetMaterialLocation.
		products().setMaterialLocation(key("SE1"), event(), location("STK-1"));
		products().setMaterialLocationForBatch(List.of(key("SE2"), key("SE3")), event(), List.of(location("STK-2"), location("STK-2")));

		assertEquals(List.of("SE1 A2 7 Sheet STK-1 SetMaterialLocation", "SE2 A1 8 Panel STK-2 SetMaterialLocation",
				"SE3 A2 3 Glass STK-2 SetMaterialLocation"), values("SELECT * FROM Product WHERE productName LIKE 'SE%' ORDER BY productName",
				"productName", "areaName", "priority", "productType", "materialLocationName", "lastEventName"));
		// Each history row holds the product's values as of its event. For example, priority 7
		// first appears on the SetEvent row and STK-1 on the last row.
		assertEquals(List.of("Create - 3 -", "SetArea A2 3 -", "SetEvent A2 7 -", "SetMaterialLocation A2 7 STK-1"),
				history("SE1", "eventName", "areaName", "priority", "materialLocationName"));
	}

	@Test
	void undoGivesTheProductBackItsValuesBeforeTheLastEvent() {
		createAll("U1", "U2");
		// Each time key is read right after its event, so the test can tell which event the undo
		// cancels.
		products().assignLot(key("U1"), event(), assignLot("LOT-U"));
		String assignLotTimeKey = lastEventTimeKey("U1");
		products().assignCarrier(key("U1"), event(), assignCarrier("CST1", 2));
		String assignCarrierTimeKey = lastEventTimeKey("U1");

		// The "Y" carrier flag makes the undo also drop the carrier the cancelled AssignCarrier
		// set.
		UndoTimeKeys timeKeys = products().undo(key("U1"), event(), undo("Y"));

		// The cancelled event is the last one, AssignCarrier.
		assertEquals(assignCarrierTimeKey, timeKeys.getCanceledTimeKey());
		// The product gets back the lot, empty carrier, position 0 and last-event name and key it
		// had after AssignLot.
		assertEquals("LOT-U - 0 AssignLot " + assignLotTimeKey, product("U1", "lotName", "carrierName", "position", "lastEventName", "lastEventTimeKey"));
		// The cancelled row is kept, marked C and pointing to the undo's own time key.
		assertEquals(List.of("Create - -", "AssignLot - -", "AssignCarrier C " + timeKeys.getUndoTimeKey()),
				history("U1", "eventName", "cancelFlag", "cancelTimeKey"));

		// Without the carrier flag the product keeps its carrier
		products().assignCarrier(key("U2"), event(), assignCarrier("CST2", 1));
		// On U2 the carrier comes first, so the undo below cancels AssignLot, not AssignCarrier.
		products().assignLot(key("U2"), event(), assignLot("LOT-U"));
		products().undo(key("U2"), event(), undo(""));
		// A second undo on U1 cancels the next event back, AssignLot, leaving the product as
		// created.
		products().undo(key("U1"), event(), undo(""));

		assertEquals("- CST2 1 AssignCarrier", product("U2", "lotName", "carrierName", "position", "lastEventName"));
		assertEquals("- - Create", product("U1", "lotName", "carrierName", "lastEventName"));
		// Both cancelled rows stay in history; only Create is left uncancelled.
		assertEquals(List.of("Create -", "AssignLot C", "AssignCarrier C"), history("U1", "eventName", "cancelFlag"));
	}

	// ---------------------------------------------------------------------------------------------
	// rules and error paths
	// ---------------------------------------------------------------------------------------------

	@Test
	void changeGradeRevivesAScrappedProductAndRefusesUnknownGradesAndBadGradeStrings() {
		// with(...) changes the raw info before the call, so GV1 starts with grade S.
		products().createRaw(event(), with(raw("GV1", "LOT-GV", "CST1", 1), i -> i.setProductGrade("S")));
		products().createRaw(event(), raw("GV2", "LOT-GV", "CST1", 2));

		// Asking for Processing along with grade G and quantity 1 takes GV1 out of its S grade.
		ChangeGradeInfo processing = changeGrade("G", "", 1, 0, 1);
		processing.setProductProcessState("Processing");
		products().changeGrade(key("GV1"), event(), processing);
		// The expected row shows GV1 InProduction, Processing and not on hold with grade G.
		assertEquals("InProduction Processing NotOnHold G", product("GV1", "productState", "productProcessState", "productHoldState", "productGrade"));

		// X is not a defined grade, so the changeGrade rule refuses it.
		assertEquals("UndefinedProductGradeException", failure(() -> products().changeGrade(key("GV2"), event(), changeGrade("X", "", 1, 0, 2))));
		// The second item's three-letter GGG has the wrong length, and the call fails as one.
		assertEquals("InvalidLengthOfSubProductGradesException", failure(() -> products().changeGradeForBatch(List.of(key("GV1"), key("GV2")), event(),
				List.of(changeGrade("G", "", 1, 0, 1), changeGrade("G", "GGG", 1, 0, 2)))));
		// Position -1 is refused here by CarrierPositionOutOfRange, while changeSpec's fixture
		// passes -1 to keep the position.
		assertEquals("CarrierPositionOutOfRangeException", failure(() -> products().changeGrade(key("GV2"), event(), changeGrade("G", "", 1, 0, -1))));
		// After the three refusals GV1 and GV2 still have grade G with quantities 1 and 2.
		assertEquals("G 1 G 2", product("GV1", "productGrade", "subProductQuantity") + " " + product("GV2", "productGrade", "subProductQuantity"));
	}

	@Test
	void changeSpecChecksTheSpecOperationAndAreaAndTakesTheScrapGradeWithTheScrappedState() {
		products().createRaw(event(), raw("SV1", "LOT-SV", "CST1", 1));

		// with(...) swaps in an unknown spec name on an otherwise valid info.
		assertEquals("ProductSpecNotFoundException", failure(() -> products().changeSpec(key("SV1"), event(),
				with(changeSpec("OP1", "N-1", ""), i -> i.setProductSpecName("XSPEC")))));
		assertEquals("ProcessOperationNotFoundException", failure(() -> products().changeSpec(key("SV1"), event(), changeSpec("XOP", "N-1", ""))));
		// The batch form runs the same area check.
		assertEquals("AreaNotFoundException", failure(() -> products().changeSpecForBatch(List.of(key("SV1")), event(), List.of(changeSpec("OP1", "N-1", "XA")))));
		// Giving "Active" as the operation version is refused with the code shown.
		assertEquals("InvalidMoveOperationExceptionException", failure(() -> products().changeSpec(key("SV1"), event(),
				with(changeSpec("OP1", "N-1", ""), i -> i.setProcessOperationVersion("Active")))));
		// None of the four refused calls changed the spec or operation.
		assertEquals("SPEC OP2", product("SV1", "productSpecName", "processOperationName"));

		ChangeSpecInfo scrapped = changeSpec("OP1", "N-1", "");
		// Asking for Scrapped makes the spec change also take grade S and clear the process state.
		scrapped.setProductState("Scrapped");
		products().changeSpec(key("SV1"), event(), scrapped);
		assertEquals("SPEC2 Scrapped - S", product("SV1", "productSpecName", "productState", "productProcessState", "productGrade"));
		// Once the product is Scrapped, the CanNotDoAtProductState rule refuses a further spec
		// change.
		assertEquals("CanNotDoAtProductStateException", failure(() -> products().changeSpec(key("SV1"), event(), changeSpec("OP1", "N-1", ""))));
	}

	@Test
	void consumeMaterialsFailsWholeWhenAMaterialCannotBeConsumed() {
		products().createRaw(event(), raw("TV1", "LOT-TV", "CST1", 1));
		// MV1 is made with create and so is Allocated, which the ForBatch check below relies on.
		products().create(event(), create("MV1"));

		// CON2 holds 10, as the last row check shows. The two entries ask 3 + 8 = 11, so the whole
		// consume is refused even though the first entry alone would fit.
		assertEquals("InvalidQuantityException", failure(() -> products().consumeMaterials(key("TV1"), event(), consume(5,
				material("Consumable", "CON2", 3), material("Consumable", "CON2", 8)))));
		// An allocated product cannot be consumed
		assertThrows(InvalidStateTransitionSignal.class, () -> products().consumeMaterialsForBatch(List.of(key("TV1")), event(),
				List.of(consume(5, material("Consumable", "CON2", 3), material("Product", "MV1", 1)))));
		// An undefined grade is refused even when the materials are valid.
		assertEquals("UndefinedProductGradeException", failure(() -> products().consumeMaterials(key("TV1"), event(),
				with(consume(5, material("Consumable", "CON2", 3)), i -> i.setProductGrade("X")))));

		// TV1 keeps quantity 2 and no source, MV1 stays Allocated and CON2 stays at 10.
		assertEquals("2 - Allocated 10", product("TV1", "subProductQuantity", "sourceProductName") + " " + product("MV1", "productState") + " "
				+ values("SELECT * FROM Consumable WHERE consumableName = 'CON2'", "quantity").get(0));
		// No history row was written for CON2 by any of the refused calls.
		assertEquals(List.of(), values("SELECT * FROM ConsumableHistory WHERE consumableName = 'CON2'", "timeKey"));
	}

	@Test
	void setAreaRefusesAnUnknownAreaForTheWholeBatch() {
		// Both products are created without an area.
		createAll("SV-A1", "SV-A2");

		// Only the second item names an unknown area, yet the whole batch is refused.
		assertEquals("AreaNotFoundException", failure(() -> products().setAreaForBatch(List.of(key("SV-A1"), key("SV-A2")), event(),
				List.of(setArea("A1"), setArea("XA")))));
		// Neither product got an area or a new last event, not even SV-A1, whose item was valid.
		assertEquals(List.of("- Create", "- Create"), values("SELECT * FROM Product WHERE productName LIKE 'SV-A%'", "areaName", "lastEventName"));
	}

	@Test
	void undoOfTheCreationRemovesTheProductAndUndoNeedsTheCurrentTimeKey() {
		createAll("UV1", "UV2");

		// Undoing a product's only event, its creation, deletes the product row.
		products().undo(key("UV1"), event(), undo(""));
		assertEquals(0, rows("SELECT * FROM Product WHERE productName='UV1'").size());
		// The history keeps the Create row, marked cancelled.
		assertEquals(List.of("Create C"), history("UV1", "eventName", "cancelFlag"));
		products().assignLot(key("UV2"), event(), assignLot("LOT-UV"));
		UndoInfo stale = undo("");
		// A last-event time key that is not the product's own makes the undo refuse with
		// InvalidTransaction.
		stale.setLastEventTimeKey("20000101000000000000");
		assertEquals("InvalidTransactionException", failure(() -> products().undo(key("UV2"), event(), stale)));
		// UV2 still has the lot and last event the refused undo would have cancelled.
		assertEquals("LOT-UV AssignLot", product("UV2", "lotName", "lastEventName"));
	}

	@Test
	void undoOfARecreateUndoesTheProductItMadeToo() {
		products().createRaw(event(), raw("UV3", "LOT-UV", "CST1", 1));
		// The recreate makes UV3N in its own lot, LOT-UV3.
		products().recreate(key("UV3"), event(), with(recreate("UV3N", 1), i -> i.setLotName("LOT-UV3")));

		// Only UV3 is undone, but the undo also reaches the product the recreate made.
		products().undo(key("UV3"), event(), undo(""));

		// UV3 is back in production in LOT-UV with CreateRaw as its last event.
		assertEquals("InProduction LOT-UV CreateRaw", product("UV3", "productState", "lotName", "lastEventName"));
		// UV3N's only history row, its Recreate, is marked cancelled.
		assertEquals(List.of("Recreate C"), history("UV3N", "eventName", "cancelFlag"));
	}

	// ---------------------------------------------------------------------------------------------
	// fixtures
	// ---------------------------------------------------------------------------------------------

	private static ChangeGradeInfo changeGrade(String grade, String subProductGrades1, double quantity1, double quantity2, long position) {
		// Fills only the grade, quantity and position fields the changeGrade tests read; an empty
		// subProductGrades1 leaves the grades as they were.
		ChangeGradeInfo info = new ChangeGradeInfo();
		info.setProductGrade(grade);
		info.setSubProductGrades1(subProductGrades1);
		info.setSubProductQuantity1(quantity1);
		info.setSubProductQuantity2(quantity2);
		info.setPosition(position);
		return info;
	}

	/** SPEC2 on FLOW 1 at the operation given, keeping lot, carrier, position and unit quantities. */
	private static ChangeSpecInfo changeSpec(String processOperationName, String nodeStack, String areaName) {
		ChangeSpecInfo info = new ChangeSpecInfo();
		info.setProductionType("Production");
		info.setProductSpecName("SPEC2");
		info.setProductSpecVersion("1");
		info.setFactoryName("F1");
		// -1 is the value that keeps the product's position and its two unit quantities, so CS2
		// and CS3 stay at 1 and 2 with unit quantity 2.
		info.setPosition(-1);
		info.setSubProductUnitQuantity1(-1);
		info.setSubProductUnitQuantity2(-1);
		// Every spec change made with this fixture sets priority 5, which the expected rows show.
		info.setPriority(5);
		info.setProcessFlowName("FLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName(processOperationName);
		info.setProcessOperationVersion("1");
		info.setNodeStack(nodeStack);
		info.setAreaName(areaName);
		return info;
	}

	/**
	 * Every consume sets grade G, so a test that wants another grade overrides it with with(...).
	 */
	private static ConsumeMaterialsInfo consume(double quantity1, ConsumedMaterial... materials) {
		ConsumeMaterialsInfo info = new ConsumeMaterialsInfo();
		info.setProductGrade("G");
		info.setSubProductQuantity1(quantity1);
		// Wrapping in ArrayList gives the info a resizable list rather than the fixed-size view
		// Arrays.asList returns.
		info.setConsumedMaterialSequence(new ArrayList<>(Arrays.asList(materials)));
		return info;
	}

	/**
	 * The type is one of the strings the tests use: Consumable, Durable or Product.
	 */
	private static ConsumedMaterial material(String type, String name, double quantity) {
		ConsumedMaterial material = new ConsumedMaterial();
		material.setMaterialType(type);
		material.setMaterialName(name);
		material.setQuantity(quantity);
		return material;
	}

	private static SetAreaInfo setArea(String areaName) {
		SetAreaInfo info = new SetAreaInfo();
		info.setAreaName(areaName);
		return info;
	}

	/** Column names and values, in pairs. */
	private static SetEventInfo setEvent(String... columnsAndValues) {
		SetEventInfo info = new SetEventInfo();
		// LinkedHashMap keeps the pairs in the order given.
		Map<String, String> udfs = new java.util.LinkedHashMap<String, String>();
		// Arguments are read two at a time: ("priority", "8") gives {priority=8}. An odd count
		// would throw on i + 1.
		for (int i = 0; i < columnsAndValues.length; i += 2)
			udfs.put(columnsAndValues[i], columnsAndValues[i + 1]);
		info.setUdfs(udfs);
		return info;
	}

	private static SetMaterialLocationInfo location(String materialLocationName) {
		SetMaterialLocationInfo info = new SetMaterialLocationInfo();
		info.setMaterialLocationName(materialLocationName);
		return info;
	}

	/**
	 * "Y" makes the undo drop the carrier; an empty flag leaves the carrier alone.
	 */
	private static UndoInfo undo(String carrierUndoFlag) {
		UndoInfo info = new UndoInfo();
		info.setCarrierUndoFlag(carrierUndoFlag);
		return info;
	}
}
