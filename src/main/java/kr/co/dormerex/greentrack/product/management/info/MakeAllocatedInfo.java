package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for making a product Allocated; only user-defined values.
 */
public class MakeAllocatedInfo extends UdfAccessor implements TransitionInfo {

}
