package kr.co.dormerex.greentrack.lot.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * TODO
 */
public class AssignProcessGroupInfo extends UdfAccessor implements TransitionInfo
{
	private String	processGroupName;

	public String getProcessGroupName()
	{
		return this.processGroupName;
	}

	public void setProcessGroupName(String processGroupName)
	{
		this.processGroupName = processGroupName;
	}
}
