package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for taking a product out of its lot and carrier; only user-defined values.
 */
public class DeassignLotAndCarrierInfo extends UdfAccessor implements TransitionInfo {

}
