package kr.co.dormerex.greentrack.machine.management.data;

import java.sql.Timestamp;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * The running state of one machine: its state in the spec's state model, the resource and E10
 * states that state stands for, and the last event that touched it.
 */
public class Machine extends UdfAccessor implements DataInfo<MachineKey> {

	private MachineKey key;
	private String machineStateName;
	private String resourceState;
	private String e10State;
	private String lastEventName;
	private String lastEventTimeKey;
	private Timestamp lastEventTime;
	private String lastEventUser;
	private String lastEventComment;
	
	/**
	 * Return the value associated with the column: key
	 */
	public MachineKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(MachineKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: machine_state_name
	 */
	public String getMachineStateName() {
		return machineStateName;
	}
	
	/**
	 * Set the value related to the column: MACHINE_STATE_NAME
	 * @param machineStateName the MACHINE_STATE_NAME value
	 */
	public void setMachineStateName(String machineStateName) {
		this.machineStateName = machineStateName;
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
	
	/**
	 * Return the value associated with the column: e10_state
	 */
	public String getE10State() {
		return e10State;
	}
	
	/**
	 * Set the value related to the column: E10_STATE
	 * @param e10State the E10_STATE value
	 */
	public void setE10State(String e10State) {
		this.e10State = e10State;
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
}
