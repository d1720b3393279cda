package kr.co.dormerex.greentrack.machine.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Input of a machine's setEvent: no fields of its own; it records the event on the machine and
 * carries user-defined values in its UDFs.
 */
public class SetEventInfo extends UdfAccessor implements TransitionInfo
{}
