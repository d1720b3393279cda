package kr.co.dormerex.greentrack.durable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key for durable spec attribute history. It carries the same factory, spec name and spec version
 * fields as DurableSpecKey, declared again rather than inherited. A change to those spec fields
 * has to be made here as well.
 */
public class DurableSpecAttributeHistoryKey extends FieldAccessor implements KeyInfo
{
	private String factoryName;

	private String durableSpecName;

	private String durableSpecVersion;

	private String attributeName;

	/**
	 * Within one spec and attribute, timeKey is the only field that tells history rows apart.
	 */
	private String timeKey;

	/**
	 * @return the factoryName
	 */
	public String getFactoryName()
	{
		return factoryName;
	}

	/**
	 * @param factoryName the factoryName to set
	 */
	public void setFactoryName(String factoryName)
	{
		this.factoryName = factoryName;
	}

	/**
	 * @return the durableSpecName
	 */
	public String getDurableSpecName()
	{
		return durableSpecName;
	}

	/**
	 * @param durableSpecName the durableSpecName to set
	 */
	public void setDurableSpecName(String durableSpecName)
	{
		this.durableSpecName = durableSpecName;
	}

	/**
	 * @return the durableSpecVersion
	 */
	public String getDurableSpecVersion()
	{
		return durableSpecVersion;
	}

	/**
	 * @param durableSpecVersion the durableSpecVersion to set
	 */
	public void setDurableSpecVersion(String durableSpecVersion)
	{
		this.durableSpecVersion = durableSpecVersion;
	}

	/**
	 * @return the attributeName
	 */
	public String getAttributeName()
	{
		return attributeName;
	}

	/**
	 * @param attributeName the attributeName to set
	 */
	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}

	/**
	 * @return the timeKey
	 */
	public String getTimeKey()
	{
		return timeKey;
	}

	/**
	 * @param timeKey the timeKey to set
	 */
	public void setTimeKey(String timeKey)
	{
		this.timeKey = timeKey;
	}
}
