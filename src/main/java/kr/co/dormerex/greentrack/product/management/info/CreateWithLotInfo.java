/*
 * Carries every value used to create one product inside a lot. These values are the product's own
 * and related names, its lot, carrier and position, its specs, types, grades and quantities, its
 * due date and priority, its three state strings, its last processing and idle stamps, its place
 * in a process flow, and its rework and group names. Each field is a plain value with a getter and
 * setter, and nothing is checked or derived, so a caller sets what it needs before passing the
 * object on. Unset fields keep Java defaults: null for strings and timestamps, 0 for long and 0.0
 * for double. It also extends UdfAccessor, whose members travel with the same object.
 */
package kr.co.dormerex.greentrack.product.management.info;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for creating a product inside a lot.
 */
public class CreateWithLotInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * The name is stored exactly as given. An empty string or null is kept and handed on unchanged
	 * to whoever reads this object.
	 */
	private String productName;
	private String productionType;
	private String productSpecName;
	private String productSpecVersion;
	private String productSpec2Name;
	private String productSpec2Version;
	/**
	 * The request, original and source product names are independent strings. Nothing here links
	 * them or requires them to differ, so one name may be set in all three.
	 */
	private String productRequestName;
	private String originalProductName;
	private String sourceProductName;
	/**
	 * lotName, carrierName and position are set one at a time. The class does not check that a
	 * position comes with a carrier or that a carrier comes with a lot.
	 */
	private String lotName;
	private String carrierName;
	/**
	 * Position is a primitive long, so an unset position reads 0 rather than null, and a reader
	 * cannot tell "never set" from an explicit 0. Any long is accepted, negative values included.
	 */
	private long position;
	private String productType;
	private String subProductType;
	/**
	 * The unit quantities and the sub-product quantities are doubles that default to 0.0. They are
	 * stored as given with no range check, so negative values or NaN pass through.
	 */
	private double subProductUnitQuantity1;
	private double subProductUnitQuantity2;
	private String productGrade;
	private String subProductGrades1;
	private String subProductGrades2;
	private double subProductQuantity1;
	private double subProductQuantity2;
	/**
	 * java.sql.Timestamp is mutable, and the getter returns this same object. Calling setTime on
	 * the returned reference therefore changes the due date this info carries.
	 */
	private Timestamp dueDate;
	/**
	 * An unset priority reads 0, the long default. No ordering or range is applied to it here.
	 */
	private long priority;
	private String factoryName;
	private String areaName;
	/**
	 * The three state strings are free text in this class. No set of allowed values is enforced,
	 * so any string, null included, is kept.
	 */
	private String productState;
	private String productProcessState;
	private String productHoldState;
	/**
	 * The last processing and last idle times and users are four separate fields. A time may be
	 * set without its user or the other way round. The timestamps share their object with callers
	 * in the same way as dueDate.
	 */
	private Timestamp lastProcessingTime;
	private String lastProcessingUser;
	private Timestamp lastIdleTime;
	private String lastIdleUser;
	/**
	 * Flow and operation each come as a name plus a version held in separate strings. Setting only
	 * the name leaves the version at null or at its earlier value, so set both together.
	 */
	private String processFlowName;
	private String processFlowVersion;
	private String processOperationName;
	private String processOperationVersion;
	/**
	 * nodeStack is kept as one string. This class neither splits nor validates it.
	 */
	private String nodeStack;
	/**
	 * "Y" moves the product into rework, "N" out of it.
	 */
	private String reworkFlag;
	/**
	 * An unset count reads 0. The setter accepts any long, so nothing here keeps the count
	 * non-negative or in step with reworkFlag.
	 */
	private long reworkCount;
	private String reworkNodeId;
	/**
	 * The group and location names are plain strings, with null as the unset value.
	 */
	private String processGroupName;
	private String transportGroupName;
	private String materialLocationName;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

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

	public String getOriginalProductName() {
		return originalProductName;
	}

	public void setOriginalProductName(String originalProductName) {
		this.originalProductName = originalProductName;
	}

	public String getSourceProductName() {
		return sourceProductName;
	}

	public void setSourceProductName(String sourceProductName) {
		this.sourceProductName = sourceProductName;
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

	public Timestamp getLastProcessingTime() {
		return lastProcessingTime;
	}

	public void setLastProcessingTime(Timestamp lastProcessingTime) {
		this.lastProcessingTime = lastProcessingTime;
	}

	public String getLastProcessingUser() {
		return lastProcessingUser;
	}

	public void setLastProcessingUser(String lastProcessingUser) {
		this.lastProcessingUser = lastProcessingUser;
	}

	public Timestamp getLastIdleTime() {
		return lastIdleTime;
	}

	public void setLastIdleTime(Timestamp lastIdleTime) {
		this.lastIdleTime = lastIdleTime;
	}

	public String getLastIdleUser() {
		return lastIdleUser;
	}

	public void setLastIdleUser(String lastIdleUser) {
		this.lastIdleUser = lastIdleUser;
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

	public long getReworkCount() {
		return reworkCount;
	}

	public void setReworkCount(long reworkCount) {
		this.reworkCount = reworkCount;
	}

	public String getReworkNodeId() {
		return reworkNodeId;
	}

	public void setReworkNodeId(String reworkNodeId) {
		this.reworkNodeId = reworkNodeId;
	}

	public String getProcessGroupName() {
		return processGroupName;
	}

	public void setProcessGroupName(String processGroupName) {
		this.processGroupName = processGroupName;
	}

	public String getTransportGroupName() {
		return transportGroupName;
	}

	public void setTransportGroupName(String transportGroupName) {
		this.transportGroupName = transportGroupName;
	}

	public String getMaterialLocationName() {
		return materialLocationName;
	}

	public void setMaterialLocationName(String materialLocationName) {
		this.materialLocationName = materialLocationName;
	}
}
