/*
 * Types CommonUndoHistoryService to LotHistoryKey and LotHistory without adding methods, giving
 * LotServiceProxy a distinct interface to look up.
 */
package kr.co.dormerex.greentrack.lot.management;

import kr.co.dormerex.greentrack.generic.info.CommonUndoHistoryService;
import kr.co.dormerex.greentrack.lot.management.data.LotHistory;
import kr.co.dormerex.greentrack.lot.management.data.LotHistoryKey;

public interface LotHistoryService extends CommonUndoHistoryService<LotHistoryKey, LotHistory> {

}
