/*
 * Composite key for one attribute-history entry. The group name, attribute name and time key
 * together identify a record handled by TransportGroupAttributeHistoryService. All three are plain
 * mutable strings with no validation, so any of them may be null.
 */
package kr.co.dormerex.greentrack.transportgroup.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class TransportGroupAttributeHistoryKey extends FieldAccessor implements KeyInfo
{
	private String transportGroupName;
	private String attributeName;
	private String timeKey;
	
	public String getTransportGroupName()
	{
		return transportGroupName;
	}
	public void setTransportGroupName(String transportGroupName)
	{
		this.transportGroupName = transportGroupName;
	}
	public String getAttributeName()
	{
		return attributeName;
	}
	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}
	public String getTimeKey()
	{
		return timeKey;
	}
	public void setTimeKey(String timeKey)
	{
		this.timeKey = timeKey;
	}
}
