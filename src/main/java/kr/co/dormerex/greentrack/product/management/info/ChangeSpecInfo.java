/*
 * Carries every target value for moving a product: two spec name and version pairs, production
 * type and request, lot, carrier and position, sub-product unit quantities, due date, priority,
 * factory and area, three state strings, and the flow, operation and node stack. Each getter
 * returns its field and each setter overwrites it, with no validation, no defaults beyond Java's
 * and no links between fields. Since it implements TransitionInfo, an instance can be handed to
 * any code that takes that type.
 */
package kr.co.dormerex.greentrack.product.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for moving a product to another spec, flow, operation, lot or carrier.
 */
public class ChangeSpecInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * Null until set; no allowed values are checked here, so any string reaches whoever reads this
	 * object.
	 */
	private String productionType;
	private String productSpecName;
	/**
	 * Name and version are separate fields, so setting only the name leaves whatever version was
	 * there before.
	 */
	private String productSpecVersion;
	/**
	 * The second spec pair is independent of the first; leaving it unset yields null for both
	 * parts.
	 */
	private String productSpec2Name;
	private String productSpec2Version;
	private String productRequestName;
	private String lotName;
	private String carrierName;
	/**
	 * A long that reads 0 when never set, so an explicit 0 and an unset position look the same.
	 */
	private long position;
	/**
	 * Unit quantities default to 0.0; being doubles, fractional values pass through unchanged.
	 */
	private double subProductUnitQuantity1;
	private double subProductUnitQuantity2;
	/**
	 * "2To1" moves the second sub-product grades and quantities into the first.
	 */
	private String gradeFlag;
	/**
	 * The setter keeps the Timestamp object it is given rather than a copy, so changing that
	 * object afterwards also changes what getDueDate returns.
	 */
	private Timestamp dueDate;
	/**
	 * Defaults to 0 when unset; no range is checked.
	 */
	private long priority;
	private String factoryName;
	private String areaName;
	/**
	 * The three state strings are set independently; nothing here keeps their combination
	 * consistent.
	 */
	private String productState;
	private String productProcessState;
	private String productHoldState;
	/**
	 * Flow and operation each come as a name plus a version, held in four separate fields with the
	 * same independence as the spec pairs.
	 */
	private String processFlowName;
	private String processFlowVersion;
	private String processOperationName;
	private String processOperationVersion;
	/**
	 * Stored as one opaque string; this class neither parses nor builds it.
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

	public String getLotName() {
		return lotName;
	}

	public void setLotName(String lotName) {
		this.lotName = lotName;
	}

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

	public double getSubProductUnitQuantity1() {
		return subProductUnitQuantity1;
	}

	public void setSubProductUnitQuantity1(double subProductUnitQuantity1) {
		this.subProductUnitQuantity1 = subProductUnitQuantity1;
	}

	public double getSubProductUnitQuantity2() {
		return subProductUnitQuantity2;
	}

	public void setSubProductUnitQuantity2(double subProductUnitQuantity2) {
		this.subProductUnitQuantity2 = subProductUnitQuantity2;
	}

	public String getGradeFlag() {
		return gradeFlag;
	}

	public void setGradeFlag(String gradeFlag) {
		this.gradeFlag = gradeFlag;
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

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getProductState() {
		return productState;
	}

	public void setProductState(String productState) {
		this.productState = productState;
	}

	public String getProductProcessState() {
		return productProcessState;
	}

	public void setProductProcessState(String productProcessState) {
		this.productProcessState = productProcessState;
	}

	public String getProductHoldState() {
		return productHoldState;
	}

	public void setProductHoldState(String productHoldState) {
		this.productHoldState = productHoldState;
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
