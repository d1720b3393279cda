/*
 * Declares the attribute history service for durable specs, keyed by
 * DurableSpecAttributeHistoryKey, with every operation inherited from CommonHistoryService.
 */
package kr.co.dormerex.greentrack.durable.management;

import kr.co.dormerex.greentrack.durable.management.data.DurableSpecAttributeHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecAttributeHistoryKey;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;

public interface DurableSpecAttributeHistoryService extends
		CommonHistoryService<DurableSpecAttributeHistoryKey, DurableSpecAttributeHistory> {

}
