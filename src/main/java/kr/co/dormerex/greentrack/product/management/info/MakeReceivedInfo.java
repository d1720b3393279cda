/*
 * Holds what a received product takes on: its production type, two spec name-and-version pairs, a
 * request name, product and sub-product types, and the flow point it lands at. All fourteen fields
 * are strings, null until set, each with a plain getter and setter and no validation.
 */
package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for receiving a shipped product into a spec, flow and operation.
 */
public class MakeReceivedInfo extends UdfAccessor implements TransitionInfo {

	private String productionType;
	/**
	 * Spec name and version are separate strings. Setting one leaves the other untouched, so set
	 * both to change the spec.
	 */
	private String productSpecName;
	private String productSpecVersion;
	/**
	 * The second spec pair is independent of the first. It may stay null while the first is set.
	 */
	private String productSpec2Name;
	private String productSpec2Version;
	private String productRequestName;
	/**
	 * Product type and sub-product type are stored separately. Neither is checked against the
	 * other or against the spec.
	 */
	private String productType;
	private String subProductType;
	private String areaName;
	private String processFlowName;
	private String processFlowVersion;
	/**
	 * Versions are strings, so "1" and "01" are different values to any equals comparison a reader
	 * makes.
	 */
	private String processOperationName;
	private String processOperationVersion;
	/**
	 * nodeStack is taken as one string and is not parsed here. It is null unless the caller sets
	 * it.
	 */
	private String nodeStack;

	public String getProductionType() {
		return productionType;
	}

	public void setProductionType(String productionType) {
		this.productionType = productionType;
	}

	public String getProductSpecName() {
		return productSpecName;
	}

	public void setProductSpecName(String productSpecName) {
		this.productSpecName = productSpecName;
	}

	public String getProductSpecVersion() {
		return productSpecVersion;
	}

	public void setProductSpecVersion(String productSpecVersion) {
		this.productSpecVersion = productSpecVersion;
	}

	public String getProductSpec2Name() {
		return productSpec2Name;
	}

	public void setProductSpec2Name(String productSpec2Name) {
		this.productSpec2Name = productSpec2Name;
	}

	public String getProductSpec2Version() {
		return productSpec2Version;
	}

	public void setProductSpec2Version(String productSpec2Version) {
		this.productSpec2Version = productSpec2Version;
	}

	public String getProductRequestName() {
		return productRequestName;
	}

	public void setProductRequestName(String productRequestName) {
		this.productRequestName = productRequestName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getSubProductType() {
		return subProductType;
	}

	public void setSubProductType(String subProductType) {
		this.subProductType = subProductType;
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
