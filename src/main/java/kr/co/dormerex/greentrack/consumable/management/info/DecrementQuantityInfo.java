/*
 * Holds the amount to take from a consumable and the lot, product, event time key, PO name and PO
 * version of whatever consumed it. DecrementQuantityPolicy checks the amount against the
 * consumable's stock and copies the five consumer values onto the history row it builds.
 */
package kr.co.dormerex.greentrack.consumable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for taking a quantity from a consumable, with the lot, product and operation
 * that consumed it.
 */
public class DecrementQuantityInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * Must be above 0 and no more than the consumable's current quantity, or decrement throws
	 * InvalidQuantityException; being a double, fractional amounts are allowed.
	 */
	private double quantity;
	private String consumerLotName;
	private String consumerProductName;
	/**
	 * Time key of the consumer's event.
	 */
	private String consumerTimeKey;
	/**
	 * Like the other consumer values, this goes only to the history row, never onto the
	 * consumable.
	 */
	private String consumerPOName;
	private String consumerPOVersion;

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public String getConsumerLotName() {
		return consumerLotName;
	}

	public void setConsumerLotName(String consumerLotName) {
		this.consumerLotName = consumerLotName;
	}

	public String getConsumerProductName() {
		return consumerProductName;
	}

	public void setConsumerProductName(String consumerProductName) {
		this.consumerProductName = consumerProductName;
	}

	public String getConsumerTimeKey() {
		return consumerTimeKey;
	}

	public void setConsumerTimeKey(String consumerTimeKey) {
		this.consumerTimeKey = consumerTimeKey;
	}

	public String getConsumerPOName() {
		return consumerPOName;
	}

	public void setConsumerPOName(String consumerPOName) {
		this.consumerPOName = consumerPOName;
	}

	public String getConsumerPOVersion() {
		return consumerPOVersion;
	}

	public void setConsumerPOVersion(String consumerPOVersion) {
		this.consumerPOVersion = consumerPOVersion;
	}
}
