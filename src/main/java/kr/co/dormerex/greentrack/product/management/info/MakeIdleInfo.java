/*
 * Collects what a product needs at the end of processing: its carrier and position, grades and
 * quantities, the flow point it moves to, rework and branch markers, the machine and recipe used,
 * a complete flag, and a list of consumed materials. Apart from the list, every field is a plain
 * value left at its Java default until set. The list starts empty and is shared by reference, so
 * callers may add to the returned list or replace it through the setter.
 */
package kr.co.dormerex.greentrack.product.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ConsumedMaterial;

/**
 * Transition input for ending a product's processing: where it goes next, its grades and the
 * materials it consumed.
 */
public class MakeIdleInfo extends UdfAccessor implements TransitionInfo {

	private String carrierName;
	/**
	 * Position is a long, so an unset value reads 0, the same as an explicit 0.
	 */
	private long position;
	private String productGrade;
	private String subProductGrades1;
	private String subProductGrades2;
	/**
	 * Both quantities default to 0.0 and take any double, including negative values and NaN.
	 */
	private double subProductQuantity1;
	private double subProductQuantity2;
	private String areaName;
	/**
	 * Flow and operation are name-and-version pairs kept as separate strings. Set both halves
	 * together, or the other half keeps its old value.
	 */
	private String processFlowName;
	private String processFlowVersion;
	private String processOperationName;
	private String processOperationVersion;
	private String nodeStack;
	/**
	 * "Y" moves the product into rework, "N" out of it.
	 */
	private String reworkFlag;
	private String reworkNodeId;
	/**
	 * branchEndNodeId and reworkNodeId are independent strings. Either, both or neither may be
	 * set, and this class does not relate them to reworkFlag or completeFlag.
	 */
	private String branchEndNodeId;
	/**
	 * Machine and recipe names are separate strings, so a recipe may be set with no machine.
	 */
	private String machineName;
	private String machineRecipeName;
	/**
	 * "Y" completes the product instead of making it idle.
	 */
	private String completeFlag;
	/**
	 * The list starts as an empty ArrayList, so a reader gets null only after
	 * setConsumedMaterialSequence is passed null. Elements keep the order in which they were
	 * added.
	 */
	private List<ConsumedMaterial> consumedMaterialSequence = new ArrayList<ConsumedMaterial>();

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public String getProductGrade() {
		return productGrade;
	}

	public void setProductGrade(String productGrade) {
		this.productGrade = productGrade;
	}

	public String getSubProductGrades1() {
		return subProductGrades1;
	}

	public void setSubProductGrades1(String subProductGrades1) {
		this.subProductGrades1 = subProductGrades1;
	}

	public String getSubProductGrades2() {
		return subProductGrades2;
	}

	public void setSubProductGrades2(String subProductGrades2) {
		this.subProductGrades2 = subProductGrades2;
	}

	public double getSubProductQuantity1() {
		return subProductQuantity1;
	}

	public void setSubProductQuantity1(double subProductQuantity1) {
		this.subProductQuantity1 = subProductQuantity1;
	}

	public double getSubProductQuantity2() {
		return subProductQuantity2;
	}

	public void setSubProductQuantity2(double subProductQuantity2) {
		this.subProductQuantity2 = subProductQuantity2;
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

	public String getBranchEndNodeId() {
		return branchEndNodeId;
	}

	public void setBranchEndNodeId(String branchEndNodeId) {
		this.branchEndNodeId = branchEndNodeId;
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
	 * Returns the live list, not a copy. Adding to it changes this info, and any other holder of
	 * the same reference sees the change.
	 */
	public List<ConsumedMaterial> getConsumedMaterialSequence() {
		return consumedMaterialSequence;
	}

	/**
	 * Replaces the whole list with the given reference, so the caller's list is now shared.
	 * Passing null makes the getter return null.
	 */
	public void setConsumedMaterialSequence(List<ConsumedMaterial> consumedMaterialSequence) {
		this.consumedMaterialSequence = consumedMaterialSequence;
	}
}
