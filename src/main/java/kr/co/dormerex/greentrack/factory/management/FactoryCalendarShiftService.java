/*
 * Keyed data-service contract for shift-per-day rows, whose key is factory name, date and shift
 * name, with nothing beyond the generic operations.
 */
package kr.co.dormerex.greentrack.factory.management;

import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarShift;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarShiftKey;
import kr.co.dormerex.greentrack.generic.info.CommonService;

public interface FactoryCalendarShiftService extends CommonService<FactoryCalendarShiftKey,  FactoryCalendarShift>
{
}
