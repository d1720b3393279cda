/*
 * Carries the name of the parent group that a child transport group is to be placed under. The
 * assign policies fill it with the parent's own key name and the child's UDFs before calling the
 * service.
 */
package kr.co.dormerex.greentrack.transportgroup.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 *  AssignSuperTransportGroupInfo 
 * 		Super Transport Group Name 할당을 위해 필요한 정보
 * 
 */
public class AssignSuperTransportGroupInfo extends UdfAccessor implements TransitionInfo
{


	private String superTransportGroupName;
	
	public String getSuperTransportGroupName() {
		return superTransportGroupName;
	}
	
	public void setSuperTransportGroupName(String superTransportGroupName) {
		this.superTransportGroupName = superTransportGroupName;
	}

}
