/*
 * Declares the service for enum definition values, keyed by EnumDefValueKey; all of its operations
 * come from CommonService.
 */
package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.EnumDefValue;
import kr.co.dormerex.greentrack.object.management.data.EnumDefValueKey;

public interface EnumDefValueService extends CommonService<EnumDefValueKey, EnumDefValue> {

}
