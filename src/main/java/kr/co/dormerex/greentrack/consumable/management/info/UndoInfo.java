package kr.co.dormerex.greentrack.consumable.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for undoing a consumable's last event.
 */
public class UndoInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * The consumable's last event time key as the caller read it; empty skips the check that no
	 * event came in between.
	 */
	private String lastEventTimeKey;
	/**
	 * Time key of the undo itself; filled with the current time when empty.
	 */
	private String eventTimeKey;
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
