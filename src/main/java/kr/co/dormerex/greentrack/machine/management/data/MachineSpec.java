package kr.co.dormerex.greentrack.machine.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * The specification of one machine: where it stands (factory, area, super machine), what it is and
 * which state model its running state follows. UdfAccessor carries the extra user-defined columns.
 */
public class MachineSpec extends UdfAccessor implements DataInfo<MachineSpecKey> {

	private MachineSpecKey key;
	private String machineType;
	private String detailMachineType;
	private String description;
	private String factoryName;
	private String areaName;
	/**
	 * Empty or null for a top-level machine; a sub machine names its parent here.
	 */
	private String superMachineName;
	private String machineGroupName;
	private String vendor;
	private String model;
	private String serialNo;
	private String processUnit;
	private long processCapacity;
	private long processGroupSizeMin;
	private long processGroupSizeMax;
	private String defaultRecipeNameSpaceName;
	/**
	 * The state model whose StateModelState rows give the machine state names with their
	 * resource and E10 states.
	 */
	private String machineStateModelName;
	
	/**
	 * Return the value associated with the column: key
	 */
	public MachineSpecKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(MachineSpecKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: machine_type
	 */
	public String getMachineType() {
		return machineType;
	}
	
	/**
	 * Set the value related to the column: MACHINE_TYPE
	 * @param machineType the MACHINE_TYPE value
	 */
	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}
	
	/**
	 * Return the value associated with the column: detail_machine_type
	 */
	public String getDetailMachineType() {
		return detailMachineType;
	}
	
	/**
	 * Set the value related to the column: DETAIL_MACHINE_TYPE
	 * @param detailMachineType the DETAIL_MACHINE_TYPE value
	 */
	public void setDetailMachineType(String detailMachineType) {
		this.detailMachineType = detailMachineType;
	}
	
	/**
	 * Return the value associated with the column: description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Set the value related to the column: DESCRIPTION
	 * @param description the DESCRIPTION value
	 */
	public void setDescription(String description) {
		this.description = description;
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
	 * Return the value associated with the column: super_machine_name
	 */
	public String getSuperMachineName() {
		return superMachineName;
	}
	
	/**
	 * Set the value related to the column: SUPER_MACHINE_NAME
	 * @param superMachineName the SUPER_MACHINE_NAME value
	 */
	public void setSuperMachineName(String superMachineName) {
		this.superMachineName = superMachineName;
	}
	
	/**
	 * Return the value associated with the column: machine_group_name
	 */
	public String getMachineGroupName() {
		return machineGroupName;
	}
	
	/**
	 * Set the value related to the column: MACHINE_GROUP_NAME
	 * @param machineGroupName the MACHINE_GROUP_NAME value
	 */
	public void setMachineGroupName(String machineGroupName) {
		this.machineGroupName = machineGroupName;
	}
	
	/**
	 * Return the value associated with the column: vendor
	 */
	public String getVendor() {
		return vendor;
	}
	
	/**
	 * Set the value related to the column: VENDOR
	 * @param vendor the VENDOR value
	 */
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	/**
	 * Return the value associated with the column: model
	 */
	public String getModel() {
		return model;
	}
	
	/**
	 * Set the value related to the column: MODEL
	 * @param model the MODEL value
	 */
	public void setModel(String model) {
		this.model = model;
	}
	
	/**
	 * Return the value associated with the column: serial_no
	 */
	public String getSerialNo() {
		return serialNo;
	}
	
	/**
	 * Set the value related to the column: SERIAL_NO
	 * @param serialNo the SERIAL_NO value
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	
	/**
	 * Return the value associated with the column: process_unit
	 */
	public String getProcessUnit() {
		return processUnit;
	}
	
	/**
	 * Set the value related to the column: PROCESS_UNIT
	 * @param processUnit the PROCESS_UNIT value
	 */
	public void setProcessUnit(String processUnit) {
		this.processUnit = processUnit;
	}
	
	/**
	 * Return the value associated with the column: process_capacity
	 */
	public long getProcessCapacity() {
		return processCapacity;
	}
	
	/**
	 * Set the value related to the column: PROCESS_CAPACITY
	 * @param processCapacity the PROCESS_CAPACITY value
	 */
	public void setProcessCapacity(long processCapacity) {
		this.processCapacity = processCapacity;
	}
	
	/**
	 * Return the value associated with the column: process_group_size_min
	 */
	public long getProcessGroupSizeMin() {
		return processGroupSizeMin;
	}
	
	/**
	 * Set the value related to the column: PROCESS_GROUP_SIZE_MIN
	 * @param processGroupSizeMin the PROCESS_GROUP_SIZE_MIN value
	 */
	public void setProcessGroupSizeMin(long processGroupSizeMin) {
		this.processGroupSizeMin = processGroupSizeMin;
	}
	
	/**
	 * Return the value associated with the column: process_group_size_max
	 */
	public long getProcessGroupSizeMax() {
		return processGroupSizeMax;
	}
	
	/**
	 * Set the value related to the column: PROCESS_GROUP_SIZE_MAX
	 * @param processGroupSizeMax the PROCESS_GROUP_SIZE_MAX value
	 */
	public void setProcessGroupSizeMax(long processGroupSizeMax) {
		this.processGroupSizeMax = processGroupSizeMax;
	}
	
	/**
	 * Return the value associated with the column: default_recipe_name_space_name
	 */
	public String getDefaultRecipeNameSpaceName() {
		return defaultRecipeNameSpaceName;
	}
	
	/**
	 * Set the value related to the column: DEFAULT_RECIPE_NAME_SPACE_NAME
	 * @param defaultRecipeNameSpaceName the DEFAULT_RECIPE_NAME_SPACE_NAME value
	 */
	public void setDefaultRecipeNameSpaceName(String defaultRecipeNameSpaceName) {
		this.defaultRecipeNameSpaceName = defaultRecipeNameSpaceName;
	}
	
	/**
	 * Return the value associated with the column: machine_state_model_name
	 */
	public String getMachineStateModelName() {
		return machineStateModelName;
	}
	
	/**
	 * Set the value related to the column: MACHINE_STATE_MODEL_NAME
	 * @param machineStateModelName the MACHINE_STATE_MODEL_NAME value
	 */
	public void setMachineStateModelName(String machineStateModelName) {
		this.machineStateModelName = machineStateModelName;
	}
}
