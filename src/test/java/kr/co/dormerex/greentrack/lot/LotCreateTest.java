/*
 * Drives the lot-creating and product-moving operations of LotService against database rows that
 * the test writes with SQL. flowAndSpecs seeds, once for the class, factory LF, area LA1, specs
 * LSPEC and LSPEC2 and flow LFLOW. lot(), product() and carrier() insert released lots, free or
 * held products and carriers directly, and the info helpers build the service arguments. Each test
 * calls the service and then compares rows of Lot, Product, Durable and the history tables, which
 * rowsOf formats as one space-joined line per row. One test turns batch actions off through a
 * system property, and another enables validations and a machine policy; the property and the
 * validations are reset in finally.
 */
package kr.co.dormerex.greentrack.lot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.lot.management.LotService;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.CreateAndAssignAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateAndCreateAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateWithParentLotInfo;
import kr.co.dormerex.greentrack.lot.management.info.MergeInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateAndCreateAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.SeparateInfo;
import kr.co.dormerex.greentrack.lot.management.info.SplitInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNSubProductPGQS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGQS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Lots coming into being: created empty, raw, under a parent, with their products assigned or
 * created at once; recreated, split, merged and separated, with what happens to their products,
 * carriers and history rows. Each test uses its own lot, product and carrier names.
 */
class LotCreateTest extends HostTestSupport {

	/**
	 * System property that turns batch actions off when "false".
	 * productStepsOneAtATimeWhenBatchActionsAreOff sets it and clears it in finally.
	 */
	private static final String BATCH_ACTION = "greenframe.batchAction";

	/**
	 * Runs once for the class, and every test's lots and products point at the factory, specs,
	 * flow and nodes inserted here.
	 */
	@BeforeAll
	static void flowAndSpecs() {
		// flow LFLOW: start -> OP1 -> OP2 -> end, both operations in area LA1
		db().update("INSERT INTO MESFactory (factoryName) VALUES ('LF')");
		db().update("INSERT INTO Area (areaName, factoryName) VALUES ('LA1', 'LF')");
		// These positional inserts follow the table's column order: factory, name, version, state.
		db().update("INSERT INTO ProductSpec VALUES ('LF', 'LSPEC', '1', 'Active')");
		db().update("INSERT INTO ProductSpec VALUES ('LF', 'LSPEC2', '1', 'Active')");
		db().update("INSERT INTO ProcessFlow VALUES ('LF', 'LFLOW', '1', 'Active')");
		node("LS", "Start", null);
		node("LO1", "ProcessOperation", "OP1");
		node("LO2", "ProcessOperation", "OP2");
		node("LE", "End", null);
		// The arcs join the node ids in flow order, which makes LO1 the first operation node.
		db().update("INSERT INTO Arc VALUES ('LS', 'LO1', 'Normal', NULL)");
		db().update("INSERT INTO Arc VALUES ('LO1', 'LO2', 'Normal', NULL)");
		db().update("INSERT INTO Arc VALUES ('LO2', 'LE', 'Normal', NULL)");
		// Both operations are in LA1, which is the area the created lots report.
		db().update("INSERT INTO ProcessOperationSpec VALUES ('LF', 'OP1', '1', 'LA1', 'N', 'Active')");
		db().update("INSERT INTO ProcessOperationSpec VALUES ('LF', 'OP2', '1', 'LA1', 'N', 'Active')");
	}

	@Test
	void createsEmptyLotsOnTheFirstOperation() {
		Lot lot = lots().create(event("kim"), createInfo("C1", 3));
		// The created lots come back in list order.
		Lot[] batch = lots().createForBatch(event("lee"), Arrays.asList(createInfo("C2", 2), createInfo("C3", 4)));

		assertEquals("C1 C2 C3", lot.getKey().getLotName() + " " + batch[0].getKey().getLotName() + " " + batch[1].getKey().getLotName());
		// A plain create places the lot Created on OP1 at node LO1, as its own root. It records
		// the requested quantity as createProductQuantity, while productQuantity stays 0 because
		// no products come with it.
		assertEquals("C1 Created OP1 LO1 C1 3 0, C2 Created OP1 LO1 C2 2 0, C3 Created OP1 LO1 C3 4 0",
				lotRows("C%", "lotState", "processOperationName", "nodeStack", "rootLotName", "createProductQuantity", "productQuantity"));
		// Each lot of a batch gets its own history row under the batch's event user.
		assertEquals("C1 Create kim, C2 Create lee, C3 Create lee", historyRows("LotHistory", "lotName", "C%", "eventName", "eventUser"));
	}

