package kr.co.dormerex.greentrack.processgroup.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one process group history row: the group name plus the time key of the event.
 */
public class ProcessGroupHistoryKey extends FieldAccessor implements KeyInfo
{
	private String processGroupName;
	private String timeKey;

	public String getProcessGroupName()
	{
		return processGroupName;
	}

	public void setProcessGroupName(String processGroupName)
	{
		this.processGroupName = processGroupName;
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
