/*
 * A TransitionInfo with no fields of its own; it carries only the UDF access inherited from
 * UdfAccessor.
 */
package kr.co.dormerex.greentrack.port.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class SetEventInfo extends UdfAccessor implements TransitionInfo
{}
