/*
 * Shift-definition service whose whole behaviour is inherited from CommonServiceDAO, keyed by
 * factory name and shift name.
 */
package kr.co.dormerex.greentrack.factory.management.impl;

import kr.co.dormerex.greentrack.factory.management.FactoryShiftService;
import kr.co.dormerex.greentrack.factory.management.data.FactoryShift;
import kr.co.dormerex.greentrack.factory.management.data.FactoryShiftKey;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;

public class FactoryShiftServiceImpl extends CommonServiceDAO <FactoryShiftKey, FactoryShift> implements FactoryShiftService {
}
