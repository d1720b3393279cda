package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

/**
 * Transition parameters for taking products out of a lot, for example when another lot consumes
 * them.
 */
public class DeassignProductsInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Lot that consumes the products, recorded as the destination.
	 */
	private String	consumerLotName;

	private double	productQuantity;

	/**
	 * "Y" empties the lot when no product is left in it.
	 */
	private String	emptyFlag;

	private List<ProductP>	productPSequence = new ArrayList<ProductP>();

	public String getConsumerLotName()
	{
		return this.consumerLotName;
	}

	public void setConsumerLotName(String consumerLotName)
	{
		this.consumerLotName = consumerLotName;
	}

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
	}

	public String getEmptyFlag()
	{
		return this.emptyFlag;
	}

	public void setEmptyFlag(String emptyFlag)
	{
		this.emptyFlag = emptyFlag;
	}

	public List<ProductP> getProductPSequence()
	{
		return this.productPSequence;
	}

	public void setProductPSequence(List<ProductP> productPSequence)
	{
		this.productPSequence = productPSequence;
	}
}
