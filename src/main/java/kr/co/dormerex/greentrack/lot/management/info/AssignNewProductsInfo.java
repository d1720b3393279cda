/*
 * Holds the parameters for creating products: a quantity and a list of ProductPGS entries, with no
 * check that the two agree.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;

/**
 * Transition parameters for creating new products in a lot.
 */
public class AssignNewProductsInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Defaults to 0.0 when never set; fractional quantities are accepted.
	 */
	private double	productQuantity;

	private List<ProductPGS>	productPGSSequence = new ArrayList<ProductPGS>();

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
	}

	public List<ProductPGS> getProductPGSSequence()
	{
		return this.productPGSSequence;
	}

	public void setProductPGSSequence(List<ProductPGS> productPGSSequence)
	{
		// Keeps the caller's list itself, so later changes to it show here; null is stored as
		// null.
		this.productPGSSequence = productPGSSequence;
	}
}
