package kr.co.dormerex.greentrack.processgroup.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input that puts a process group under another one.
 */
public class AssignSuperProcessGroupInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Name of the enclosing group, copied onto this group by assignSuperProcessGroup.
	 */
	private String superProcessGroupName;

	public String getSuperProcessGroupName() {
		return superProcessGroupName;
	}

	public void setSuperProcessGroupName(String superProcessGroupName) {
		this.superProcessGroupName = superProcessGroupName;
	}
}
