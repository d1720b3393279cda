package kr.co.dormerex.greentrack.product.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for undoing a product's last event.
 */
public class UndoInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * "Y" lets the undo move the product back to its old carrier.
	 */
	private String carrierUndoFlag;
	private String eventName;
	private Timestamp eventTime;
	/**
	 * Time key of the undo itself; filled with the current time when empty.
	 */
	private String eventTimeKey;
	private String eventUser;
	/**
	 * The product's last event time key as the caller read it; empty skips the check that no
	 * event came in between.
	 */
	private String lastEventTimeKey;
	/**
	 * "E" undoes this product only, without the product it split from or into.
	 */
	private String undoFlag;

	public String getCarrierUndoFlag() {
		return carrierUndoFlag;
	}

	public void setCarrierUndoFlag(String carrierUndoFlag) {
		this.carrierUndoFlag = carrierUndoFlag;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}

	public String getEventTimeKey() {
		return eventTimeKey;
	}

	public void setEventTimeKey(String eventTimeKey) {
		this.eventTimeKey = eventTimeKey;
	}

	public String getEventUser() {
		return eventUser;
	}

	public void setEventUser(String eventUser) {
		this.eventUser = eventUser;
	}

	public String getLastEventTimeKey() {
		return lastEventTimeKey;
	}

	public void setLastEventTimeKey(String lastEventTimeKey) {
		this.lastEventTimeKey = lastEventTimeKey;
	}

	public String getUndoFlag() {
		return undoFlag;
	}

	public void setUndoFlag(String undoFlag) {
		this.undoFlag = undoFlag;
	}
}
