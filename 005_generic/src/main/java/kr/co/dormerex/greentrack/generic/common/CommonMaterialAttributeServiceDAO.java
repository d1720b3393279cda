package kr.co.dormerex.greentrack.generic.common;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.info.CommonMaterialAttributeService;

/**
 * The attribute service of a material (durable, product): updates record changed user-defined attributes.
 */
public class CommonMaterialAttributeServiceDAO<KEY extends KeyInfo, DATA extends DataInfo> extends CommonAttributeServiceDAO<KEY, DATA>
		implements CommonMaterialAttributeService<KEY, DATA> {
}
