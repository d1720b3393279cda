package kr.co.dormerex.greentrack.lot.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * TODO
 */
public class CancelWaitingToLoginInfo extends UdfAccessor implements TransitionInfo
{
}
