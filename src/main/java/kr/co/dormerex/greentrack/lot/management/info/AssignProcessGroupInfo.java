/*
 * Holds one process group name for a lot transition, stored and returned as given and null until
 * set; any UDF data stays with the inherited UdfAccessor.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition parameters for putting a lot into a process group.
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
