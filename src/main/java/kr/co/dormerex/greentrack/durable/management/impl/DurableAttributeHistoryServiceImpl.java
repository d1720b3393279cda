/*
 * Serves durable attribute history records keyed by DurableAttributeHistoryKey. The class adds no
 * members, so every operation comes from CommonHistoryServiceDAO bound to these key and data
 * types.
 */
package kr.co.dormerex.greentrack.durable.management.impl;

import kr.co.dormerex.greentrack.durable.management.DurableAttributeHistoryService;
import kr.co.dormerex.greentrack.durable.management.data.DurableAttributeHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableAttributeHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;

public class DurableAttributeHistoryServiceImpl extends CommonHistoryServiceDAO<DurableAttributeHistoryKey, DurableAttributeHistory> implements DurableAttributeHistoryService
{

}
