/*
 * Composite key naming one factory calendar day by factory name and a Timestamp date.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class FactoryCalendarKey extends FieldAccessor implements KeyInfo
{
	private String factoryName;
	/**
	 * Bound as-is into the shift queries as factoryDate=?, so its time-of-day part must match the
	 * stored value for any rows to be found.
	 */
	private Timestamp factoryDate;
	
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
}
