/*
 * Declares the area attribute history service, whose whole contract comes from the generic history
 * service typed by the area history key and record.
 */
package kr.co.dormerex.greentrack.area.management;

import kr.co.dormerex.greentrack.area.management.data.AreaAttributeHistory;
import kr.co.dormerex.greentrack.area.management.data.AreaAttributeHistoryKey;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;

public interface AreaAttributeHistoryService extends CommonHistoryService<AreaAttributeHistoryKey, AreaAttributeHistory>
{
	
}
