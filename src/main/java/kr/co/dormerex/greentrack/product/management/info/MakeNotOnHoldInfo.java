package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for releasing a product's hold; only user-defined values.
 */
public class MakeNotOnHoldInfo extends UdfAccessor implements TransitionInfo {

}
