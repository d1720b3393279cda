package kr.co.dormerex.greentrack.area.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One area row; UdfAccessor carries the extra user-defined columns. superAreaName names the parent
 * area in this same table, so areas form a tree that is walked by name.
 */
public class Area extends UdfAccessor implements DataInfo<AreaKey> {

	private AreaKey key;
	private String description;
	private String areaType;
	/**
	 * Machines are selected by this factory name together with the area name when the area changes
	 * factory.
	 */
	private String factoryName;
	/**
	 * Empty or null means no parent area; move looks up a parent only when this is non-empty.
	 */
	private String superAreaName;
	private String resourceState;
	
	/**
	 * Return the value associated with the column: key
	 */
	public AreaKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(AreaKey key) {
		this.key = key;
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
	 * Return the value associated with the column: area_type
	 */
	public String getAreaType() {
		return areaType;
	}
	
	/**
	 * Set the value related to the column: AREA_TYPE
	 * @param areaType the AREA_TYPE value
	 */
	public void setAreaType(String areaType) {
		this.areaType = areaType;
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
	 * Return the value associated with the column: super_area_name
	 */
	public String getSuperAreaName() {
		return superAreaName;
	}
	
	/**
	 * Set the value related to the column: SUPER_AREA_NAME
	 * @param superAreaName the SUPER_AREA_NAME value
	 */
	public void setSuperAreaName(String superAreaName) {
		this.superAreaName = superAreaName;
	}
	
	/**
	 * Return the value associated with the column: resource_state
	 */
	public String getResourceState() {
		return resourceState;
	}
	
	/**
	 * Set the value related to the column: RESOURCE_STATE
	 * @param resourceState the RESOURCE_STATE value
	 */
	public void setResourceState(String resourceState) {
		this.resourceState = resourceState;
	}
}
