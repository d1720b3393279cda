/*
 * Declares the durable history service; it extends the undo-capable CommonUndoHistoryService and
 * adds no operations of its own.
 */
package kr.co.dormerex.greentrack.durable.management;

import kr.co.dormerex.greentrack.durable.management.data.DurableHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistoryKey;
import kr.co.dormerex.greentrack.generic.info.CommonUndoHistoryService;

public interface DurableHistoryService extends
		CommonUndoHistoryService<DurableHistoryKey, DurableHistory> {

}
