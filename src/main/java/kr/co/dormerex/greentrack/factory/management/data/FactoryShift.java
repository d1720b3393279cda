/*
 * Data record for a factory's named shift, holding its start and end times as separate hour and
 * minute values. The setters store values unchecked, so nothing here enforces hour or minute
 * ranges or that the end falls after the start.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class FactoryShift extends UdfAccessor implements DataInfo<FactoryShiftKey>
{
	private FactoryShiftKey key;
	/**
	 * Hours and minutes are kept apart: a 22:30 to 06:00 shift is stored as 22, 30, 6, 0, and
	 * nothing here rejects an end that is earlier than the start.
	 */
	private long shiftStartHour;
	private long shiftStartMinute;
	private long shiftEndHour; 
	private long shiftEndMinute;
	
	public FactoryShiftKey getKey()
	{
		return key;
	}
	public void setKey(FactoryShiftKey aKey)
	{
		this.key = aKey;
	}
	public long getShiftStartHour()
	{
		return shiftStartHour;
	}
	public void setShiftStartHour(long aShiftStartHour)
	{
		this.shiftStartHour = aShiftStartHour;
	}
	
	public long getShiftStartMinute()
	{
		return shiftStartMinute;
	}
	public void setShiftStartMinute(long aShiftStartMinute)
	{
		this.shiftStartMinute = aShiftStartMinute;
	}
	
	public long getShiftEndHour()
	{
		return shiftEndHour;
	}
	public void setShiftEndHour(long aShiftEndHour)
	{
		this.shiftEndHour = aShiftEndHour;
	}
	public long getShiftEndMinute()
	{
		return shiftEndMinute;
	}
	public void setShiftEndMinute(long aShiftEndMinute)
	{
		this.shiftEndMinute = aShiftEndMinute;
	}
	
}
