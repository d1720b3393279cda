package kr.co.dormerex.greentrack.generic.info;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Who did what and when, written onto the data and its history by every state change. Empty time
 * values are filled in when the change runs.
 */
public class EventInfo implements Serializable {

	private String behaviorName;
	private String eventName;
	private String eventTimeKey;
	private Timestamp eventTime;
	private String eventUser;
	private String eventComment;
	private String reasonCodeType;
	private String reasonCode;
	/**
	 * The lastEventTimeKey the caller read; when set, the data must still carry it.
	 */
	private String lastEventTimekey;
	/**
	 * When true, an event time key not later than the data's last one is an error.
	 */
	private boolean checkTimekeyValidation;

	public String getBehaviorName() {
		return behaviorName;
	}

	public void setBehaviorName(String behaviorName) {
		this.behaviorName = behaviorName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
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

	public String getEventUser() {
		return eventUser;
	}

	public void setEventUser(String eventUser) {
		this.eventUser = eventUser;
	}

	public String getEventComment() {
		return eventComment;
	}

	public void setEventComment(String eventComment) {
		this.eventComment = eventComment;
	}

	public String getReasonCodeType() {
		return reasonCodeType;
	}

	public void setReasonCodeType(String reasonCodeType) {
		this.reasonCodeType = reasonCodeType;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getLastEventTimekey() {
		return lastEventTimekey;
	}

	public void setLastEventTimekey(String lastEventTimekey) {
		this.lastEventTimekey = lastEventTimekey;
	}

	public boolean isCheckTimekeyValidation() {
		return checkTimekeyValidation;
	}

	public void setCheckTimekeyValidation(boolean checkTimekeyValidation) {
		this.checkTimekeyValidation = checkTimekeyValidation;
	}
}
