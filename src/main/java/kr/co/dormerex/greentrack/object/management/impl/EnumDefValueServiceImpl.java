/*
 * Service for enum values that adds no code of its own; all of its data access comes from
 * CommonServiceDAO typed on EnumDefValueKey and EnumDefValue.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.object.management.EnumDefValueService;
import kr.co.dormerex.greentrack.object.management.data.EnumDefValue;
import kr.co.dormerex.greentrack.object.management.data.EnumDefValueKey;

public class EnumDefValueServiceImpl extends CommonServiceDAO<EnumDefValueKey, EnumDefValue> implements EnumDefValueService {

}
