/*
 * Data record for one calendar day of a factory: the key names the factory and date, and the other
 * fields hold that day's calendar positions and a work-day flag. It is a plain holder whose
 * setters store values as given, with no range checks and no consistency kept between the fields.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class FactoryCalendar extends UdfAccessor implements DataInfo<FactoryCalendarKey>
{
	/**
	 * FactoryCalendarServiceImpl copies this key's factory name and date into every shift key and
	 * SQL bind it builds.
	 */
	private FactoryCalendarKey key;
	/**
	 * The calendar positions are plain longs set independently of the key's date; whoever builds
	 * or loads the record must keep them in step with it.
	 */
	private long year;
	private long monthOfYear;
	private long dayOfMonth;
	private long weekOfYear;
	private long dayOfYear;
    private long dayOfWeek;
    /**
     * Held as a string rather than a boolean, and this class applies no rule to its values.
     */
    private String workDayFlag;
    
	public FactoryCalendarKey getKey()
	{
		return key;
	}
	public void setKey(FactoryCalendarKey aKey)
	{
		this.key = aKey;
	}
	
	public long getYear()
	{
		return year;
	}
	public void setYear(long aYear)
	{
		this.year = aYear;
	}
	
	public long getMonthOfYear()
	{
		return monthOfYear;
	}
	public void setMonthOfYear(long aMonthOfYear)
	{
		this.monthOfYear = aMonthOfYear;
	}
	public long getDayOfMonth()
	{
		return dayOfMonth;
	}
	public void setDayOfMonth(long aDayOfMonth)
	{
		this.dayOfMonth = aDayOfMonth;
	}
	
	public long getWeekOfYear()
	{
		return weekOfYear;
	}
	public void setWeekOfYear(long aWeekOfYear)
	{
		this.weekOfYear = aWeekOfYear;
	}
	public long getDayOfYear()
	{
		return dayOfYear;
	}
	public void setDayOfYear(long aDayOfYear)
	{
		this.dayOfYear = aDayOfYear;
	}
	public long getDayOfWeek()
	{
		return dayOfWeek;
	}
	public void setDayOfWeek(long aDayOfWeek)
	{
		this.dayOfWeek = aDayOfWeek;
	}
	public String getWorkDayFlag()
	{
		return workDayFlag;
	}
	public void setWorkDayFlag(String aWorkDayFlag)
	{
		this.workDayFlag = aWorkDayFlag;
	}
}
