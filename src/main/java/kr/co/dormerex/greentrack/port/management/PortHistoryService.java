package kr.co.dormerex.greentrack.port.management;

import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.port.management.data.PortHistory;
import kr.co.dormerex.greentrack.port.management.data.PortHistoryKey;

/**
 * History rows of ports.
 */
public interface PortHistoryService extends CommonHistoryService<PortHistoryKey, PortHistory> {

}
