/*
 * Looks up the two product request plan services through BundleUtil by their interface class and
 * casts the result to that interface. The proxy holds no state, so each call repeats the lookup.
 */
package kr.co.dormerex.greentrack.productrequestplan;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.productrequestplan.management.ProductRequestPlanHistoryService;
import kr.co.dormerex.greentrack.productrequestplan.management.ProductRequestPlanService;

public class ProductRequestPlanServiceProxy {
	/**
	 * Used by CreatePolicy.create to insert a new plan. The cast assumes the bundle registered for
	 * this interface implements it.
	 */
	public static ProductRequestPlanService getProductRequestPlanService() {
		return (ProductRequestPlanService) BundleUtil.getBundleServiceClass(ProductRequestPlanService.class);
	}

	public static ProductRequestPlanHistoryService getProductRequestPlanHistoryService() {
		return (ProductRequestPlanHistoryService) BundleUtil.getBundleServiceClass(ProductRequestPlanHistoryService.class);
	}
}
