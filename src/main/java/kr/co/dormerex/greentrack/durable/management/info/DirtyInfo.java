/*
 * Declares no fields; this transition type carries only what its UdfAccessor base holds.
 */
package kr.co.dormerex.greentrack.durable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class DirtyInfo extends UdfAccessor implements TransitionInfo {

}
