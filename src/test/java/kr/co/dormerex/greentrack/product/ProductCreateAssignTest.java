/*
 * Exercises the product service the way a caller would, against the test database. A one-time
 * setup inserts a factory, two areas, specs, a two-operation flow, grades, carriers and
 * consumables. It also registers each validation under both the single and the ForBatch operation
 * name. Each test calls the service through products() with infos built by the fixture builders at
 * the bottom. It then reads Product and ProductHistory rows back through values(), product() and
 * history(), which render columns as space-joined text. Rule tests take the FrameworkErrorSignal
 * code through failure() and then check that refused calls left the rows as they were.
 */
package kr.co.dormerex.greentrack.product;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.product.management.ProductService;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.AssignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.AssignLotInfo;
import kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo;
import kr.co.dormerex.greentrack.product.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.product.management.info.CreateInfo;
import kr.co.dormerex.greentrack.product.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.product.management.info.CreateWithLotInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignLotInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignTransportGroupInfo;
import kr.co.dormerex.greentrack.product.management.info.RecreateInfo;
import kr.co.dormerex.greentrack.product.management.info.SeparateInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGQS;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Product jobs run through ProductServiceProxy as a caller would: create, createRaw,
 * createWithLot, recreate, separate, the assignments to and from lots, carriers, process groups
 * and transport groups, the by-lot/carrier/group queries and remove, each in its single and its
 * ForBatch form, then the rules they rest on. Each test uses its own product and lot names.
 */
class ProductCreateAssignTest extends HostTestSupport {

	/** The validations switched on for the product operations (single and ForBatch). */
	private static final String[][] VALIDATIONS = {
		{"create", "FactoryNotFound", "ProductSpecNotFound", "SubProductUnitQuantityOutOfRange", "UndefinedProductGrade",
				"InvalidLengthOfSubProductGrades", "InvalidDueDate", "PriorityOutOfRange", "ProcessFlowNotFound", "ProcessOperationNotFound"},
		{"createRaw", "FactoryNotFound", "ProductSpecNotFound", "CarrierPositionOutOfRange", "UndefinedProductGrade", "InvalidProductState",
				"ProcessFlowNotFound", "ProcessOperationNotFound", "AreaNotFound"},
		{"createWithLot", "FactoryNotFound", "ProductSpecNotFound", "CarrierPositionOutOfRange", "InvalidProductState", "AreaNotFound"},
		{"recreate", "CanNotDoAtProductState", "AreaNotFound"},
		{"separate", "CanNotDoAtProductState"},
		{"assignLot", "CanNotDoAtProductState"},
		{"deassignLot", "CanNotDoAtProductState"},
		{"assignCarrier", "CanNotDoAtProductState", "CarrierPositionOutOfRange", "AlreadyAssignedToCarrier", "CarrierNotFound"},
		{"deassignCarrier", "CanNotDoAtProductState", "NotYetAssignedToCarrier"},
		{"assignLotAndCarrier", "CanNotDoAtProductState", "CarrierPositionOutOfRange", "AlreadyAssignedToCarrier", "CarrierNotFound"},
		{"deassignLotAndCarrier", "CanNotDoAtProductState", "NotYetAssignedToCarrier"},
		{"assignProcessGroup", "CanNotDoAtProductState", "AlreadyAssignedToProcessGroup"},
		{"deassignProcessGroup", "CanNotDoAtProductState", "NotYetAssignedToProcessGroup"},
		{"assignTransportGroup", "CanNotDoAtProductState", "AlreadyAssignedToTransportGroup"},
		{"deassignTransportGroup", "CanNotDoAtProductState", "NotYetAssignedToTransportGroup"},
	};

	/**
	 * Runs once before any test. Every test depends on these rows and on the two maps reloaded
	 * here, so nothing else in the class creates reference data.
	 */
	@BeforeAll
	static void defineFactoryFlowAndMaterials() {
		// A factory with two areas, two product specs, a flow of two operations, grades, carriers,
		// a mask, consumables and the validations of VALIDATIONS
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('F1')");
		// Two areas exist, so A1 and A2 are valid area names; XA is not inserted, and the area
		// rule tests rely on that.
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('A1', 'F1')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('A2', 'F1')");
		// ProductSpec is inserted by position: factory, spec name, version, state. The create rule
		// test sets version "9", which has no row here, and expects ProductSpecNotFound.
		db().update("INSERT INTO ProductSpec VALUES ('F1', 'SPEC', '1', 'Active')");
		db().update("INSERT INTO ProductSpec VALUES ('F1', 'SPEC2', '1', 'Active')");
		// FLOW 1: Start -> OP1 -> OP2 -> End; each operation has its default area
		db().update("INSERT INTO ProcessFlow VALUES ('F1', 'FLOW', '1', 'Active')");
		// Node rows are positional: node id, factory, flow, flow version, node type, operation
		// name and version. Start and End carry no operation.
		db().update("INSERT INTO Node VALUES ('N-S', 'F1', 'FLOW', '1', 'Start', NULL, NULL)");
		// create() names no operation, and the create test expects products at OP1 with node stack
		// N-1, the node that the arc from N-S reaches.
		db().update("INSERT INTO Node VALUES ('N-1', 'F1', 'FLOW', '1', 'ProcessOperation', 'OP1', '1')");
		db().update("INSERT INTO Node VALUES ('N-2', 'F1', 'FLOW', '1', 'ProcessOperation', 'OP2', '1')");
		db().update("INSERT INTO Node VALUES ('N-E', 'F1', 'FLOW', '1', 'End', NULL, NULL)");
		// Arcs run source node, target node, arc type, then a null last column.
		db().update("INSERT INTO Arc VALUES ('N-S', 'N-1', 'Normal', NULL)");
		db().update("INSERT INTO Arc VALUES ('N-1', 'N-2', 'Normal', NULL)");
		db().update("INSERT INTO Arc VALUES ('N-2', 'N-E', 'Normal', NULL)");
		// The fourth column is the operation's default area: OP1 goes to A1 and OP2 to A2.
		// createRaw products at OP2 are expected in A2 although raw() names no area.
		db().update("INSERT INTO ProcessOperationSpec VALUES ('F1', 'OP1', '1', 'A1', 'N', 'Active')");
		db().update("INSERT INTO ProcessOperationSpec VALUES ('F1', 'OP2', '1', 'A2', 'N', 'Active')");
		// G counts as quantity, S (scrap grade) does not
		db().update("INSERT INTO GradeDefinition VALUES ('F1', 'Product', 'G', '', 'Y', 'Y')");
		// S carries no quantity, so a product given grade S is expected to come out Scrapped, and
		// the lot and assignment tests use it to get a product the state rules refuse.
		db().update("INSERT INTO GradeDefinition VALUES ('F1', 'Product', 'S', '', 'N', 'N')");
		// The grade map is reloaded after the grade rows are inserted, so the service's grade
		// checks see G and S; grade "X" is expected to be refused as undefined.
		GenericServiceProxy.getGradeMap().reload();
		// Only these four carriers exist. CST-X is expected to fail CarrierNotFound. CST-Q is used
		// by createRaw in the query test, where that check is not registered, so it goes through.
		for (String carrier : new String[] {"CST1", "CST2", "CST-A", "CST-B"})
			db().update("INSERT INTO Durable (durableName, durableType, durableState) VALUES (?, 'Carrier', 'Available')", carrier);
		// The mask and the consumables are inserted with only the columns named; the remaining
		// columns take the table defaults.
		db().update("INSERT INTO Durable (durableName, durableType, durableState, timeUsed, timeUsedLimit) VALUES ('MASK1', 'Mask', 'InUse', 0, 100)");
		for (String consumable : new String[] {"CON1", "CON2"})
			db().update("INSERT INTO Consumable (consumableName, quantity, consumableState) VALUES (?, 10, 'Available')", consumable);

		// Index 0 of each row is the operation name and indexes 1 onward are its validation names,
		// so the inner loop starts at 1.
		for (String[] validation : VALIDATIONS)
			for (int i = 1; i < validation.length; i++) {
				// Each validation is inserted twice, under the plain name and under name plus
				// "ForBatch". This way a single call and its batch form check the same rules.
				db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Product', ?, ?)", validation[0], validation[i]);
				db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Product', ?, ?)", validation[0] + "ForBatch", validation[i]);
			}
		// The validation map is loaded only after all rows exist; loading earlier would leave the
		// service without these validations.
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
	}

