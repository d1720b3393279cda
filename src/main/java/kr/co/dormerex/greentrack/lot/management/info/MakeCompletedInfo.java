/*
 * Carries only the inherited UDF state and an ordered list of ProductU entries for completing a
 * lot and its products.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for completing a lot and its products.
 */
public class MakeCompletedInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Starts empty; the getter returns the live list and the setter replaces it without copying.
	 */
	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	public List<ProductU> getProductUSequence()
	{
		return this.productUSequence;
	}

	public void setProductUSequence(List<ProductU> productUSequence)
	{
		this.productUSequence = productUSequence;
	}
}
