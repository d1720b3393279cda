/*
 * Service for policy definitions that adds no code of its own; all of its data access comes from
 * CommonServiceDAO typed on ObjectPolicyDefKey and ObjectPolicyDef.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.object.management.ObjectPolicyDefService;
import kr.co.dormerex.greentrack.object.management.data.ObjectPolicyDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectPolicyDefKey;

public class ObjectPolicyDefServiceImpl extends CommonServiceDAO<ObjectPolicyDefKey, ObjectPolicyDef> implements ObjectPolicyDefService {

}
