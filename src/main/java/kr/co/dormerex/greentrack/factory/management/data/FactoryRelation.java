package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One relation of a source factory to a destination factory; the row carries nothing but its key
 * and user-defined columns.
 */
public class FactoryRelation extends UdfAccessor implements DataInfo<FactoryRelationKey>
{
	private FactoryRelationKey key;

	/**
	 * Return the value associated with the column: key
	 */
	public FactoryRelationKey getKey()
	{
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param aKey the KEY value
	 */
	public void setKey(FactoryRelationKey aKey)
	{
		this.key = aKey;
	}
}
