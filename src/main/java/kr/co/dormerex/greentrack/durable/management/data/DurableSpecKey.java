package kr.co.dormerex.greentrack.durable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a durable spec. A spec is named by factory, spec name and version together, so one spec
 * name can appear under several factories or versions. Setters accept null without checks.
 */
public class DurableSpecKey extends FieldAccessor implements KeyInfo
{
	private String factoryName;
	
	private String durableSpecName;

	private String durableSpecVersion;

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
}
