package kr.co.dormerex.greentrack.consumable.management;

import kr.co.dormerex.greentrack.consumable.management.data.ConsumableHistory;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableHistoryKey;
import kr.co.dormerex.greentrack.generic.info.CommonUndoHistoryService;

/**
 * Consumable history rows; an undo reads them back and marks the undone row canceled.
 */
public interface ConsumableHistoryService extends CommonUndoHistoryService<ConsumableHistoryKey, ConsumableHistory> {

}
