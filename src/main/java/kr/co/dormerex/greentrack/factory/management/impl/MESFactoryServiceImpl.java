/*
 * Removes a factory together with its dependent data inside one transaction: first the factory's
 * top-level areas, then its attributes, then the factory record itself. All other operations are
 * inherited from CommonResourceAttributeServiceDAO.
 */
package kr.co.dormerex.greentrack.factory.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.area.AreaServiceProxy;
import kr.co.dormerex.greentrack.area.management.data.Area;
import kr.co.dormerex.greentrack.factory.management.MESFactoryService;
import kr.co.dormerex.greentrack.factory.management.data.MESFactory;
import kr.co.dormerex.greentrack.factory.management.data.MESFactoryKey;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonResourceAttributeServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

public class MESFactoryServiceImpl extends CommonResourceAttributeServiceDAO<MESFactoryKey, MESFactory> implements MESFactoryService
{
    public void remove(MESFactoryKey key) throws NotFoundSignal, FrameworkErrorSignal
    {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try
		{
            Object[] bindSet = new Object[] {key.getFactoryName()};
            // Only areas with no super area are selected, so sub-areas are not removed directly by
            // this loop.
            String condition = " WHERE factoryName = ? AND superareaname is NULL";
            List<Area> areaList = null;
            
            try
            {
                // NotFoundSignal here just means the factory has no top-level areas; areaList then
                // stays null and the loop below is skipped.
                areaList = AreaServiceProxy.getAreaService().select(condition, bindSet);
            }
            catch(NotFoundSignal signal)
            {
            }
            
            if( areaList != null )
            {
                for( Area area : areaList )
                {
                    // Each area goes through the area service's own remove rather than a bulk
                    // delete, so the per-area removal runs for every top-level area.
                    AreaServiceProxy.getAreaService().remove(area.getKey());
                }
            }
                        
			try
			{
				// A factory without attributes throws NotFoundSignal; it is swallowed so the
				// factory delete still runs.
				removeAllAttributes(key);
			}
			catch (NotFoundSignal e)
			{
			}
					
			// The factory row is deleted last, after its areas and attributes are gone.
			delete(key);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			// Any failure, including one from an area remove, rolls back this transaction, and the
			// error goes to ExceptionNotify instead of being thrown here.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();

			ExceptionNotify.notifyException(e);
		}
    }
}
