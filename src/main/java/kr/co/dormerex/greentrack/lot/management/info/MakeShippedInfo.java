package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for shipping a lot and its products to a factory.
 */
public class MakeShippedInfo extends UdfAccessor implements TransitionInfo
{
	private String	factoryName;

	private String	areaName;

	/**
	 * Ships the lot even when it is on hold, releasing the hold.
	 */
	private boolean	releaseHoldAndShippedForcely;

	/**
	 * "Y" moves the lot into the factory at once; otherwise the factory becomes its destination.
	 */
	private String	directShipFlag;

	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	public String getFactoryName()
	{
		return this.factoryName;
	}

	public void setFactoryName(String factoryName)
	{
		this.factoryName = factoryName;
	}

	public String getAreaName()
	{
		return this.areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public boolean isReleaseHoldAndShippedForcely()
	{
		return this.releaseHoldAndShippedForcely;
	}

	public void setReleaseHoldAndShippedForcely(boolean releaseHoldAndShippedForcely)
	{
		this.releaseHoldAndShippedForcely = releaseHoldAndShippedForcely;
	}

	public String getDirectShipFlag()
	{
		return this.directShipFlag;
	}

	public void setDirectShipFlag(String directShipFlag)
	{
		this.directShipFlag = directShipFlag;
	}

	public List<ProductU> getProductUSequence()
	{
		return this.productUSequence;
	}

	public void setProductUSequence(List<ProductU> productUSequence)
	{
		this.productUSequence = productUSequence;
	}
}
