/*
 * Two-part key for a transport-group history entry, pairing a group name with a time key; it is
 * the key type of TransportGroupHistoryService. Both fields are unvalidated mutable strings.
 */
package kr.co.dormerex.greentrack.transportgroup.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class TransportGroupHistoryKey extends FieldAccessor implements KeyInfo
{

	private String transportGroupName;
	private String timeKey;
	
	
	public String getTransportGroupName()
	{
		return transportGroupName;
	}
	public void setTransportGroupName(String transportGroupName)
	{
		this.transportGroupName = transportGroupName;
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
