package kr.co.dormerex.greentrack.lot.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One lot row: a group of products moving through a process flow together, with its spec,
 * quantities, states, route position and the latest event that changed it. UdfAccessor carries the
 * extra user-defined columns.
 */
public class Lot extends UdfAccessor implements DataInfo<LotKey> {

	private LotKey key;
	private String productionType;
	private String productSpecName;
	private String productSpecVersion;
	private String productSpec2Name;
	private String productSpec2Version;
	private String processGroupName;
	private String productRequestName;
	private String originalLotName;
	/**
	 * Lot the products of the latest event came from; cleared by every event.
	 */
	private String sourceLotName;
	/**
	 * Lot the products of the latest event went to; cleared by every event.
	 */
	private String destinationLotName;
	private String rootLotName;
	private String parentLotName;
	private String carrierName;
	private String productType;
	private String subProductType;
	private double subProductUnitQuantity1;
	private double subProductUnitQuantity2;
	private double createProductQuantity;
	private double createSubProductQuantity;
	private double createSubProductQuantity1;
	private double createSubProductQuantity2;
	private double productQuantity;
	private double subProductQuantity;
	private double subProductQuantity1;
	private double subProductQuantity2;
	private String lotGrade;
	private Timestamp dueDate;
	private long priority;
	private String factoryName;
	private String destinationFactoryName;
	private String areaName;
	private String lotState;
	private String lotProcessState;
	private String lotHoldState;
	private Timestamp createTime;
	private String createUser;
	private Timestamp releaseTime;
	private String releaseUser;
	private Timestamp lastLoggedInTime;
	private String lastLoggedInUser;
	private Timestamp lastLoggedOutTime;
	private String lastLoggedOutUser;
	private String processFlowName;
	private String processFlowVersion;
	private String processOperationName;
	private String processOperationVersion;
	/**
	 * Position on the route, as the node ids of the process flow iterator.
	 */
	private String nodeStack;
	private String reworkState;
	private long reworkCount;
	private String reworkNodeId;
	private String branchEndNodeId;
	private String machineName;
	private String machineRecipeName;
	private String lastEventName;
	/**
	 * Time key of the latest event; history rows and undo are keyed by it.
	 */
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;
	/**
	 * What the latest event did beyond the lot itself: S (products left for another lot), D
	 * (products came from another lot), H (hold added), R (hold released).
	 */
	private String lastEventFlag;
	private String reasonCodeType;
	private String reasonCode;

