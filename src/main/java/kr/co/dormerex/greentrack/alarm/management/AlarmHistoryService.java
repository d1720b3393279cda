package kr.co.dormerex.greentrack.alarm.management;

import kr.co.dormerex.greentrack.alarm.management.data.AlarmHistory;
import kr.co.dormerex.greentrack.alarm.management.data.AlarmHistoryKey;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;

/**
 * History rows of alarm events, keyed by alarm id, alarm time key and event time key.
 */
public interface AlarmHistoryService extends CommonHistoryService<AlarmHistoryKey, AlarmHistory>
{

}
