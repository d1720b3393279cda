package kr.co.dormerex.greentrack.product.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One product row: where the product is (lot, carrier, flow and operation), its state, its
 * quantities and grades, and its last event. UdfAccessor carries the user-defined columns.
 */
public class Product extends UdfAccessor implements DataInfo<ProductKey> {

	private ProductKey key;
	/**
	 * Production, engineering or other kind of run the product belongs to.
	 */
	private String productionType;
	private String productSpecName;
	private String productSpecVersion;
	private String productSpec2Name;
	private String productSpec2Version;
	private String productRequestName;
	/**
	 * The product this one was first created as; a new product names itself.
	 */
	private String originalProductName;
	/**
	 * Set by the event that made this product from another one; every other event clears it.
	 */
	private String sourceProductName;
	/**
	 * Set by the event that moved this product into another one; every other event clears it.
	 */
	private String destinationProductName;
	private String lotName;
	private String carrierName;
	/**
	 * Slot in the carrier; 0 when not placed.
	 */
	private long position;
	private String productType;
	private String subProductType;
	private double subProductUnitQuantity1;
	private double subProductUnitQuantity2;
	/**
	 * Sum of subProductQuantity1 and subProductQuantity2, kept by the quantity policies.
	 */
	private double subProductQuantity;
	private double subProductQuantity1;
	private double subProductQuantity2;
	private double createSubProductQuantity;
	private double createSubProductQuantity1;
	private double createSubProductQuantity2;
	private String productGrade;
	/**
	 * One grade letter per sub-product of the first kind.
	 */
	private String subProductGrades1;
	/**
	 * One grade letter per sub-product of the second kind.
	 */
	private String subProductGrades2;
	private Timestamp dueDate;
	private long priority;
	private String factoryName;
	private String destinationFactoryName;
	private String areaName;
	/**
	 * Main state: NotAllocated, Allocated, InProduction, Completed, Shipped, Scrapped or Consumed.
	 */
	private String productState;
	/**
	 * Idle, Traveling or Processing while InProduction; empty otherwise.
	 */
	private String productProcessState;
	/**
	 * NotOnHold or OnHold while InProduction; empty otherwise.
	 */
	private String productHoldState;
	private Timestamp createTime;
	private String createUser;
	private Timestamp inProductionTime;
	private String inProductionUser;
	private Timestamp lastProcessingTime;
	private String lastProcessingUser;
	private Timestamp lastIdleTime;
	private String lastIdleUser;
	private String processFlowName;
	private String processFlowVersion;
	private String processOperationName;
	private String processOperationVersion;
	/**
	 * Node ids from the outermost flow to the current node, joined with dots.
	 */
	private String nodeStack;
	private String reworkState;
	private long reworkCount;
	/**
	 * The node the product entered rework from; empty when not in rework.
	 */
	private String reworkNodeId;
	/**
	 * End node ids of the branches the product is on, oldest first, joined with dots.
	 */
	private String branchEndNodeId;
	private String machineName;
	private String machineRecipeName;
	private String processGroupName;
	private String transportGroupName;
	private String materialLocationName;
	private String lastEventName;
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;
	/**
	 * How the last event linked the product: "S" gave to another product, "D" came from one,
	 * "M" moved into a lot, "H" hold, "R" release, "N" none.
	 */
	private String lastEventFlag;
	private String reasonCodeType;
	private String reasonCode;

	/**
	 * Return the value associated with the column: key
	 */
	public ProductKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProductKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: production_type
	 */
	public String getProductionType() {
		return productionType;
	}
	
	/**
	 * Set the value related to the column: PRODUCTION_TYPE
	 * @param productionType the PRODUCTION_TYPE value
	 */
	public void setProductionType(String productionType) {
		this.productionType = productionType;
	}
	
