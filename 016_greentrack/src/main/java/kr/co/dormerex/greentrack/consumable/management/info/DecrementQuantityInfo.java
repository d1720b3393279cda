package kr.co.dormerex.greentrack.consumable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class DecrementQuantityInfo extends UdfAccessor implements TransitionInfo {

}
