/*
 * Checks the AlarmHistory rows that CommonPolicy.addHistory writes, in both its single and its
 * array form, and that recording the same event twice fails without writing a second row. Alarms
 * are built by helpers that derive every history field from a few arguments, so each expected row
 * can be read straight from the arguments.
 */
package kr.co.dormerex.greentrack.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.alarm.management.data.Alarm;
import kr.co.dormerex.greentrack.alarm.management.data.AlarmKey;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

import org.junit.jupiter.api.Test;

/**
 * The history rows of alarms, written through the common policy's addHistory (single and list
 * form) by the adaptor and history service it looks up in the running program.
 */
class AlarmHistoryTest extends HostTestSupport {

	private final CommonPolicy policy = new CommonPolicy();

	@Test
	void buildsTheHistoryRowAndKeyOfEachAlarmEvent() {
		// raised and raisedAgain share id A1 but have different alarmTimeKeys, so they are two
		// separate alarms. cleared is the same alarm as raised, with a later event time key.
		Alarm raised = alarm("A1", "20240304120000000000", "On", "Raise", "20240304120000000000");
		Alarm cleared = copyOf(raised, "Off", "Clear", "20240304121500000000");
		Alarm raisedAgain = alarm("A1", "20240304130000000000", "On", "Raise", "20240304130000000000");

		policy.addHistory(raised, raised, new EventInfo(), null);
		// In the array form, old and new are paired by index. The pairs record cleared and then
		// raisedAgain, and three rows are expected in all, so each new element adds one row.
		policy.addHistory(new Alarm[] {raised, raisedAgain}, new Alarm[] {cleared, raisedAgain}, new EventInfo(), null);

		// key: the alarm's id and time key plus the event's time key
		assertEquals(List.of(
				"A1 20240304120000000000 20240304120000000000 On Raise 2024-03-04 12:00:00.0 op1 Raise",
				"A1 20240304120000000000 20240304121500000000 Off Clear 2024-03-04 12:15:00.0 op1 Clear",
				"A1 20240304130000000000 20240304130000000000 On Raise 2024-03-04 13:00:00.0 op1 Raise"),
				rows("SELECT * FROM AlarmHistory WHERE alarmId='A1' ORDER BY alarmTimeKey, timeKey").stream()
						.map(r -> r.get("alarmId") + " " + r.get("alarmTimeKey") + " " + r.get("timeKey") + " " + r.get("alarmState") + " "
								+ r.get("eventName") + " " + r.get("eventTime") + " " + r.get("eventUser") + " " + r.get("eventComment"))
						.collect(Collectors.toList()));
	}

	@Test
	void historyRulesAndErrors() {
		// A2 keeps these rows apart from the first test's, since all tests in the class share one
		// database.
		Alarm raised = alarm("A2", "20240305120000000000", "On", "Raise", "20240305120000000000");
		policy.addHistory(raised, raised, new EventInfo(), null);
		// the same event recorded twice
		assertThrows(DuplicateNameSignal.class, () -> policy.addHistory(raised, raised, new EventInfo(), null));
		// The failed second call left no extra row.
		assertEquals(1, rows("SELECT * FROM AlarmHistory WHERE alarmId='A2'").size());
	}

	/**
	 * The user is fixed to op1, the comment repeats the event name, and the event time is derived
	 * from the event time key, so a history row's text follows from these arguments alone.
	 */
	private static Alarm alarm(String alarmId, String alarmTimeKey, String state, String eventName, String eventTimeKey) {
		Alarm alarm = new Alarm();
		AlarmKey key = new AlarmKey();
		key.setAlarmId(alarmId);
		key.setAlarmTimeKey(alarmTimeKey);
		alarm.setKey(key);
		alarm.setAlarmState(state);
		alarm.setLastEventName(eventName);
		alarm.setLastEventTimeKey(eventTimeKey);
		alarm.setLastEventTime(eventTime(eventTimeKey));
		alarm.setLastEventUser("op1");
		alarm.setLastEventComment(eventName);
		return alarm;
	}

	/**
	 * Only the key is kept. State, event name and time key are replaced, and the other fields are
	 * built afresh by alarm.
	 */
	private static Alarm copyOf(Alarm alarm, String state, String eventName, String eventTimeKey) {
		return alarm(alarm.getKey().getAlarmId(), alarm.getKey().getAlarmTimeKey(), state, eventName, eventTimeKey);
	}

	private static Timestamp eventTime(String timeKey) {
		// The first 14 digits are read as year (4), month, day, hour, minute and second, and the
		// rest is ignored. Timestamp.valueOf then prints a ".0" fraction, which is why expected
		// rows end their time with ":00.0". A key shorter than 14 characters throws
		// StringIndexOutOfBoundsException.
		return Timestamp.valueOf(timeKey.substring(0, 4) + "-" + timeKey.substring(4, 6) + "-" + timeKey.substring(6, 8) + " "
				+ timeKey.substring(8, 10) + ":" + timeKey.substring(10, 12) + ":" + timeKey.substring(12, 14));
	}
}
