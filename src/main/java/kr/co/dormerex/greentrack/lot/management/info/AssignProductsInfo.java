package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

/**
 * Transition parameters for moving products from another lot, or from no lot, into a lot.
 */
public class AssignProductsInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * "Y" checks the lot's state before the products are assigned.
	 */
	private String	validationFlag;

	private String	sourceLotName;

	private double	productQuantity;

	private List<ProductP>	productPSequence = new ArrayList<ProductP>();

	/**
	 * Passed to the products; "2To1" moves their second sub product grade and quantity to the
	 * first.
	 */
	private String	gradeFlag;

	public String getValidationFlag()
	{
		return this.validationFlag;
	}

	public void setValidationFlag(String validationFlag)
	{
		this.validationFlag = validationFlag;
	}

	public String getSourceLotName()
	{
		return this.sourceLotName;
	}

	public void setSourceLotName(String sourceLotName)
	{
		this.sourceLotName = sourceLotName;
	}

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
		return this.productPSequence;
	}

	public void setProductPSequence(List<ProductP> productPSequence)
	{
		this.productPSequence = productPSequence;
	}

	public String getGradeFlag()
	{
		return this.gradeFlag;
	}

	public void setGradeFlag(String gradeFlag)
	{
		this.gradeFlag = gradeFlag;
	}
}
