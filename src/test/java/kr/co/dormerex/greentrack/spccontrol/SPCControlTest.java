package kr.co.dormerex.greentrack.spccontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlDataResult;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlRule;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlUserDefinedLimit;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlUserDefinedLimitKey;
import kr.co.dormerex.greentrack.spccontrol.management.info.CuSumResultInfo;
import kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol.ControlChart;
import kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol.ControlChartType;
import kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol.CumulativeSumCalculator;
import kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol.UpperNLowerLimitCalculater;

import org.junit.jupiter.api.Test;

/**
 * SPC control limits and cumulative sums, checked against numbers worked out by hand. A rule's
 * limits are drawn toward the center line by ratio / 3: lower = cl - (cl - ll) * ratio / 3,
 * upper = cl + (ul - cl) * ratio / 3.
 */
class SPCControlTest extends HostTestSupport {

	@Test
	void scalesAUserDefinedLimitReadThroughTheProxy() {
		limit("UDL-A", 10, 16, 4);
		assertEquals("UDL-A 10 16 4", rows("SELECT * FROM SPCControlUserDefinedLimit WHERE SPCLimitName='UDL-A'").stream()
				.map(r -> r.values().stream().map(v -> v instanceof Number ? String.valueOf(((Number) v).intValue()) : String.valueOf(v)).collect(Collectors.joining(" ")))
				.collect(Collectors.joining()));
		UpperNLowerLimitCalculater calculater = new UpperNLowerLimitCalculater(chart(ControlChartType.XbarR, 0, 0, 0), rule("UDL-A", 1.5));

		calculater.calculate(result(0, 0, 0));

		// 10 - (10 - 4) * 1.5 / 3 = 7, 10 + (16 - 10) * 1.5 / 3 = 13
		assertLimits(7, 10, 13, calculater);
		// a second calculation starts again from the stored limits
		calculater.calculate(result(0, 0, 0));
		assertLimits(7, 10, 13, calculater);
	}

	@Test
	void scalesSpecQualityAndControlLimits() {
		// spec limits around the target 5: 5 - (5 - 2) * 2 / 3 = 3, 5 + (11 - 5) * 2 / 3 = 9
		assertLimits(3, 5, 9, calculate(chart(ControlChartType.XbarR, 0, 0, 0), rule("SpecLimit", 2), result(0, 0, 0)));
		// quality limits 1 and 9 center on 5: 5 -/+ 4 / 3, to 16 digits
		assertLimits(3.666666666666667, 5, 6.333333333333333, calculate(chart(ControlChartType.XbarR, 0, 0, 0), rule("QualityLimit", 1), result(0, 0, 0)));
		// control limits: the chart's own when it has any, else the result's; ratio 3 keeps them
		assertLimits(44, 50, 56, calculate(chart(ControlChartType.XbarR, 50, 56, 44), rule("ControlLimit", 3), result(20, 26, 14)));
		assertLimits(14, 20, 26, calculate(chart(ControlChartType.XbarR, 0, 0, 0), rule("ControlLimit", 3), result(20, 26, 14)));
		// U and NP charts always take the result's: 20 -/+ 6 * 1.5 / 3
		assertLimits(17, 20, 23, calculate(chart(ControlChartType.U, 50, 56, 44), rule("ControlLimit", 1.5), result(20, 26, 14)));
	}

	@Test
	void cumulativeSumsOfSingleValuesAndOfSubgroupAverages() {
		// 12 12 10 8 8 around 10: sample variance 16 / 4 = 4, sigma 2, k = 1, h = 8;
		// C+ = max(0, x - 11 + C+), C- = max(0, 9 - x + C-)
		List<CuSumResultInfo> singles = CumulativeSumCalculator.calculate(ControlChartType.XmR, 10, results(ControlChartType.XmR, 1, 12, 12, 10, 8, 8));
		assertEquals("2 1 8", text(singles.get(0).getSigma(), singles.get(0).getK(), singles.get(0).getH()));
		assertEquals("1/1 0/0, 2/2 0/0, 1/3 0/0, 0/0 1/1, 0/0 2/2", sums(singles));

		// the same averages of subgroups of 4: sigma 2 / sqrt(4) = 1, k = 0.5, h = 4
		List<CuSumResultInfo> averages = CumulativeSumCalculator.calculate(ControlChartType.XbarR, 10, results(ControlChartType.XbarR, 4, 12, 12, 10, 8, 8));
		assertEquals("1 0.5 4", text(averages.get(4).getSigma(), averages.get(4).getK(), averages.get(4).getH()));
		assertEquals("1.5/1 0/0, 3/2 0/0, 2.5/3 0/0, 0/0 1.5/1, 0/0 3/2", sums(averages));
	}

