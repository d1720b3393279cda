/*
 * Attribute history service that inherits all of its behaviour from CommonHistoryServiceDAO,
 * specialised only by its key of factory name, attribute name and time key.
 */
package kr.co.dormerex.greentrack.factory.management.impl;

import kr.co.dormerex.greentrack.factory.management.MESFactoryAttributeHistoryService;
import kr.co.dormerex.greentrack.factory.management.data.MESFactoryAttributeHistory;
import kr.co.dormerex.greentrack.factory.management.data.MESFactoryAttributeHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;

public class MESFactoryAttributeHistoryServiceImpl extends CommonHistoryServiceDAO<MESFactoryAttributeHistoryKey, MESFactoryAttributeHistory> implements MESFactoryAttributeHistoryService
{
}
