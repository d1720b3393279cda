/*
 * Types CommonHistoryService to LotAttributeHistoryKey and LotAttributeHistory and adds no
 * methods, so LotServiceProxy can look it up by its own interface.
 */
package kr.co.dormerex.greentrack.lot.management;

import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.lot.management.data.LotAttributeHistory;
import kr.co.dormerex.greentrack.lot.management.data.LotAttributeHistoryKey;

public interface LotAttributeHistoryService extends CommonHistoryService<LotAttributeHistoryKey, LotAttributeHistory> {
}
