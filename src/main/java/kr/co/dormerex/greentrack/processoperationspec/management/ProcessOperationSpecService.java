package kr.co.dormerex.greentrack.processoperationspec.management;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpec;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpecKey;

/**
 * Process operation specifications by factory, operation name and version.
 */
public interface ProcessOperationSpecService extends CommonService<ProcessOperationSpecKey, ProcessOperationSpec> {

	/**
	 * The version of the operation whose activeState is Active; NotFoundSignal when none is.
	 */
	public String getActiveVersion(String factoryName, String processOperationName) throws NotFoundSignal, FrameworkErrorSignal;
}
