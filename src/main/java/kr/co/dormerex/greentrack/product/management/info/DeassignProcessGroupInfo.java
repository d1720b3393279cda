package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for taking a product out of its process group; only user-defined values.
 */
public class DeassignProcessGroupInfo extends UdfAccessor implements TransitionInfo {

}
