package kr.co.dormerex.greentrack.lot.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition parameters for taking a lot out of its process group; only the UDFs are carried.
 */
public class DeassignProcessGroupInfo extends UdfAccessor implements TransitionInfo
{
}
