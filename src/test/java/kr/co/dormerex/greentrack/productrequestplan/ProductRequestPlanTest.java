/*
 * Tests drive the service returned by ProductRequestPlanServiceProxy through create, release,
 * hold, quantity counting, completion and removal, then check the results with SQL over the
 * ProductRequestPlan and ProductRequestPlanHistory tables. The create helper fills a CreateInfo
 * with machine EQ1 by default, the fixed RELEASE time and a plan quantity of 100. key() rebuilds a
 * key from a name, EQ1 and RELEASE, so it reaches only plans made with those values. values()
 * turns query rows into one string, with columns joined by spaces and rows by ", ", so each
 * assertion compares a whole table slice at once. The tests use different productRequestName
 * values, so their rows do not mix.
 */
package kr.co.dormerex.greentrack.productrequestplan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.ProductRequestPlanService;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlan;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanKey;
import kr.co.dormerex.greentrack.productrequestplan.management.info.CreateInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.IncrementQuantityByInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeReleasedInfo;

import org.junit.jupiter.api.Test;

/**
 * Product request plans through ProductRequestPlanServiceProxy: each job changes the plan's
 * states or quantities and writes a ProductRequestPlanHistory row. Each test uses its own
 * product request.
 */
class ProductRequestPlanTest extends HostTestSupport {

	/**
	 * key() uses this as the third part of every key, so a key matches a plan only while create()
	 * sets the same planReleasedTime.
	 */
	private static final Timestamp RELEASE = Timestamp.valueOf("2024-05-01 08:00:00");

	@Test
	void createsAPlan() {
		ProductRequestPlan plan = create("CR");

		assertEquals("CR", plan.getKey().getProductRequestName());
		// Plan quantity 100 comes from create(), released and finished counts start at 0, and
		// "kim" is the user that event() sets.
		assertEquals("EQ1 100 0 0 Created NotOnHold Create kim", values("SELECT assignedMachineName, planQuantity, releasedQuantity, finishedQuantity,"
				+ " productRequestPlanState, productRequestPlanHoldState, lastEventName, lastEventUser FROM ProductRequestPlan WHERE productRequestName='CR'"));
		// The history row of the create shares the timeKey the returned plan reports as its last
		// event, and the Timestamp prints with its ".0" fraction.
		assertEquals("Create " + plan.getLastEventTimeKey() + " Created 2024-05-01 08:00:00.0", values("SELECT eventName, timeKey, productRequestPlanState,"
				+ " planReleasedTime FROM ProductRequestPlanHistory WHERE productRequestName='CR'"));
	}

	@Test
	void releasesAPlan() {
		create("RL");

		plans().makeReleased(key("RL"), event(), new MakeReleasedInfo());

		assertEquals("Released NotOnHold", states("RL"));
		assertEquals("Create Created, MakeReleased Released", history("RL", "productRequestPlanState"));
	}

	@Test
	void countsReleasedAndFinishedQuantitiesAndCompletes() {
		create("IQ");
		plans().makeReleased(key("IQ"), event(), new MakeReleasedInfo());
		// With released and finished at 0, the quantity alone raises releasedQuantity by 30.
		plans().incrementQuantityBy(key("IQ"), event(), quantity(30, 0, 0));
		// without a quantity the released and finished counts are given one by one
		plans().incrementQuantityBy(key("IQ"), event(), quantity(0, 5, 40));
		// 30 + 5 = 35 released and 0 + 40 = 40 finished; 40 is short of the plan's 100, so the
		// plan stays Released.
		assertEquals("35 40 Released NotOnHold", values("SELECT releasedQuantity, finishedQuantity, productRequestPlanState, productRequestPlanHoldState"
				+ " FROM ProductRequestPlan WHERE productRequestName='IQ'"));

		// 40 + 60 = 100 reaches the plan quantity of 100, so the same call completes the plan.
		plans().incrementQuantityBy(key("IQ"), event(), quantity(0, 0, 60));

		assertEquals("35 100 Completed", values("SELECT releasedQuantity, finishedQuantity, productRequestPlanState FROM ProductRequestPlan WHERE productRequestName='IQ'"));
		// Each call writes one history row holding the counts after that call: 30/0, then 35/40,
		// then 35/100.
		assertEquals("Create 0 0, MakeReleased 0 0, IncrementQuantityBy 30 0, IncrementQuantityBy 35 40, IncrementQuantityBy 35 100",
				history("IQ", "releasedQuantity, finishedQuantity"));
	}

