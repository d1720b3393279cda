package kr.co.dormerex.greentrack.locale.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One translatable resource of a system; its texts per locale are LocaleResourceValue rows.
 */
public class LocaleResource extends UdfAccessor implements DataInfo<LocaleResourceKey> {

	private LocaleResourceKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public LocaleResourceKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(LocaleResourceKey key) {
		this.key = key;
	}
}
