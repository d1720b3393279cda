/*
 * Holds the single name that identifies a process group row; ProcessGroupServiceImpl.create builds
 * one from CreateInfo's name before calling doWork.
 */
package kr.co.dormerex.greentrack.processgroup.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Primary key of a process group: the name alone.
 */
public class ProcessGroupKey extends FieldAccessor implements KeyInfo
{
	private String processGroupName;

	/**
	 * With this constructor the name stays null until setProcessGroupName is called.
	 */
	public ProcessGroupKey()
	{

	}

	public ProcessGroupKey(String processGroupName)
	{
		this.processGroupName = processGroupName;
	}

	public String getProcessGroupName()
	{
		return processGroupName;
	}

	public void setProcessGroupName(String processGroupName)
	{
		this.processGroupName = processGroupName;
	}
}
