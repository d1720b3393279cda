package kr.co.dormerex.greentrack.locale.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One locale the system offers; the row carries its key and user-defined columns.
 */
public class LocaleDefinition extends UdfAccessor implements DataInfo<LocaleDefinitionKey> {

	private LocaleDefinitionKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public LocaleDefinitionKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(LocaleDefinitionKey key) {
		this.key = key;
	}
}
