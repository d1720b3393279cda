/*
 * Service for object type definitions whose remove blocks the deletion of a type that still has
 * attributes or operations. Inside one transaction it queries the attribute definitions, then the
 * operation definitions, by type name. When either select returns, it throws FrameworkErrorSignal
 * naming that table. The type itself is deleted and committed only when both selects throw
 * NotFoundSignal.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.object.ObjectServiceProxy;
import kr.co.dormerex.greentrack.object.management.ObjectTypeDefService;
import kr.co.dormerex.greentrack.object.management.data.ObjectTypeDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectTypeDefKey;

public class ObjectTypeDefServiceImpl extends CommonServiceDAO<ObjectTypeDefKey, ObjectTypeDef> implements ObjectTypeDefService {

	
	@Override
	public void remove(ObjectTypeDefKey keyInfo) throws Exception {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try{
			try
			{
				// Returning normally means at least one attribute still uses the type. The signal
				// thrown next is caught by the outer catch, which rolls back.
				ObjectServiceProxy.getObjectAttributeDefService().select("typeName=?", new Object[]{keyInfo.getTypeName()});
				throw new FrameworkErrorSignal("CanNotRemoveRelatedDataException",
						new Object[] { "ObjectTypeDef", keyInfo.getTypeName(),"ObjectAttributeDef","ObjectAttributeDef"});
			}
			catch(NotFoundSignal de)
			{
				try
				{
					ObjectServiceProxy.getObjectOperationDefService().select("typename=?", new Object[]{keyInfo.getTypeName()});
					throw new FrameworkErrorSignal("CanNotRemoveRelatedDataException",
							new Object[] { "ObjectTypeDef", keyInfo.getTypeName(),"ObjectOperationDef","ObjectOperationDef"});
				}
				catch(NotFoundSignal de2)
				{
					// Reached only after neither attributes nor operations were found for this
					// type name.
					delete(keyInfo);
					
					GenericServiceProxy.getTxDataSourceManager().commitTransaction();
				}
			}
			
		}
		catch(Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
}