	// ---------------------------------------------------------------------------------------------
	// create, createRaw, createWithLot, recreate, separate
	// ---------------------------------------------------------------------------------------------

	@Test
	@SuppressWarnings("deprecation")
	void createPutsNewProductsAllocatedAtTheFirstOperationOfTheirFlow() {
		// The single form returns the created Product, while the batch form returns an array, one
		// entry per info.
		Product product = products().create(event(), create("C1"));
		Product[] batch = products().createForBatch(event(), List.of(create("C2"), create("C3")));
		// The older form takes its name from the info too, whatever key it is given
		products().create(key("C-X"), event(), create("C4"));

		// The returned object is checked as well as the row: the name comes from create("C1") and
		// the state is Allocated.
		assertEquals("C1 Allocated", product.getKey().getProductName() + " " + product.getProductState());
		assertEquals(2, batch.length);
		// All four names are expected, including C4, whose name comes from its info rather than
		// from the key C-X.
		assertEquals(List.of("C1", "C2", "C3", "C4"), values("SELECT * FROM Product WHERE productName LIKE 'C%' ORDER BY productName", "productName"));
		for (String name : new String[] {"C1", "C2", "C3", "C4"}) {
			// Columns that are empty in the table render as "-". Position is 0, subProductQuantity
			// 3 is quantity1 2 plus quantity2 1 from create(), and originalProductName is the
			// product's own name. The last event is Create by the event user.
			assertEquals("Allocated - - FLOW 1 OP1 1 N-1 NotInRework - - 0 GG 2 1 3 " + name + " kim Create",
					product(name, "productState", "productProcessState", "productHoldState", "processFlowName", "processFlowVersion",
							"processOperationName", "processOperationVersion", "nodeStack", "reworkState", "lotName", "carrierName", "position",
							"subProductGrades1", "subProductQuantity1", "subProductQuantity2", "subProductQuantity", "originalProductName",
							"createUser", "lastEventName"));
			// Each product is expected to have exactly one history row, and it has no consumed
			// product.
			assertEquals(List.of("Create Allocated OP1 3 -"), history(name, "eventName", "productState", "processOperationName", "subProductQuantity",
					"consumedProductName"));
		}
		// Both products of one batch call are expected to carry the same last event time key,
		// because they share one event.
		assertEquals(lastEventTimeKey("C2"), lastEventTimeKey("C3"));
	}

	@Test
	void createRawTakesEveryValueGivenAndTheOperationsDefaultArea() {
		// createRaw is given lot, carrier, position, state and operation directly by raw(), unlike
		// create().
		products().createRaw(event(), raw("R1", "LOT-R", "CST1", 1));
		products().createRawForBatch(event(), List.of(raw("R2", "LOT-R", "CST1", 2), raw("R3", "LOT-R", "CST1", 3)));

		// Rows are ordered by position 1..3. Each is expected at OP2 with the node stack given,
		// area A2 (OP2's default), subProductQuantity 2 (quantity1 only), and the event user as
		// inProductionUser.
		assertEquals(List.of("R1 InProduction Idle NotOnHold LOT-R CST1 1 OP2 N-2 A2 2 kim", "R2 InProduction Idle NotOnHold LOT-R CST1 2 OP2 N-2 A2 2 kim",
				"R3 InProduction Idle NotOnHold LOT-R CST1 3 OP2 N-2 A2 2 kim"),
				values("SELECT * FROM Product WHERE lotName = 'LOT-R' ORDER BY position", "productName", "productState", "productProcessState",
						"productHoldState", "lotName", "carrierName", "position", "processOperationName", "nodeStack", "areaName",
						"subProductQuantity", "inProductionUser"));
		// R2 came from the batch, yet its history row reads CreateRaw, the same event name as the
		// single form.
		assertEquals(List.of("CreateRaw InProduction LOT-R"), history("R2", "eventName", "productState", "lotName"));
		// The lot's quantities are summed from its products
		assertArrayEquals(new double[] {3, 6, 6, 0}, GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity("LOT-R"));
	}

	@Test
	void createWithLotPutsProductsIntoTheLotInTheAreaGiven() {
		// W2 is given an empty area, and the check below expects A1 for it, OP1's default area. W1
		// and W3 name A1 outright.
		products().createWithLot(event(), withLot("W1", "LOT-W", 1, "A1"));
		products().createWithLotForBatch(event(), List.of(withLot("W2", "LOT-W", 2, ""), withLot("W3", "LOT-W", 3, "A1")));

		// All three are expected in carrier CST2 at OP1 with quantity 2, and with neither a
		// machine nor a source product.
		assertEquals(List.of("W1 InProduction Idle LOT-W CST2 OP1 A1 2 - -", "W2 InProduction Idle LOT-W CST2 OP1 A1 2 - -",
				"W3 InProduction Idle LOT-W CST2 OP1 A1 2 - -"),
				values("SELECT * FROM Product WHERE lotName = 'LOT-W' ORDER BY position", "productName", "productState", "productProcessState",
						"lotName", "carrierName", "processOperationName", "areaName", "subProductQuantity", "machineName", "sourceProductName"));
		assertEquals(List.of("CreateWithLot LOT-W A1"), history("W3", "eventName", "lotName", "areaName"));
		// Three products each with quantity1 2 give {3, 6, 6, 0}: count 3, total 6, first-level 6,
		// second-level 0.
		assertArrayEquals(new double[] {3, 6, 6, 0}, GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity("LOT-W"));
	}

