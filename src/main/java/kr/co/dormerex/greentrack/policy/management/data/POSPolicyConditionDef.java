/*
 * Data record for a policy–condition link, keyed by POSPolicyConditionDefKey. It holds the link's
 * place in the search and view orders that POSPolicyConditionDefService sets.
 */
package kr.co.dormerex.greentrack.policy.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class POSPolicyConditionDef extends UdfAccessor implements DataInfo<POSPolicyConditionDefKey> {

	private POSPolicyConditionDefKey key;
	/**
	 * Both positions are primitive longs, so a new record starts at 0 for each until set.
	 */
	private long   searchPosition;
	private long   viewPosition;
	
	@Override
	public POSPolicyConditionDefKey getKey() {
		return key;
	}

	@Override
	public void setKey(POSPolicyConditionDefKey key) {
		this.key = key;	
	}

	public long getSearchPosition() {
		return searchPosition;
	}

	public void setSearchPosition(long searchPosition) {
		this.searchPosition = searchPosition;
	}
	
	public long getViewPosition() {
		return viewPosition;
	}

	public void setViewPosition(long viewPosition) {
		this.viewPosition = viewPosition;
	}
}
