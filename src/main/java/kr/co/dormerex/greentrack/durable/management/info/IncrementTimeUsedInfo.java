/*
 * Carries a timeUsed amount for an increment-time transition, together with five consumer fields:
 * lot name, product name, time key, PO name and PO version, plus UdfAccessor data. Setters store
 * values as given with no checks, so unset strings stay null and an unset timeUsed is 0.0.
 * Compared with MakeInUseInfo, it adds the timeUsed amount and the consumer product name.
 */
package kr.co.dormerex.greentrack.durable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class IncrementTimeUsedInfo extends UdfAccessor implements TransitionInfo {

	private double timeUsed;
	private String consumerLotName;
	private String consumerProductName;
	private String consumerTimeKey;
	private String consumerPOName;
	private String consumerPOVersion;
	
	public double getTimeUsed() {
		return timeUsed;
	}

	public void setTimeUsed(double timeUsed) {
		this.timeUsed = timeUsed;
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
