/*
 * Declares the history service for product request plans, binding the shared history contract to
 * this entity's history key and record types.
 */
package kr.co.dormerex.greentrack.productrequestplan.management;

import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanHistory;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanHistoryKey;

public interface ProductRequestPlanHistoryService extends CommonHistoryService<ProductRequestPlanHistoryKey,ProductRequestPlanHistory>{
    
}
