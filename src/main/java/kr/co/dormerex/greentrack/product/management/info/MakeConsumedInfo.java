/*
 * Carries three strings naming what consumed the product: a lot, a product and a time key. Each is
 * null until set, and nothing checks that either consumer name is filled.
 */
package kr.co.dormerex.greentrack.product.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for a product consumed by another lot or product.
 */
public class MakeConsumedInfo extends UdfAccessor implements TransitionInfo {

	private String consumerLotName;
	private String consumerProductName;
	/**
	 * The time key is a String, not a Timestamp, and its format is not parsed here.
	 */
	private String consumerTimeKey;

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
}
