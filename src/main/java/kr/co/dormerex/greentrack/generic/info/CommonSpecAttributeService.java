package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;

/**
 * A specification service whose updates also record changed user-defined attributes.
 */
public interface CommonSpecAttributeService<KEY extends KeyInfo, DATA extends DataInfo> extends CommonSpecService<KEY, DATA> {
}
