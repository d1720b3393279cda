/*
 * Data record for one translated text: the key identifies the entry and resourceValue carries the
 * text, with further accessors inherited from UdfAccessor.
 */
package kr.co.dormerex.greentrack.locale.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class LocaleResourceValue extends UdfAccessor implements DataInfo<LocaleResourceValueKey> {

	private LocaleResourceValueKey key;
	
	private String resourceValue;

	public LocaleResourceValueKey getKey() {
		return key;
	}

	public void setKey(LocaleResourceValueKey key) {
		this.key = key;
	}

	public String getResourceValue() {
		return resourceValue;
	}

	public void setResourceValue(String resourceValue) {
		this.resourceValue = resourceValue;
	}
}
