/*
 * Holds the values for sending a product onto a branch: an area plus three points named start, end
 * and rejoin. Each point is held as a node id and, separately, as names and versions. Every field
 * is a string with a plain getter and setter, null until set. The class does not check which form
 * of a point is filled, so a caller may set both a node id and names for the same point, and this
 * class does not choose between them.
 */
package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for sending a product onto a branch flow. Start, end and rejoin are each
 * given by node id or by flow and operation.
 */
public class MakeBranchRecoveryInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * The area is a single string shared by all three points. No per-point area exists.
	 */
	private String areaName;
	/**
	 * The end point has a node id and an operation name and version. Unlike start and rejoin, it
	 * has no flow name or flow version field of its own.
	 */
	private String endNodeId;
	private String endProcessOperationName;
	private String endProcessOperationVersion;
	/**
	 * Rejoin, like start, has a node id plus a full flow and operation name-and-version set.
	 * Fields are declared in alphabetical order of the point (end, rejoin, start), not in the
	 * order the branch runs.
	 */
	private String rejoinNodeId;
	/**
	 * Each name has its own version string. Setting a name without its version leaves that version
	 * null, so a caller that changes a point by name should set both halves.
	 */
	private String rejoinProcessFlowName;
	private String rejoinProcessFlowVersion;
	private String rejoinProcessOperationName;
	private String rejoinProcessOperationVersion;
	/**
	 * Start fields mirror the rejoin fields one for one. Filling the node id does not clear the
	 * names, and filling the names does not clear the node id.
	 */
	private String startNodeId;
	private String startProcessFlowName;
	private String startProcessFlowVersion;
	private String startProcessOperationName;
	private String startProcessOperationVersion;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getEndNodeId() {
		return endNodeId;
	}

	public void setEndNodeId(String endNodeId) {
		this.endNodeId = endNodeId;
	}

	public String getEndProcessOperationName() {
		return endProcessOperationName;
	}

	public void setEndProcessOperationName(String endProcessOperationName) {
		this.endProcessOperationName = endProcessOperationName;
	}

	public String getEndProcessOperationVersion() {
		return endProcessOperationVersion;
	}

	public void setEndProcessOperationVersion(String endProcessOperationVersion) {
		this.endProcessOperationVersion = endProcessOperationVersion;
	}

	public String getRejoinNodeId() {
		return rejoinNodeId;
	}

	public void setRejoinNodeId(String rejoinNodeId) {
		this.rejoinNodeId = rejoinNodeId;
	}

	public String getRejoinProcessFlowName() {
		return rejoinProcessFlowName;
	}

	public void setRejoinProcessFlowName(String rejoinProcessFlowName) {
		this.rejoinProcessFlowName = rejoinProcessFlowName;
	}

	public String getRejoinProcessFlowVersion() {
		return rejoinProcessFlowVersion;
	}

	public void setRejoinProcessFlowVersion(String rejoinProcessFlowVersion) {
		this.rejoinProcessFlowVersion = rejoinProcessFlowVersion;
	}

	public String getRejoinProcessOperationName() {
		return rejoinProcessOperationName;
	}

	public void setRejoinProcessOperationName(String rejoinProcessOperationName) {
		this.rejoinProcessOperationName = rejoinProcessOperationName;
	}

	public String getRejoinProcessOperationVersion() {
		return rejoinProcessOperationVersion;
	}

	public void setRejoinProcessOperationVersion(String rejoinProcessOperationVersion) {
		this.rejoinProcessOperationVersion = rejoinProcessOperationVersion;
	}

	public String getStartNodeId() {
		return startNodeId;
	}

	public void setStartNodeId(String startNodeId) {
		this.startNodeId = startNodeId;
	}

	public String getStartProcessFlowName() {
		return startProcessFlowName;
	}

	public void setStartProcessFlowName(String startProcessFlowName) {
		this.startProcessFlowName = startProcessFlowName;
	}

	public String getStartProcessFlowVersion() {
		return startProcessFlowVersion;
	}

	public void setStartProcessFlowVersion(String startProcessFlowVersion) {
		this.startProcessFlowVersion = startProcessFlowVersion;
	}

	public String getStartProcessOperationName() {
		return startProcessOperationName;
	}

	public void setStartProcessOperationName(String startProcessOperationName) {
		this.startProcessOperationName = startProcessOperationName;
	}

	public String getStartProcessOperationVersion() {
		return startProcessOperationVersion;
	}

	public void setStartProcessOperationVersion(String startProcessOperationVersion) {
		this.startProcessOperationVersion = startProcessOperationVersion;
	}
}