	@Test
	void recreateConsumesTheSourceAndCreatesTheNewProductFromIt() {
		// The position comes from the name's third character, so "RC2".charAt(2) - '0' gives 2.
		for (String name : new String[] {"RC1", "RC2", "RC3"})
			products().createRaw(event(), raw(name, "LOT-RC", "CST1", name.charAt(2) - '0'));

		// recreate takes the source's key and an info naming the new product. The batch form pairs
		// keys and infos by list index, so RC2 gives RC2N and RC3 gives RC3N.
		products().recreate(key("RC1"), event(), recreate("RC1N", 1));
		products().recreateForBatch(List.of(key("RC2"), key("RC3")), event(), List.of(recreate("RC2N", 2), recreate("RC3N", 3)));

		for (String name : new String[] {"RC1", "RC2", "RC3"}) {
			// The source is expected Consumed, with lot, carrier and process group cleared, the
			// new name as its destination, and event flag S.
			assertEquals("Consumed - - - - " + name + "N S Recreate",
					product(name, "productState", "productProcessState", "lotName", "carrierName", "processGroupName", "destinationProductName",
							"lastEventFlag", "lastEventName"));
			// The new product takes lot LOT-RC2, carrier CST2, OP1 and A1 from recreate(). Its
			// source and original names are the old product, and its quantity 3 is 2 plus 1.
			assertEquals("InProduction Idle LOT-RC2 CST2 " + name + " " + name + " D OP1 A1 3 Recreate",
					product(name + "N", "productState", "productProcessState", "lotName", "carrierName", "sourceProductName", "originalProductName",
							"lastEventFlag", "processOperationName", "areaName", "subProductQuantity", "lastEventName"));
			// The consumed product's history gains a Recreate row, while the new product's only
			// row records the source as consumed.
			assertEquals(List.of("CreateRaw InProduction -", "Recreate Consumed -"), history(name, "eventName", "productState", "consumedProductName"));
			assertEquals(List.of("Recreate InProduction " + name), history(name + "N", "eventName", "productState", "consumedProductName"));
			// Source and new product are expected to share one event time key.
			assertEquals(lastEventTimeKey(name), lastEventTimeKey(name + "N"));
		}
		// All three sources were moved out, so LOT-RC sums to zeros. LOT-RC2 holds three products
		// of quantity 3 (2 plus 1): {3, 9, 6, 3}.
		assertArrayEquals(new double[] {0, 0, 0, 0}, GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity("LOT-RC"));
		assertArrayEquals(new double[] {3, 9, 6, 3}, GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity("LOT-RC2"));

		// A given area other than the operation's default goes to the new product
		products().createRaw(event(), raw("RC4", "LOT-RC", "CST1", 4));
		// with() changes the built info in place and hands it back, so one field can be overridden
		// inline.
		products().recreate(key("RC4"), event(), with(recreate("RC4N", 4), i -> i.setAreaName("A2")));
		// RC4N is at OP1, whose default is A1, but the given A2 is expected to win.
		assertEquals("OP1 A2", product("RC4N", "processOperationName", "areaName"));
	}

	@Test
	void separateSplitsTheSourceIntoItsSubProducts() {
		// SP1, SP2 and SP3 get positions 1, 2 and 3 from the third character of the name.
		for (String name : new String[] {"SP1", "SP2", "SP3"})
			products().createRaw(event(), raw(name, "LOT-SP", "CST1", name.charAt(2) - '0'));

		// SP1 stays as its own first sub-product; SP2 and SP3 are consumed
		products().separate(key("SP1"), event(), separate(pgqs("SP1", 11), pgqs("SP1-2", 12)));
		// SP3 is split into a single sub-product, so a separate with one entry is accepted too.
		products().separateForBatch(List.of(key("SP2"), key("SP3")), event(),
				List.of(separate(pgqs("SP2-1", 21), pgqs("SP2-2", 22)), separate(pgqs("SP3-1", 31))));

		// Sub-products are expected in LOT-SP at the positions their pgqs() gave (11, 12, 21, 22,
		// 31). They take product type Sheet from separate(), quantity 1, event flag D, and the
		// split product as source.
		assertEquals(List.of("SP1 InProduction LOT-SP 11 Sheet 1 D SP1", "SP1-2 InProduction LOT-SP 12 Sheet 1 D SP1",
				"SP2-1 InProduction LOT-SP 21 Sheet 1 D SP2", "SP2-2 InProduction LOT-SP 22 Sheet 1 D SP2",
				"SP3-1 InProduction LOT-SP 31 Sheet 1 D SP3"),
				values("SELECT * FROM Product WHERE lotName = 'LOT-SP' ORDER BY position", "productName", "productState", "lotName", "position",
						"productType", "subProductQuantity", "lastEventFlag", "sourceProductName"));
		// A consumed source is expected to point at its first sub-product as destination and to be
		// taken out of lot and carrier.
		assertEquals("Consumed - - SP2-1 S", product("SP2", "productState", "lotName", "carrierName", "destinationProductName", "lastEventFlag"));
		assertEquals("Consumed - SP3-1 S", product("SP3", "productState", "lotName", "destinationProductName", "lastEventFlag"));
		// SP1's Separate row shows quantity 1, the value of its own first sub-product, while SP2's
		// Separate row keeps its old 2 as it is consumed.
		assertEquals(List.of("CreateRaw InProduction 2", "Separate InProduction 1"), history("SP1", "eventName", "productState", "subProductQuantity"));
		assertEquals(List.of("CreateRaw InProduction 2", "Separate Consumed 2"), history("SP2", "eventName", "productState", "subProductQuantity"));
		assertEquals(List.of("Separate SP2"), history("SP2-2", "eventName", "consumedProductName"));
		// Five sub-products of quantity1 1 each give {5, 5, 5, 0}.
		assertArrayEquals(new double[] {5, 5, 5, 0}, GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity("LOT-SP"));
	}

	// ---------------------------------------------------------------------------------------------
	// assign / deassign
	// ---------------------------------------------------------------------------------------------

	@Test
	void assignsProductsToALotAndTakesThemOut() {
		// createAll makes allocated products through create(), each with quantity1 2 and quantity2
		// 1.
		createAll("AL1", "AL2", "AL3");

		products().assignLot(key("AL1"), event(), assignLot("LOT-A"));
		products().assignLotForBatch(List.of(key("AL2"), key("AL3")), event(), List.of(assignLot("LOT-A"), assignLot("LOT-A")));
		// allProductNamesByLot is expected to return names in position-then-creation order here;
		// all three share position 0 and the expected order is AL1, AL2, AL3.
		assertEquals(List.of("AL1", "AL2", "AL3"), products().allProductNamesByLot("LOT-A"));
		// Assigning is expected to set event flag M on the product row.
		assertEquals("LOT-A M AssignLot", product("AL3", "lotName", "lastEventFlag", "lastEventName"));

		products().deassignLot(key("AL1"), event(), new DeassignLotInfo());
		products().deassignLotForBatch(List.of(key("AL2")), event(), List.of(new DeassignLotInfo()));

		// Only AL3 was never deassigned, so it is the one name left in LOT-A.
		assertEquals(List.of("AL3"), products().allProductNamesByLot("LOT-A"));
		assertEquals("- M DeassignLot", product("AL2", "lotName", "lastEventFlag", "lastEventName"));
		assertEquals(List.of("Create -", "AssignLot LOT-A", "DeassignLot -"), history("AL1", "eventName", "lotName"));
		// One product of quantities 2 and 1 leaves LOT-A at {1, 3, 2, 1}.
		assertArrayEquals(new double[] {1, 3, 2, 1}, GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity("LOT-A"));
	}

