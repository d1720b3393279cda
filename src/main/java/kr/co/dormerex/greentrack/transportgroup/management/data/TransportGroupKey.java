/*
 * Identifies a transport group by name alone. The no-argument constructor leaves the name null;
 * the deprecated create uses it and sets the name afterwards, while the newer create uses the
 * one-argument constructor.
 */
package kr.co.dormerex.greentrack.transportgroup.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class TransportGroupKey extends FieldAccessor implements KeyInfo
{
	private String transportGroupName;

	public TransportGroupKey()
	{

	}

	public TransportGroupKey(String transportGroupName)
	{
		this.transportGroupName = transportGroupName;
	}

	public String getTransportGroupName()
	{
		return transportGroupName;
	}

	public void setTransportGroupName(String transportGroupName)
	{
		this.transportGroupName = transportGroupName;
	}
}