	@Test
	void limitAndSumRules() {
		// a user-defined limit that does not exist leaves every limit at 0
		UpperNLowerLimitCalculater missing = new UpperNLowerLimitCalculater(chart(ControlChartType.XbarR, 50, 56, 44), rule("NO-SUCH-LIMIT", 3));
		missing.calculate(result(20, 26, 14));
		assertLimits(0, 0, 0, missing);
		// a limit name is kept once
		limit("UDL-B", 1, 2, 0);
		assertThrows(DuplicateNameSignal.class, () -> limit("UDL-B", 1, 2, 0));

		// one point gives no sigma, so no sums
		assertTrue(CumulativeSumCalculator.calculate(ControlChartType.XmR, 10, results(ControlChartType.XmR, 1, 12)).isEmpty());
		assertTrue(CumulativeSumCalculator.calculate(ControlChartType.XmR, 10, new ArrayList<SPCControlDataResult>()).isEmpty());
		// 9 11 10: sigma 1, k = 0.5; a run ends when its sum falls back to 0
		List<CuSumResultInfo> runs = CumulativeSumCalculator.calculate(ControlChartType.XmR, 10, results(ControlChartType.XmR, 1, 9, 11, 10));
		assertEquals("0/0 0.5/1, 0.5/1 0/0, 0/0 0/0", sums(runs));
		// a result of a type the sums skip (a C chart among them) does not count toward n
		List<SPCControlDataResult> mixed = results(ControlChartType.XmR, 1, 9, 11, 10);
		mixed.addAll(results(ControlChartType.C, 1, 30));
		assertEquals(sums(runs), sums(CumulativeSumCalculator.calculate(ControlChartType.XmR, 10, mixed)));
	}

	private static void limit(String name, double centerLine, double upperLimit, double lowerLimit) {
		SPCControlUserDefinedLimitKey key = new SPCControlUserDefinedLimitKey();
		key.setSPCLimitName(name);
		SPCControlUserDefinedLimit limit = new SPCControlUserDefinedLimit();
		limit.setKey(key);
		limit.setCenterLine(centerLine);
		limit.setUpperLimit(upperLimit);
		limit.setLowerLimit(lowerLimit);
		SPCControlServiceProxy.getSPCControlUserDefinedLimitService().insert(limit);
	}

	/**
	 * A chart with target 5, spec limits 2..11, quality limits 1..9 and the control limits given.
	 */
	private static ControlChart chart(String chartName, double centerLine, double upperControlLimit, double lowerControlLimit) {
		return new ControlChart(chartName, "Both", 5, 11, 2, 9, 1, centerLine, upperControlLimit, lowerControlLimit, 0, 0);
	}

	private static SPCControlRule rule(String limitType, double ratio) {
		SPCControlRule rule = new SPCControlRule();
		rule.setControlLimitType(limitType);
		rule.setControlLimitRatio(ratio);
		return rule;
	}

	private static SPCControlDataResult result(double centerLine, double upperControlLimit, double lowerControlLimit) {
		SPCControlDataResult result = new SPCControlDataResult();
		result.setCenterLine(centerLine);
		result.setUpperControlLimit(upperControlLimit);
		result.setLowerControlLimit(lowerControlLimit);
		return result;
	}

	/**
	 * One result per value: the value is the point of an XmR chart and the average of the others.
	 */
	private static List<SPCControlDataResult> results(String chartType, long subGroupSize, double... values) {
		List<SPCControlDataResult> results = new ArrayList<SPCControlDataResult>();
		for (double value : values) {
			SPCControlDataResult result = new SPCControlDataResult();
			result.setControlChartType(chartType);
			result.setSubGroupSize(subGroupSize);
			result.setX(value);
			result.setAvg(value);
			results.add(result);
		}
		return results;
	}

	private static UpperNLowerLimitCalculater calculate(ControlChart chart, SPCControlRule rule, SPCControlDataResult result) {
		UpperNLowerLimitCalculater calculater = new UpperNLowerLimitCalculater(chart, rule);
		calculater.calculate(result);
		return calculater;
	}

	private static void assertLimits(double lower, double center, double upper, UpperNLowerLimitCalculater calculater) {
		assertEquals(lower, calculater.getLowerLimit());
		assertEquals(center, calculater.getCenterLine());
		assertEquals(upper, calculater.getUpperLimit());
	}

	/**
	 * Each point as "upper sum/run lower sum/run".
	 */
	private static String sums(List<CuSumResultInfo> results) {
		return results.stream().map(r -> text(r.getUpperCuSum()) + "/" + r.getUpperN() + " " + text(r.getLowerCuSum()) + "/" + r.getLowerN())
				.collect(Collectors.joining(", "));
	}

	private static String text(double... values) {
		List<String> texts = new ArrayList<String>();
		for (double value : values)
			texts.add(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
		return String.join(" ", texts);
	}
}
