/*
 * Builds the history key for an alarm by copying the alarm id and alarm time key from the alarm's
 * own key into a fresh history key.
 */
package kr.co.dormerex.greentrack.alarm.management.policy.util;

import kr.co.dormerex.greentrack.alarm.management.data.Alarm;
import kr.co.dormerex.greentrack.alarm.management.data.AlarmHistory;
import kr.co.dormerex.greentrack.alarm.management.data.AlarmHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;

public class AlarmHistoryDataAdaptor extends CommonHistoryDataAdaptor<Alarm, AlarmHistoryKey, AlarmHistory>
{
    @Override
    protected AlarmHistoryKey getHistoryKey(Alarm origin){

        AlarmHistoryKey key = new AlarmHistoryKey();
        // The origin and its key must be non-null, or this throws a NullPointerException.
        key.setAlarmId(origin.getKey().getAlarmId());
        key.setAlarmTimeKey(origin.getKey().getAlarmTimeKey());
        
        return key;
    }
}
