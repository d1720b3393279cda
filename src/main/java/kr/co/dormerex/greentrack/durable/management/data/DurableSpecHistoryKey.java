/*
 * Holds four string key parts through plain getters and setters that do no checks: factoryName,
 * durableSpecName, durableSpecVersion and timeKey. Any part stays null until it is set.
 * DurableSpecHistoryServiceImpl uses this class as the key type for its history records.
 */
package kr.co.dormerex.greentrack.durable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class DurableSpecHistoryKey extends FieldAccessor implements KeyInfo
{
	private String factoryName;

	private String durableSpecName;

	private String durableSpecVersion;

	private String timeKey;

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getDurableSpecName() {
		return durableSpecName;
	}

	public void setDurableSpecName(String durableSpecName) {
		this.durableSpecName = durableSpecName;
	}
	
	public String getDurableSpecVersion() {
		return durableSpecVersion;
	}

	public void setDurableSpecVersion(String durableSpecVersion) {
		this.durableSpecVersion = durableSpecVersion;
	}

	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}

}
