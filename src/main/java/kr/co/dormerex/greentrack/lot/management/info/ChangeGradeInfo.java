/*
 * Carries the target lot process state and grade, a product quantity and a list of per-product
 * entries for a grade change. Every value is kept exactly as set, and nothing here checks the lot
 * fields against the list.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;

/**
 * Transition parameters for changing the grade of a lot and of some of its products.
 */
public class ChangeGradeInfo extends UdfAccessor implements TransitionInfo
{
	private String	lotProcessState;

	private String	lotGrade;

	/**
	 * A primitive double, so it reads 0.0 until set, and an unset value cannot be told apart from
	 * an explicit zero.
	 */
	private double	productQuantity;

	/**
	 * Starts as an empty ArrayList, so callers can add entries through the getter at once; the
	 * getter hands out this same list, not a copy.
	 */
	private List<ProductPGS>	productPGSSequence = new ArrayList<ProductPGS>();

	public String getLotProcessState()
	{
		return this.lotProcessState;
	}

	public void setLotProcessState(String lotProcessState)
	{
		this.lotProcessState = lotProcessState;
	}

	public String getLotGrade()
	{
		return this.lotGrade;
	}

	public void setLotGrade(String lotGrade)
	{
		this.lotGrade = lotGrade;
	}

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
		this.productPGSSequence = productPGSSequence;
	}
}
