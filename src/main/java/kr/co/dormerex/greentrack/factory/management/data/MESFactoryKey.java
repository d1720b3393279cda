/*
 * Identifies one factory row by its name alone; as a KeyInfo, CommonServiceDAO binds it into the
 * where clause of key-based reads, updates and deletes.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one factory: the factory name.
 */
public class MESFactoryKey extends FieldAccessor implements KeyInfo
{
	private String factoryName;

	public String getFactoryName()
	{
		return factoryName;
	}

	public void setFactoryName(String aFactoryName)
	{
		this.factoryName = aFactoryName;
	}
}