	@Test
	void assignsProductsToACarrierSlotAndTakesThemOut() {
		createAll("AC1", "AC2", "AC3");

		// AC1 goes into slot 4 of CST-A.
		products().assignCarrier(key("AC1"), event(), assignCarrier("CST-A", 4));
		// Position 0 keeps the product's slot
		products().assignCarrierForBatch(List.of(key("AC2"), key("AC3")), event(), List.of(assignCarrier("CST-A", 0), assignCarrier("CST-B", 5)));
		// Ordered by position: AC2 kept slot 0 from create, AC1 is in 4, and AC3 in 5 of CST-B.
		assertEquals(List.of("AC2 CST-A 0", "AC1 CST-A 4", "AC3 CST-B 5"),
				values("SELECT * FROM Product WHERE productName LIKE 'AC%' ORDER BY position", "productName", "carrierName", "position"));
		// allProductsByCarrier is expected to list CST-A's products in slot order.
		assertEquals(List.of("AC2", "AC1"), names(products().allProductsByCarrier("CST-A")));

		products().deassignCarrier(key("AC1"), event(), new DeassignCarrierInfo());
		products().deassignCarrierForBatch(List.of(key("AC3")), event(), List.of(new DeassignCarrierInfo()));

		// Deassigning clears the carrier but leaves the slot number, so AC1 still shows position
		// 4.
		assertEquals("- 4 DeassignCarrier", product("AC1", "carrierName", "position", "lastEventName"));
		assertEquals("- 5", product("AC3", "carrierName", "position"));
		assertEquals(List.of("Create - 0", "AssignCarrier CST-B 5", "DeassignCarrier - 5"), history("AC3", "eventName", "carrierName", "position"));
	}

	@Test
	void assignsProductsToALotAndCarrierAtOnceAndTakesThemOut() {
		createAll("ALC1", "ALC2", "ALC3");

		// This info is built apart so that its grade flag can be set before it goes into the
		// batch.
		AssignLotAndCarrierInfo twoToOne = assignLotAndCarrier("LOT-LC", "CST1", 2);
		twoToOne.setGradeFlag("2To1");
		products().assignLotAndCarrier(key("ALC1"), event(), assignLotAndCarrier("LOT-LC", "CST1", 1));
		// ALC2 gets the 2To1 info and ALC3 goes into CST2 at position 0, which keeps its slot.
		products().assignLotAndCarrierForBatch(List.of(key("ALC2"), key("ALC3")), event(), List.of(twoToOne, assignLotAndCarrier("LOT-LC", "CST2", 0)));

		// ALC2, the only one given 2To1, is expected to show create()'s second-level values at the
		// first level: unit quantity 1, grades S, quantity1 1, and quantity2 0. The other two keep
		// unit 2, grades GG and quantities 2 and 1.
		assertEquals(List.of("ALC3 LOT-LC CST2 0 2 GG 2 1", "ALC1 LOT-LC CST1 1 2 GG 2 1", "ALC2 LOT-LC CST1 2 1 S 1 0"),
				values("SELECT * FROM Product WHERE lotName = 'LOT-LC' ORDER BY position", "productName", "lotName", "carrierName", "position",
						"subProductUnitQuantity1", "subProductGrades1", "subProductQuantity1", "subProductQuantity2"));
		assertEquals("M AssignLotAndCarrier", product("ALC2", "lastEventFlag", "lastEventName"));

		products().deassignLotAndCarrier(key("ALC1"), event(), new DeassignLotAndCarrierInfo());
		products().deassignLotAndCarrierForBatch(List.of(key("ALC2")), event(), List.of(new DeassignLotAndCarrierInfo()));

		assertEquals(List.of("ALC3"), products().allProductNamesByLot("LOT-LC"));
		// Deassigning both clears lot and carrier but keeps slot 2 and sets flag M.
		assertEquals("- - 2 M", product("ALC2", "lotName", "carrierName", "position", "lastEventFlag"));
		assertEquals(List.of("Create - -", "AssignLotAndCarrier LOT-LC CST1", "DeassignLotAndCarrier - -"), history("ALC1", "eventName", "lotName", "carrierName"));
	}

	@Test
	void assignsProductsToAProcessGroupAndTakesThemOut() {
		createAll("APG1", "APG2", "APG3");

		products().assignProcessGroup(key("APG1"), event(), assignProcessGroup("PG-1"));
		products().assignProcessGroupForBatch(List.of(key("APG2"), key("APG3")), event(), List.of(assignProcessGroup("PG-1"), assignProcessGroup("PG-1")));
		// The name query and the Product query below both list the group's members in creation
		// order.
		assertEquals(List.of("APG1", "APG2", "APG3"), products().allProductNamesByProcessGroup("PG-1"));

		products().deassignProcessGroup(key("APG1"), event(), new DeassignProcessGroupInfo());
		products().deassignProcessGroupForBatch(List.of(key("APG2")), event(), List.of(new DeassignProcessGroupInfo()));

		// Only APG3 was never taken out of PG-1.
		assertEquals(List.of("APG3"), names(products().allProductsByProcessGroup("PG-1")));
		assertEquals(List.of("Create -", "AssignProcessGroup PG-1", "DeassignProcessGroup -"), history("APG2", "eventName", "processGroupName"));
	}

	@Test
	void assignsProductsToATransportGroupAndTakesThemOut() {
		createAll("ATG1", "ATG2", "ATG3");

		products().assignTransportGroup(key("ATG1"), event(), assignTransportGroup("TG-1"));
		products().assignTransportGroupForBatch(List.of(key("ATG2"), key("ATG3")), event(),
				List.of(assignTransportGroup("TG-1"), assignTransportGroup("TG-1")));
		// Transport group queries return Product objects, mapped to names by names().
		assertEquals(List.of("ATG1", "ATG2", "ATG3"), names(products().allProductsByTransportGroup("TG-1")));

		products().deassignTransportGroup(key("ATG1"), event(), new DeassignTransportGroupInfo());
		products().deassignTransportGroupForBatch(List.of(key("ATG3")), event(), List.of(new DeassignTransportGroupInfo()));

		// ATG1 and ATG3 were deassigned, so ATG2 alone stays in TG-1.
		assertEquals(List.of("ATG2"), names(products().allProductsByTransportGroup("TG-1")));
		assertEquals(List.of("Create -", "AssignTransportGroup TG-1", "DeassignTransportGroup -"), history("ATG3", "eventName", "transportGroupName"));
	}

	// ---------------------------------------------------------------------------------------------
	// queries and remove
	// ---------------------------------------------------------------------------------------------

