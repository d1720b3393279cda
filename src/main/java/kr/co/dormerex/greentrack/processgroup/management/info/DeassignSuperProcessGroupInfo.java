package kr.co.dormerex.greentrack.processgroup.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input that takes a process group out of its enclosing group. It carries only the
 * inherited user-defined fields.
 */
public class DeassignSuperProcessGroupInfo extends UdfAccessor implements TransitionInfo
{
}
