/*
 * Provides the history service through CommonHistoryServiceDAO, which supplies every operation.
 * The class itself only fixes the key and record types.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;
import kr.co.dormerex.greentrack.productrequestplan.management.ProductRequestPlanHistoryService;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanHistory;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanHistoryKey;

public class ProductRequestPlanHistoryServiceImpl extends CommonHistoryServiceDAO<ProductRequestPlanHistoryKey,ProductRequestPlanHistory> implements ProductRequestPlanHistoryService {
	
}
