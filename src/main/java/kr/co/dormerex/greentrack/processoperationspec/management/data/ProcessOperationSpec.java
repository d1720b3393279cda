package kr.co.dormerex.greentrack.processoperationspec.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One version of a process operation specification.
 */
public class ProcessOperationSpec extends UdfAccessor implements DataInfo<ProcessOperationSpecKey> {

	private ProcessOperationSpecKey key;
	/**
	 * Area a lot or product moves to when it arrives at the operation and no area is given.
	 */
	private String defaultAreaName;
	/**
	 * "Y" when a lot must be logged in at the operation before it can be logged out.
	 */
	private String isLogInRequired;
	/**
	 * Active or NotActive; the active version is used where an operation is named by version "Active".
	 */
	private String activeState;

	/**
	 * Return the value associated with the column: key
	 */
	public ProcessOperationSpecKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProcessOperationSpecKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: default_area_name
	 */
	public String getDefaultAreaName() {
		return defaultAreaName;
	}
	
	/**
	 * Set the value related to the column: DEFAULT_AREA_NAME
	 * @param defaultAreaName the DEFAULT_AREA_NAME value
	 */
	public void setDefaultAreaName(String defaultAreaName) {
		this.defaultAreaName = defaultAreaName;
	}
	
	/**
	 * Return the value associated with the column: is_log_in_required
	 */
	public String getIsLogInRequired() {
		return isLogInRequired;
	}
	
	/**
	 * Set the value related to the column: IS_LOG_IN_REQUIRED
	 * @param isLogInRequired the IS_LOG_IN_REQUIRED value
	 */
	public void setIsLogInRequired(String isLogInRequired) {
		this.isLogInRequired = isLogInRequired;
	}
	
	/**
	 * Return the value associated with the column: active_state
	 */
	public String getActiveState() {
		return activeState;
	}
	
	/**
	 * Set the value related to the column: ACTIVE_STATE
	 * @param activeState the ACTIVE_STATE value
	 */
	public void setActiveState(String activeState) {
		this.activeState = activeState;
	}
}
