package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for taking back the shipment of a lot and its products.
 */
public class MakeUnShippedInfo extends UdfAccessor implements TransitionInfo
{
	private String	areaName;

	/**
	 * Sets the process and hold states back to their initial values.
	 */
	private boolean	initializeStatesForcely;

	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	public String getAreaName()
	{
		return this.areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public boolean isInitializeStatesForcely()
	{
		return this.initializeStatesForcely;
	}

	public void setInitializeStatesForcely(boolean initializeStatesForcely)
	{
		this.initializeStatesForcely = initializeStatesForcely;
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
