package kr.co.dormerex.greentrack.processflow.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One version of a process flow: a graph of nodes joined by arcs (table Arc) that a product or
 * lot walks from its start node to its end node.
 */
public class ProcessFlow extends UdfAccessor implements DataInfo<ProcessFlowKey> {

	private ProcessFlowKey key;
	/**
	 * Active or NotActive; the active version is used where a flow is named by version "Active".
	 */
	private String activeState;

	/**
	 * Return the value associated with the column: key
	 */
	public ProcessFlowKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(ProcessFlowKey key) {
		this.key = key;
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
