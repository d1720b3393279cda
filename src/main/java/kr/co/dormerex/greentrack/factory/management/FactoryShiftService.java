/*
 * Keyed data-service contract for a factory's named shift definitions, with no operations beyond
 * the generic ones.
 */
package kr.co.dormerex.greentrack.factory.management;

import kr.co.dormerex.greentrack.factory.management.data.FactoryShift;
import kr.co.dormerex.greentrack.factory.management.data.FactoryShiftKey;
import kr.co.dormerex.greentrack.generic.info.CommonService;

public interface FactoryShiftService extends CommonService<FactoryShiftKey,  FactoryShift>
{
}
