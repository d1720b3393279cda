package kr.co.dormerex.greentrack.lot.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;
import kr.co.dormerex.greentrack.lot.management.LotAttributeHistoryService;
import kr.co.dormerex.greentrack.lot.management.data.LotAttributeHistory;
import kr.co.dormerex.greentrack.lot.management.data.LotAttributeHistoryKey;

/**
 * Changes of the user-defined columns of lots; everything comes from CommonHistoryServiceDAO.
 */
public class LotAttributeHistoryServiceImpl extends CommonHistoryServiceDAO<LotAttributeHistoryKey, LotAttributeHistory> implements LotAttributeHistoryService
{
}
