/*
 * Composite key for a shift on a factory calendar day: the factory name and date of
 * FactoryCalendarKey plus a shift name.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class FactoryCalendarShiftKey extends FieldAccessor implements KeyInfo
{
	private String factoryName;
	private Timestamp factoryDate;
	/**
	 * Left null when the calendar service builds a key only to describe a whole-day delete in an
	 * error message.
	 */
	private String shiftName;
	
	public String getFactoryName()
	{
		return factoryName;
	}
	public void setFactoryName(String aFactoryName)
	{
		this.factoryName = aFactoryName;
	}
	
	public Timestamp getFactoryDate()
	{
		return factoryDate;
	}
	public void setFactoryDate(Timestamp aFactoryDate)
	{
		this.factoryDate = aFactoryDate;
	}
	public String getShiftName()
	{
		return shiftName;
	}
	public void setShiftName(String aShiftName)
	{
		this.shiftName = aShiftName;
	}

}
