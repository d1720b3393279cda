package kr.co.dormerex.greentrack.spccontrol.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.spccontrol.management.SPCControlUserDefinedLimitService;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlUserDefinedLimit;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlUserDefinedLimitKey;

/**
 * All behaviour comes from CommonServiceDAO, typed to user-defined limits.
 */
public class SPCControlUserDefinedLimitServiceImpl extends CommonServiceDAO<SPCControlUserDefinedLimitKey, SPCControlUserDefinedLimit>
		implements SPCControlUserDefinedLimitService {

}
