/*
 * Holds the three parts that identify one process operation spec row: factory, operation name and
 * operation version. The key starts empty from the no-argument constructor and is filled and read
 * through its setters and getters.
 */
package kr.co.dormerex.greentrack.processoperationspec.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a process operation spec: factory, operation name and version.
 */
public class ProcessOperationSpecKey extends FieldAccessor implements KeyInfo {

	private String factoryName;
	private String processOperationName;
	/**
	 * The version kept as a string; the active-version query in the spec service sorts rows on
	 * this column in descending order.
	 */
	private String processOperationVersion;

	public ProcessOperationSpecKey() {
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getProcessOperationName() {
		return processOperationName;
	}

	public void setProcessOperationName(String processOperationName) {
		this.processOperationName = processOperationName;
	}

	public String getProcessOperationVersion() {
		return processOperationVersion;
	}

	public void setProcessOperationVersion(String processOperationVersion) {
		this.processOperationVersion = processOperationVersion;
	}
}