	@Test
	void createsRawLotsWithTheirProductsAndCarrier() {
		carrier("RC1");
		product("RP1", null, null, 0);
		product("RP2", null, null, 0);
		product("RP3", null, null, 0);
		// R1 takes carrier RC1 and products RP1 and RP2. In the batch below, R2 has no carrier and
		// R3 has no products.
		lots().createRaw(event("kim"), rawInfo("R1", "RC1", "RP1", "RP2"));
		lots().createRawForBatch(event("lee"), Arrays.asList(rawInfo("R2", null, "RP3"), rawInfo("R3", null)));

		// The state and process state come from the info. Both quantities equal the number of
		// products passed, and the area LA1 follows from OP1's spec.
		assertEquals("R1 Released WaitingToLogin RC1 2 2 LA1, R2 Released WaitingToLogin - 1 1 LA1, R3 Released WaitingToLogin - 0 0 LA1",
				lotRows("R%", "lotState", "lotProcessState", "carrierName", "productQuantity", "createProductQuantity", "areaName"));
		// Positions 1 and 2 are those productPs numbered in argument order; RP3 has no carrier to
		// sit in.
		assertEquals("RP1 R1 RC1 1, RP2 R1 RC1 2, RP3 R2 - 1", productRows("RP%", "lotName", "carrierName", "position"));
		// A carrier holding one lot turns InUse with lotQuantity 1.
		assertEquals("InUse 1", durable("RC1"));
		assertEquals("R1 CreateRaw, R2 CreateRaw, R3 CreateRaw", historyRows("LotHistory", "lotName", "R%", "eventName"));
		assertEquals("RP1 CreateRaw R1, RP2 CreateRaw R1, RP3 CreateRaw R2", historyRows("ProductHistory", "productName", "RP%", "eventName", "lotName"));
	}

	@Test
	void createsALotUnderItsParentWithProductsOfTheParent() {
		// The parent's root is WPROOT because lot() gives that root to names starting with W.
		lot("WP", "WPC", "WP1", "WP2", "WP3");
		carrier("WCC");
		// WC takes WP2 and WP3 of the parent into WCC.
		lots().createWithParentLot(event("kim"), withParentInfo("WC", "WP", "WCC", 2, "WP2", "WP3"));

		assertEquals("WC Released WP WP WPROOT WCC 2 2 D", lotRows("WC", "lotState", "parentLotName", "sourceLotName", "rootLotName", "carrierName",
				"productQuantity", "createProductQuantity", "lastEventFlag"));
		// WP1 stays in the parent and in its carrier.
		assertEquals("WP1 WP WPC, WP2 WC WCC, WP3 WC WCC", productRows("WP%", "lotName", "carrierName"));
		assertEquals("InUse 1", durable("WCC"));
		// The parent is recorded as the consumed lot.
		assertEquals("WC CreateWithParentLot WP", historyRows("LotHistory", "lotName", "WC", "eventName", "consumedLotName"));
	}

	@Test
	void createsALotAndAssignsItsProductsUnderTheLotSpec() {
		product("AP1", null, null, 0);
		product("AP2", null, null, 0);
		carrier("AC");
		CreateAndAssignAllProductsInfo info = new CreateAndAssignAllProductsInfo();
		fillLot(info, "AL");
		// LSPEC2 overrides the LSPEC that fillLot sets, and the assigned products take it over as
		// well.
		info.setProductSpecName("LSPEC2");
		info.setCarrierName("AC");
		// With the flag Y the products are put into carrier AC.
		info.setAssignCarrierFlag("Y");
		info.setProductQuantity(2);
		info.setProductPSequence(productPs("AP1", "AP2"));
		lots().createAndAssignAllProducts(event("kim"), info);

		// The lot starts on OP1, the flow's first operation.
		assertEquals("AL Released LSPEC2 AC 2 OP1", lotRows("AL", "lotState", "productSpecName", "carrierName", "productQuantity", "processOperationName"));
		assertEquals("AP1 AL AC LSPEC2 1, AP2 AL AC LSPEC2 2", productRows("AP%", "lotName", "carrierName", "productSpecName", "position"));
		assertEquals("InUse 1", durable("AC"));
		assertEquals("AL CreateAndAssignAllProducts", historyRows("LotHistory", "lotName", "AL", "eventName"));
		assertEquals("AP1 CreateAndAssignAllProducts, AP2 CreateAndAssignAllProducts", historyRows("ProductHistory", "productName", "AP%", "eventName"));
	}

	@Test
	void createsALotTogetherWithItsProducts() {
		CreateAndCreateAllProductsInfo info = new CreateAndCreateAllProductsInfo();
		fillLot(info, "NL");
		info.setAssignCarrierFlag("N");
		info.setProductQuantity(2);
		info.setProductPGSSequence(Arrays.asList(productPGS("NP1", 1), productPGS("NP2", 2)));
		lots().createAndCreateAllProducts(event("kim"), info);

		assertEquals("NL Released 2 OP1 LA1", lotRows("NL", "lotState", "productQuantity", "processOperationName", "areaName"));
		// New products start InProduction and Idle, with the grade G that productPGS gives them.
		assertEquals("NP1 NL 1 InProduction Idle G, NP2 NL 2 InProduction Idle G",
				productRows("NP%", "lotName", "position", "productState", "productProcessState", "productGrade"));
		assertEquals("NL CreateAndCreateAllProducts", historyRows("LotHistory", "lotName", "NL", "eventName"));
		assertEquals("NP1 CreateAndCreateAllProducts, NP2 CreateAndCreateAllProducts", historyRows("ProductHistory", "productName", "NP%", "eventName"));
	}

