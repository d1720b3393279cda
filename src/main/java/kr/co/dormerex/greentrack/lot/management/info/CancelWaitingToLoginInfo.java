package kr.co.dormerex.greentrack.lot.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition parameters for taking back a lot's reservation to log in to a machine; only the UDFs
 * are carried.
 */
public class CancelWaitingToLoginInfo extends UdfAccessor implements TransitionInfo
{
}
