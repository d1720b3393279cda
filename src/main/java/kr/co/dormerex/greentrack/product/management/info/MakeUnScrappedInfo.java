/*
 * Holds the input of the transition that brings a scrapped product back: the product process state
 * to set. Any user-defined values come through UdfAccessor, and the class has no logic of its own.
 */
package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for bringing a scrapped product back.
 */
public class MakeUnScrappedInfo extends UdfAccessor implements TransitionInfo {

	private String productProcessState;

	public String getProductProcessState() {
		return productProcessState;
	}

	public void setProductProcessState(String productProcessState) {
		this.productProcessState = productProcessState;
	}
}
