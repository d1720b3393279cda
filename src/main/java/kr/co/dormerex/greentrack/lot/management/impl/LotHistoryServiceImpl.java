package kr.co.dormerex.greentrack.lot.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonUndoHistoryServiceDAO;
import kr.co.dormerex.greentrack.lot.management.LotHistoryService;
import kr.co.dormerex.greentrack.lot.management.data.LotHistory;
import kr.co.dormerex.greentrack.lot.management.data.LotHistoryKey;

/**
 * Lot history rows, read back and marked canceled by an undo; everything comes from
 * CommonUndoHistoryServiceDAO.
 */
public class LotHistoryServiceImpl extends CommonUndoHistoryServiceDAO<LotHistoryKey, LotHistory> implements LotHistoryService
{
}
