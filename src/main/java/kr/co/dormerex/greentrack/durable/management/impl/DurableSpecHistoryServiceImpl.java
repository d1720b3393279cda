/*
 * Serves durable spec history records keyed by DurableSpecHistoryKey. It has no members of its own
 * and relies entirely on CommonHistoryServiceDAO bound to these key and data types.
 */
package kr.co.dormerex.greentrack.durable.management.impl;

import kr.co.dormerex.greentrack.durable.management.DurableSpecHistoryService;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;

public class DurableSpecHistoryServiceImpl extends CommonHistoryServiceDAO<DurableSpecHistoryKey, DurableSpecHistory> implements DurableSpecHistoryService
{

}
