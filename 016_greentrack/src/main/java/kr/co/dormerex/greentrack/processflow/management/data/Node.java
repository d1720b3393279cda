package kr.co.dormerex.greentrack.processflow.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class Node extends UdfAccessor implements DataInfo<NodeKey> {

	private NodeKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public NodeKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(NodeKey key) {
		this.key = key;
	}
}
