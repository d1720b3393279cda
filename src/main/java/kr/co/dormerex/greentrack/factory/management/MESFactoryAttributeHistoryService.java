/*
 * History-service contract for factory attribute history records, keyed by factory name, attribute
 * name and time key, adding nothing to the generic history contract.
 */
package kr.co.dormerex.greentrack.factory.management;

import kr.co.dormerex.greentrack.factory.management.data.MESFactoryAttributeHistory;
import kr.co.dormerex.greentrack.factory.management.data.MESFactoryAttributeHistoryKey;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;

public interface MESFactoryAttributeHistoryService extends CommonHistoryService<MESFactoryAttributeHistoryKey,  MESFactoryAttributeHistory>
{
}
