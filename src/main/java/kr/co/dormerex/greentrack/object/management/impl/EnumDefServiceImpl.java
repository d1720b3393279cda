/*
 * Service for enum definitions that overrides remove so an enum and its values are deleted
 * together. Within one transaction it first deletes every EnumDefValue row whose enumName matches
 * the key, then deletes the definition itself.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.object.ObjectServiceProxy;
import kr.co.dormerex.greentrack.object.management.EnumDefService;
import kr.co.dormerex.greentrack.object.management.data.EnumDef;
import kr.co.dormerex.greentrack.object.management.data.EnumDefKey;

public class EnumDefServiceImpl extends CommonServiceDAO<EnumDefKey, EnumDef> implements EnumDefService {

	@Override
	public void remove(EnumDefKey keyInfo) throws Exception{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try{
			try
			{
				// NotFoundSignal here means the enum has no values, so it is ignored and the
				// definition is still deleted.
				ObjectServiceProxy.getEnumDefValueService().delete("enumName=?", new Object[]{keyInfo.getEnumName()});
			}
			catch(NotFoundSignal de)
			{
				// skip for notfound related value
			}
			
			// Runs after the values are gone, so the definition is never removed while its values
			// remain.
			delete(keyInfo);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch(Throwable e)
		{
			// Any failure, including one from delete, undoes the value deletions as well.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

}