	@Test
	void findsProductsByLotInPositionOrderWithOrWithoutTheScrappedOnes() {
		// The batch is given out of position order (3, 1, 2), and every query below is expected to
		// return position order.
		products().createRawForBatch(event(), List.of(raw("Q3", "LOT-Q", "CST-Q", 3), raw("Q1", "LOT-Q", "CST-Q", 1), raw("Q2", "LOT-Q", "CST-Q", 2)));
		// Q0 is created already scrapped at position 0 with grade S, and its process and hold
		// states are left empty.
		products().createRaw(event(), with(raw("Q0", "LOT-Q", "CST-Q", 0), i -> {
			i.setProductState("Scrapped");
			i.setProductProcessState("");
			i.setProductHoldState("");
			i.setProductGrade("S");
		}));

		// The plain lot queries include the scrapped Q0.
		assertEquals(List.of("Q0", "Q1", "Q2", "Q3"), names(products().allProductsByLot("LOT-Q")));
		assertEquals(List.of("Q0", "Q1", "Q2", "Q3"), products().allProductNamesByLot("LOT-Q"));
		// The UnScrapped forms drop Q0 and keep Q1..Q3.
		assertEquals(List.of("Q1", "Q2", "Q3"), names(products().allUnScrappedProductsByLot("LOT-Q")));
		assertEquals(List.of("Q1", "Q2", "Q3"), products().allUnScrappedProductNamesByLot("LOT-Q"));
		// The map's keys are expected in position order, so the map keeps insertion order.
		assertEquals(List.of("Q1", "Q2", "Q3"), new ArrayList<>(products().allUnScrappedProductsMapByLot("LOT-Q").keySet()));
		// Extracted infos carry each product's position, grade and first-level grades as raw() set
		// them.
		assertEquals(List.of("Q1 1 G GG", "Q2 2 G GG", "Q3 3 G GG"), products().allUnScrappedExtractedProductInfosByLot("LOT-Q").entrySet().stream()
				.map(e -> e.getKey() + " " + e.getValue().getPosition() + " " + e.getValue().getProductGrade() + " " + e.getValue().getSubProductGrades1())
				.collect(Collectors.toList()));
		assertEquals(List.of("Q0 S", "Q1 G", "Q2 G", "Q3 G"), products().allProductExtractedInfosByLot("LOT-Q").entrySet().stream()
				.map(e -> e.getKey() + " " + e.getValue().getProductGrade()).collect(Collectors.toList()));
		assertEquals(List.of("Q0", "Q1", "Q2", "Q3"), names(products().allProductsByCarrier("CST-Q")));
		// select takes a where fragment and its bind values, and returns matching Products.
		assertEquals(List.of("Q1"), names(products().select("productName = ?", new Object[] {"Q1"})));
	}

	@Test
	void removesAProduct() {
		createAll("RM1", "RM2");

		// remove deletes the row outright instead of changing a state.
		products().remove(key("RM1"));

		assertEquals(List.of("RM2"), values("SELECT * FROM Product WHERE productName LIKE 'RM%'", "productName"));
		// A removed key is not found by selectByKey, and a second remove of it throws
		// NotFoundSignal as well.
		assertThrows(NotFoundSignal.class, () -> products().selectByKey(key("RM1")));
		assertThrows(NotFoundSignal.class, () -> products().remove(key("RM1")));
	}

	// ---------------------------------------------------------------------------------------------
	// rules and error paths
	// ---------------------------------------------------------------------------------------------

	@Test
	void createRefusesANameInUseAndABatchFailsWhole() {
		// D1 exists first, so every later call that uses the name collides.
		products().create(event(), create("D1"));

		assertThrows(DuplicateNameSignal.class, () -> products().create(event(), create("D1")));
		// D2 is new but D1 is not; the whole batch is refused, and the checks below show no D2
		// row.
		assertThrows(DuplicateNameSignal.class, () -> products().createRawForBatch(event(), List.of(raw("D2", "LOT-D", "CST1", 1), raw("D1", "LOT-D", "CST1", 2))));
		// A name repeated inside one batch is refused even though no row has it yet.
		assertThrows(DuplicateNameSignal.class, () -> products().createForBatch(event(), List.of(create("D3"), create("D3"))));

		assertEquals(List.of("D1"), values("SELECT * FROM Product WHERE productName LIKE 'D%'", "productName"));
		// Only D1's own Create row is in history; the refused calls wrote nothing there.
		assertEquals(List.of("D1 Create"), values("SELECT * FROM ProductHistory WHERE productName LIKE 'D%'", "productName", "eventName"));
	}

	@Test
	void createChecksItsFactorySpecGradesDatesFlowAndState() {
		// Each case changes one field of an otherwise valid info and compares the code that
		// failure() reads off the thrown signal; factory XF has no row.
		assertEquals("FactoryNotFoundException", failure(() -> products().create(event(), with(create("V1"), i -> i.setFactoryName("XF")))));
		assertEquals("ProductSpecNotFoundException", failure(() -> products().create(event(), with(create("V1"), i -> i.setProductSpecVersion("9")))));
		assertEquals("UndefinedProductGradeException", failure(() -> products().create(event(), with(create("V1"), i -> i.setProductGrade("X")))));
		// Three grade letters for a unit quantity of 2 break the length rule; create() uses "GG".
		assertEquals("InvalidLengthOfSubProductGradesException", failure(() -> products().create(event(), with(create("V1"), i -> i.setSubProductGrades1("GGG")))));
		// Priority -1 is outside the accepted range, while 3 from create() passes.
		assertEquals("PriorityOutOfRangeException", failure(() -> products().create(event(), with(create("V1"), i -> i.setPriority(-1)))));
		// A fixed early due date is given, and the InvalidDueDate validation is expected to refuse
		// it.
		assertEquals("InvalidDueDateException", failure(() -> products().create(event(), with(create("V1"),
				i -> i.setDueDate(Timestamp.valueOf("2000-01-01 00:00:00"))))));
		assertEquals("ProcessFlowNotFoundException", failure(() -> products().createRaw(event(), with(raw("V1", "LOT-V", "CST1", 1),
				i -> i.setProcessFlowName("XFLOW")))));
		assertEquals("ProcessOperationNotFoundException", failure(() -> products().createRaw(event(), with(raw("V1", "LOT-V", "CST1", 1),
				i -> i.setProcessOperationName("XOP")))));
		// A second product on a flow version that is not there fails the batch as it fails alone
		assertEquals("ProcessFlowNotFoundException", failure(() -> products().createRaw(event(), with(raw("V1", "LOT-V", "CST1", 1),
				i -> i.setProcessFlowVersion("2")))));
		// V1 is valid and V2 names flow version 2, which has no row, so the batch is expected to
		// fail with V2's code.
		assertEquals("ProcessFlowNotFoundException", failure(() -> products().createRawForBatch(event(), List.of(raw("V1", "LOT-V", "CST1", 1),
				with(raw("V2", "LOT-V", "CST1", 2), i -> i.setProcessFlowVersion("2"))))));
		// State "Lost" is expected to fail the product state rule.
		assertEquals("InvalidProductStateException", failure(() -> products().createWithLot(event(), with(withLot("V1", "LOT-V", 1, "A1"),
				i -> i.setProductState("Lost")))));
		// V2's area XA was never inserted, so the batch fails on it.
		assertEquals("AreaNotFoundException", failure(() -> products().createWithLotForBatch(event(), List.of(withLot("V1", "LOT-V", 1, "A1"),
				withLot("V2", "LOT-V", 2, "XA")))));
		// Position -1 is out of range for a carrier slot.
		assertEquals("CarrierPositionOutOfRangeException", failure(() -> products().createRaw(event(), raw("V1", "LOT-V", "CST1", -1))));
		// A flow that is not there has no start node to begin at
		assertThrows(NotFoundSignal.class, () -> products().create(event(), with(create("V1"), i -> i.setProcessFlowVersion("2"))));

		// None of the refused calls left a V product behind.
		assertEquals(List.of(), values("SELECT * FROM Product WHERE productName LIKE 'V%'", "productName"));
	}

