/*
 * Factory relation service that adds nothing to CommonServiceDAO, so all its operations are the
 * generic ones keyed by source and destination factory names.
 */
package kr.co.dormerex.greentrack.factory.management.impl;

import kr.co.dormerex.greentrack.factory.management.FactoryRelationService;
import kr.co.dormerex.greentrack.factory.management.data.FactoryRelation;
import kr.co.dormerex.greentrack.factory.management.data.FactoryRelationKey;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;

public class FactoryRelationServiceImpl  extends CommonServiceDAO<FactoryRelationKey, FactoryRelation> implements FactoryRelationService
{

}
