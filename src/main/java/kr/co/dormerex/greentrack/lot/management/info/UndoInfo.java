package kr.co.dormerex.greentrack.lot.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition parameters for undoing the last event of a lot.
 */
public class UndoInfo extends UdfAccessor implements TransitionInfo
{
	private String	eventTimeKey;

	private Timestamp	eventTime;

	private String	eventName;

	private String	eventUser;

	/**
	 * "Y" also undoes the carrier's event, or puts the lot back into its former carrier.
	 */
	private String	carrierUndoFlag;

	/**
	 * When given, it must equal the lot's lastEventTimeKey; it is cleared after the check.
	 */
	private String	lastEventTimeKey;

	/**
	 * "E" undoes only this lot; otherwise the lot the products came from or went to is undone as
	 * well.
	 */
	private String	undoFlag;

	public String getEventTimeKey()
	{
		return this.eventTimeKey;
	}

	public void setEventTimeKey(String eventTimeKey)
	{
		this.eventTimeKey = eventTimeKey;
	}

	public Timestamp getEventTime()
	{
		return this.eventTime;
	}

	public void setEventTime(Timestamp eventTime)
	{
		this.eventTime = eventTime;
	}

	public String getEventName()
	{
		return this.eventName;
	}

	public void setEventName(String eventName)
	{
		this.eventName = eventName;
	}

	public String getEventUser()
	{
		return this.eventUser;
	}

	public void setEventUser(String eventUser)
	{
		this.eventUser = eventUser;
	}

	public String getCarrierUndoFlag()
	{
		return this.carrierUndoFlag;
	}

	public void setCarrierUndoFlag(String carrierUndoFlag)
	{
		this.carrierUndoFlag = carrierUndoFlag;
	}

	public String getLastEventTimeKey()
	{
		return this.lastEventTimeKey;
	}

	public void setLastEventTimeKey(String lastEventTimeKey)
	{
		this.lastEventTimeKey = lastEventTimeKey;
	}

	public String getUndoFlag()
	{
		return this.undoFlag;
	}

	public void setUndoFlag(String undoFlag)
	{
		this.undoFlag = undoFlag;
	}
}
