/*
 * Declares the service for operation definitions, keyed by ObjectOperationDefKey, which extends
 * CommonService with a query by type and a removal.
 */
package kr.co.dormerex.greentrack.object.management;

import java.util.List;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.ObjectOperationDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectOperationDefKey;

public interface ObjectOperationDefService extends CommonService<ObjectOperationDefKey, ObjectOperationDef> {

	/**
	 * This method is declared to throw any Exception, so callers must catch or rethrow it.
	 */
	public List<ObjectOperationDef> selectByType(String operationType) throws Exception;
	
	public void remove(ObjectOperationDefKey objectOperationDefKey) throws Exception;
}
