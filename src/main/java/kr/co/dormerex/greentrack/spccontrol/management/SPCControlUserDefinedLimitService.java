package kr.co.dormerex.greentrack.spccontrol.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlUserDefinedLimit;
import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlUserDefinedLimitKey;

/**
 * User-defined control limits, read by name when a control rule names one as its limit type.
 */
public interface SPCControlUserDefinedLimitService extends CommonService<SPCControlUserDefinedLimitKey, SPCControlUserDefinedLimit> {

}
