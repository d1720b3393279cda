/*
 * Declares the history service for transport groups, keyed by group name and time key. Every
 * operation is inherited from the generic CommonUndoHistoryService.
 */
package kr.co.dormerex.greentrack.transportgroup.management;

import kr.co.dormerex.greentrack.generic.info.CommonUndoHistoryService;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupHistory;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupHistoryKey;

public interface TransportGroupHistoryService extends CommonUndoHistoryService<TransportGroupHistoryKey, TransportGroupHistory>
{
}
