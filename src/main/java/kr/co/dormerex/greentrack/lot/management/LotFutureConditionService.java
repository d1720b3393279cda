/*
 * Types CommonService to LotFutureConditionKey and LotFutureCondition without adding methods,
 * giving LotServiceProxy a distinct interface to look up.
 */
package kr.co.dormerex.greentrack.lot.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureCondition;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureConditionKey;

public interface LotFutureConditionService extends CommonService<LotFutureConditionKey, LotFutureCondition> {

}
