/*
 * Composite key for a directed link between two factories, made of a source factory name and a
 * destination factory name.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class FactoryRelationKey extends FieldAccessor implements KeyInfo
{
	/**
	 * Source and destination are separate fields, so the key for A to B holds different values
	 * from the one for B to A.
	 */
	private String sourceFactoryName;
	private String destinationFactoryName;
	
	public String getSourceFactoryName()
	{
		return sourceFactoryName;
	}
	public void setSourceFactoryName(String aSourceFactoryName)
	{
		this.sourceFactoryName = aSourceFactoryName;
	}
	public String getDestinationFactoryName()
	{
		return destinationFactoryName;
	}
	public void setDestinationFactoryName(String aDestinationFactoryName)
	{
		this.destinationFactoryName = aDestinationFactoryName;
	}
	
}
