package kr.co.dormerex.greentrack.product.management.info;

import java.util.HashMap;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for holding a product; multiHoldUdfs go with the hold row of the reason code.
 */
public class MakeOnHoldInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * User-defined values stored with the hold row.
	 */
	private Map<String, String> multiHoldUdfs = new HashMap<String, String>();

	public Map<String, String> getMultiHoldUdfs() {
		return multiHoldUdfs;
	}

	public void setMultiHoldUdfs(Map<String, String> multiHoldUdfs) {
		this.multiHoldUdfs = multiHoldUdfs;
	}
}
