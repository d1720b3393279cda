package kr.co.dormerex.greentrack.durable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key for one durable attribute history row. Durable name, attribute name and time key are held
 * together. None is checked or defaulted here, so an unset field stays null.
 */
public class DurableAttributeHistoryKey extends FieldAccessor implements KeyInfo
{
	private String durableName;

	private String attributeName;

	private String timeKey;

	/**
	 * @return the durableName
	 */
	public String getDurableName()
	{
		return durableName;
	}

	/**
	 * @param durableName the durableName to set
	 */
	public void setDurableName(String durableName)
	{
		this.durableName = durableName;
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
