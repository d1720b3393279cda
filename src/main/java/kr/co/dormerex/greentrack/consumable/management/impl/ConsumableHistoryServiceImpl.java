package kr.co.dormerex.greentrack.consumable.management.impl;

import kr.co.dormerex.greentrack.consumable.management.ConsumableHistoryService;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableHistory;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonUndoHistoryServiceDAO;

/**
 * Reads and writes consumable history rows; the undo support is inherited.
 */
public class ConsumableHistoryServiceImpl extends CommonUndoHistoryServiceDAO<ConsumableHistoryKey, ConsumableHistory> implements ConsumableHistoryService {

}
