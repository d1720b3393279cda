package kr.co.dormerex.greentrack.port.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;
import kr.co.dormerex.greentrack.port.management.PortSpecHistoryService;
import kr.co.dormerex.greentrack.port.management.data.PortSpecHistory;
import kr.co.dormerex.greentrack.port.management.data.PortSpecHistoryKey;

/**
 * All behaviour comes from CommonHistoryServiceDAO, typed to port spec history rows.
 */
public class PortSpecHistoryServiceImpl extends CommonHistoryServiceDAO<PortSpecHistoryKey, PortSpecHistory> implements PortSpecHistoryService {

}
