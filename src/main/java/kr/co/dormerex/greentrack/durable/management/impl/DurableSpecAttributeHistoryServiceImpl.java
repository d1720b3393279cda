/*
 * Serves durable spec attribute history records keyed by the five-part
 * DurableSpecAttributeHistoryKey. It declares no members, so all its operations are inherited from
 * CommonHistoryServiceDAO for these two types.
 */
package kr.co.dormerex.greentrack.durable.management.impl;

import kr.co.dormerex.greentrack.durable.management.DurableSpecAttributeHistoryService;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecAttributeHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecAttributeHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;

public class DurableSpecAttributeHistoryServiceImpl extends CommonHistoryServiceDAO<DurableSpecAttributeHistoryKey, DurableSpecAttributeHistory> implements DurableSpecAttributeHistoryService
{

}