	@Test
	void holdsAReleasedPlanAndReleasesTheHold() {
		create("HD");
		plans().makeReleased(key("HD"), event(), new MakeReleasedInfo());
		plans().makeOnHold(key("HD"), event(), new MakeOnHoldInfo());
		assertEquals("Released OnHold", states("HD"));

		plans().makeNotOnHold(key("HD"), event(), new MakeNotOnHoldInfo());

		assertEquals("Released NotOnHold", states("HD"));
		// Every history row carries the hold state the plan had after its event, including the
		// NotOnHold rows of create and release.
		assertEquals("Create NotOnHold, MakeReleased NotOnHold, MakeOnHold OnHold, MakeNotOnHold NotOnHold", history("HD", "productRequestPlanHoldState"));
	}

	@Test
	void completesAPlan() {
		create("CP");
		plans().makeReleased(key("CP"), event(), new MakeReleasedInfo());

		plans().makeCompleted(key("CP"), event(), new MakeCompletedInfo());

		// a completed plan has no hold state
		assertEquals("Completed -", values("SELECT productRequestPlanState, NVL(productRequestPlanHoldState, '-') FROM ProductRequestPlan WHERE productRequestName='CP'"));
		// Completion follows release in the history, one row per call.
		assertEquals("Create Created, MakeReleased Released, MakeCompleted Completed", history("CP", "productRequestPlanState"));
	}

	@Test
	void removesAPlanKeepingItsHistory() {
		create("RM");
		// The same request name on machine EQ2 is another plan, because the machine is part of the
		// key.
		create("RM", "EQ2");

		// key() always names EQ1, so only the EQ1 plan is removed.
		plans().remove(key("RM"));

		assertEquals("EQ2", values("SELECT assignedMachineName FROM ProductRequestPlan WHERE productRequestName='RM'"));
		// Both create rows remain: removing wrote no history row and deleted none.
		assertEquals(2, rows("SELECT * FROM ProductRequestPlanHistory WHERE productRequestName='RM'").size());
	}

	@Test
	void stateRulesRefuseAndChangeNothing() {
		create("SR");
		// a plan that is not released can be neither held nor completed
		assertThrows(InvalidStateTransitionSignal.class, () -> plans().makeOnHold(key("SR"), event(), new MakeOnHoldInfo()));
		assertThrows(InvalidStateTransitionSignal.class, () -> plans().makeCompleted(key("SR"), event(), new MakeCompletedInfo()));
		plans().makeReleased(key("SR"), event(), new MakeReleasedInfo());
		// A plan that is already Released refuses a second release.
		assertThrows(InvalidStateTransitionSignal.class, () -> plans().makeReleased(key("SR"), event(), new MakeReleasedInfo()));
		// A plan that is not on hold refuses to be taken off hold.
		assertThrows(InvalidStateTransitionSignal.class, () -> plans().makeNotOnHold(key("SR"), event(), new MakeNotOnHoldInfo()));
		plans().makeOnHold(key("SR"), event(), new MakeOnHoldInfo());
		assertThrows(InvalidStateTransitionSignal.class, () -> plans().makeOnHold(key("SR"), event(), new MakeOnHoldInfo()));
		assertEquals("Released OnHold", states("SR"));
		// Only the three calls that succeeded wrote history; each refused call left no row.
		assertEquals("Create, MakeReleased, MakeOnHold", values("SELECT eventName FROM ProductRequestPlanHistory WHERE productRequestName='SR' ORDER BY timeKey"));

		// a completed plan may be released again, but counting past the plan asks to complete it twice
		plans().makeCompleted(key("SR"), event(), new MakeCompletedInfo());
		// Finishing 100 would reach the plan quantity and complete a plan that is already
		// Completed, so the whole call is refused.
		assertThrows(InvalidStateTransitionSignal.class, () -> plans().incrementQuantityBy(key("SR"), event(), quantity(0, 0, 100)));
		// The refused count is not kept: finishedQuantity is still 0.
		assertEquals("0 Completed", values("SELECT finishedQuantity, productRequestPlanState FROM ProductRequestPlan WHERE productRequestName='SR'"));
		// Completed can go back to Released.
		plans().makeReleased(key("SR"), event(), new MakeReleasedInfo());
		assertEquals("Released NotOnHold", states("SR"));
		// finishing a plan that was never released cannot complete it
		create("SR2");
		assertThrows(InvalidStateTransitionSignal.class, () -> plans().incrementQuantityBy(key("SR2"), event(), quantity(0, 0, 100)));
		// Here too, the count is not kept when the completion it triggers is refused.
		assertEquals("0 Created", values("SELECT finishedQuantity, productRequestPlanState FROM ProductRequestPlan WHERE productRequestName='SR2'"));
	}

