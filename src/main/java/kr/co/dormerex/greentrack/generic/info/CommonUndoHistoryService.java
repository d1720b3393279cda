package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;

/**
 * History rows that an undo reads back and marks as canceled.
 */
public interface CommonUndoHistoryService<KEY extends KeyInfo, DATA extends DataInfo> extends CommonHistoryService<KEY, DATA> {
}
