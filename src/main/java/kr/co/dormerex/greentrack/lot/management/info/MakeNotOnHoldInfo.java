/*
 * Carries, for the hold-release transition, only a list of ProductU entries.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for releasing a hold of a lot and its products.
 */
public class MakeNotOnHoldInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Empty by default, so the getter returns a list that can be appended to at once;
	 * setProductUSequence replaces it by reference.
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
