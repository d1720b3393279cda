package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;

/**
 * A service whose updates record each changed user-defined attribute in the type's attribute
 * history.
 */
public interface CommonAttributeService<KEY extends KeyInfo, DATA extends DataInfo> extends CommonService<KEY, DATA> {
}
