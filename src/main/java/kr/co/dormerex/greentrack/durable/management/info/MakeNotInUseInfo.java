/*
 * Mirrors MakeInUseInfo field for field: the consumer lot name, time key, PO name and PO version,
 * plus UdfAccessor data. Values are stored exactly as set; unset fields remain null, and nothing
 * here checks that they are consistent with each other.
 */
package kr.co.dormerex.greentrack.durable.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeNotInUseInfo extends UdfAccessor implements TransitionInfo {
	
	private String consumerLotName;
	private String consumerTimeKey;
	private String consumerPOName;
	private String consumerPOVersion;
	
	public String getConsumerLotName() {
		return consumerLotName;
	}

	public void setConsumerLotName(String consumerLotName) {
		this.consumerLotName = consumerLotName;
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
