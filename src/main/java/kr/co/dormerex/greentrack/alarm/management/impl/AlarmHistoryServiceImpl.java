package kr.co.dormerex.greentrack.alarm.management.impl;

import kr.co.dormerex.greentrack.alarm.management.AlarmHistoryService;
import kr.co.dormerex.greentrack.alarm.management.data.AlarmHistory;
import kr.co.dormerex.greentrack.alarm.management.data.AlarmHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;

/**
 * All behaviour comes from CommonHistoryServiceDAO; this class only binds it to the alarm history
 * key and row types.
 */
public class AlarmHistoryServiceImpl extends CommonHistoryServiceDAO<AlarmHistoryKey, AlarmHistory> implements AlarmHistoryService {

}
