package kr.co.dormerex.greentrack.productrequestplan.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Quantities to add to a product request plan.
 */
public class IncrementQuantityByInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * A positive quantity is added to the released quantity alone.
	 */
	private long quantity;
	/**
	 * Added to the released quantity when quantity is not positive.
	 */
	private long releasedQuantity;
	/**
	 * Added to the finished quantity when quantity is not positive.
	 */
	private long finishedQuantity;

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public long getReleasedQuantity() {
		return releasedQuantity;
	}

	public void setReleasedQuantity(long releasedQuantity) {
		this.releasedQuantity = releasedQuantity;
	}

	public long getFinishedQuantity() {
		return finishedQuantity;
	}

	public void setFinishedQuantity(long finishedQuantity) {
		this.finishedQuantity = finishedQuantity;
	}
}
