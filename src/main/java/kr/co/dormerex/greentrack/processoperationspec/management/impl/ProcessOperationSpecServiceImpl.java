/*
 * Finds which version of a process operation is active in a factory. It queries spec rows through
 * the select inherited from CommonServiceDAO and returns the version held in the key of the first
 * row.
 */
package kr.co.dormerex.greentrack.processoperationspec.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.processoperationspec.management.ProcessOperationSpecService;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpec;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpecKey;

/**
 * Reads process operation specifications and finds the active version of an operation.
 */
public class ProcessOperationSpecServiceImpl extends CommonServiceDAO<ProcessOperationSpecKey, ProcessOperationSpec> implements ProcessOperationSpecService {

	/**
	 * The three placeholders are bound in order: factory, operation name, then the active-state
	 * constant read from the shared constant map.
	 */
	@Override
	public String getActiveVersion(String factoryName, String processOperationName) throws NotFoundSignal, FrameworkErrorSignal {
		// select throws NotFoundSignal when no version is active; with several, the highest version wins
		List<ProcessOperationSpec> specList = select("factoryName = ? AND processOperationName = ? AND activeState = ? ORDER BY processOperationVersion DESC",
				new Object[] { factoryName, processOperationName, GenericServiceProxy.getConstantMap().Spec_Active });

		// Index 0 is the first row after the descending sort. The version is read from the row's
		// key, since it is part of the key and not a separate column.
		return specList.get(0).getKey().getProcessOperationVersion();
	}
}
