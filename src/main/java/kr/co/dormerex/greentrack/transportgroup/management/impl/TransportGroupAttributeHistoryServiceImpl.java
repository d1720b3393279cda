/*
 * Implements the attribute-history service purely by inheritance. CommonHistoryServiceDAO, typed
 * with the attribute-history key and record, supplies every operation; this class only binds it to
 * the TransportGroupAttributeHistoryService interface.
 */
package kr.co.dormerex.greentrack.transportgroup.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;
import kr.co.dormerex.greentrack.transportgroup.management.TransportGroupAttributeHistoryService;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupAttributeHistory;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupAttributeHistoryKey;

public class TransportGroupAttributeHistoryServiceImpl extends CommonHistoryServiceDAO<TransportGroupAttributeHistoryKey, TransportGroupAttributeHistory> implements TransportGroupAttributeHistoryService
{
}
