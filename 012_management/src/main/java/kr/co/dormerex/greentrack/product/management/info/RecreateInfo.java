package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class RecreateInfo extends UdfAccessor implements TransitionInfo {

}
