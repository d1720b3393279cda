/*
 * Adds one operation, setting a material's location, on top of the attribute-recording service. It
 * runs through doWork, whose write goes to the overriding updateRow, so changed user-defined
 * attributes get their history rows inside doWork's transaction.
 */
package kr.co.dormerex.greentrack.generic.common;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonMaterialAttributeService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;

/**
 * The attribute service of a material (durable, product): updates record changed user-defined attributes.
 */
public class CommonMaterialAttributeServiceDAO<KEY extends KeyInfo, DATA extends DataInfo> extends CommonAttributeServiceDAO<KEY, DATA>
		implements CommonMaterialAttributeService<KEY, DATA> {

	@Override
	public DATA setMaterialLocation(KEY keyInfo, EventInfo eventInfo, SetMaterialLocationInfo setMaterialLocationInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal {
		// The operation name picks the policy bean and the behaviour to run; it does not start
		// with "create", so a missing material raises NotFoundSignal.
		return doWork(keyInfo, eventInfo, setMaterialLocationInfo, "setMaterialLocation");
	}
}
