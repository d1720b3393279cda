/*
 * Types CommonService to LotMultiHoldKey and LotMultiHold without adding methods, giving
 * LotServiceProxy a distinct interface to look up.
 */
package kr.co.dormerex.greentrack.lot.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.lot.management.data.LotMultiHold;
import kr.co.dormerex.greentrack.lot.management.data.LotMultiHoldKey;

public interface LotMultiHoldService extends CommonService<LotMultiHoldKey, LotMultiHold>
{

}
