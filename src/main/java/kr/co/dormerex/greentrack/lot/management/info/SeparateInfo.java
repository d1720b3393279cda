/*
 * Carries the inputs of a separation transition as a plain bean: the product type, the sub product
 * type, a product quantity and a list of ProductNSubProductPGQS entries, with UDFs inherited from
 * UdfAccessor. Each value is read and replaced only through its own getter and setter.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNSubProductPGQS;

/**
 * Transition parameters for separating products of a lot into sub products.
 */
public class SeparateInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Both type strings stay null until they are set.
	 */
	private String	productType;

	private String	subProductType;

	private double	productQuantity;

	/**
	 * Starts as an empty list; the setter swaps in the caller's list, so a null passed there is
	 * what the getter returns.
	 */
	private List<ProductNSubProductPGQS>	productNSubProductPGQSSequence = new ArrayList<ProductNSubProductPGQS>();

	public String getProductType()
	{
		return this.productType;
	}

	public void setProductType(String productType)
	{
		this.productType = productType;
	}

	public String getSubProductType()
	{
		return this.subProductType;
	}

	public void setSubProductType(String subProductType)
	{
		this.subProductType = subProductType;
	}

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
	}

	public List<ProductNSubProductPGQS> getProductNSubProductPGQSSequence()
	{
		return this.productNSubProductPGQSSequence;
	}

	public void setProductNSubProductPGQSSequence(List<ProductNSubProductPGQS> productNSubProductPGQSSequence)
	{
		this.productNSubProductPGQSSequence = productNSubProductPGQSSequence;
	}
}
