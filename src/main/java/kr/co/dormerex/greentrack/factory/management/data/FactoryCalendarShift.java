/*
 * Data record for a shift assigned to a factory calendar day; its whole identity lives in the key
 * and it carries no other fields of its own.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class FactoryCalendarShift extends UdfAccessor implements DataInfo<FactoryCalendarShiftKey>
{
	private FactoryCalendarShiftKey key;

	public FactoryCalendarShiftKey getKey()
	{
		return key;
	}

	public void setKey(FactoryCalendarShiftKey aKey)
	{
		this.key = aKey;
	}
}
