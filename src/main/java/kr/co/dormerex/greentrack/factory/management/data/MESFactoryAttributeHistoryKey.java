/*
 * Composite key for one history entry of a factory attribute, made of factory name, attribute name
 * and a time key.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class MESFactoryAttributeHistoryKey extends FieldAccessor implements KeyInfo
{
	private String factoryName;
	private String attributeName;
	/**
	 * Held as a string rather than a timestamp, and this class imposes no format on it.
	 */
	private String timeKey;
	
	public String getFactoryName()
	{
		return factoryName;
	}

	public void setFactoryName(String aFactoryName)
	{
		this.factoryName = aFactoryName;
	}
	
	public String getAttributeName()
	{
		return attributeName;
	}

	public void setAttributeName(String aAttributeName)
	{
		this.attributeName = aAttributeName;
	}
	public String getTimeKey()
	{
		return timeKey;
	}

	public void setTimeKey(String aTimekey)
	{
		this.timeKey = aTimekey;
	}

}
