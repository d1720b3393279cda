/*
 * Keyed data-service contract for relation records between a source and a destination factory,
 * adding no operations of its own.
 */
package kr.co.dormerex.greentrack.factory.management;

import kr.co.dormerex.greentrack.factory.management.data.FactoryRelation;
import kr.co.dormerex.greentrack.factory.management.data.FactoryRelationKey;
import kr.co.dormerex.greentrack.generic.info.CommonService;

public interface FactoryRelationService extends CommonService<FactoryRelationKey,  FactoryRelation>
{
}
