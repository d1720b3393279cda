package kr.co.dormerex.greentrack.generic.common;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.info.CommonUndoHistoryService;

/**
 * History rows that carry a cancel flag, read back and marked by an undo.
 */
public class CommonUndoHistoryServiceDAO<KEY extends KeyInfo, DATA extends DataInfo> extends CommonHistoryServiceDAO<KEY, DATA>
		implements CommonUndoHistoryService<KEY, DATA> {
}
