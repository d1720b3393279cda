package kr.co.dormerex.greentrack.generic.common;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;

/**
 * The history rows of a data class.
 */
public class CommonHistoryServiceDAO<KEY extends KeyInfo, DATA extends DataInfo> extends CommonServiceDAO<KEY, DATA>
		implements CommonHistoryService<KEY, DATA> {
}
