/*
 * Service for constant definitions that adds no code of its own; all of its data access comes from
 * CommonServiceDAO typed on ConstantDefKey and ConstantDef.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.object.management.ConstantDefService;
import kr.co.dormerex.greentrack.object.management.data.ConstantDef;
import kr.co.dormerex.greentrack.object.management.data.ConstantDefKey;

public class ConstantDefServiceImpl  extends CommonServiceDAO<ConstantDefKey, ConstantDef> implements ConstantDefService{

}
