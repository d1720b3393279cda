/*
 * Holds one process group name as transition input; the setter stores any value as given,
 * including null, and nothing here checks it.
 */
package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for putting a product into a process group.
 */
public class AssignProcessGroupInfo extends UdfAccessor implements TransitionInfo {

	private String processGroupName;

	public String getProcessGroupName() {
		return processGroupName;
	}

	public void setProcessGroupName(String processGroupName) {
		this.processGroupName = processGroupName;
	}
}