	/**
	 * The nested jobs run under the recreate event, so every history row is named after it.
	 */
	@Test
	void recreatesALotUnderANewNameWithItsProducts() {
		lot("EO", "EC", "EP1", "EP2");
		RecreateInfo info = new RecreateInfo();
		info.setNewLotName("EN");
		info.setProductSpecName("LSPEC2");
		info.setProductSpecVersion("1");
		info.setProductionType("Production");
		info.setProcessFlowName("LFLOW");
		info.setProcessFlowVersion("1");
		info.setProductUSequence(productUs("EP1", "EP2"));
		// EO is emptied, and its products move to the new lot EN under LSPEC2.
		lots().recreate(new LotKey("EO"), event("kim"), info);

		// EN records EO as its source and EO records EN as its destination. EO keeps LSPEC and its
		// operation but holds nothing.
		assertEquals("EN Released LSPEC2 EO - OP1 2, EO Emptied LSPEC - EN OP1 0",
				lotRows("E%", "lotState", "productSpecName", "sourceLotName", "destinationLotName", "processOperationName", "productQuantity"));
		assertEquals("EP1 EN LSPEC2, EP2 EN LSPEC2", productRows("EP%", "lotName", "productSpecName"));
		assertEquals("EN Recreate, EO Recreate", historyRows("LotHistory", "lotName", "E%", "eventName"));
		assertEquals("EP1 Recreate, EP2 Recreate", historyRows("ProductHistory", "productName", "EP%", "eventName"));
	}

	@Test
	void recreatesALotWithNewProductsInPlaceOfTheOldOnes() {
		lot("FO", null, "FP1", "FP2");
		RecreateAndCreateAllProductsInfo info = new RecreateAndCreateAllProductsInfo();
		info.setNewLotName("FN");
		info.setProductSpecName("LSPEC");
		info.setProductSpecVersion("1");
		info.setProcessFlowName("LFLOW");
		info.setProcessFlowVersion("1");
		info.setProductNPGSSequence(Arrays.asList(productNPGS("FP1", "FN1", 1), productNPGS("FP2", "FN2", 2)));
		// Each old product is replaced by a new one at the new position given.
		lots().recreateAndCreateAllProducts(new LotKey("FO"), event("kim"), info);

		assertEquals("FN Released 2, FO Emptied 0", lotRows("F%", "lotState", "productQuantity"));
		// Old products lose their lot and become Consumed, with the new product as their
		// destination; each new product names its old one as source.
		assertEquals("FN1 FN InProduction FP1 -, FN2 FN InProduction FP2 -, FP1 - Consumed - FN1, FP2 - Consumed - FN2",
				productRows("F%", "lotName", "productState", "sourceProductName", "destinationProductName"));
		assertEquals("FN RecreateAndCreateAllProducts, FO RecreateAndCreateAllProducts", historyRows("LotHistory", "lotName", "F%", "eventName"));
	}

	@Test
	void recreatesSelectedProductsOfALot() {
		lot("QL", null, "QP1", "QP2");
		RecreateProductsInfo info = new RecreateProductsInfo();
		info.setProductQuantity(1);
		info.setProductNPGSSequence(Arrays.asList(productNPGS("QP1", "QN1", 1)));
		// Only QP1 is recreated, as QN1 at position 1.
		lots().recreateProducts(new LotKey("QL"), event("kim"), info);

		// QN1 takes QP1's place, so the lot still counts 2.
		assertEquals("QL Released 2", lotRows("QL", "lotState", "productQuantity"));
		assertEquals("QN1 QL InProduction, QP1 - Consumed, QP2 QL InProduction", productRows("Q%", "lotName", "productState"));
		// QP2, which is not recreated, also gets a history row under the event.
		assertEquals("QN1 RecreateProducts, QP1 RecreateProducts, QP2 RecreateProducts", historyRows("ProductHistory", "productName", "Q%", "eventName"));
		assertEquals("QL RecreateProducts", historyRows("LotHistory", "lotName", "QL", "eventName"));
	}

	@Test
	void splitsProductsIntoAChildLotInItsOwnCarrier() {
		lot("SP", "SPC", "SP1", "SP2", "SP3");
		carrier("SCC");
		// SC takes SP2 and SP3 into its own carrier SCC.
		lots().split(new LotKey("SP"), event("kim"), splitInfo("SC", "SCC", "SP2", "SP3"));

		// Child SC has SP as parent and source. SP names SC as its destination and keeps one
		// product, SP1, in SPC.
		assertEquals("SC Released SP SP - 2 SCC, SP Released - - SC 1 SPC",
				lotRows("S%", "lotState", "parentLotName", "sourceLotName", "destinationLotName", "productQuantity", "carrierName"));
		assertEquals("SP1 SP SPC, SP2 SC SCC, SP3 SC SCC", productRows("SP%", "lotName", "carrierName"));
		assertEquals("InUse 1", durable("SCC"));
		// The parent and the child each get a Split history row.
		assertEquals("SC Split, SP Split", historyRows("LotHistory", "lotName", "S%", "eventName"));
	}

	@Test
	void mergesALotIntoItsParentAndEmptiesIt() {
		lot("MP", "MPC", "MP1");
		lot("MC", "MCC", "MC1", "MC2");
		MergeInfo info = new MergeInfo();
		info.setParentLotName("MP");
		info.setProductPSequence(productPs("MC1", "MC2"));
		// MC's two products move into MP.
		lots().merge(new LotKey("MC"), event("kim"), info);

		// MP counts 1 + 2 = 3, and MC is Emptied with MP as its destination.
		assertEquals("MC Emptied 0 - MP, MP Released 3 MPC -", lotRows("M%", "lotState", "productQuantity", "carrierName", "destinationLotName"));
		assertEquals("MC1 MP MPC, MC2 MP MPC, MP1 MP MPC", productRows("M%", "lotName", "carrierName"));
		// MCC, which lot() had set InUse with one lot, is Available again with none.
		assertEquals("Available 0", durable("MCC"));
		assertEquals("MC Merge, MP Merge", historyRows("LotHistory", "lotName", "M%", "eventName"));
	}

