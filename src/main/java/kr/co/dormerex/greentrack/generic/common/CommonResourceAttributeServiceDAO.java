package kr.co.dormerex.greentrack.generic.common;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.info.CommonResourceAttributeService;

/**
 * The attribute service of a resource (area, factory): updates record changed user-defined attributes.
 */
public class CommonResourceAttributeServiceDAO<KEY extends KeyInfo, DATA extends DataInfo> extends CommonAttributeServiceDAO<KEY, DATA>
		implements CommonResourceAttributeService<KEY, DATA> {
}