	@Test
	void aGradeWithoutQuantityScrapsANewProductInProductionAndAGradeWithQuantityRevivesAScrappedOne() {
		// GR1 is given InProduction with grade S, which carries no quantity, and is expected to
		// come out Scrapped.
		products().createRaw(event(), with(raw("GR1", "LOT-GR", "CST1", 1), i -> i.setProductGrade("S")));
		// GR2 is given Scrapped with the default grade G, which carries quantity, and an empty
		// hold state.
		products().createRaw(event(), with(raw("GR2", "LOT-GR", "CST1", 2), i -> {
			i.setProductState("Scrapped");
			i.setProductProcessState("Processing");
			i.setProductHoldState("");
		}));

		// The scrapped product is expected to have both sub-states cleared to empty.
		assertEquals("Scrapped - -", product("GR1", "productState", "productProcessState", "productHoldState"));
		// GR2 is expected InProduction, with its given Processing state kept and the empty hold
		// state filled with NotOnHold.
		assertEquals("InProduction Processing NotOnHold", product("GR2", "productState", "productProcessState", "productHoldState"));
	}

	@Test
	void recreateAndSeparateRefuseProductsThatCannotBeConsumed() {
		// RS1 is allocated, RS2 is scrapped by grade S, and RS3 is in production; each one reaches
		// a different refusal below.
		products().create(event(), create("RS1"));
		products().createRaw(event(), with(raw("RS2", "LOT-RS", "CST1", 1), i -> i.setProductGrade("S")));
		products().createRaw(event(), raw("RS3", "LOT-RS", "CST1", 2));

		// An allocated product has not gone into production: the state model refuses it
		InvalidStateTransitionSignal refused = assertThrows(InvalidStateTransitionSignal.class,
				() -> products().recreate(key("RS1"), event(), recreate("RS1N", 1)));
		// The current state is expected to pair Allocated with a null second part, and the target
		// state is Consumed.
		assertEquals("Allocated$null Consumed", refused.getCurrentState() + " " + refused.getNewState());
		// separate needs the same move to Consumed and is refused the same way.
		assertThrows(InvalidStateTransitionSignal.class, () -> products().separate(key("RS1"), event(), separate(pgqs("RS1-1", 1))));
		// A scrapped product is refused by its state check
		assertEquals("CanNotDoAtProductStateException", failure(() -> products().separateForBatch(List.of(key("RS2")), event(),
				List.of(separate(pgqs("RS2-1", 1))))));
		// RS3 passes the state check but names area XA, which does not exist.
		assertEquals("AreaNotFoundException", failure(() -> products().recreate(key("RS3"), event(), with(recreate("RS3N", 1), i -> i.setAreaName("XA")))));

		// All three products keep their states, so no refused call changed a row.
		assertEquals(List.of("RS1 Allocated", "RS2 Scrapped", "RS3 InProduction"), values("SELECT * FROM Product WHERE productName LIKE 'RS%' ORDER BY productName",
				"productName", "productState"));
	}

	@Test
	void assignmentsAreRefusedInStatesThatForbidThemAndWhenAlreadyOrNotYetAssigned() {
		// AR1 starts in LOT-AR and CST1 slot 1, and AR2 is scrapped by grade S.
		products().createRaw(event(), raw("AR1", "LOT-AR", "CST1", 1));
		products().createRaw(event(), with(raw("AR2", "LOT-AR", "CST1", 2), i -> i.setProductGrade("S")));

		// A scrapped product may not be assigned to a lot.
		assertEquals("CanNotDoAtProductStateException", failure(() -> products().assignLot(key("AR2"), event(), assignLot("LOT-X"))));
		// AR1 already sits in CST1, so assigning any carrier is refused until it is taken out.
		assertEquals("AlreadyAssignedToCarrierException", failure(() -> products().assignCarrier(key("AR1"), event(), assignCarrier("CST2", 1))));
		assertEquals("AlreadyAssignedToCarrierException", failure(() -> products().assignLotAndCarrier(key("AR1"), event(),
				assignLotAndCarrier("LOT-X", "CST2", 1))));
		// This deassign succeeds and leaves AR1 with no carrier, which the NotYet checks and the
		// CarrierNotFound check below depend on.
		products().deassignCarrier(key("AR1"), event(), new DeassignCarrierInfo());
		assertEquals("NotYetAssignedToCarrierException", failure(() -> products().deassignCarrier(key("AR1"), event(), new DeassignCarrierInfo())));
		assertEquals("NotYetAssignedToCarrierException", failure(() -> products().deassignLotAndCarrier(key("AR1"), event(), new DeassignLotAndCarrierInfo())));
		// CST-X has no Durable row.
		assertEquals("CarrierNotFoundException", failure(() -> products().assignCarrier(key("AR1"), event(), assignCarrier("CST-X", 1))));
		// Slot -2 is refused, while slot 0 elsewhere keeps the product's slot.
		assertEquals("CarrierPositionOutOfRangeException", failure(() -> products().assignCarrier(key("AR1"), event(), assignCarrier("CST2", -2))));

		// AR1 has no process group yet, so deassigning one is refused; the next line assigns
		// PG-AR.
		assertEquals("NotYetAssignedToProcessGroupException", failure(() -> products().deassignProcessGroup(key("AR1"), event(), new DeassignProcessGroupInfo())));
		products().assignProcessGroup(key("AR1"), event(), assignProcessGroup("PG-AR"));
		// With PG-AR set, assigning another group is refused.
		assertEquals("AlreadyAssignedToProcessGroupException", failure(() -> products().assignProcessGroup(key("AR1"), event(), assignProcessGroup("PG-X"))));
		assertEquals("NotYetAssignedToTransportGroupException", failure(() -> products().deassignTransportGroup(key("AR1"), event(),
				new DeassignTransportGroupInfo())));
		// The assignment goes through first, so the batch call below meets AlreadyAssigned.
		products().assignTransportGroup(key("AR1"), event(), assignTransportGroup("TG-AR"));
		assertEquals("AlreadyAssignedToTransportGroupException", failure(() -> products().assignTransportGroupForBatch(List.of(key("AR1")), event(),
				List.of(assignTransportGroup("TG-X")))));

		// One refused product stops the whole batch
		assertEquals("CanNotDoAtProductStateException", failure(() -> products().assignLotForBatch(List.of(key("AR1"), key("AR2")), event(),
				List.of(assignLot("LOT-X"), assignLot("LOT-X")))));
		// AR1's lot is still LOT-AR, so its own part of the refused batch was not applied either.
		assertEquals("LOT-AR - PG-AR TG-AR", product("AR1", "lotName", "carrierName", "processGroupName", "transportGroupName"));
		// Refused calls add no history rows; only the four calls that succeeded appear.
		assertEquals(List.of("CreateRaw", "DeassignCarrier", "AssignProcessGroup", "AssignTransportGroup"), history("AR1", "eventName"));
	}

