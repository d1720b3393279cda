/*
 * Holds where and when a product starts production: its carrier, due date, priority, area, flow
 * and operation names with versions, and node stack. Fields are plain values with getters and
 * setters and no checks. Unset strings and the due date stay null, and priority reads 0.
 */
package kr.co.dormerex.greentrack.product.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for starting a product in production at a flow and operation.
 */
public class MakeInProductionInfo extends UdfAccessor implements TransitionInfo {

	private String carrierName;
	/**
	 * The due date is a mutable Timestamp returned by reference, so changing the returned object
	 * changes this info.
	 */
	private Timestamp dueDate;
	/**
	 * Priority is a primitive long, so "unset" and an explicit 0 look the same to a reader. Any
	 * long value is accepted.
	 */
	private long priority;
	private String areaName;
	private String processFlowName;
	private String processFlowVersion;
	/**
	 * The operation name and version are separate strings. Changing the operation means setting
	 * both, or the stale version stays.
	 */
	private String processOperationName;
	private String processOperationVersion;
	private String nodeStack;

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public Timestamp getDueDate() {
		return dueDate;
	}

	public void setDueDate(Timestamp dueDate) {
		this.dueDate = dueDate;
	}

	public long getPriority() {
		return priority;
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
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

	public String getNodeStack() {
		return nodeStack;
	}

	public void setNodeStack(String nodeStack) {
		this.nodeStack = nodeStack;
	}
}
