package kr.co.dormerex.greentrack.port.management;

import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.port.management.data.PortSpecHistory;
import kr.co.dormerex.greentrack.port.management.data.PortSpecHistoryKey;

/**
 * History rows of port specs, written by the spec service's addHistory.
 */
public interface PortSpecHistoryService extends CommonHistoryService<PortSpecHistoryKey, PortSpecHistory> {

}