	@Test
	void missingDuplicateAndStalePlans() {
		ProductRequestPlan plan = create("MD");

		// The same name, machine and release time make a duplicate.
		assertThrows(DuplicateNameSignal.class, () -> create("MD"));
		assertThrows(NotFoundSignal.class, () -> plans().makeReleased(key("NONE"), event(), new MakeReleasedInfo()));
		assertThrows(NotFoundSignal.class, () -> plans().incrementQuantityBy(key("NONE"), event(), quantity(1, 0, 0)));
		// Release, counting and removal all report a key that matches no plan as NotFoundSignal.
		assertThrows(NotFoundSignal.class, () -> plans().remove(key("NONE")));
		// the same request on another machine or at another time is another plan
		create("MD", "EQ2");
		assertEquals(2, rows("SELECT * FROM ProductRequestPlan WHERE productRequestName='MD'").size());

		EventInfo stale = event();
		// A last-event time key older than the plan's own makes the service refuse the call as a
		// stale transaction.
		stale.setLastEventTimekey("20000101000000000000");
		assertEquals("InvalidTransactionException", assertThrows(FrameworkErrorSignal.class,
				() -> plans().makeReleased(key("MD"), stale, new MakeReleasedInfo())).getCode());
		EventInfo current = event();
		// Passing the time key the plan got at create lets the call through; the other calls in
		// this class leave the key unset and still succeed.
		current.setLastEventTimekey(plan.getLastEventTimeKey());
		plans().makeReleased(key("MD"), current, new MakeReleasedInfo());
		assertEquals("Released NotOnHold", states("MD"));
	}

	private static ProductRequestPlanService plans() {
		return ProductRequestPlanServiceProxy.getProductRequestPlanService();
	}

	private static ProductRequestPlan create(String name) {
		// Every plan the tests address through key() is made on EQ1 this way.
		return create(name, "EQ1");
	}

	/**
	 * The key the caller passes is replaced by the one the info names.
	 */
	private static ProductRequestPlan create(String name, String machineName) {
		CreateInfo info = new CreateInfo();
		info.setProductRequestName(name);
		info.setAssignedMachineName(machineName);
		info.setPlanReleasedTime(RELEASE);
		info.setPlanFinishedTime(Timestamp.valueOf("2024-05-03 08:00:00"));
		// incrementQuantityBy completes the plan once the finished count reaches this 100.
		info.setPlanQuantity(100);
		// The empty key is passed as it is; the plan's key comes from the name, machine and
		// release time in the info.
		return plans().create(new ProductRequestPlanKey(), event(), info);
	}

	private static ProductRequestPlanKey key(String name) {
		return new ProductRequestPlanKey(name, "EQ1", RELEASE);
	}

	private static EventInfo event() {
		EventInfo event = new EventInfo();
		// No last-event time key is set, so these events carry none.
		event.setEventUser("kim");
		return event;
	}

	/**
	 * The arguments are in the order (quantity, released, finished), matching the setters below.
	 */
	private static IncrementQuantityByInfo quantity(long quantity, long released, long finished) {
		IncrementQuantityByInfo info = new IncrementQuantityByInfo();
		info.setQuantity(quantity);
		info.setReleasedQuantity(released);
		info.setFinishedQuantity(finished);
		return info;
	}

	private static String states(String name) {
		// Limited to EQ1, so plans on EQ2 with the same name do not enter the string.
		return values("SELECT productRequestPlanState, productRequestPlanHoldState FROM ProductRequestPlan WHERE productRequestName=? AND assignedMachineName='EQ1'", name);
	}

	private static String history(String name, String columns) {
		// The columns are spliced into the SQL as given; ordering by timeKey gives the events in
		// the order they happened.
		return values("SELECT eventName, " + columns + " FROM ProductRequestPlanHistory WHERE productRequestName=? AND assignedMachineName='EQ1' ORDER BY timeKey", name);
	}

	private static String values(String sql, Object... args) {
		// An empty result gives the empty string.
		return rows(sql, args).stream().map(ProductRequestPlanTest::line).collect(Collectors.joining(", "));
	}

	private static String line(Map<String, Object> row) {
		// Numbers go through BigDecimal so that, for example, 100, 100.0 or a BigDecimal 100.00
		// all print "100" (stripTrailingZeros gives 1E+2, and toPlainString gives "100"); any
		// other value, null included, prints via String.valueOf.
		return row.values().stream().map(v -> v instanceof Number ? new BigDecimal(v.toString()).stripTrailingZeros().toPlainString() : String.valueOf(v))
				.collect(Collectors.joining(" "));
	}
}
