/*
 * Carries the inputs of a product-relocation transition as a plain bean: a product quantity and a
 * list of ProductP entries, with UDFs inherited from UdfAccessor.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

/**
 * Transition parameters for moving products of a lot to other positions of its carrier.
 */
public class RelocateProductsInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Holds 0.0 until it is set.
	 */
	private double	productQuantity;

	private List<ProductP>	productPSequence = new ArrayList<ProductP>();

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
	}

	public List<ProductP> getProductPSequence()
	{
		// Returns the held list itself, so changes made through it show in this info.
		return this.productPSequence;
	}

	public void setProductPSequence(List<ProductP> productPSequence)
	{
		this.productPSequence = productPSequence;
	}
}