	@Test
	void separatesProductsIntoSubProducts() {
		lot("XL", null, "XP1", "XP2");
		SeparateInfo info = new SeparateInfo();
		info.setProductType("Panel");
		info.setProductQuantity(1);
		ProductNSubProductPGQS sub = new ProductNSubProductPGQS();
		sub.setProductName("XP1");
		// XP1 is split into two sub-products at positions 1 and 2.
		sub.setSubProductPGQSSequence(Arrays.asList(productPGQS("XP1A", 1), productPGQS("XP1B", 2)));
		info.setProductNSubProductPGQSSequence(Arrays.asList(sub));
		lots().separate(new LotKey("XL"), event("kim"), info);

		// 2 products, minus XP1, plus XP1A and XP1B, give 3; the lot takes the Panel type from the
		// info.
		assertEquals("XL Panel 3", lotRows("XL", "productType", "productQuantity"));
		// The separated product leaves the lot as Consumed.
		assertEquals("XP1 - Consumed, XP1A XL InProduction, XP1B XL InProduction, XP2 XL InProduction", productRows("XP%", "lotName", "productState"));
		assertEquals("XL Separate", historyRows("LotHistory", "lotName", "XL", "eventName"));
	}

	/**
	 * With batch actions off the policies hand their products on one at a time, to the same end.
	 */
	@Test
	void productStepsOneAtATimeWhenBatchActionsAreOff() {
		// OP1 and OP2 are free products for the raw and assign cases.
		product("OP1", null, null, 0);
		product("OP2", null, null, 0);
		lot("OS", null, "OS1", "OS2");
		lot("OM", null, "OM1");
		lot("OE", null, "OE1");
		lot("OF", null, "OF1");
		lot("OX", null, "OX1");
		// The property is set before any call and cleared in finally, so other tests run with
		// batch actions as configured.
		System.setProperty(BATCH_ACTION, "false");
		try {
			lots().createRaw(event("kim"), rawInfo("OR", null, "OP1"));
			CreateAndAssignAllProductsInfo assign = new CreateAndAssignAllProductsInfo();
			fillLot(assign, "OA");
			assign.setAssignCarrierFlag("N");
			assign.setProductQuantity(1);
			assign.setProductPSequence(productPs("OP2"));
			lots().createAndAssignAllProducts(event("kim"), assign);
			CreateAndCreateAllProductsInfo create = new CreateAndCreateAllProductsInfo();
			fillLot(create, "ON");
			create.setAssignCarrierFlag("N");
			create.setProductQuantity(1);
			create.setProductPGSSequence(Arrays.asList(productPGS("ON1", 1)));
			lots().createAndCreateAllProducts(event("kim"), create);
			// Splits OS2 off into child OC; the merge below then brings OM1 into OS.
			lots().split(new LotKey("OS"), event("kim"), splitInfo("OC", null, "OS2"));
			MergeInfo merge = new MergeInfo();
			merge.setParentLotName("OS");
			merge.setProductPSequence(productPs("OM1"));
			lots().merge(new LotKey("OM"), event("kim"), merge);
			RecreateProductsInfo recreate = new RecreateProductsInfo();
			recreate.setProductQuantity(1);
			recreate.setProductNPGSSequence(Arrays.asList(productNPGS("OE1", "OE2", 1)));
			// OE1 is replaced by OE2 inside OE.
			lots().recreateProducts(new LotKey("OE"), event("kim"), recreate);
			RecreateAndCreateAllProductsInfo recreateAll = new RecreateAndCreateAllProductsInfo();
			recreateAll.setNewLotName("OG");
			recreateAll.setProductSpecName("LSPEC");
			recreateAll.setProductSpecVersion("1");
			recreateAll.setProcessFlowName("LFLOW");
			recreateAll.setProcessFlowVersion("1");
			recreateAll.setProductNPGSSequence(Arrays.asList(productNPGS("OF1", "OG1", 1)));
			// OF's only product, OF1, becomes OG1 in the new lot OG.
			lots().recreateAndCreateAllProducts(new LotKey("OF"), event("kim"), recreateAll);
			SeparateInfo separate = new SeparateInfo();
			separate.setProductType("Panel");
			separate.setProductQuantity(1);
			ProductNSubProductPGQS sub = new ProductNSubProductPGQS();
			sub.setProductName("OX1");
			sub.setSubProductPGQSSequence(Arrays.asList(productPGQS("OX1A", 1), productPGQS("OX1B", 2)));
			separate.setProductNSubProductPGQSSequence(Arrays.asList(sub));
			lots().separate(new LotKey("OX"), event("kim"), separate);
		}
		finally {
			System.clearProperty(BATCH_ACTION);
		}
		// Traced: OS is 2 - OS2 + OM1 = 2, OM is emptied to 0, OE keeps 1 with OE2 in place of
		// OE1, OF is emptied into OG, and OX is 1 - OX1 + OX1A + OX1B = 2.
		assertEquals("OA 1, OC 1, OE 1, OF 0, OG 1, OM 0, ON 1, OR 1, OS 2, OX 2", lotRows("O%", "productQuantity"));
		assertEquals("OE1 -, OE2 OE, OF1 -, OG1 OG, OM1 OS, ON1 ON, OP1 OR, OP2 OA, OS1 OS, OS2 OC, OX1 -, OX1A OX, OX1B OX",
				productRows("O%", "lotName"));
	}

