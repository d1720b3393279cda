/*
 * Implements the transport-group history service purely by inheritance.
 * CommonUndoHistoryServiceDAO, typed with the history key and record, supplies every operation;
 * this class only binds it to TransportGroupHistoryService.
 */
package kr.co.dormerex.greentrack.transportgroup.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonUndoHistoryServiceDAO;
import kr.co.dormerex.greentrack.transportgroup.management.TransportGroupHistoryService;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupHistory;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupHistoryKey;

public class TransportGroupHistoryServiceImpl extends CommonUndoHistoryServiceDAO<TransportGroupHistoryKey, TransportGroupHistory> implements TransportGroupHistoryService
{
}
