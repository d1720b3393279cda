package kr.co.dormerex.greentrack.durable.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Which event of a durable to cancel, and the identity the cancelling event takes.
 */
public class UndoInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * When given, it must equal the durable's lastEventTimeKey (setUndoInfo); it is cleared after the
	 * check.
	 */
	private String lastEventTimeKey;
	/**
	 * Time key of the undo event; setUndoInfo fills it with the current time when empty.
	 */
	private String eventTimeKey;
	/**
	 * setUndoInfo fills it with the current time when null.
	 */
	private Timestamp eventTime;
	private String eventName;
	private String eventUser;

	public String getLastEventTimeKey() {
		return lastEventTimeKey;
	}

	public void setLastEventTimeKey(String lastEventTimeKey) {
		this.lastEventTimeKey = lastEventTimeKey;
	}

	public String getEventTimeKey() {
		return eventTimeKey;
	}

	public void setEventTimeKey(String eventTimeKey) {
		this.eventTimeKey = eventTimeKey;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventUser() {
		return eventUser;
	}

	public void setEventUser(String eventUser) {
		this.eventUser = eventUser;
	}
}
