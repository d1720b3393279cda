package kr.co.dormerex.greentrack.port.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;
import kr.co.dormerex.greentrack.port.management.PortHistoryService;
import kr.co.dormerex.greentrack.port.management.data.PortHistory;
import kr.co.dormerex.greentrack.port.management.data.PortHistoryKey;

/**
 * All behaviour comes from CommonHistoryServiceDAO, typed to port history rows.
 */
public class PortHistoryServiceImpl extends CommonHistoryServiceDAO<PortHistoryKey, PortHistory> implements PortHistoryService {

}