	/**
	 * Return the value associated with the column: product_spec_name
	 */
	public String getProductSpecName() {
		return productSpecName;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_SPEC_NAME
	 * @param productSpecName the PRODUCT_SPEC_NAME value
	 */
	public void setProductSpecName(String productSpecName) {
		this.productSpecName = productSpecName;
	}
	
	/**
	 * Return the value associated with the column: product_spec_version
	 */
	public String getProductSpecVersion() {
		return productSpecVersion;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_SPEC_VERSION
	 * @param productSpecVersion the PRODUCT_SPEC_VERSION value
	 */
	public void setProductSpecVersion(String productSpecVersion) {
		this.productSpecVersion = productSpecVersion;
	}
	
	/**
	 * Return the value associated with the column: product_spec2_name
	 */
	public String getProductSpec2Name() {
		return productSpec2Name;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_SPEC2_NAME
	 * @param productSpec2Name the PRODUCT_SPEC2_NAME value
	 */
	public void setProductSpec2Name(String productSpec2Name) {
		this.productSpec2Name = productSpec2Name;
	}
	
	/**
	 * Return the value associated with the column: product_spec2_version
	 */
	public String getProductSpec2Version() {
		return productSpec2Version;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_SPEC2_VERSION
	 * @param productSpec2Version the PRODUCT_SPEC2_VERSION value
	 */
	public void setProductSpec2Version(String productSpec2Version) {
		this.productSpec2Version = productSpec2Version;
	}
	
	/**
	 * Return the value associated with the column: product_request_name
	 */
	public String getProductRequestName() {
		return productRequestName;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_REQUEST_NAME
	 * @param productRequestName the PRODUCT_REQUEST_NAME value
	 */
	public void setProductRequestName(String productRequestName) {
		this.productRequestName = productRequestName;
	}
	
	/**
	 * Return the value associated with the column: original_product_name
	 */
	public String getOriginalProductName() {
		return originalProductName;
	}
	
	/**
	 * Set the value related to the column: ORIGINAL_PRODUCT_NAME
	 * @param originalProductName the ORIGINAL_PRODUCT_NAME value
	 */
	public void setOriginalProductName(String originalProductName) {
		this.originalProductName = originalProductName;
	}
	
	/**
	 * Return the value associated with the column: source_product_name
	 */
	public String getSourceProductName() {
		return sourceProductName;
	}
	
	/**
	 * Set the value related to the column: SOURCE_PRODUCT_NAME
	 * @param sourceProductName the SOURCE_PRODUCT_NAME value
	 */
	public void setSourceProductName(String sourceProductName) {
		this.sourceProductName = sourceProductName;
	}
	
	/**
	 * Return the value associated with the column: destination_product_name
	 */
	public String getDestinationProductName() {
		return destinationProductName;
	}
	
	/**
	 * Set the value related to the column: DESTINATION_PRODUCT_NAME
	 * @param destinationProductName the DESTINATION_PRODUCT_NAME value
	 */
	public void setDestinationProductName(String destinationProductName) {
		this.destinationProductName = destinationProductName;
	}
	
	/**
	 * Return the value associated with the column: lot_name
	 */
	public String getLotName() {
		return lotName;
	}
	
	/**
	 * Set the value related to the column: LOT_NAME
	 * @param lotName the LOT_NAME value
	 */
	public void setLotName(String lotName) {
		this.lotName = lotName;
	}
	
	/**
	 * Return the value associated with the column: carrier_name
	 */
	public String getCarrierName() {
		return carrierName;
	}
	
	/**
	 * Set the value related to the column: CARRIER_NAME
	 * @param carrierName the CARRIER_NAME value
	 */
	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}
	
	/**
	 * Return the value associated with the column: position
	 */
	public long getPosition() {
		return position;
	}
	
	/**
	 * Set the value related to the column: POSITION
	 * @param position the POSITION value
	 */
	public void setPosition(long position) {
		this.position = position;
	}
	
	/**
	 * Return the value associated with the column: product_type
	 */
	public String getProductType() {
		return productType;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_TYPE
	 * @param productType the PRODUCT_TYPE value
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
	/**
	 * Return the value associated with the column: sub_product_type
	 */
	public String getSubProductType() {
		return subProductType;
	}
	
	/**
	 * Set the value related to the column: SUB_PRODUCT_TYPE
	 * @param subProductType the SUB_PRODUCT_TYPE value
	 */
	public void setSubProductType(String subProductType) {
		this.subProductType = subProductType;
	}
	
	/**
	 * Return the value associated with the column: sub_product_unit_quantity1
	 */
	public double getSubProductUnitQuantity1() {
		return subProductUnitQuantity1;
	}
	
	/**
	 * Set the value related to the column: SUB_PRODUCT_UNIT_QUANTITY1
	 * @param subProductUnitQuantity1 the SUB_PRODUCT_UNIT_QUANTITY1 value
	 */
	public void setSubProductUnitQuantity1(double subProductUnitQuantity1) {
		this.subProductUnitQuantity1 = subProductUnitQuantity1;
	}
	
	/**
	 * Return the value associated with the column: sub_product_unit_quantity2
	 */
	public double getSubProductUnitQuantity2() {
		return subProductUnitQuantity2;
	}
	
	/**
	 * Set the value related to the column: SUB_PRODUCT_UNIT_QUANTITY2
	 * @param subProductUnitQuantity2 the SUB_PRODUCT_UNIT_QUANTITY2 value
	 */
	public void setSubProductUnitQuantity2(double subProductUnitQuantity2) {
		this.subProductUnitQuantity2 = subProductUnitQuantity2;
	}
	
	/**
	 * Return the value associated with the column: sub_product_quantity
	 */
	public double getSubProductQuantity() {
		return subProductQuantity;
	}
	
	/**
	 * Set the value related to the column: SUB_PRODUCT_QUANTITY
	 * @param subProductQuantity the SUB_PRODUCT_QUANTITY value
	 */
	public void setSubProductQuantity(double subProductQuantity) {
		this.subProductQuantity = subProductQuantity;
	}
	
	/**
	 * Return the value associated with the column: sub_product_quantity1
	 */
	public double getSubProductQuantity1() {
		return subProductQuantity1;
	}
	
	/**
	 * Set the value related to the column: SUB_PRODUCT_QUANTITY1
	 * @param subProductQuantity1 the SUB_PRODUCT_QUANTITY1 value
	 */
	public void setSubProductQuantity1(double subProductQuantity1) {
		this.subProductQuantity1 = subProductQuantity1;
	}
	
	/**
	 * Return the value associated with the column: sub_product_quantity2
	 */
	public double getSubProductQuantity2() {
		return subProductQuantity2;
	}
	
	/**
	 * Set the value related to the column: SUB_PRODUCT_QUANTITY2
	 * @param subProductQuantity2 the SUB_PRODUCT_QUANTITY2 value
	 */
	public void setSubProductQuantity2(double subProductQuantity2) {
		this.subProductQuantity2 = subProductQuantity2;
	}
	
	/**
	 * Return the value associated with the column: create_sub_product_quantity
	 */
	public double getCreateSubProductQuantity() {
		return createSubProductQuantity;
	}
	
	/**
	 * Set the value related to the column: CREATE_SUB_PRODUCT_QUANTITY
	 * @param createSubProductQuantity the CREATE_SUB_PRODUCT_QUANTITY value
	 */
	public void setCreateSubProductQuantity(double createSubProductQuantity) {
		this.createSubProductQuantity = createSubProductQuantity;
	}
	
	/**
	 * Return the value associated with the column: create_sub_product_quantity1
	 */
	public double getCreateSubProductQuantity1() {
		return createSubProductQuantity1;
	}
	
	/**
	 * Set the value related to the column: CREATE_SUB_PRODUCT_QUANTITY1
	 * @param createSubProductQuantity1 the CREATE_SUB_PRODUCT_QUANTITY1 value
	 */
	public void setCreateSubProductQuantity1(double createSubProductQuantity1) {
		this.createSubProductQuantity1 = createSubProductQuantity1;
	}
	
	/**
	 * Return the value associated with the column: create_sub_product_quantity2
	 */
	public double getCreateSubProductQuantity2() {
		return createSubProductQuantity2;
	}
	
	/**
	 * Set the value related to the column: CREATE_SUB_PRODUCT_QUANTITY2
	 * @param createSubProductQuantity2 the CREATE_SUB_PRODUCT_QUANTITY2 value
	 */
	public void setCreateSubProductQuantity2(double createSubProductQuantity2) {
		this.createSubProductQuantity2 = createSubProductQuantity2;
	}
	
	/**
	 * Return the value associated with the column: product_grade
	 */
	public String getProductGrade() {
		return productGrade;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_GRADE
	 * @param productGrade the PRODUCT_GRADE value
	 */
	public void setProductGrade(String productGrade) {
		this.productGrade = productGrade;
	}
	
	/**
	 * Return the value associated with the column: sub_product_grades1
	 */
	public String getSubProductGrades1() {
		return subProductGrades1;
	}
	
	/**
	 * Set the value related to the column: SUB_PRODUCT_GRADES1
	 * @param subProductGrades1 the SUB_PRODUCT_GRADES1 value
	 */
	public void setSubProductGrades1(String subProductGrades1) {
		this.subProductGrades1 = subProductGrades1;
	}
	
	/**
	 * Return the value associated with the column: sub_product_grades2
	 */
	public String getSubProductGrades2() {
		return subProductGrades2;
	}
	
	/**
	 * Set the value related to the column: SUB_PRODUCT_GRADES2
	 * @param subProductGrades2 the SUB_PRODUCT_GRADES2 value
	 */
	public void setSubProductGrades2(String subProductGrades2) {
		this.subProductGrades2 = subProductGrades2;
	}
	
	/**
	 * Return the value associated with the column: due_date
	 */
	public Timestamp getDueDate() {
		return dueDate;
	}
	
	/**
	 * Set the value related to the column: DUE_DATE
	 * @param dueDate the DUE_DATE value
	 */
	public void setDueDate(Timestamp dueDate) {
		this.dueDate = dueDate;
	}
	
	/**
	 * Return the value associated with the column: priority
	 */
	public long getPriority() {
		return priority;
	}
	
	/**
	 * Set the value related to the column: PRIORITY
	 * @param priority the PRIORITY value
	 */
	public void setPriority(long priority) {
		this.priority = priority;
	}
	
	/**
	 * Return the value associated with the column: factory_name
	 */
	public String getFactoryName() {
		return factoryName;
	}
	
	/**
	 * Set the value related to the column: FACTORY_NAME
	 * @param factoryName the FACTORY_NAME value
	 */
	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}
	
	/**
	 * Return the value associated with the column: destination_factory_name
	 */
	public String getDestinationFactoryName() {
		return destinationFactoryName;
	}
	
	/**
	 * Set the value related to the column: DESTINATION_FACTORY_NAME
	 * @param destinationFactoryName the DESTINATION_FACTORY_NAME value
	 */
	public void setDestinationFactoryName(String destinationFactoryName) {
		this.destinationFactoryName = destinationFactoryName;
	}
	
	/**
	 * Return the value associated with the column: area_name
	 */
	public String getAreaName() {
		return areaName;
	}
	
	/**
	 * Set the value related to the column: AREA_NAME
	 * @param areaName the AREA_NAME value
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	
	/**
	 * Return the value associated with the column: product_state
	 */
	public String getProductState() {
		return productState;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_STATE
	 * @param productState the PRODUCT_STATE value
	 */
	public void setProductState(String productState) {
		this.productState = productState;
	}
	
	/**
	 * Return the value associated with the column: product_process_state
	 */
	public String getProductProcessState() {
		return productProcessState;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_PROCESS_STATE
	 * @param productProcessState the PRODUCT_PROCESS_STATE value
	 */
	public void setProductProcessState(String productProcessState) {
		this.productProcessState = productProcessState;
	}
	
	/**
	 * Return the value associated with the column: product_hold_state
	 */
	public String getProductHoldState() {
		return productHoldState;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_HOLD_STATE
	 * @param productHoldState the PRODUCT_HOLD_STATE value
	 */
	public void setProductHoldState(String productHoldState) {
		this.productHoldState = productHoldState;
	}
	
	/**
	 * Return the value associated with the column: create_time
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}
	
	/**
	 * Set the value related to the column: CREATE_TIME
	 * @param createTime the CREATE_TIME value
	 */
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	
	/**
	 * Return the value associated with the column: create_user
	 */
	public String getCreateUser() {
		return createUser;
	}
	
	/**
	 * Set the value related to the column: CREATE_USER
	 * @param createUser the CREATE_USER value
	 */
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	
	/**
	 * Return the value associated with the column: in_production_time
	 */
	public Timestamp getInProductionTime() {
		return inProductionTime;
	}
	
	/**
	 * Set the value related to the column: IN_PRODUCTION_TIME
	 * @param inProductionTime the IN_PRODUCTION_TIME value
	 */
	public void setInProductionTime(Timestamp inProductionTime) {
		this.inProductionTime = inProductionTime;
	}
	
	/**
	 * Return the value associated with the column: in_production_user
	 */
	public String getInProductionUser() {
		return inProductionUser;
	}
	
	/**
	 * Set the value related to the column: IN_PRODUCTION_USER
	 * @param inProductionUser the IN_PRODUCTION_USER value
	 */
	public void setInProductionUser(String inProductionUser) {
		this.inProductionUser = inProductionUser;
	}
	
	/**
	 * Return the value associated with the column: last_processing_time
	 */
	public Timestamp getLastProcessingTime() {
		return lastProcessingTime;
	}
	
	/**
	 * Set the value related to the column: LAST_PROCESSING_TIME
	 * @param lastProcessingTime the LAST_PROCESSING_TIME value
	 */
	public void setLastProcessingTime(Timestamp lastProcessingTime) {
		this.lastProcessingTime = lastProcessingTime;
	}
	
	/**
	 * Return the value associated with the column: last_processing_user
	 */
	public String getLastProcessingUser() {
		return lastProcessingUser;
	}
	
	/**
	 * Set the value related to the column: LAST_PROCESSING_USER
	 * @param lastProcessingUser the LAST_PROCESSING_USER value
	 */
	public void setLastProcessingUser(String lastProcessingUser) {
		this.lastProcessingUser = lastProcessingUser;
	}
	
	/**
	 * Return the value associated with the column: last_idle_time
	 */
	public Timestamp getLastIdleTime() {
		return lastIdleTime;
	}
	
	/**
	 * Set the value related to the column: LAST_IDLE_TIME
	 * @param lastIdleTime the LAST_IDLE_TIME value
	 */
	public void setLastIdleTime(Timestamp lastIdleTime) {
		this.lastIdleTime = lastIdleTime;
	}
	
	/**
	 * Return the value associated with the column: last_idle_user
	 */
	public String getLastIdleUser() {
		return lastIdleUser;
	}
	
	/**
	 * Set the value related to the column: LAST_IDLE_USER
	 * @param lastIdleUser the LAST_IDLE_USER value
	 */
	public void setLastIdleUser(String lastIdleUser) {
		this.lastIdleUser = lastIdleUser;
	}
	
	/**
	 * Return the value associated with the column: process_flow_name
	 */
	public String getProcessFlowName() {
		return processFlowName;
	}
	
	/**
	 * Set the value related to the column: PROCESS_FLOW_NAME
	 * @param processFlowName the PROCESS_FLOW_NAME value
	 */
	public void setProcessFlowName(String processFlowName) {
		this.processFlowName = processFlowName;
	}
	
	/**
	 * Return the value associated with the column: process_flow_version
	 */
	public String getProcessFlowVersion() {
		return processFlowVersion;
	}
	
	/**
	 * Set the value related to the column: PROCESS_FLOW_VERSION
	 * @param processFlowVersion the PROCESS_FLOW_VERSION value
	 */
	public void setProcessFlowVersion(String processFlowVersion) {
		this.processFlowVersion = processFlowVersion;
	}
	
	/**
	 * Return the value associated with the column: process_operation_name
	 */
	public String getProcessOperationName() {
		return processOperationName;
	}
	
	/**
	 * Set the value related to the column: PROCESS_OPERATION_NAME
	 * @param processOperationName the PROCESS_OPERATION_NAME value
	 */
	public void setProcessOperationName(String processOperationName) {
		this.processOperationName = processOperationName;
	}
	
	/**
	 * Return the value associated with the column: process_operation_version
	 */
	public String getProcessOperationVersion() {
		return processOperationVersion;
	}
	
	/**
	 * Set the value related to the column: PROCESS_OPERATION_VERSION
	 * @param processOperationVersion the PROCESS_OPERATION_VERSION value
	 */
	public void setProcessOperationVersion(String processOperationVersion) {
		this.processOperationVersion = processOperationVersion;
	}
	
	/**
	 * Return the value associated with the column: node_stack
	 */
	public String getNodeStack() {
		return nodeStack;
	}
	
	/**
	 * Set the value related to the column: NODE_STACK
	 * @param nodeStack the NODE_STACK value
	 */
	public void setNodeStack(String nodeStack) {
		this.nodeStack = nodeStack;
	}
	
	/**
	 * Return the value associated with the column: rework_state
	 */
	public String getReworkState() {
		return reworkState;
	}
	
	/**
	 * Set the value related to the column: REWORK_STATE
	 * @param reworkState the REWORK_STATE value
	 */
	public void setReworkState(String reworkState) {
		this.reworkState = reworkState;
	}
	
	/**
	 * Return the value associated with the column: rework_count
	 */
	public long getReworkCount() {
		return reworkCount;
	}
	
	/**
	 * Set the value related to the column: REWORK_COUNT
	 * @param reworkCount the REWORK_COUNT value
	 */
	public void setReworkCount(long reworkCount) {
		this.reworkCount = reworkCount;
	}
	
	/**
	 * Return the value associated with the column: rework_node_id
	 */
	public String getReworkNodeId() {
		return reworkNodeId;
	}
	
	/**
	 * Set the value related to the column: REWORK_NODE_ID
	 * @param reworkNodeId the REWORK_NODE_ID value
	 */
	public void setReworkNodeId(String reworkNodeId) {
		this.reworkNodeId = reworkNodeId;
	}
	
	/**
	 * Return the value associated with the column: branch_end_node_id
	 */
	public String getBranchEndNodeId() {
		return branchEndNodeId;
	}
	
	/**
	 * Set the value related to the column: BRANCH_END_NODE_ID
	 * @param branchEndNodeId the BRANCH_END_NODE_ID value
	 */
	public void setBranchEndNodeId(String branchEndNodeId) {
		this.branchEndNodeId = branchEndNodeId;
	}
	
	/**
	 * Return the value associated with the column: machine_name
	 */
	public String getMachineName() {
		return machineName;
	}
	
	/**
	 * Set the value related to the column: MACHINE_NAME
	 * @param machineName the MACHINE_NAME value
	 */
	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}
	
	/**
	 * Return the value associated with the column: machine_recipe_name
	 */
	public String getMachineRecipeName() {
		return machineRecipeName;
	}
	
	/**
	 * Set the value related to the column: MACHINE_RECIPE_NAME
	 * @param machineRecipeName the MACHINE_RECIPE_NAME value
	 */
	public void setMachineRecipeName(String machineRecipeName) {
		this.machineRecipeName = machineRecipeName;
	}
	
	/**
	 * Return the value associated with the column: process_group_name
	 */
	public String getProcessGroupName() {
		return processGroupName;
	}
	
	/**
	 * Set the value related to the column: PROCESS_GROUP_NAME
	 * @param processGroupName the PROCESS_GROUP_NAME value
	 */
	public void setProcessGroupName(String processGroupName) {
		this.processGroupName = processGroupName;
	}
	
	/**
	 * Return the value associated with the column: transport_group_name
	 */
	public String getTransportGroupName() {
		return transportGroupName;
	}
	
	/**
	 * Set the value related to the column: TRANSPORT_GROUP_NAME
	 * @param transportGroupName the TRANSPORT_GROUP_NAME value
	 */
	public void setTransportGroupName(String transportGroupName) {
		this.transportGroupName = transportGroupName;
	}
	
	/**
	 * Return the value associated with the column: material_location_name
	 */
	public String getMaterialLocationName() {
		return materialLocationName;
	}
	
	/**
	 * Set the value related to the column: MATERIAL_LOCATION_NAME
	 * @param materialLocationName the MATERIAL_LOCATION_NAME value
	 */
	public void setMaterialLocationName(String materialLocationName) {
		this.materialLocationName = materialLocationName;
	}
	
	/**
	 * Return the value associated with the column: last_event_name
	 */
	public String getLastEventName() {
		return lastEventName;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_NAME
	 * @param lastEventName the LAST_EVENT_NAME value
	 */
	public void setLastEventName(String lastEventName) {
		this.lastEventName = lastEventName;
	}
	
	/**
	 * Return the value associated with the column: last_event_time_key
	 */
	public String getLastEventTimeKey() {
		return lastEventTimeKey;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_TIME_KEY
	 * @param lastEventTimeKey the LAST_EVENT_TIME_KEY value
	 */
	public void setLastEventTimeKey(String lastEventTimeKey) {
		this.lastEventTimeKey = lastEventTimeKey;
	}
	
	/**
	 * Return the value associated with the column: last_event_time
	 */
	public Timestamp getLastEventTime() {
		return lastEventTime;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_TIME
	 * @param lastEventTime the LAST_EVENT_TIME value
	 */
	public void setLastEventTime(Timestamp lastEventTime) {
		this.lastEventTime = lastEventTime;
	}
	
	/**
	 * Return the value associated with the column: last_event_user
	 */
	public String getLastEventUser() {
		return lastEventUser;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_USER
	 * @param lastEventUser the LAST_EVENT_USER value
	 */
	public void setLastEventUser(String lastEventUser) {
		this.lastEventUser = lastEventUser;
	}
	
	/**
	 * Return the value associated with the column: last_event_comment
	 */
	public String getLastEventComment() {
		return lastEventComment;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_COMMENT
	 * @param lastEventComment the LAST_EVENT_COMMENT value
	 */
	public void setLastEventComment(String lastEventComment) {
		this.lastEventComment = lastEventComment;
	}
	
	/**
	 * Return the value associated with the column: last_event_flag
	 */
	public String getLastEventFlag() {
		return lastEventFlag;
	}
	
	/**
	 * Set the value related to the column: LAST_EVENT_FLAG
	 * @param lastEventFlag the LAST_EVENT_FLAG value
	 */
	public void setLastEventFlag(String lastEventFlag) {
		this.lastEventFlag = lastEventFlag;
	}
	
	/**
	 * Return the value associated with the column: reason_code_type
	 */
	public String getReasonCodeType() {
		return reasonCodeType;
	}
	
	/**
	 * Set the value related to the column: REASON_CODE_TYPE
	 * @param reasonCodeType the REASON_CODE_TYPE value
	 */
	public void setReasonCodeType(String reasonCodeType) {
		this.reasonCodeType = reasonCodeType;
	}
	
	/**
	 * Return the value associated with the column: reason_code
	 */
	public String getReasonCode() {
		return reasonCode;
	}
	
	/**
	 * Set the value related to the column: REASON_CODE
	 * @param reasonCode the REASON_CODE value
	 */
	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
}
