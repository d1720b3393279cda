/*
 * Carries the routing, rework, machine and completion values for logging a process group's members
 * out, as a mutable bean. It inherits UDF access from UdfAccessor and is handed on as a
 * TransitionInfo. Every getter returns its field and every setter stores its argument unchanged,
 * with no validation, defaulting or copying. Every field is an object type, so each reads null
 * until set, and the maps and lists of IBaseDataPGSRCInfo are shared by reference with whoever set
 * them.
 */
package kr.co.dormerex.greentrack.processgroup.management.info;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataPGSRCInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for logging every member of a process group out of a machine.
 */
public class MakeLoggedOutInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Target routing comes as name and version pairs; this class does not check that they belong
	 * together.
	 */
	private String processFlowName;
	private String processFlowVersion;
	private String processOperationName;
	private String processOperationVersion;
	/**
	 * An opaque string that is not parsed here.
	 */
	private String nodeStack;
	/**
	 * Like completeFlag, this is a String rather than a boolean, and any value, including null, is
	 * accepted.
	 */
	private String reworkFlag;
	/**
	 * Stored independently of reworkFlag; nothing here requires one when the other is set.
	 */
	private String reworkNodeId;
	private String areaName;
	/**
	 * Machine and recipe names are free strings with no link enforced between them.
	 */
	private String machineName;
	private String machineRecipeName;
	private String completeFlag;
	/**
	 * UDFs given to each member's own event when no sequence entry names the member.
	 */
	private Map<String, String> materialUdfs;
	/**
	 * UDFs one level further down; a child process group takes them as its materialUdfs.
	 */
	private Map<String, String> subMaterialUdfs;
	/**
	 * Per-member name and data (batch path); an entry overrides materialUdfs for that member.
	 */
	private List<IBaseDataPGSRCInfo> materialPGSRCSequence;
	/**
	 * Per-member data one level further down: the products of a lot, or the members of a
	 * child process group.
	 */
	private List<IBaseDataPGSRCInfo> subMaterialPGSRCSequence;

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

	/**
	 * Returns null rather than a default when the flag was never set, so readers must handle null.
	 */
	public String getReworkFlag() {
		return reworkFlag;
	}

	public void setReworkFlag(String reworkFlag) {
		this.reworkFlag = reworkFlag;
	}

	public String getReworkNodeId() {
		return reworkNodeId;
	}

	public void setReworkNodeId(String reworkNodeId) {
		this.reworkNodeId = reworkNodeId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getMachineRecipeName() {
		return machineRecipeName;
	}

	public void setMachineRecipeName(String machineRecipeName) {
		this.machineRecipeName = machineRecipeName;
	}

	public String getCompleteFlag() {
		return completeFlag;
	}

	public void setCompleteFlag(String completeFlag) {
		this.completeFlag = completeFlag;
	}

	/**
	 * Returns the stored map itself, or null if it was never set.
	 */
	public Map<String, String> getMaterialUdfs() {
		return materialUdfs;
	}

	public void setMaterialUdfs(Map<String, String> materialUdfs) {
		this.materialUdfs = materialUdfs;
	}

	public Map<String, String> getSubMaterialUdfs() {
		return subMaterialUdfs;
	}

	public void setSubMaterialUdfs(Map<String, String> subMaterialUdfs) {
		this.subMaterialUdfs = subMaterialUdfs;
	}

	/**
	 * Returns the list reference held here, so edits by a reader change this object's sequence.
	 */
	public List<IBaseDataPGSRCInfo> getMaterialPGSRCSequence() {
		return materialPGSRCSequence;
	}

	public void setMaterialPGSRCSequence(List<IBaseDataPGSRCInfo> materialPGSRCSequence) {
		this.materialPGSRCSequence = materialPGSRCSequence;
	}

	public List<IBaseDataPGSRCInfo> getSubMaterialPGSRCSequence() {
		return subMaterialPGSRCSequence;
	}

	/**
	 * Keeps the caller's list, not a copy; clearing that list later empties this sequence too.
	 */
	public void setSubMaterialPGSRCSequence(List<IBaseDataPGSRCInfo> subMaterialPGSRCSequence) {
		this.subMaterialPGSRCSequence = subMaterialPGSRCSequence;
	}
}
