/*
 * Implements POSPolicyDefService only by inheriting CommonServiceDAO typed with POSPolicyDefKey
 * and POSPolicyDef, declaring no members of its own, so all behaviour comes from that base class.
 */
package kr.co.dormerex.greentrack.policy.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.policy.management.POSPolicyDefService;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyDefKey;

public class POSPolicyDefServiceImpl extends CommonServiceDAO<POSPolicyDefKey, POSPolicyDef> implements POSPolicyDefService {
	
}