	@Test
	void missingProductsAndEmptyQueriesAreNotFound() {
		products().create(event(), create("NF1"));

		// An unknown key throws NotFoundSignal rather than a coded FrameworkErrorSignal.
		assertThrows(NotFoundSignal.class, () -> products().assignLot(key("NF-X"), event(), assignLot("LOT-NF")));
		// NF1 exists but NF-X does not, and the batch fails as a whole; the next check shows NF1
		// was not given LOT-NF.
		assertThrows(NotFoundSignal.class, () -> products().assignLotForBatch(List.of(key("NF1"), key("NF-X")), event(),
				List.of(assignLot("LOT-NF"), assignLot("LOT-NF"))));
		assertThrows(NotFoundSignal.class, () -> products().recreate(key("NF-X"), event(), recreate("NF-XN", 1)));
		assertEquals("-", product("NF1", "lotName"));

		// Queries on a lot, carrier or group with no products throw NotFoundSignal instead of
		// returning an empty list.
		assertThrows(NotFoundSignal.class, () -> products().allProductsByLot("LOT-NF"));
		assertThrows(NotFoundSignal.class, () -> products().allProductNamesByLot("LOT-NF"));
		assertThrows(NotFoundSignal.class, () -> products().allUnScrappedProductNamesByLot("LOT-NF"));
		assertThrows(NotFoundSignal.class, () -> products().allUnScrappedExtractedProductInfosByLot("LOT-NF"));
		assertThrows(NotFoundSignal.class, () -> products().allProductsByCarrier("CST-NF"));
		assertThrows(NotFoundSignal.class, () -> products().allProductNamesByProcessGroup("PG-NF"));
		assertThrows(NotFoundSignal.class, () -> products().allProductsByTransportGroup("TG-NF"));
		// A batch of no products does nothing
		assertEquals(0, products().assignLotForBatch(List.of(), event(), List.of()).length);
	}

	@Test
	void aStaleLastEventTimeKeyOrAnEventTimeKeyNotAfterTheLastIsRefused() {
		products().create(event(), create("TK1"));
		// The last event time key is read from the row so that a later event can present it as
		// current.
		String timeKey = lastEventTimeKey("TK1");

		EventInfo stale = event();
		// A last event time key that differs from the row's is refused as InvalidTransaction.
		stale.setLastEventTimekey("20000101000000000000");
		assertEquals("InvalidTransactionException", failure(() -> products().assignLot(key("TK1"), stale, assignLot("LOT-TK"))));

		EventInfo early = event();
		// An event time key earlier than the product's last one, with time key checking switched
		// on, is refused as InvalidEventTime.
		early.setEventTimeKey("20000101000000000000");
		early.setCheckTimekeyValidation(true);
		assertEquals("InvalidEventTimeException", failure(() -> products().assignLot(key("TK1"), early, assignLot("LOT-TK"))));
		// Neither refused call moved the product's time key.
		assertEquals(timeKey, lastEventTimeKey("TK1"));

		EventInfo current = event();
		// Presenting the row's current key lets the assignment through.
		current.setLastEventTimekey(timeKey);
		products().assignLot(key("TK1"), current, assignLot("LOT-TK"));
		assertEquals(List.of("Create -", "AssignLot LOT-TK"), history("TK1", "eventName", "lotName"));
	}

	// ---------------------------------------------------------------------------------------------
	// fixtures (shared with ProductCreateChangeTest)
	// ---------------------------------------------------------------------------------------------

	static ProductService products() {
		// The service is fetched from the proxy on each call instead of being held in a field.
		return ProductServiceProxy.getProductService();
	}

	static EventInfo event() {
		// A new EventInfo each time, because tests change time keys on their own copy.
		EventInfo eventInfo = new EventInfo();
		// The fixed event user is what the createUser and inProductionUser checks expect.
		eventInfo.setEventUser("kim");
		eventInfo.setEventComment("test");
		return eventInfo;
	}

	static ProductKey key(String productName) {
		// A key holds only the product name.
		return new ProductKey(productName);
	}

	static void createAll(String... productNames) {
		// Each name gets its own create call and event, not one batch.
		for (String productName : productNames)
			products().create(event(), create(productName));
	}

	/** A product of SPEC 1 on FLOW 1, with no operation named, so it starts at the flow's first. */
	static CreateInfo create(String productName) {
		// With no operation set, placement at OP1 / N-1 and the Allocated state come from the
		// service.
		CreateInfo info = new CreateInfo();
		info.setProductName(productName);
		info.setProductionType("Production");
		info.setProductSpecName("SPEC");
		info.setProductSpecVersion("1");
		info.setFactoryName("F1");
		info.setProcessFlowName("FLOW");
		info.setProcessFlowVersion("1");
		info.setProductType("Panel");
		info.setProductGrade("G");
		info.setSubProductUnitQuantity1(2);
		info.setSubProductUnitQuantity2(1);
		// Two grade letters match unit quantity 2; the length rule test swaps in three.
		info.setSubProductGrades1("GG");
		// One grade letter for the second level, which has unit quantity 1.
		info.setSubProductGrades2("S");
		info.setSubProductQuantity1(2);
		info.setSubProductQuantity2(1);
		// Priority 3 is the valid value that the range test replaces with -1.
		info.setPriority(3);
		return info;
	}

	/** A product in production, idle and not on hold, at OP2 in the lot and carrier slot given. */
	static CreateRawInfo raw(String productName, String lotName, String carrierName, long position) {
		// Unlike create(), every state and placement value is supplied here, including the node
		// stack.
		CreateRawInfo info = new CreateRawInfo();
		info.setProductName(productName);
		info.setProductionType("Production");
		info.setProductSpecName("SPEC");
		info.setProductSpecVersion("1");
		info.setFactoryName("F1");
		info.setLotName(lotName);
		info.setCarrierName(carrierName);
		// The position is taken as given; -1 is used to hit the range rule.
		info.setPosition(position);
		info.setProductType("Panel");
		info.setSubProductType("Sheet");
		info.setProductGrade("G");
		info.setSubProductUnitQuantity1(2);
		info.setSubProductGrades1("GG");
		info.setSubProductQuantity1(2);
		info.setProductState("InProduction");
		info.setProductProcessState("Idle");
		info.setProductHoldState("NotOnHold");
		info.setProcessFlowName("FLOW");
		info.setProcessFlowVersion("1");
		// OP2 and node N-2 match the Node rows, and areaName is left unset so the operation's
		// default area A2 applies.
		info.setProcessOperationName("OP2");
		info.setProcessOperationVersion("1");
		info.setNodeStack("N-2");
		info.setReworkFlag("N");
		return info;
	}

