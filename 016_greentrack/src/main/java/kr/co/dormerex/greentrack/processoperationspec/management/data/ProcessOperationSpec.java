package kr.co.dormerex.greentrack.processoperationspec.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ProcessOperationSpec extends UdfAccessor implements DataInfo<ProcessOperationSpecKey> {

	private ProcessOperationSpecKey key;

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
}
