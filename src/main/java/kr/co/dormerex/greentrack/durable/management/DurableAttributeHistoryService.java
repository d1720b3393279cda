/*
 * Declares the attribute history service for durables, keyed by DurableAttributeHistoryKey; every
 * operation is inherited from CommonHistoryService and none is added.
 */
package kr.co.dormerex.greentrack.durable.management;

import kr.co.dormerex.greentrack.durable.management.data.DurableAttributeHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableAttributeHistoryKey;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;

public interface DurableAttributeHistoryService extends
		CommonHistoryService<DurableAttributeHistoryKey, DurableAttributeHistory> {

}
