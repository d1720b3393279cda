/*
 * Implements the area attribute history service by inheriting all of its behaviour from the
 * generic history DAO, bound to the area history key and record types.
 */
package kr.co.dormerex.greentrack.area.management.impl;

import kr.co.dormerex.greentrack.area.management.AreaAttributeHistoryService;
import kr.co.dormerex.greentrack.area.management.data.AreaAttributeHistory;
import kr.co.dormerex.greentrack.area.management.data.AreaAttributeHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;

public class AreaAttributeHistoryServiceImpl extends CommonHistoryServiceDAO<AreaAttributeHistoryKey, AreaAttributeHistory> implements AreaAttributeHistoryService {
	

}
