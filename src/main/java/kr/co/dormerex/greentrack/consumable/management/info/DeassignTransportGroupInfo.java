package kr.co.dormerex.greentrack.consumable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for taking a consumable out of its transport group; only user-defined values.
 */
public class DeassignTransportGroupInfo extends UdfAccessor implements TransitionInfo {

}
