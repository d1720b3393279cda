/*
 * Binds the common service DAO base to the key and record types of condition definitions, with no
 * added behaviour.
 */
package kr.co.dormerex.greentrack.policy.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.policy.management.POSConditionDefService;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionDef;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionDefKey;

public class POSConditionDefServiceImpl extends CommonServiceDAO<POSConditionDefKey, POSConditionDef> implements POSConditionDefService {

}
