/*
 * Binds the shared history DAO base to the key and record types of POS attribute history. It adds
 * no behaviour of its own.
 */
package kr.co.dormerex.greentrack.policy.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;
import kr.co.dormerex.greentrack.policy.management.POSAttributeHistoryService;
import kr.co.dormerex.greentrack.policy.management.data.POSAttributeHistory;
import kr.co.dormerex.greentrack.policy.management.data.POSAttributeHistoryKey;

public class POSAttributeHistoryServiceImpl extends CommonHistoryServiceDAO<POSAttributeHistoryKey, POSAttributeHistory> implements POSAttributeHistoryService {

}
