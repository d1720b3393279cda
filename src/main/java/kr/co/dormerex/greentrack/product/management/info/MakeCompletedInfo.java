package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for completing a product; only user-defined values.
 */
public class MakeCompletedInfo extends UdfAccessor implements TransitionInfo {

}
