package kr.co.dormerex.greentrack.processgroup.management;

import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupHistory;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupHistoryKey;

/**
 * Process group history keyed by group name and time key; addHistory writes one row per event.
 */
public interface ProcessGroupHistoryService extends CommonHistoryService<ProcessGroupHistoryKey, ProcessGroupHistory>
{
}
