package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

/**
 * The attribute service of a material (durable, product): updates record changed user-defined
 * attributes, and the material can be moved to a location.
 */
public interface CommonMaterialAttributeService<KEY extends KeyInfo, DATA extends DataInfo> extends CommonAttributeService<KEY, DATA> {

	/**
	 * Moves the material to a named material location.
	 */
	DATA setMaterialLocation(KEY keyInfo, EventInfo eventInfo, SetMaterialLocationInfo setMaterialLocationInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
}
