/*
 * Carries, for undoing a scrap, the lot process state to set, a product quantity, and the ProductU
 * entries involved.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for taking back the scrap of a lot and some of its products.
 */
public class MakeUnScrappedInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Stays null until set; no value is checked or defaulted here.
	 */
	private String	lotProcessState;

	/**
	 * A primitive double defaulting to 0.0, so an unset quantity and an explicit 0 look the same.
	 */
	private double	productQuantity;

	/**
	 * Empty by default; the getter returns the live list for appending.
	 */
	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	public String getLotProcessState()
	{
		return this.lotProcessState;
	}

	public void setLotProcessState(String lotProcessState)
	{
		this.lotProcessState = lotProcessState;
	}

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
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
