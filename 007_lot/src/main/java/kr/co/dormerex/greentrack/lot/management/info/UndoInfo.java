package kr.co.dormerex.greentrack.lot.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * TODO
 */
public class UndoInfo extends UdfAccessor implements TransitionInfo
{
	private String	eventTimeKey;

	private Timestamp	eventTime;

	private String	eventName;

	private String	eventUser;

	private String	carrierUndoFlag;

	private String	lastEventTimeKey;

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
