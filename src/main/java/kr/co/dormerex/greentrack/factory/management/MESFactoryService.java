/*
 * Service contract for factory records with resource attributes, adding a remove that clears the
 * factory's dependent data before deleting the factory itself.
 */
package kr.co.dormerex.greentrack.factory.management;

import kr.co.dormerex.greentrack.factory.management.data.MESFactory;
import kr.co.dormerex.greentrack.factory.management.data.MESFactoryKey;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonResourceAttributeService;

public interface MESFactoryService extends CommonResourceAttributeService<MESFactoryKey,  MESFactory>
{
    /**
     * The implementation runs this as one transaction that removes top-level areas and attributes
     * before the factory row.
     */
    public void remove(MESFactoryKey key) throws NotFoundSignal, FrameworkErrorSignal;

}
