package kr.co.dormerex.greentrack.transportgroup.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 *  DeassignSuperTransportGroupInfo 
 * 		Super Transport Group Name 제거를 위해 필요한 정보
 * 
 */
public class DeassignSuperTransportGroupInfo extends UdfAccessor implements TransitionInfo
{

}
