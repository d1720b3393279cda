/*
 * Service for operation definitions that refuses to delete an operation still used elsewhere, and
 * lists the operations of a type. Inside a transaction, remove checks the policy, validation and
 * event definitions in turn for the same type and operation name. The operation is deleted only
 * when each of these selects throws NotFoundSignal.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.object.ObjectServiceProxy;
import kr.co.dormerex.greentrack.object.management.ObjectOperationDefService;
import kr.co.dormerex.greentrack.object.management.data.ObjectOperationDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectOperationDefKey;

public class ObjectOperationDefServiceImpl extends CommonServiceDAO<ObjectOperationDefKey, ObjectOperationDef> implements ObjectOperationDefService {

	
	@Override
	public void remove(ObjectOperationDefKey keyInfo) throws Exception {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try{
			// A single condition and bind set serve all three dependency checks, matching on type
			// name and operation name.
			String condition = "typeName=? and operationName=?";
			Object[] bindSet = new Object[]{keyInfo.getTypeName(),keyInfo.getOperationName()};
			
			try
			{
				ObjectServiceProxy.getObjectPolicyDefService().select(condition, bindSet);
				// Reached only when select found rows. The FrameworkErrorSignal names the blocking
				// table and is caught by the outer catch, which rolls back.
				throw new FrameworkErrorSignal("CanNotRemoveRelatedDataException",
						new Object[] { "ObjectOperationDef", keyInfo.getOperationName(),"ObjectPolicyDef","ObjectPolicyDef"});
			}
			catch(NotFoundSignal de)
			{
				try
				{
					ObjectServiceProxy.getObjectValidationDefService().select(condition, bindSet);
					
					throw new FrameworkErrorSignal("CanNotRemoveRelatedDataException",
							new Object[] { "ObjectOperationDef", keyInfo.getOperationName(),"ObjectValidationDef","ObjectValidationDef"});
				}
				catch(NotFoundSignal de2)
				{
					try
					{
						ObjectServiceProxy.getObjectEventDefService().select(condition, bindSet);
						throw new FrameworkErrorSignal("CanNotRemoveRelatedDataException",
								new Object[] { "ObjectOperationDef", keyInfo.getOperationName(),"ObjectEventDef","ObjectEventDef"});
					}
					catch(NotFoundSignal de3)
					{
						// Reached only after all three selects have thrown NotFoundSignal, so no
						// policy, validation or event still refers to the operation.
						delete(keyInfo);
						
						GenericServiceProxy.getTxDataSourceManager().commitTransaction();
					}
				}
			}
			
		}
		catch(Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	@Override
	public List<ObjectOperationDef> selectByType(String typeName) {
		// Filters only on typeName and passes the result of select through unchanged.
		String sql = "typeName=?";
		
		return select(sql, new Object[]{typeName});
	}

}
