/*
 * Carries the inputs of a product-recreation transition as a plain bean: a product quantity and a
 * list of ProductNPGS entries, with UDFs inherited from UdfAccessor.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNPGS;

/**
 * Transition parameters for recreating some products of a lot under new names.
 */
public class RecreateProductsInfo extends UdfAccessor implements TransitionInfo
{
	private double	productQuantity;

	/**
	 * Starts as an empty list rather than null, so a caller that never sets it can still iterate
	 * it.
	 */
	private List<ProductNPGS>	productNPGSSequence = new ArrayList<ProductNPGS>();

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
	}

	public List<ProductNPGS> getProductNPGSSequence()
	{
		return this.productNPGSSequence;
	}

	public void setProductNPGSSequence(List<ProductNPGS> productNPGSSequence)
	{
		// Replaces the list reference, so passing null here makes the getter return null.
		this.productNPGSSequence = productNPGSSequence;
	}
}