	/**
	 * Return the value associated with the column: key
	 */
	public LotKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(LotKey key) {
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
	 * Return the value associated with the column: original_lot_name
	 */
	public String getOriginalLotName() {
		return originalLotName;
	}
	
	/**
	 * Set the value related to the column: ORIGINAL_LOT_NAME
	 * @param originalLotName the ORIGINAL_LOT_NAME value
	 */
	public void setOriginalLotName(String originalLotName) {
		this.originalLotName = originalLotName;
	}
	
	/**
	 * Return the value associated with the column: source_lot_name
	 */
	public String getSourceLotName() {
		return sourceLotName;
	}
	
	/**
	 * Set the value related to the column: SOURCE_LOT_NAME
	 * @param sourceLotName the SOURCE_LOT_NAME value
	 */
	public void setSourceLotName(String sourceLotName) {
		this.sourceLotName = sourceLotName;
	}
	
	/**
	 * Return the value associated with the column: destination_lot_name
	 */
	public String getDestinationLotName() {
		return destinationLotName;
	}
	
	/**
	 * Set the value related to the column: DESTINATION_LOT_NAME
	 * @param destinationLotName the DESTINATION_LOT_NAME value
	 */
	public void setDestinationLotName(String destinationLotName) {
		this.destinationLotName = destinationLotName;
	}
	
	/**
	 * Return the value associated with the column: root_lot_name
	 */
	public String getRootLotName() {
		return rootLotName;
	}
	
	/**
	 * Set the value related to the column: ROOT_LOT_NAME
	 * @param rootLotName the ROOT_LOT_NAME value
	 */
	public void setRootLotName(String rootLotName) {
		this.rootLotName = rootLotName;
	}
	
	/**
	 * Return the value associated with the column: parent_lot_name
	 */
	public String getParentLotName() {
		return parentLotName;
	}
	
	/**
	 * Set the value related to the column: PARENT_LOT_NAME
	 * @param parentLotName the PARENT_LOT_NAME value
	 */
	public void setParentLotName(String parentLotName) {
		this.parentLotName = parentLotName;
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
	 * Return the value associated with the column: create_product_quantity
	 */
	public double getCreateProductQuantity() {
		return createProductQuantity;
	}
	
	/**
	 * Set the value related to the column: CREATE_PRODUCT_QUANTITY
	 * @param createProductQuantity the CREATE_PRODUCT_QUANTITY value
	 */
	public void setCreateProductQuantity(double createProductQuantity) {
		this.createProductQuantity = createProductQuantity;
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
	 * Return the value associated with the column: product_quantity
	 */
	public double getProductQuantity() {
		return productQuantity;
	}
	
	/**
	 * Set the value related to the column: PRODUCT_QUANTITY
	 * @param productQuantity the PRODUCT_QUANTITY value
	 */
	public void setProductQuantity(double productQuantity) {
		this.productQuantity = productQuantity;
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
	 * Return the value associated with the column: lot_grade
	 */
	public String getLotGrade() {
		return lotGrade;
	}
	
	/**
	 * Set the value related to the column: LOT_GRADE
	 * @param lotGrade the LOT_GRADE value
	 */
	public void setLotGrade(String lotGrade) {
		this.lotGrade = lotGrade;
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
	 * Return the value associated with the column: lot_state
	 */
	public String getLotState() {
		return lotState;
	}
	
	/**
	 * Set the value related to the column: LOT_STATE
	 * @param lotState the LOT_STATE value
	 */
	public void setLotState(String lotState) {
		this.lotState = lotState;
	}
	
	/**
	 * Return the value associated with the column: lot_process_state
	 */
	public String getLotProcessState() {
		return lotProcessState;
	}
	
	/**
	 * Set the value related to the column: LOT_PROCESS_STATE
	 * @param lotProcessState the LOT_PROCESS_STATE value
	 */
	public void setLotProcessState(String lotProcessState) {
		this.lotProcessState = lotProcessState;
	}
	
	/**
	 * Return the value associated with the column: lot_hold_state
	 */
	public String getLotHoldState() {
		return lotHoldState;
	}
	
	/**
	 * Set the value related to the column: LOT_HOLD_STATE
	 * @param lotHoldState the LOT_HOLD_STATE value
	 */
	public void setLotHoldState(String lotHoldState) {
		this.lotHoldState = lotHoldState;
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
	 * Return the value associated with the column: release_time
	 */
	public Timestamp getReleaseTime() {
		return releaseTime;
	}
	
	/**
	 * Set the value related to the column: RELEASE_TIME
	 * @param releaseTime the RELEASE_TIME value
	 */
	public void setReleaseTime(Timestamp releaseTime) {
		this.releaseTime = releaseTime;
	}
	
	/**
	 * Return the value associated with the column: release_user
	 */
	public String getReleaseUser() {
		return releaseUser;
	}
	
	/**
	 * Set the value related to the column: RELEASE_USER
	 * @param releaseUser the RELEASE_USER value
	 */
	public void setReleaseUser(String releaseUser) {
		this.releaseUser = releaseUser;
	}
	
	/**
	 * Return the value associated with the column: last_logged_in_time
	 */
	public Timestamp getLastLoggedInTime() {
		return lastLoggedInTime;
	}
	
	/**
	 * Set the value related to the column: LAST_LOGGED_IN_TIME
	 * @param lastLoggedInTime the LAST_LOGGED_IN_TIME value
	 */
	public void setLastLoggedInTime(Timestamp lastLoggedInTime) {
		this.lastLoggedInTime = lastLoggedInTime;
	}
	
	/**
	 * Return the value associated with the column: last_logged_in_user
	 */
	public String getLastLoggedInUser() {
		return lastLoggedInUser;
	}
	
	/**
	 * Set the value related to the column: LAST_LOGGED_IN_USER
	 * @param lastLoggedInUser the LAST_LOGGED_IN_USER value
	 */
	public void setLastLoggedInUser(String lastLoggedInUser) {
		this.lastLoggedInUser = lastLoggedInUser;
	}
	
	/**
	 * Return the value associated with the column: last_logged_out_time
	 */
	public Timestamp getLastLoggedOutTime() {
		return lastLoggedOutTime;
	}
	
	/**
	 * Set the value related to the column: LAST_LOGGED_OUT_TIME
	 * @param lastLoggedOutTime the LAST_LOGGED_OUT_TIME value
	 */
	public void setLastLoggedOutTime(Timestamp lastLoggedOutTime) {
		this.lastLoggedOutTime = lastLoggedOutTime;
	}
	
	/**
	 * Return the value associated with the column: last_logged_out_user
	 */
	public String getLastLoggedOutUser() {
		return lastLoggedOutUser;
	}
	
	/**
	 * Set the value related to the column: LAST_LOGGED_OUT_USER
	 * @param lastLoggedOutUser the LAST_LOGGED_OUT_USER value
	 */
	public void setLastLoggedOutUser(String lastLoggedOutUser) {
		this.lastLoggedOutUser = lastLoggedOutUser;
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
