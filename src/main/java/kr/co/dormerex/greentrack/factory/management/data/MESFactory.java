package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One factory row; UdfAccessor carries its user-defined attributes. Areas name their factory by
 * its key.
 */
public class MESFactory extends UdfAccessor implements DataInfo<MESFactoryKey> {

	private MESFactoryKey key;
	private String description;
	
	/**
	 * Return the value associated with the column: key
	 */
	public MESFactoryKey getKey() {
		return key;
	}
	
	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	public void setKey(MESFactoryKey key) {
		this.key = key;
	}
	
	/**
	 * Return the value associated with the column: description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Set the value related to the column: DESCRIPTION
	 * @param description the DESCRIPTION value
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