	/** A product in production at OP1, in carrier CST2 of the lot given. */
	static CreateWithLotInfo withLot(String productName, String lotName, long position, String areaName) {
		// The carrier is fixed at CST2, so the position is the only slot data a caller varies.
		CreateWithLotInfo info = new CreateWithLotInfo();
		info.setProductName(productName);
		info.setProductionType("Production");
		info.setProductSpecName("SPEC");
		info.setProductSpecVersion("1");
		info.setFactoryName("F1");
		info.setLotName(lotName);
		info.setCarrierName("CST2");
		info.setPosition(position);
		info.setProductType("Panel");
		info.setProductGrade("G");
		info.setSubProductUnitQuantity1(2);
		info.setSubProductQuantity1(2);
		// An empty areaName is expected to resolve to OP1's default A1.
		info.setAreaName(areaName);
		info.setProductState("InProduction");
		info.setProductProcessState("Idle");
		info.setProductHoldState("NotOnHold");
		info.setProcessFlowName("FLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("OP1");
		info.setProcessOperationVersion("1");
		// The node stack N-1 is given to match OP1.
		info.setNodeStack("N-1");
		info.setReworkFlag("N");
		return info;
	}

	/** The new product in lot LOT-RC2, carrier CST2, at OP1. */
	static RecreateInfo recreate(String newProductName, long position) {
		// Lot LOT-RC2 and carrier CST2 are fixed, so every new product lands together and only the
		// position tells them apart.
		RecreateInfo info = new RecreateInfo();
		info.setNewProductName(newProductName);
		info.setProductionType("Production");
		info.setProductSpecName("SPEC");
		info.setProductSpecVersion("1");
		info.setLotName("LOT-RC2");
		info.setCarrierName("CST2");
		info.setPosition(position);
		info.setProductType("Panel");
		info.setProductGrade("G");
		info.setSubProductUnitQuantity1(2);
		info.setSubProductUnitQuantity2(1);
		info.setSubProductQuantity1(2);
		info.setSubProductQuantity2(1);
		info.setProcessFlowName("FLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("OP1");
		info.setProcessOperationVersion("1");
		// A1 is OP1's default; one test overrides it with A2 and another with XA.
		info.setAreaName("A1");
		return info;
	}

	static SeparateInfo separate(ProductPGQS... subProducts) {
		// The product type set here becomes each sub-product's type (Sheet in the separate test).
		SeparateInfo info = new SeparateInfo();
		info.setProductType("Sheet");
		// The varargs are copied into a resizable ArrayList, since Arrays.asList alone is
		// fixed-size.
		info.setSubProductPGQSSequence(new ArrayList<>(Arrays.asList(subProducts)));
		return info;
	}

	/** A sub-product of one unit, grade G. */
	static ProductPGQS pgqs(String productName, long position) {
		// The name and position given become the sub-product's name and slot in the lot.
		ProductPGQS pgqs = new ProductPGQS();
		pgqs.setProductName(productName);
		pgqs.setPosition(position);
		pgqs.setProductGrade("G");
		pgqs.setSubProductUnitQuantity1(1);
		pgqs.setSubProductGrades1("G");
		pgqs.setSubProductQuantity1(1);
		return pgqs;
	}

	static AssignLotInfo assignLot(String lotName) {
		// Only the lot name is set; the rest of the info stays at its defaults.
		AssignLotInfo info = new AssignLotInfo();
		info.setLotName(lotName);
		return info;
	}

	static AssignCarrierInfo assignCarrier(String carrierName, long position) {
		// Position 0 is passed when the product should keep its current slot.
		AssignCarrierInfo info = new AssignCarrierInfo();
		info.setCarrierName(carrierName);
		info.setPosition(position);
		return info;
	}

	static AssignLotAndCarrierInfo assignLotAndCarrier(String lotName, String carrierName, long position) {
		// Lot and carrier move together; the grade flag is left unset unless a test sets it.
		AssignLotAndCarrierInfo info = new AssignLotAndCarrierInfo();
		info.setLotName(lotName);
		info.setCarrierName(carrierName);
		info.setPosition(position);
		return info;
	}

	static AssignProcessGroupInfo assignProcessGroup(String processGroupName) {
		// Only the group name is set.
		AssignProcessGroupInfo info = new AssignProcessGroupInfo();
		info.setProcessGroupName(processGroupName);
		return info;
	}

	static AssignTransportGroupInfo assignTransportGroup(String transportGroupName) {
		// Only the group name is set.
		AssignTransportGroupInfo info = new AssignTransportGroupInfo();
		info.setTransportGroupName(transportGroupName);
		return info;
	}

	static <T> T with(T info, Consumer<T> change) {
		// The consumer changes the same instance, which is returned so it can be built inline
		// inside a call.
		change.accept(info);
		return info;
	}

	/** The code of the FrameworkErrorSignal the call throws. */
	static String failure(Executable call) {
		// assertThrows fails the test if the call completes or throws another type, and otherwise
		// returns the signal whose code the tests compare.
		return assertThrows(FrameworkErrorSignal.class, call).getCode();
	}

	static List<String> names(List<Product> productList) {
		// Keeps the service's order, which the ordering checks rely on.
		return productList.stream().map(p -> p.getKey().getProductName()).collect(Collectors.toList());
	}

	static String lastEventTimeKey(String productName) {
		// Reads the column as text through product(), so keys compare as strings.
		return product(productName, "lastEventTimeKey");
	}

	/** The product's columns, space separated; "-" for an empty one. */
	static String product(String productName, String... columns) {
		// Exactly one row is required, with the product name as the failure message, so a missing
		// or duplicated name fails here and not later.
		List<String> found = values("SELECT * FROM Product WHERE productName = ?", columns, productName);
		assertEquals(1, found.size(), productName);
		return found.get(0);
	}

	/** The columns of the product's history rows in time key order. */
	static List<String> history(String productName, String... columns) {
		// Rows are ordered by timeKey, so a product's events list in the order they happened.
		return values("SELECT * FROM ProductHistory WHERE productName = ? ORDER BY timeKey", columns, productName);
	}

	static List<String> values(String sql, String... columns) {
		// Passes an empty argument array for SQL with no placeholders.
		return values(sql, columns, new Object[0]);
	}

	static List<String> values(String sql, String[] columns, Object... args) {
		// Each row becomes the requested columns in order, each rendered by text() and joined by
		// single spaces. A column missing from the row comes back null and so renders as "-".
		Function<Map<String, Object>, String> line = row -> Arrays.stream(columns).map(column -> text(row.get(column))).collect(Collectors.joining(" "));
		// Rows come from the support class's rows(), bound with the arguments given.
		return rows(sql, args).stream().map(line).collect(Collectors.toList());
	}

	static String text(Object value) {
		// Null and the empty string both render as "-", so unset columns compare the same
		// whichever way the table stores them.
		if (value == null || "".equals(value))
			return "-";
		if (value instanceof Number)
			return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
		// Strings, timestamps and any other value use their own toString.
		return value.toString();
	}
}
