package kr.co.dormerex.greentrack.generic.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import kr.co.dormerex.greentrack.generic.info.EventInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Event time keys: the event time as yyyyMMddHHmmss followed by six digits of microseconds, so
 * that they sort as text in time order. Keys handed out by this process always increase.
 */
public class TimeUtils {

	private static final String TIME_KEY_FORMAT = "yyyyMMddHHmmss";

	private static long lastMicros;

	/**
	 * The current time, later than any time or time key this process gave before, so that the
	 * time keys taken from it stay unique.
	 */
	public static Timestamp getCurrentTimestamp() {
		return getTimestampFromEventTimeKey(getCurrentEventTimeKey());
	}

	/**
	 * A new time key, later than any this process gave before.
	 */
	public static synchronized String getCurrentEventTimeKey() {
		long micros = System.currentTimeMillis() * 1000;
		lastMicros = Math.max(micros, lastMicros + 1);
		return toTimeKey(lastMicros);
	}

	public static String getEventTimeKeyFromTimestamp(Timestamp timestamp) {
		long micros = (timestamp.getTime() / 1000) * 1000000 + timestamp.getNanos() / 1000;
		return toTimeKey(micros);
	}

	/**
	 * The time key one microsecond after the given one.
	 */
	public static String getNextTimeValueForTimeKey(String timeKey) {
		return toTimeKey(toMicros(timeKey) + 1);
	}

	public static Timestamp getTimestampFromEventTimeKey(String timeKey) {
		long micros = toMicros(timeKey);
		Timestamp timestamp = new Timestamp(micros / 1000);
		timestamp.setNanos((int) (micros % 1000000) * 1000);
		return timestamp;
	}

	/**
	 * Gives the event a time key and time where it has none: a time key from its time, or a new
	 * one, and the time from the key.
	 */
	public static void setTime4EventInfo(String lastEventTimeKey, EventInfo eventInfo) {
		if (StringUtils.isEmpty(eventInfo.getEventTimeKey())) {
			if (eventInfo.getEventTime() != null)
				eventInfo.setEventTimeKey(getEventTimeKeyFromTimestamp(eventInfo.getEventTime()));
			else
				eventInfo.setEventTimeKey(getCurrentEventTimeKey());
		}
		if (eventInfo.getEventTime() == null)
			eventInfo.setEventTime(getTimestampFromEventTimeKey(eventInfo.getEventTimeKey()));
	}

	private static String toTimeKey(long micros) {
		String seconds = new SimpleDateFormat(TIME_KEY_FORMAT).format(new java.util.Date(micros / 1000));
		return seconds + StringUtils.leftPad(String.valueOf(micros % 1000000), 6, '0');
	}

	private static long toMicros(String timeKey) {
		try {
			long millis = new SimpleDateFormat(TIME_KEY_FORMAT).parse(timeKey.substring(0, 14)).getTime();
			String fraction = StringUtils.rightPad(timeKey.substring(14), 6, '0').substring(0, 6);
			return millis * 1000 + Long.parseLong(fraction);
		}
		catch (ParseException e) {
			throw new IllegalArgumentException("Invalid time key " + timeKey, e);
		}
	}
}
