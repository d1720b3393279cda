/*
 * Serves durable history records keyed by DurableHistoryKey. It inherits all behaviour from
 * CommonUndoHistoryServiceDAO, not from the plain CommonHistoryServiceDAO that the other history
 * services here use.
 */
package kr.co.dormerex.greentrack.durable.management.impl;

import kr.co.dormerex.greentrack.durable.management.DurableHistoryService;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonUndoHistoryServiceDAO;

public class DurableHistoryServiceImpl extends CommonUndoHistoryServiceDAO<DurableHistoryKey, DurableHistory> implements DurableHistoryService
{

}
