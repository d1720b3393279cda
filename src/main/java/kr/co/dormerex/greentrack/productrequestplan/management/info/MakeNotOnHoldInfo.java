/*
 * Marks a make-not-on-hold call as a TransitionInfo. It adds no fields beyond what UdfAccessor
 * holds.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeNotOnHoldInfo extends UdfAccessor implements TransitionInfo{

	public MakeNotOnHoldInfo()
	{
		
	}
}
