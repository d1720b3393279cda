/*
 * Types CommonService to LotFutureActionKey and LotFutureAction without adding methods, giving
 * LotServiceProxy a distinct interface to look up.
 */
package kr.co.dormerex.greentrack.lot.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureAction;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureActionKey;

public interface LotFutureActionService extends CommonService<LotFutureActionKey, LotFutureAction> {

}