	@Test
	void createRulesAndErrors() {
		// DUP stays in state Created, which the recreate case below relies on.
		lots().create(event("kim"), createInfo("DUP", 1));
		// a second lot of the same name, alone or in a batch (which then creates none)
		assertThrows(DuplicateNameSignal.class, () -> lots().create(event("kim"), createInfo("DUP", 1)));
		// DUP2 comes first, yet the duplicate DUP later in the list stops the whole batch, as the
		// next line checks.
		assertThrows(DuplicateNameSignal.class, () -> lots().createForBatch(event("kim"), Arrays.asList(createInfo("DUP2", 1), createInfo("DUP", 1))));
		assertEquals(0, rows("SELECT * FROM Lot WHERE lotName='DUP2'").size());
		// an unknown flow
		CreateInfo noFlow = createInfo("NOFLOW", 1);
		// The rest of the info is valid; only the flow name is unknown.
		noFlow.setProcessFlowName("NOFLOW");
		assertThrows(NotFoundSignal.class, () -> lots().create(event("kim"), noFlow));
		// a product that is not in the source lot named: nothing is created or moved
		lot("ZS", null, "ZS1");
		product("ZX", null, null, 0);
		CreateRawInfo foreign = rawInfo("ZR", null, "ZX");
		// ZX is a free product, so it is not in ZS.
		foreign.setSourceLotName("ZS");
		assertThrows(FrameworkErrorSignal.class, () -> lots().createRaw(event("kim"), foreign));
		assertEquals(0, rows("SELECT * FROM Lot WHERE lotName='ZR'").size());
		// ZX still has no lot.
		assertEquals("ZX -", productRows("ZX", "lotName"));
		// only a released lot is emptied by recreate; an unknown lot is not found
		RecreateInfo recreate = new RecreateInfo();
		recreate.setNewLotName("DUPNEW");
		// DUP was made by create and is still Created, not Released, so recreate refuses it.
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().recreate(new LotKey("DUP"), event("kim"), recreate));
		assertThrows(NotFoundSignal.class, () -> lots().recreate(new LotKey("NOLOT"), event("kim"), recreate));
		// Neither refused recreate left a new lot behind.
		assertEquals(0, rows("SELECT * FROM Lot WHERE lotName='DUPNEW'").size());
	}

	/**
	 * The batch creates check each lot's second spec, and a machine against the operation the lot
	 * is moved to, as the single forms do.
	 */
	@Test
	void batchCreatesCheckEveryLotAsTheSingleFormsDo() {
		// Enables the ProductSpecNotFound and UndefinedMachine checks for createForBatch,
		// createRaw and createRawForBatch on Lot. The map is reloaded next so that the service
		// sees the new rows.
		for (String operation : new String[] {"createForBatch", "createRaw", "createRawForBatch"})
			for (String name : new String[] {"ProductSpecNotFound", "UndefinedMachine"})
				db().update("INSERT INTO ObjectBehaviorValidation VALUES ('greenTrack', 'Lot', ?, ?)", operation, name);
		GenericServiceProxy.getObjectBehaviorValidationMap().load();
		// machine LM is set for operation OP1
		db().execute("CREATE TABLE LOperationPolicy (ConditionId NUMBER PRIMARY KEY, processOperationName VARCHAR2(255), machineName VARCHAR2(255))");
		db().update("INSERT INTO POSConditionDef VALUES ('LOperation')");
		db().update("INSERT INTO POSConditionAttributeDef VALUES ('LOperation', 1, 'processOperationName', 'String', 'Operation')");
		db().update("INSERT INTO POSPolicyDef VALUES ('Machine', 'N', NULL, NULL)");
		db().update("INSERT INTO POSPolicyAttributeDef VALUES ('Machine', 1, 'machineName', 'String', 'Machine', 'Y')");
		db().update("INSERT INTO POSPolicyConditionDef VALUES ('Machine', 'LOperation', 0, 0, NULL)");
		db().update("INSERT INTO LOperationPolicy VALUES (1, 'OP1', 'LM')");
		// The map is reloaded so that the definitions and the OP1 row take effect.
		GenericServiceProxy.getPosPolicyMap().load();
		try {
			// the second lot names a version of the second spec that does not exist
			CreateInfo[] created = {createInfo("BV1", 1), createInfo("BV2", 1)};
			CreateRawInfo[] raw = {rawInfo("BV3", null), rawInfo("BV4", null)};
			for (int i = 0; i < 2; i++) {
				created[i].setProductSpec2Name("LSPEC2");
				// Version 9 of LSPEC2 does not exist, so only the second lot of each batch is
				// invalid.
				created[i].setProductSpec2Version(i == 0 ? "1" : "9");
				raw[i].setProductSpec2Name("LSPEC2");
				raw[i].setProductSpec2Version(i == 0 ? "1" : "9");
			}
			assertEquals("ProductSpecNotFoundException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().createForBatch(event("kim"), Arrays.asList(created))).getCode());
			assertEquals("ProductSpecNotFoundException", assertThrows(FrameworkErrorSignal.class,
					() -> lots().createRawForBatch(event("kim"), Arrays.asList(raw))).getCode());
			// The valid first lots are not created either: a batch stands or falls as one.
			assertEquals(0, rows("SELECT * FROM Lot WHERE lotName LIKE 'BV%'").size());
			// a machine given with the flow alone is checked at the first operation
			CreateRawInfo[] atMachine = {rawInfo("BM1", null), rawInfo("BM2", null), rawInfo("BM3", null)};
			for (CreateRawInfo info : atMachine)
				info.setMachineName("LM");
			// None of these infos names an operation, so the machine is checked at OP1, the flow's
			// first operation, where the policy row allows LM.
			lots().createRaw(event("kim"), atMachine[0]);
			lots().createRawForBatch(event("kim"), Arrays.asList(atMachine[1], atMachine[2]));
			assertEquals("BM1 OP1 LM, BM2 OP1 LM, BM3 OP1 LM", lotRows("BM%", "processOperationName", "machineName"));
		}
		finally {
			// Removes the validation rows and reloads the map, so later tests run without those
			// checks.
			db().update("DELETE FROM ObjectBehaviorValidation WHERE typeName='Lot'");
			GenericServiceProxy.getObjectBehaviorValidationMap().load();
		}
	}

	@Test
	void splitMergeAndSeparateRulesAndErrors() {
		lot("YP", null, "YP1", "YP2");
		lot("YQ", null, "YQ1");
		// a split naming a product of another lot creates no child and moves nothing
		assertThrows(FrameworkErrorSignal.class, () -> lots().split(new LotKey("YP"), event("kim"), splitInfo("YC", null, "YQ1")));
		assertEquals(0, rows("SELECT * FROM Lot WHERE lotName='YC'").size());
		// YQ1 stays in YQ.
		assertEquals("YQ1 YQ", productRows("YQ1", "lotName"));
		// a child of a name already taken
		assertThrows(DuplicateNameSignal.class, () -> lots().split(new LotKey("YP"), event("kim"), splitInfo("YQ", null, "YP2")));
		// splitting off every product empties the parent
		lots().split(new LotKey("YP"), event("kim"), splitInfo("YC", null, "YP1", "YP2"));
		assertEquals("YC Released 2, YP Emptied 0, YQ Released 1", lotRows("Y%", "lotState", "productQuantity"));
		// an emptied lot is merged no more; a merge into an unknown parent changes nothing
		MergeInfo merge = new MergeInfo();
		merge.setParentLotName("YC");
		// YP is now Emptied, which makes the merge an invalid transition.
		assertThrows(InvalidStateTransitionSignal.class, () -> lots().merge(new LotKey("YP"), event("kim"), merge));
		MergeInfo noParent = new MergeInfo();
		noParent.setParentLotName("NOLOT");
		noParent.setProductPSequence(productPs("YQ1"));
		assertThrows(NotFoundSignal.class, () -> lots().merge(new LotKey("YQ"), event("kim"), noParent));
		// YQ keeps its product and its count after the failed merge.
		assertEquals("YQ Released 1", lotRows("YQ", "lotState", "productQuantity"));
		// separating a product the lot does not hold
		SeparateInfo separate = new SeparateInfo();
		ProductNSubProductPGQS sub = new ProductNSubProductPGQS();
		sub.setProductName("YP1");
		separate.setProductNSubProductPGQSSequence(Arrays.asList(sub));
		// YP1 now belongs to YC, not to YQ.
		assertThrows(FrameworkErrorSignal.class, () -> lots().separate(new LotKey("YQ"), event("kim"), separate));
	}

	@Test
	void aStaleLastEventTimeKeyIsRefusedTheCurrentOneAccepted() {
		// lot() stores the same last event time key on TL and on each of its products.
		lot("TL", null, "TP1", "TP2");
		EventInfo stale = event("kim");
		// This key differs from the one stored on TL.
		stale.setLastEventTimekey("20000101000000000000");
		FrameworkErrorSignal error = assertThrows(FrameworkErrorSignal.class, () -> lots().split(new LotKey("TL"), stale, splitInfo("TC", null, "TP2")));
		// The split is refused with InvalidTransactionException, and no child is created and no
		// product moves.
		assertEquals("InvalidTransactionException", error.getCode());
		assertEquals(0, rows("SELECT * FROM Lot WHERE lotName='TC'").size());
		assertEquals("TP1 TL, TP2 TL", productRows("TP%", "lotName"));
		// the key read last guards the lot alone, not the child and the products the split changes
		EventInfo current = event("kim");
		// This key equals the one lot() stored on TL, so the split goes ahead.
		current.setLastEventTimekey("20200101000000000000");
		lots().split(new LotKey("TL"), current, splitInfo("TC", null, "TP2"));
		// TP2 went to TC, so each lot holds one product.
		assertEquals("TC 1, TL 1", lotRows("T%", "productQuantity"));
	}

	private static LotService lots() {
		return LotServiceProxy.getLotService();
	}

	/**
	 * Columns in table order are id, factory, flow, flow version, node type, operation name and
	 * operation version; the version is NULL for start and end nodes.
	 */
	private static void node(String id, String type, String operation) {
		db().update("INSERT INTO Node VALUES (?, 'LF', 'LFLOW', '1', ?, ?, ?)", id, type, operation, operation == null ? null : "1");
	}

	/**
	 * A released lot on OP1 with its products (positions 1, 2, ...) in the carrier given, which is
	 * in use by it.
	 */
	private static void lot(String name, String carrierName, String... productNames) {
		// originalLotName is the lot's own name. The root is WPROOT for names starting with W and
		// the name itself otherwise. Both quantities equal the number of products.
		db().update("INSERT INTO Lot (lotName, productionType, productSpecName, productSpecVersion, originalLotName, rootLotName, carrierName,"
				+ " productType, subProductUnitQuantity1, subProductUnitQuantity2, createProductQuantity, productQuantity, subProductQuantity,"
				+ " subProductQuantity1, subProductQuantity2, lotGrade, priority, factoryName, areaName, lotState, lotProcessState, lotHoldState,"
				+ " processFlowName, processFlowVersion, processOperationName, processOperationVersion, nodeStack, reworkState, reworkCount,"
				+ " lastEventName, lastEventTimeKey)"
				+ " VALUES (?, 'Production', 'LSPEC', '1', ?, ?, ?, 'Glass', 0, 0, ?, ?, 0, 0, 0, 'G', 1, 'LF', 'LA1', 'Released', 'WaitingToLogin',"
				+ " 'NotOnHold', 'LFLOW', '1', 'OP1', '1', 'LO1', 'NotInRework', 0, 'Create', '20200101000000000000')",
				name, name, name.startsWith("W") ? "WPROOT" : name, carrierName, productNames.length, productNames.length);
		// The carrier is created if missing and then marked as holding this one lot.
		if (carrierName != null) {
			carrier(carrierName);
			db().update("UPDATE Durable SET durableState='InUse', lotQuantity=1 WHERE durableName=?", carrierName);
		}
		// Products take positions 1, 2, ... in argument order.
		for (int i = 0; i < productNames.length; i++)
			product(productNames[i], name, carrierName, i + 1);
	}

	/**
	 * Callers pass a null lot and carrier with position 0 for a product that no lot holds yet.
	 */
	private static void product(String name, String lotName, String carrierName, long position) {
		db().update("INSERT INTO Product (productName, productionType, productSpecName, productSpecVersion, originalProductName, lotName, carrierName,"
				+ " position, productType, subProductUnitQuantity1, subProductUnitQuantity2, subProductQuantity, subProductQuantity1, subProductQuantity2,"
				+ " productGrade, priority, factoryName, areaName, productState, productProcessState, productHoldState, processFlowName, processFlowVersion,"
				+ " processOperationName, processOperationVersion, nodeStack, reworkState, reworkCount, lastEventName, lastEventTimeKey)"
				+ " VALUES (?, 'Production', 'LSPEC', '1', ?, ?, ?, ?, 'Glass', 0, 0, 0, 0, 0, 'G', 1, 'LF', 'LA1', 'InProduction', 'Idle', 'NotOnHold',"
				+ " 'LFLOW', '1', 'OP1', '1', 'LO1', 'NotInRework', 0, 'Create', '20200101000000000000')",
				name, name, lotName, carrierName, position);
	}

	private static void carrier(String name) {
		// Inserts only if no Durable row has the name, so lot() and a test may both name the same
		// carrier.
		if (rows("SELECT * FROM Durable WHERE durableName=?", name).isEmpty())
			db().update("INSERT INTO Durable (durableName, durableType, capacity, timeUsed, lotQuantity, factoryName, durableState, durableCleanState)"
					+ " VALUES (?, 'Carrier', 25, 0, 0, 'LF', 'Available', 'Clean')", name);
	}

	/**
	 * "state lotQuantity" of a carrier.
	 */
	private static String durable(String name) {
		// The concatenation yields a value such as "InUse 1" in column v.
		return column(rows("SELECT durableState || ' ' || lotQuantity AS v FROM Durable WHERE durableName=?", name), "v");
	}

	private static EventInfo event(String user) {
		// No last event time key is set unless a test sets one.
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventUser(user);
		eventInfo.setEventComment("test");
		return eventInfo;
	}

	/**
	 * Names a quantity but no products, since a plain create takes none.
	 */
	private static CreateInfo createInfo(String lotName, double quantity) {
		CreateInfo info = new CreateInfo();
		info.setLotName(lotName);
		info.setFactoryName("LF");
		info.setProductSpecName("LSPEC");
		info.setProductSpecVersion("1");
		info.setProcessFlowName("LFLOW");
		info.setProcessFlowVersion("1");
		info.setProductionType("Production");
		info.setProductType("Glass");
		info.setProductQuantity(quantity);
		return info;
	}

	/**
	 * The quantity is the number of products given, each numbered by productPs; carrierName may be
	 * null.
	 */
	private static CreateRawInfo rawInfo(String lotName, String carrierName, String... productNames) {
		CreateRawInfo info = new CreateRawInfo();
		info.setLotName(lotName);
		info.setFactoryName("LF");
		info.setProductSpecName("LSPEC");
		info.setProductSpecVersion("1");
		info.setProcessFlowName("LFLOW");
		info.setProcessFlowVersion("1");
		info.setProductionType("Production");
		info.setProductType("Glass");
		info.setLotGrade("G");
		info.setLotState("Released");
		info.setLotProcessState("WaitingToLogin");
		info.setLotHoldState("NotOnHold");
		info.setCarrierName(carrierName);
		info.setProductQuantity(productNames.length);
		info.setProductPSequence(productPs(productNames));
		return info;
	}

	/**
	 * Unlike the other helpers, it places the lot explicitly on OP1 at node LO1 and fixes the root
	 * as WPROOT.
	 */
	private static CreateWithParentLotInfo withParentInfo(String lotName, String parentName, String carrierName, double quantity, String... productNames) {
		CreateWithParentLotInfo info = new CreateWithParentLotInfo();
		info.setLotName(lotName);
		info.setFactoryName("LF");
		info.setProductSpecName("LSPEC");
		info.setProductSpecVersion("1");
		info.setProcessFlowName("LFLOW");
		info.setProcessFlowVersion("1");
		info.setProcessOperationName("OP1");
		info.setProcessOperationVersion("1");
		info.setNodeStack("LO1");
		info.setProductionType("Production");
		info.setLotGrade("G");
		info.setLotState("Released");
		info.setLotProcessState("WaitingToLogin");
		info.setLotHoldState("NotOnHold");
		info.setSourceLotName(parentName);
		info.setOriginalLotName(parentName);
		info.setRootLotName("WPROOT");
		info.setCarrierName(carrierName);
		info.setAssignCarrierFlag("Y");
		info.setReworkFlag("N");
		info.setProductQuantity(quantity);
		info.setProductPSequence(productPs(productNames));
		return info;
	}

	/**
	 * The lot fields that CreateAndAssignAllProductsInfo and CreateAndCreateAllProductsInfo share,
	 * set by name.
	 */
	private static void fillLot(Object info, String lotName) {
		// Keys must be field names of the info class. Quantity, carrier, flags and products are
		// left to the caller.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("lotName", lotName);
		values.put("factoryName", "LF");
		values.put("productSpecName", "LSPEC");
		values.put("productSpecVersion", "1");
		values.put("processFlowName", "LFLOW");
		values.put("processFlowVersion", "1");
		values.put("productionType", "Production");
		values.put("productType", "Glass");
		values.put("lotGrade", "G");
		values.put("reworkFlag", "N");
		for (Map.Entry<String, Object> value : values.entrySet())
			ObjectUtil.setFieldValue(info, value.getKey(), value.getValue());
	}

	private static SplitInfo splitInfo(String childName, String childCarrierName, String... productNames) {
		// Arguments are the child name, the child carrier, the product count, the products
		// numbered from 1, and three empty maps.
		return new SplitInfo(childName, childCarrierName, productNames.length, productPs(productNames), new HashMap<String, String>(),
				new HashMap<String, String>(), new HashMap<String, String>());
	}

	private static List<ProductP> productPs(String... names) {
		List<ProductP> list = new ArrayList<ProductP>();
		for (int i = 0; i < names.length; i++) {
			ProductP productP = new ProductP();
			productP.setProductName(names[i]);
			productP.setPosition(i + 1);
			list.add(productP);
		}
		return list;
	}

	private static List<ProductU> productUs(String... names) {
		// Builds one ProductU per name through its name constructor.
		return Arrays.stream(names).map(ProductU::new).collect(Collectors.toList());
	}

	private static ProductPGS productPGS(String name, long position) {
		ProductPGS productPGS = new ProductPGS();
		productPGS.setProductName(name);
		productPGS.setPosition(position);
		productPGS.setProductGrade("G");
		return productPGS;
	}

	private static ProductPGQS productPGQS(String name, long position) {
		ProductPGQS productPGQS = new ProductPGQS();
		productPGQS.setProductName(name);
		productPGQS.setPosition(position);
		productPGQS.setProductGrade("G");
		return productPGQS;
	}

	/**
	 * Gives the new product its name, position and grade G; the old name selects the product being
	 * replaced.
	 */
	private static ProductNPGS productNPGS(String name, String newName, long position) {
		ProductNPGS productNPGS = new ProductNPGS();
		productNPGS.setProductName(name);
		productNPGS.setNewProductName(newName);
		productNPGS.setNewPosition(position);
		productNPGS.setNewProductGrade("G");
		return productNPGS;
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
		// Rows with the same name are ordered by time key.
		return rowsOf(table, nameColumn, pattern, nameColumn + ", timeKey", columns);
	}

	private static String rowsOf(String table, String nameColumn, String pattern, String order, String... columns) {
		// For columns lotState and productQuantity of QL the select builds lotName || ' ' ||
		// NVL(TO_CHAR(lotState), '-') || ' ' || NVL(TO_CHAR(productQuantity), '-'), which gives
		// "QL Released 2".
		StringBuilder values = new StringBuilder(nameColumn);
		for (String column : columns)
			values.append(" || ' ' || NVL(TO_CHAR(").append(column).append("), '-')");
		// Table, column and order text go into the SQL as written, and only the pattern is a bind
		// parameter. The assertions compare the v values joined by ", ".
		return column(rows("SELECT " + values + " AS v FROM " + table + " WHERE " + nameColumn + " LIKE ? ORDER BY " + order, pattern), "v");
	}
}
