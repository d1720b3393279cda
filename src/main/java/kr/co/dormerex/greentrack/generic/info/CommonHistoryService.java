package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;

/**
 * The history rows of a data class, keyed by the object's key and a time key.
 */
public interface CommonHistoryService<KEY extends KeyInfo, DATA extends DataInfo> extends CommonService<KEY, DATA> {
}
