/*
 * Declares the service for enum definitions, keyed by EnumDefKey, which adds one removal method to
 * the inherited CommonService operations.
 */
package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.EnumDef;
import kr.co.dormerex.greentrack.object.management.data.EnumDefKey;

public interface EnumDefService extends CommonService<EnumDefKey, EnumDef> {
	
	public void remove(EnumDefKey enumDefKey) throws Exception;
}
