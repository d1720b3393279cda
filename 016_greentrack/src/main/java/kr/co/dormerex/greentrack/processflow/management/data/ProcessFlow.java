package kr.co.dormerex.greentrack.processflow.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ProcessFlow extends UdfAccessor implements DataInfo<ProcessFlowKey> {

	private ProcessFlowKey key;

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
}
