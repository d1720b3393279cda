/*
 * Identifies one version of a process flow by factory, flow name and version.
 * ProcessFlowServiceImpl reads its three parts to query nodes, and the iterator builds it with the
 * three-argument constructor to load flows by key.
 */
package kr.co.dormerex.greentrack.processflow.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a process flow: factory, flow name and version.
 */
public class ProcessFlowKey extends FieldAccessor implements KeyInfo {

	private String factoryName;
	private String processFlowName;
	/**
	 * Where a ProcessFlow node names its sub-flow's version as Active, the iterator resolves that
	 * to a concrete version through getActiveVersion before building this key.
	 */
	private String processFlowVersion;

	public ProcessFlowKey() {
	}

	public ProcessFlowKey(String factoryName, String processFlowName, String processFlowVersion) {
		this.factoryName = factoryName;
		this.processFlowName = processFlowName;
		this.processFlowVersion = processFlowVersion;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getProcessFlowName() {
		return processFlowName;
	}

	public void setProcessFlowName(String processFlowName) {
		this.processFlowName = processFlowName;
	}

	public String getProcessFlowVersion() {
		return processFlowVersion;
	}

	public void setProcessFlowVersion(String processFlowVersion) {
		this.processFlowVersion = processFlowVersion;
	}
}
