/*
 * Declares the history service for policy attributes without adding any methods: everything comes
 * from CommonHistoryService, bound to POSAttributeHistoryKey and POSAttributeHistory.
 */
package kr.co.dormerex.greentrack.policy.management;

import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.policy.management.data.POSAttributeHistory;
import kr.co.dormerex.greentrack.policy.management.data.POSAttributeHistoryKey;

public interface POSAttributeHistoryService 
	extends CommonHistoryService<POSAttributeHistoryKey, POSAttributeHistory> {

}
